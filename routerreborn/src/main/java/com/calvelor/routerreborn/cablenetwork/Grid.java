/*
 * Holds one cable network as three lists of conduit tiles, split into plain cables, inputs and
 * outputs, plus cached activity and lit-cable state. Membership tests and removals match tiles by
 * block position rather than by object, so a different tile object at the same position is still
 * found and removed. WorldGridHandler keys grids by the string form of uuid and moves list
 * contents between grids when networks merge.
 */
package com.calvelor.routerreborn.cablenetwork;

import com.calvelor.routerreborn.tileentity.TileConduit;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;

import org.jspecify.annotations.Nullable;

public class Grid {

    /**
     * Identity of the network; its string form is the key in the per-level grid map.
     */
    public final UUID uuid;
    public List<TileConduit> cable = new ArrayList<>();
    public List<TileConduit> input = new ArrayList<>();
    public List<TileConduit> output = new ArrayList<>();
    /** Whether this grid is currently active. */
    public boolean active;
    /**
     * When {@code active} was last computed. Initialised to
     * {@link Long#MIN_VALUE} so it starts out stale.
     */
    public long activeCheckedAt = Long.MIN_VALUE;
    /** Positions of the conduits currently rendered lit; may be {@code null}. */
    @Nullable
    public Set<BlockPos> litCables;

    public Grid(UUID uuid) {
        this.uuid = uuid;
    }

    public boolean containsCable(TileConduit tileConduit) {
        for (TileConduit tile : cable) {
            if(tile.getBlockPos().equals(tileConduit.getBlockPos())) return true;
        }
        return false;
    }

    public boolean containsInput(TileConduit tileConduit) {
        for (TileConduit tile : input) {
            if(tile.getBlockPos().equals(tileConduit.getBlockPos())) return true;
        }
        return false;
    }

    public boolean containsOutput(TileConduit tileConduit) {
        for (TileConduit tile : output) {
            if(tile.getBlockPos().equals(tileConduit.getBlockPos())) return true;
        }
        return false;
    }

    public void findAndRemoveAll(TileConduit tile){
        findAndRemoveCable(tile);
        findAndRemoveInput(tile);
        findAndRemoveOutput(tile);
    }

    public void findAndRemoveCable(TileConduit tile){
        // Matches are collected first and removed afterwards, since removing inside the for-each
        // loop would throw ConcurrentModificationException. Every entry at the position is
        // removed, so duplicates are cleared too.
        List<TileConduit> lst = new ArrayList<>();
        for (TileConduit t : cable) {
            if(tile.getBlockPos().equals(t.getBlockPos())) lst.add(t);
        }
        for (TileConduit t : lst) {
            cable.remove(t);
        }
        lst.clear();
    }

    public void findAndRemoveInput(TileConduit tile){
        List<TileConduit> lst = new ArrayList<>();
        for (TileConduit t : input) {
            if(tile.getBlockPos().equals(t.getBlockPos())) lst.add(t);
        }
        for (TileConduit t : lst) {
            input.remove(t);
        }
        lst.clear();
    }

    public void findAndRemoveOutput(TileConduit tile){
        List<TileConduit> lst = new ArrayList<>();
        for (TileConduit t : output) {
            if(tile.getBlockPos().equals(t.getBlockPos())) lst.add(t);
        }
        for (TileConduit t : lst) {
            output.remove(t);
        }
        lst.clear();
    }

    public int getDimensions() {
        // Counts list entries, so a tile held in two lists counts twice; joinNetworks compares
        // these totals to pick the smaller grid.
        return output.size() + input.size() + cable.size();
    }
}
