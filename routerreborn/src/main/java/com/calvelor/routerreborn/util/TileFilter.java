/*
 * Decides which scanned tiles count, and which block entities are pass-through. A tile counts when
 * its inventory name matches filterList case-insensitively, used as an allow list or, with
 * BlackList set, as a deny list. Pass-through is decided by class. The no-argument form is a dummy
 * that accepts everything and passes nothing through. load and save keep BlackList, VisitNear and
 * filterList under a machinefilter child; isDummy and the pass-through classes are not stored.
 */
package com.calvelor.routerreborn.util;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class TileFilter {
    public boolean BlackList = false;
    public List<String> filterList = new ArrayList<>();
    private boolean isDummy = false;
    List<Class<?>> passThrew;
    public boolean VisitNear = false;
    /**
     * In dummy mode isAllowed is always true and isPassThrew always false, whatever the lists
     * hold.
     */
    public TileFilter (){
        isDummy = true;
        passThrew = new ArrayList<>();
    }
    public TileFilter(List<String> tileName, List<Class<?>> passThrew, boolean isBlackList){
        // The given lists are kept as they are, not copied, so load's clear also empties the list
        // the caller passed in.
        this.filterList = tileName;
        this.passThrew = passThrew;
        this.BlackList = isBlackList;
    }

    public TileFilter Copy() {
        // The copy gets its own lists, so editing either filter leaves the other alone; the dummy
        // flag carries over.
        TileFilter t = new TileFilter(new ArrayList<>(), new ArrayList<>(), BlackList);
        t.filterList.addAll(filterList);
        t.passThrew.addAll(passThrew);
        t.BlackList = BlackList;
        t.VisitNear = VisitNear;
        t.isDummy = isDummy;
        return t;
    }
    /**
     * In allow-list mode an empty filterList rejects every tile; in deny-list mode it accepts
     * every tile.
     */
    public boolean isAllowed(InfoTile tile){
        if (isDummy)
            return true;
        if (BlackList)
            return !isInFilter(tile.invName);

        return isInFilter(tile.invName);
    }

    private boolean isInFilter(String tileName) {
        return filterList.stream().anyMatch(t->t.equalsIgnoreCase(tileName));
    }

    /**
     * isInstance also matches subclasses, and a null tile matches no class.
     */
    public boolean isPassThrew(BlockEntity tile){
        if (isDummy)
            return false;
        return passThrew.stream().anyMatch(t -> t.isInstance(tile));
    }

    /**
     * Missing keys read as false and an empty list, and a list entry without a value becomes an
     * empty string. isDummy and passThrew are left as they were.
     */
    public void load(ValueInput in) {
        ValueInput c = in.childOrEmpty("machinefilter");
        BlackList = c.getBooleanOr("blacklist", false);
        VisitNear = c.getBooleanOr("visitnear", false);
        filterList.clear();
        for (ValueInput t : c.childrenListOrEmpty("filterlist"))
            filterList.add(t.getStringOr("value", ""));
    }

    public void save(ValueOutput out) {
        ValueOutput c = out.child("machinefilter");
        c.putBoolean("blacklist", BlackList);
        c.putBoolean("visitnear", VisitNear);
        ValueOutput.ValueOutputList list = c.childrenList("filterlist");
        for (String element : filterList) {
            list.addChild().putString("value", element);
        }
    }
}
