/*
 * Wires the mod into NeoForge at construction: it registers blocks and both configs, hooks network
 * and capability registration on the mod bus, and routes game events to their handlers. Place and
 * break events that involve a block entity are forwarded to every router tracked for that level,
 * and tag updates drop the pulverizer recipe cache.
 */
package com.calvelor.routerreborn;

import com.mojang.logging.LogUtils;
import com.calvelor.routerreborn.cablenetwork.WorldGridHandler;
import com.calvelor.routerreborn.client.ClientSetup;
import com.calvelor.routerreborn.items.ItemManual;
import com.calvelor.routerreborn.items.tool.SuperPickaxe;
import com.calvelor.routerreborn.network.NetworkHandler;
import com.calvelor.routerreborn.tileentity.TileEntityRouter;
import com.calvelor.routerreborn.transfer.Caps;
import com.calvelor.routerreborn.util.PulverizerRecipes;

import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.TagsUpdatedEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.level.LevelEvent;
import net.neoforged.neoforge.event.level.block.BreakBlockEvent;
import net.neoforged.neoforge.registries.DeferredHolder;

import org.slf4j.Logger;

@Mod(RouterReborn.MODID)
public final class RouterReborn {
    public static final String MODID = "routerreborn";
    public static final Logger LOGGER = LogUtils.getLogger();

    public RouterReborn(IEventBus modBus, ModContainer container) {
        ModBlocks.register(modBus);
        // Registered as LOCAL under an explicit file name; until this file loads, isItemEnabled
        // treats every item as enabled.
        container.registerConfig(ModConfig.Type.LOCAL, Config.spec, "routerreborn-common.toml");
        container.registerConfig(ModConfig.Type.CLIENT, ClientConfig.SPEC);

        modBus.addListener(NetworkHandler::register);
        modBus.addListener(RouterReborn::registerCapabilities);

        NeoForge.EVENT_BUS.addListener(RouterReborn::blockBreak);
        NeoForge.EVENT_BUS.addListener(ItemManual::onLogin);
        NeoForge.EVENT_BUS.addListener(ItemManual::onDatapackSync);
        NeoForge.EVENT_BUS.addListener(RouterReborn::blockPlace);
        NeoForge.EVENT_BUS.addListener(SuperPickaxe::onBreakBlock);
        NeoForge.EVENT_BUS.addListener(SuperPickaxe::onBreakSpeed);
        NeoForge.EVENT_BUS.addListener(LevelEvent.Unload.class, WorldGridHandler::worldUnload);
        // Cached pulverizer results are dropped on every tag update, so the next lookup rebuilds
        // them.
        NeoForge.EVENT_BUS.addListener(TagsUpdatedEvent.class, e -> PulverizerRecipes.clearCache());

        // Client setup runs only on the physical client, so its classes are not touched on a
        // dedicated server.
        if (FMLEnvironment.getDist() == Dist.CLIENT) {
            ClientSetup.init(modBus);
        }
    }


    private static void registerCapabilities(RegisterCapabilitiesEvent event) {
        // Passes every registered block entity type, resolved from its holder, to Caps as one
        // list.
        Caps.register(event, ModBlocks.BLOCK_ENTITIES.getEntries().stream()
                .map(DeferredHolder::get)
                .toList());
    }

    private static void blockBreak(BreakBlockEvent e) {
        // Only full Level instances are handled because the routers map is keyed by level; blocks
        // without a block entity are ignored.
        if (e.getLevel() instanceof Level level) {
            if (e.getState().hasBlockEntity() && WorldGridHandler.routers.containsKey(level)) {
                // Every router in the level is notified of the position, whatever its distance
                // from the broken block.
                for (TileEntityRouter tile : WorldGridHandler.routers.get(level)) {
                    tile.worldBreakBlockEvent(e.getPos());
                }
            }
        }
    }

    private static void blockPlace(BlockEvent.EntityPlaceEvent e) {
        if (e.getLevel() instanceof Level level) {
            // Uses the same filter as blockBreak, but passes the placed state along with the
            // position.
            if (e.getPlacedBlock().hasBlockEntity() && WorldGridHandler.routers.containsKey(level)) {
                for (TileEntityRouter tile : WorldGridHandler.routers.get(level)) {
                    tile.worldPlaceBlockEvent(e.getPos(), e.getPlacedBlock());
                }
            }
        }
    }
}
