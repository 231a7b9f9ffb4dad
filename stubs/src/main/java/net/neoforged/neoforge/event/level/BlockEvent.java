// Stand-in for the host (NeoForge), written from the mod's calls.
package net.neoforged.neoforge.event.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

import org.jspecify.annotations.Nullable;

/** Events about a block at a position, posted on {@code NeoForge.EVENT_BUS}. */
public abstract class BlockEvent extends Event {
    private final LevelAccessor level;
    private final BlockPos pos;
    private final BlockState state;

    protected BlockEvent(LevelAccessor level, BlockPos pos, BlockState state) {
        this.level = level;
        this.pos = pos;
        this.state = state;
    }

    public LevelAccessor getLevel() {
        return level;
    }

    public BlockPos getPos() {
        return pos;
    }

    /** The block state the event is about. */
    public BlockState getState() {
        return state;
    }

    /**
     * Posted after an entity (usually a player using a block item) has placed a block. Cancelling
     * it makes the placer undo the placement.
     */
    public static class EntityPlaceEvent extends BlockEvent implements ICancellableEvent {
        /**
         * Host-internal.
         *
         * @param placedBlock   the state now at {@code pos}
         * @param placedAgainst the state of the block clicked to place it
         * @param entity        the placer, if any
         */
        public EntityPlaceEvent(LevelAccessor level, BlockPos pos, BlockState placedBlock, BlockState placedAgainst,
                @Nullable Entity entity) {
            super(level, pos, placedBlock);
        }

        /** The state that was placed. */
        public BlockState getPlacedBlock() {
            return getState();
        }
    }
}
