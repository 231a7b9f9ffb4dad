/*
 * A container slot whose placement, pickup and visibility follow its menu, its owning module or a
 * player-inventory flag. Chainable options set once at construction can make it output-only,
 * filter items or cap the stack size.
 */
package com.calvelor.routerreborn.gui.framework;

import java.util.function.Predicate;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

/** A slot rendered by the {@link ModularMenu}, optionally belonging to a module. */
public class ModuleSlot extends Slot {
    /**
     * module, playerSlot and menu are package-private and are never assigned in this class, so
     * code elsewhere in the package must attach them.
     */
    @Nullable GuiModule module;
    private boolean outputOnly;
    private @Nullable Predicate<ItemStack> filter;
    /**
     * A value of -1 means no cap: getMaxStackSize only overrides the inherited limit when the
     * value is above zero.
     */
    private int maxStack = -1;
    boolean playerSlot;
    ModularMenu menu;

    public ModuleSlot(Container container, int index, int x, int y) {
        super(container, index, x, y);
    }

    public ModuleSlot outputOnly() { outputOnly = true; return this; }

    public ModuleSlot filter(Predicate<ItemStack> filter) { this.filter = filter; return this; }

    public ModuleSlot maxStackSize(int max) { this.maxStack = max; return this; }

    @Override
    public boolean isActive() {
        // With no menu the slot is always active. A player slot follows the menu's
        // player-inventory toggle, and any other slot is active only when its module exists and is
        // active.
        if (menu == null) return true;
        if (playerSlot) return menu.isPlayerInventoryShown();
        return module != null && module.isActive();
    }

    @Override
    public boolean mayPlace(ItemStack stack) {
        // Inactive and output-only slots reject before the filter runs, and the container's own
        // canPlaceItem still has the final say.
        if (!isActive() || outputOnly) return false;
        if (filter != null && !filter.test(stack)) return false;
        return container.canPlaceItem(getContainerSlot(), stack);
    }

    @Override
    public boolean mayPickup(Player player) {
        return isActive() && super.mayPickup(player);
    }

    @Override
    public int getMaxStackSize() {
        return maxStack > 0 ? maxStack : super.getMaxStackSize();
    }

    public @Nullable GuiModule getModule() { return module; }

    public boolean isPlayerSlot() { return playerSlot; }
}
