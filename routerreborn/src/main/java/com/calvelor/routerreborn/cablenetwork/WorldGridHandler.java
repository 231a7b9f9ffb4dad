/*
 * Keeps per-level registries of cable grids, keyed by grid UUID string, and of router tiles,
 * creating each level's grid map on first use. Networks are merged by moving the smaller grid's
 * tiles into the larger one and retagging them. Both registries for a level are dropped when it
 * unloads.
 */
package com.calvelor.routerreborn.cablenetwork;

import com.calvelor.routerreborn.tileentity.TileConduit;
import com.calvelor.routerreborn.tileentity.TileEntityRouter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.level.Level;
import net.neoforged.neoforge.event.level.LevelEvent;

public class WorldGridHandler {

    /**
     * Static and shared by all callers; entries live until worldUnload removes the level.
     */
    public static Map<Level, Map<String, Grid>> grid = new HashMap<>();
    public static Map<Level, List<TileEntityRouter>> routers = new HashMap<>();

    public static Map<String, Grid> getGrid(Level level) {
        return grid.computeIfAbsent(level, l -> new HashMap<>());
    }

    public static int getGridSize(Level level, UUID id) {
        Grid g = getGrid(level).get(id.toString());
        // An unknown id reports size 0 instead of failing.
        return g == null ? 0 : g.getDimensions();
    }

    /** Merges the smaller of the two networks into the larger one. */
    public static void joinNetworks(Level level, UUID netu1, UUID netu2) {
        Grid net1 = getGrid(level).get(netu1.toString());
        Grid net2 = getGrid(level).get(netu2.toString());
        // If either id has no grid, nothing is merged.
        if (net1 == null || net2 == null) return;
        Grid source;
        Grid target;
        UUID uidTarget;
        UUID uidSource;
        // Ties go to net1: with sizes 4 and 4, net2 is merged into net1 and netu2 is dropped.
        if (net1.getDimensions() < net2.getDimensions()) {
            source = net1;
            target = net2;
            uidTarget = netu2;
            uidSource = netu1;
        }else{
            source = net2;
            target = net1;
            uidTarget = netu1;
            uidSource = netu2;
        }
        for (TileConduit entry : source.output) {
            // Each tile is retagged with the target id before the lists move, so none keeps
            // pointing at the grid removed below.
            entry.setNetworkID(uidTarget);
        }
        target.output.addAll(source.output);
        source.output.clear();
        for (TileConduit entry : source.input) {
            entry.setNetworkID(uidTarget);
        }
        target.input.addAll(source.input);
        source.input.clear();
        for (TileConduit entry : source.cable) {
            entry.setNetworkID(uidTarget);
        }
        target.cable.addAll(source.cable);
        source.cable.clear();
        getGrid(level).remove(uidSource.toString());
    }

    public static void registerRouter(Level level, TileEntityRouter tile) {
        List<TileEntityRouter> list = routers.computeIfAbsent(level, l -> new ArrayList<>());
        // Skips a router already listed, so repeated registration keeps one entry.
        if(!list.contains(tile)) list.add(tile);
    }

    public static void setGrid(Level level, Map<String, Grid> map) {
        grid.put(level, map);
    }

    public static void unRegisterRouter(Level level, TileEntityRouter tile) {
        List<TileEntityRouter> list = routers.get(level);
        if (list != null) list.remove(tile);
    }

    public static void worldUnload(LevelEvent.Unload e) {
        if(!(e.getLevel() instanceof Level level)) return;
        grid.remove(level);
        routers.remove(level);
    }
}
