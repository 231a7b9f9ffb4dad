/*
 * Forge mod entry class for the library; Forge fills proxy with a side-specific IProxy and
 * instance with the mod object. During pre-initialization the proxy registers its events first.
 * Then a network channel is created and handed to a new GuiRegistry, so network stays null until
 * preInit has run.
 */
package com.calvelor.routerreborn.lib;

import com.calvelor.routerreborn.lib.gui.GuiRegistry;
import com.calvelor.routerreborn.lib.proxy.IProxy;

import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.SidedProxy;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.common.network.NetworkRegistry;
import net.minecraftforge.fml.common.network.simpleimpl.SimpleNetworkWrapper;

@Mod(modid = RouterRebornLib.MODID, version = RouterRebornLib.VERSION, name="RouterReborn Lib", acceptedMinecraftVersions = "1.10.2")
public class RouterRebornLib {
	@SidedProxy(clientSide = "com.calvelor.routerreborn.lib.proxy.ClientProxy", serverSide = "com.calvelor.routerreborn.lib.proxy.ServerProxy")
	public static IProxy proxy;
	
	public static final String MODID = "routerrebornlib";
	public static final String VERSION = "1.10.2-0.0.2.110";
	
	public static SimpleNetworkWrapper network;
	
	@Mod.Instance(RouterRebornLib.MODID)
    public static RouterRebornLib instance;
	
	@Mod.EventHandler
	public void preInit(FMLPreInitializationEvent e) {
        proxy.RegisterEvents();
        network = NetworkRegistry.INSTANCE.newSimpleChannel("RouterRebornLib");
        new GuiRegistry(network);
	}
}
