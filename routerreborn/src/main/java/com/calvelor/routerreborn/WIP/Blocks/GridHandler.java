/*
 * Keeps string-keyed grids for each world in one static map. getGrid creates an empty map on first
 * request for a world, and the unload handler drops that world's entry.
 */
package com.calvelor.routerreborn.WIP.Blocks;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.World;
import net.minecraftforge.event.world.WorldEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

public class GridHandler {

	public static Map<World,Map<String, Grid>> grid = new HashMap<World, Map<String, Grid>>();
	
	public static Map<String, Grid> getGrid(World world) {
		Map<String, Grid> ret = grid.get(world);
		if (ret == null) {
			grid.put(world, new HashMap<String, Grid>());
			ret = grid.get(world);
		}
		return ret;
	}
	
	public static void setGrid(World world, Map<String, Grid> map) {
		grid.put(world, map);
	}
	
	@SubscribeEvent
	public void worldUnload(WorldEvent.Unload e) {
		grid.remove(e.getWorld());
	}
}
