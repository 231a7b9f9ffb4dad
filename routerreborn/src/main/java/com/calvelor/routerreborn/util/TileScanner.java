/*
 * Flood-fills outward from a start position, visiting the six neighbours of each block entity it
 * reaches. It collects those whose class is in the requested type list or that the filter marks as
 * pass-through; a conduit bundle is seen as one of its parts. Each scan resets the collected list
 * and stores the start position and filter in fields. getObject and getPassthrews then read that
 * state, drop the start position, and split entries by their pass-through flag. getObject relies
 * on the filter that a scan sets.
 */
package com.calvelor.routerreborn.util;

import com.calvelor.routerreborn.tileentity.TileConduit;
import com.calvelor.routerreborn.tileentity.TileConduitBundle;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.jspecify.annotations.Nullable;

public class TileScanner {
    public TileFilter filter;
    private BlockPos myPos;
    private List<InfoTile> scanned = new ArrayList<>();
    List<Class<?>> types;

    /**
     * Compares by identity, with a linear search over everything found so far.
     */
    private boolean contains(BlockEntity tile) {
        for (InfoTile t : scanned)
            if (t.tile == tile)
                return true;

        return false;
    }
    /**
     * Depth-first. Each call adds all new neighbours to scanned before recursing into them, so
     * deeper calls treat them as visited and do not add them again. Recursion depth grows with the
     * length of the connected chain.
     */
    private void scanFrom(List<Class<?>> types, Level level, BlockPos position, TileFilter filter) {
        List<InfoTile> found = new ArrayList<>();

        for (Direction f : Direction.values()) {
            BlockEntity t = asSeen(types, level.getBlockEntity(position.relative(f)), filter);
            if (t == null)
                continue;
            // A tile of a listed type that is also pass-through is stored flagged as pass-through,
            // so getObject leaves it out.
            if ((isInstanceOf(types, t) || filter.isPassThrew(t)) && !contains(t))
                found.add(new InfoTile(t, level, t.getBlockPos(), filter.isPassThrew(t)));
        }
        scanned.addAll(found);

        for (InfoTile t : found)
            scanFrom(types, level, t.tile.getBlockPos(), filter);
    }

    /** Resolves a block entity to what the scan sees: for a conduit bundle,
     *  the first part that matches the type list or is pass-through (null if
     *  none); any other block entity is returned as is. */
    private @Nullable BlockEntity asSeen(List<Class<?>> types, @Nullable BlockEntity be, TileFilter filter) {
        if (be instanceof TileConduitBundle b) {
            for (TileConduit c : b.parts())
                if (isInstanceOf(types, c) || filter.isPassThrew(c))
                    return c;
            return null;
        }
        return be;
    }
    public List<InfoTile> getPassthrews() {
        // Removes the start position from scanned itself, not only from the returned list.
        removeMe(myPos);
        List<InfoTile> retList = new ArrayList<>();
        for (InfoTile infoTile : scanned) {
            if (infoTile.isPassthrew)
                retList.add(infoTile);
        }
        return retList;
    }

    public List<InfoTile> getObject() {
        removeMe(myPos);
        List<InfoTile> retList = new ArrayList<>();
        for (InfoTile infoTile : scanned) {
            // Pass-through entries are left out even when the filter would allow them.
            if (!infoTile.isPassthrew && filter.isAllowed(infoTile)) {
                retList.add(infoTile);
            }
        }

        return  retList;
    }
    /**
     * The whole scan runs inside the scan call, so there is nothing pending to wait for.
     */
    public boolean isDone(){return true;}

    private boolean isInstanceOf(List<Class<?>> classes, BlockEntity tile){
        for (Class<?> c : classes) {
            if (c.isInstance(tile))
                return true;
        }
        return false;
    }
    private void removeMe(@Nullable BlockPos pos) {
        if (pos == null)
            return;
        // The start block can enter scanned when a neighbour leads back to it, which is why it is
        // stripped by position.
        scanned.removeIf(t -> t.pos.equals(pos));
    }

    public void scanForConnectedTiles(List<Class<?>> types, Level level, BlockPos position, int limitScanner, @Nullable TileFilter filter) {
        // A null filter becomes a dummy, so every tile of a listed type is kept and nothing passes
        // through.
        this.filter = filter == null ? new TileFilter() : filter;
        this.types = types;
        scanned = new ArrayList<>();
        myPos = position;
        scanFrom(types, level, position, this.filter);
    }

    public List<InfoTile>  scanForConnectedTilesSTA(List<Class<?>> types, Level level, BlockPos position) {
        // Always uses a dummy filter, and returns the filtered objects at once.
        this.filter = new TileFilter();
        this.types = types;
        scanned = new ArrayList<>();
        myPos = position;

        scanFrom(types, level, position, filter);
        return getObject();
    }
    public void Tick(){}
}
