// Stand-in for the host (NeoForge), written from the mod's calls.
package net.neoforged.neoforge.client.event;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.color.block.BlockColors;
import net.minecraft.client.color.block.BlockTintSource;
import net.minecraft.world.level.block.Block;
import net.neoforged.bus.api.Event;

/** Events to register colour handlers (mod bus). */
public abstract class RegisterColorHandlersEvent extends Event {

    protected RegisterColorHandlersEvent() {
    }

    /**
     * Posted during client setup so mods give blocks their tint sources. Registrations go into the
     * given BlockColors (the client's) and are also kept by this event.
     */
    public static class BlockTintSources extends RegisterColorHandlersEvent {

        private final BlockColors blockColors;
        private final Map<Block, List<BlockTintSource>> registered = new LinkedHashMap<>();

        public BlockTintSources(BlockColors blockColors) {
            this.blockColors = blockColors;
        }

        /** Gives each block the tint sources for layers 0..n-1. */
        public void register(List<BlockTintSource> layers, Block... blocks) {
            blockColors.register(layers, blocks);
            List<BlockTintSource> copy = List.copyOf(layers);
            for (Block block : blocks) {
                registered.put(block, copy);
            }
        }

        /** Host-internal: what was registered through this event, in order. */
        public Map<Block, List<BlockTintSource>> getRegistered() {
            return Collections.unmodifiableMap(registered);
        }
    }
}
