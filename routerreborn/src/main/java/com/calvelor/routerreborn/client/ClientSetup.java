/*
 * Wires the mod's client side. init attaches listeners to the mod event bus that register a
 * special item-model renderer, menu screens, block entity renderers, block tints and model-baking
 * hooks, plus one game-bus listener for block outlines. Registration happens only through these
 * events, so init must run while the mod bus is being set up, before those events fire.
 */
package com.calvelor.routerreborn.client;

import com.calvelor.routerreborn.ModBlocks;
import com.calvelor.routerreborn.blocks.ColorHandler;
import com.calvelor.routerreborn.gui.block.modules.client.SideConfigBlockRenderer;
import com.calvelor.routerreborn.gui.craftgrid.beta.ContainerGridBase;
import com.calvelor.routerreborn.gui.craftgrid.beta.ScreenGridBase;
import com.calvelor.routerreborn.gui.framework.ModularMenu;
import com.calvelor.routerreborn.gui.framework.client.ModularScreen;
import com.calvelor.routerreborn.renderer.BarrelItemRenderer;
import com.calvelor.routerreborn.renderer.BundleModel;
import com.calvelor.routerreborn.renderer.CamoBlockStateModel;
import com.calvelor.routerreborn.renderer.QuarryRenderer;
import com.calvelor.routerreborn.renderer.TileAreaRenderer;
import com.calvelor.routerreborn.renderer.TileBarrelRenderer;
import com.calvelor.routerreborn.renderer.TileCammoRenderer;
import com.calvelor.routerreborn.renderer.TileSpecialChestRenderer;
import com.calvelor.routerreborn.renderer.TileSpecialRouterRenderer;

import net.minecraft.resources.Identifier;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.ExtractBlockOutlineRenderStateEvent;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.event.RegisterPictureInPictureRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterSpecialModelRendererEvent;
import net.neoforged.neoforge.common.NeoForge;

/**
 * Client-only wiring: renderer, model and event handler registrations.
 */
public final class ClientSetup {

    /**
     * Private constructor; the class only exposes static members.
     */
    private ClientSetup() {}

    /**
     * Registers every client-side hook on the given mod bus, plus the
     * block outline handler on the game bus.
     */
    public static void init(IEventBus modBus) {
        // Makes the id routerreborn:barrel_contents resolvable in item model definitions, decoding
        // its settings with BarrelItemRenderer.Unbaked.MAP_CODEC.
        modBus.addListener(RegisterSpecialModelRendererEvent.class, e ->
                e.register(Identifier.fromNamespaceAndPath("routerreborn", "barrel_contents"),
                        BarrelItemRenderer.Unbaked.MAP_CODEC));

        // For these method references the event type is taken from each method's parameter, so no
        // class argument is passed.
        modBus.addListener(ClientSetup::registerScreens);
        modBus.addListener(ClientSetup::registerRenderers);
        // Block colour tints come from ColorHandler, registered as tint sources.
        modBus.addListener(RegisterColorHandlersEvent.BlockTintSources.class, ColorHandler::registerBlockColors);

        // Both baking-result listeners receive the same event, so the camo and bundle models can
        // each adjust the baked models.
        modBus.addListener(ModelEvent.ModifyBakingResult.class, CamoBlockStateModel::onModifyBakingResult);
        modBus.addListener(ModelEvent.ModifyBakingResult.class, BundleModel::onModifyBakingResult);
        // Bundle models that are not tied to a block state are registered here so they get baked
        // and are available later.
        modBus.addListener(ModelEvent.RegisterStandalone.class, BundleModel::onRegisterStandalone);

        // Picture-in-picture renderer for the side-configuration block preview.
        modBus.addListener(RegisterPictureInPictureRenderersEvent.class, e ->
                e.register(SideConfigBlockRenderer.State.class, SideConfigBlockRenderer::new));

        // This outline event fires on the game bus, so it goes on NeoForge.EVENT_BUS; registered
        // on modBus it would never be delivered.
        NeoForge.EVENT_BUS.addListener(ExtractBlockOutlineRenderStateEvent.class, HighlightHandler::onHighlightBlock);
    }

    /**
     * Registers the two GUI screens used by the mod.
     *
     * <ul>
     *   <li>{@code MODULAR_MENU} → {@link ModularScreen}</li>
     *   <li>{@code CONTAINER_SCROLLING} → {@link ScreenGridBase}</li>
     * </ul>
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void registerScreens(RegisterMenuScreensEvent event) {
        // The factory casts to the concrete menu class because the registered menu type is used
        // raw; the suppressed warnings cover these unchecked casts.
        event.register(ModBlocks.MODULAR_MENU.get(),
                (menu, inv, title) -> new ModularScreen((ModularMenu) menu, inv, title));
        event.register(ModBlocks.CONTAINER_SCROLLING.get(),
                (menu, inv, title) -> new ScreenGridBase((ContainerGridBase) menu, inv, title));
    }

    /**
     * Registers every block entity renderer used by the mod.
     */
    private static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerBlockEntityRenderer(ModBlocks.CHEST_TILE.get(), TileSpecialChestRenderer::new);
        event.registerBlockEntityRenderer(ModBlocks.TILE_ROUTER.get(), TileSpecialRouterRenderer::new);
        event.registerBlockEntityRenderer(ModBlocks.TILE_BARREL.get(), TileBarrelRenderer::new);
        // All four conduit tile types share TileCammoRenderer, so changes to it affect item,
        // energy, router and bundle conduits alike.
        event.registerBlockEntityRenderer(ModBlocks.ITEM_CONDUIT_TILE.get(), TileCammoRenderer::new);
        event.registerBlockEntityRenderer(ModBlocks.ENERGY_CONDUIT_TILE.get(), TileCammoRenderer::new);
        event.registerBlockEntityRenderer(ModBlocks.ROUTER_CONDUIT_TILE.get(), TileCammoRenderer::new);
        event.registerBlockEntityRenderer(ModBlocks.CONDUIT_BUNDLE_TILE.get(), TileCammoRenderer::new);
        event.registerBlockEntityRenderer(ModBlocks.QUARRY_TILE.get(), QuarryRenderer::new);
        // The tree farm and harvester share TileAreaRenderer.
        event.registerBlockEntityRenderer(ModBlocks.TILE_TREE_FARM.get(), TileAreaRenderer::new);
        event.registerBlockEntityRenderer(ModBlocks.TILE_HARVESTER.get(), TileAreaRenderer::new);
    }

}
