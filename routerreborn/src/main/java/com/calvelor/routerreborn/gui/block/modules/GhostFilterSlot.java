package com.calvelor.routerreborn.gui.block.modules;

import com.calvelor.routerreborn.gui.framework.ModuleSlot;
import com.calvelor.routerreborn.util.ItemFilter;

import net.minecraft.core.Direction;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * One cell of a face's 3x3 ghost filter grid in {@link ModuleSideConfig}: it shows the item set
 * in that slot of the face's {@link ItemFilter}. The item is a ghost, so the slot takes nothing
 * and gives nothing; clicks on the grid send {@link ModuleSideConfig#ACTION_GHOST} instead, and the
 * module sets or clears the filter slot. Only the grid of the selected face is active, and only
 * while that face's mode is not NONE.
 */
public class GhostFilterSlot extends ModuleSlot {

    private final ModuleSideConfig config;
    private final int face;

    /**
     * @param index the filter slot (0-8)
     * @param face  the face's 3-D data value
     */
    public GhostFilterSlot(ModuleSideConfig config, ISideFilterTile tile, int index, int x, int y, int face) {
        super(new FilterContainer(tile, Direction.from3DDataValue(face)), index, x, y);
        this.config = config;
        this.face = face;
    }

    @Override
    public boolean isActive() {
        return super.isActive() && config.isFilterShown(face);
    }

    @Override
    public boolean mayPlace(ItemStack stack) {
        return false;
    }

    @Override
    public boolean mayPickup(Player player) {
        return false;
    }

    /**
     * One face's filter as a container, so that the menu syncs the ghost items to the client like
     * any slot contents.
     */
    private static final class FilterContainer implements Container {

        final ISideFilterTile tile;
        final Direction face;

        FilterContainer(ISideFilterTile tile, Direction face) {
            this.tile = tile;
            this.face = face;
        }

        private ItemFilter filter() {
            // Asked for on every call, so a filter the tile replaces (e.g. on load) is still seen.
            return tile.getSideFilter(face);
        }

        @Override
        public int getContainerSize() {
            return filter().getSlotCount();
        }

        @Override
        public boolean isEmpty() {
            for (int i = 0; i < getContainerSize(); i++) {
                if (!getItem(i).isEmpty()) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public ItemStack getItem(int slot) {
            return filter().getSlot(slot);
        }

        /** Ghost items cannot be taken out; the filter changes only through setItem. */
        @Override
        public ItemStack removeItem(int slot, int count) {
            return ItemStack.EMPTY;
        }

        @Override
        public ItemStack removeItemNoUpdate(int slot) {
            return ItemStack.EMPTY;
        }

        @Override
        public void setItem(int slot, ItemStack stack) {
            filter().setSlot(slot, stack);
        }

        @Override
        public void setChanged() {
            tile.onSideFilterChanged(face);
        }

        @Override
        public boolean stillValid(Player player) {
            return true;
        }

        @Override
        public void clearContent() {
            for (int i = 0; i < getContainerSize(); i++) {
                filter().setSlot(i, ItemStack.EMPTY);
            }
        }
    }
}
