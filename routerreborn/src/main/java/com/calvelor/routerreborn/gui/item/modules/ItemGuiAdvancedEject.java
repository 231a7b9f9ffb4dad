/*
 * GUI module for a held advanced-eject chest upgrade. Setup stores the host, adds the nine
 * stored-item slots and syncs one integer side value that is read from and written back to the
 * host's current stack. The view built by createView displays that value and changes it.
 */
package com.calvelor.routerreborn.gui.item.modules;

import com.calvelor.routerreborn.gui.framework.GuiModule;
import com.calvelor.routerreborn.gui.framework.ItemModuleHost;
import com.calvelor.routerreborn.gui.framework.ModuleSetup;
import com.calvelor.routerreborn.gui.framework.Synced;
import com.calvelor.routerreborn.gui.framework.client.ModuleView;
import com.calvelor.routerreborn.gui.item.modules.client.ItemAdvancedEjectView;
import com.calvelor.routerreborn.items.ItemChestUpgradeAdvancedEject;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class ItemGuiAdvancedEject extends GuiModule {
    public Synced<Integer> side;
    /**
     * This is assigned in setup. stack() and every synced lambda dereference it, so they work only
     * after setup has run.
     */
    private ItemModuleHost host;

    public ItemGuiAdvancedEject(ItemStack icon) {
        super("eject", icon, null);
        setTitle(icon.getHoverName());
    }
    private ItemStack stack() { return host.getStack(); }
    @Override
    protected void setup(ModuleSetup s) {
        host = (ItemModuleHost) s.host();

        new ItemInventory(this::stack).addSlots(s);

        // The getter reports 6 when the stack is no longer an advanced-eject upgrade. The setter
        // drops values outside 0 to 6, so 7 or -1 leaves the stack unchanged. It also ignores
        // writes once the held item has changed type.
        side = s.syncInt(() -> {Item item = stack().getItem(); return item instanceof ItemChestUpgradeAdvancedEject ? ((ItemChestUpgradeAdvancedEject)item).getConnectingSide(stack()) : 6; }, v -> {if (v >= 0 && v <= 6) { Item item = stack().getItem(); if (item instanceof ItemChestUpgradeAdvancedEject) ((ItemChestUpgradeAdvancedEject)item).setSide(v, stack());}});
    }

    @Override
    public ModuleView createView() {
        return new ItemAdvancedEjectView(this);
    }
}
