/*
 * Client-side setup: init ties the three mod container types to their screen classes, binds tile
 * entity renderers and registers the three conduit names with RenderRegistryClient. initRenders
 * hooks RenderRegistryClient into the Forge event bus and adds its model bake handler to the mod
 * event bus. ServerProxy implements the same IProxy hooks as no-ops, so these registrations happen
 * only where this class is the chosen proxy.
 */
package com.calvelor.routerreborn.proxy;

import com.calvelor.routerreborn.Config;
import com.calvelor.routerreborn.ModBlocks;
import com.calvelor.routerreborn.gui.block.container.GuiScreenBase;
import com.calvelor.routerreborn.gui.craftgrid.beta.ScreenGridBase;
import com.calvelor.routerreborn.gui.item.container.ItemScreenBase;
import com.calvelor.routerreborn.renderer.TileAreaRenderer;
import com.calvelor.routerreborn.renderer.TileBarrelRenderer;
import com.calvelor.routerreborn.renderer.TileCammoRenderer;
import com.calvelor.routerreborn.renderer.TileSpecialChestRenderer;
import com.calvelor.routerreborn.renderer.TileSpecialRouterRenderer;
import com.calvelor.routerreborn.renderer.registry.RenderRegistryClient;

import net.minecraft.client.gui.ScreenManager;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.client.registry.ClientRegistry;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

public class ClientProxy implements IProxy {

    @Override
    public void init() {

        ScreenManager.func_216911_a(ModBlocks.MACHINE_CONTAINER, GuiScreenBase::new); 
        ScreenManager.func_216911_a(ModBlocks.ITEM_CONTAINER, ItemScreenBase::new); 
        ScreenManager.func_216911_a(ModBlocks.CONTAINER_SCROLLING, ScreenGridBase::new); 

        

        ClientRegistry.bindTileEntityRenderer(ModBlocks.CHEST_TILE, TileSpecialChestRenderer::new);
        ClientRegistry.bindTileEntityRenderer(ModBlocks.TILE_ROUTER, TileSpecialRouterRenderer::new);
        ClientRegistry.bindTileEntityRenderer(ModBlocks.TILE_BARREL, TileBarrelRenderer::new);

        // All three conduit tile types are bound to the same TileCammoRenderer constructor
        // reference.
        ClientRegistry.bindTileEntityRenderer(ModBlocks.ITEM_CONDUIT_TILE, TileCammoRenderer::new);
        ClientRegistry.bindTileEntityRenderer(ModBlocks.ENERGY_CONDUIT_TILE, TileCammoRenderer::new);
        ClientRegistry.bindTileEntityRenderer(ModBlocks.ROUTER_CONDUIT_TILE, TileCammoRenderer::new);


        // Area renderers are bound only for machines enabled in Config, and each flag is read once
        // when init runs, so changing it later neither adds nor removes a binding.
        if(Config.BLOCKS.EnableQuarry.get())
            ClientRegistry.bindTileEntityRenderer(ModBlocks.QUARRY_TILE, TileAreaRenderer::new);
        if(Config.BLOCKS.EnableTreeFarm.get())
            ClientRegistry.bindTileEntityRenderer(ModBlocks.TILE_TREE_FARM, TileAreaRenderer::new);
        if(Config.BLOCKS.EnableHarvester.get())
            ClientRegistry.bindTileEntityRenderer(ModBlocks.TILE_HARVESTER, TileAreaRenderer::new);

        RenderRegistryClient.register("routerreborn:itemconduit"); 
        RenderRegistryClient.register("routerreborn:energyconduit"); 
        RenderRegistryClient.register("routerreborn:routerconduit"); 

    }

    @Override
    public void initRenders() {

        // Registering the class rather than an instance means only its static handlers get Forge
        // bus events; onModelBakeEvent is added separately because it listens on the mod bus.
        MinecraftForge.EVENT_BUS.register(RenderRegistryClient.class); 
        FMLJavaModLoadingContext.get().getModEventBus().addListener(RenderRegistryClient::onModelBakeEvent); 

    }
    
}
