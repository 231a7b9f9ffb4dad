/*
 * Extends the basic filter module with two more synced flags, meta matching and NBT matching,
 * stored on the upgrade stack beside the blacklist flag. Its view adds a checkbox for each flag.
 */
package com.calvelor.routerreborn.gui.item.modules;

import com.calvelor.routerreborn.gui.framework.ModuleSetup;
import com.calvelor.routerreborn.gui.framework.Synced;
import com.calvelor.routerreborn.gui.framework.client.ModuleView;
import com.calvelor.routerreborn.gui.item.modules.client.ItemAdvancedFilterView;

import net.minecraft.world.item.ItemStack;

public class ItemGuiAdvancedFilter extends ItemGuiFilter {

    public Synced<Boolean> useMeta, useNbt;

    public ItemGuiAdvancedFilter(ItemStack icon) {
        super("filter", icon);
    }

    @Override
    protected void setup(ModuleSetup s) {
        // This must run first because it assigns host, which stack() and upgrade() need. When the
        // held item is not a chest upgrade, both flags read false and writes are dropped.
        super.setup(s);
        useMeta = s.syncBool(() -> upgrade() != null && upgrade().getUseMeta(stack()), v -> { if (upgrade() != null) upgrade().setUseMeta(v, stack()); });
        useNbt = s.syncBool(() -> upgrade() != null && upgrade().getUseNBT(stack()), v -> { if (upgrade() != null) upgrade().setUseNBT(v, stack()); });
    }


    @Override
    public ModuleView createView() {
        return new ItemAdvancedFilterView(this);
    }
}
