/*
 * Filter GUI module bound to the stack its host holds. Setup stores the host, lays out nine slots
 * backed by that stack and syncs a blacklist flag through the upgrade item's accessors. Subclasses
 * reuse stack(), upgrade() and setup, and pass their own id through the protected constructor.
 */
package com.calvelor.routerreborn.gui.item.modules;

import com.calvelor.routerreborn.gui.framework.GuiModule;
import com.calvelor.routerreborn.gui.framework.ItemModuleHost;
import com.calvelor.routerreborn.gui.framework.ModuleSetup;
import com.calvelor.routerreborn.gui.framework.Synced;
import com.calvelor.routerreborn.gui.framework.client.ModuleView;
import com.calvelor.routerreborn.gui.item.modules.client.ItemFilterView;
import com.calvelor.routerreborn.items.ItemChestUpgradeBase;

import net.minecraft.world.item.ItemStack;

public class ItemGuiFilter extends GuiModule {

    public Synced<Boolean> blacklist;
    protected ItemModuleHost host;

    public ItemGuiFilter(ItemStack icon) {
        this("filter", icon);
    }
    protected ItemGuiFilter(String id, ItemStack icon) {
        super(id, icon, null);
        setTitle(icon.getHoverName());
    }
    protected ItemStack stack() { return host.getStack(); }
    /**
     * Returns null when the held stack is not a chest upgrade, which is why each synced lambda
     * checks it before use.
     */
    protected ItemChestUpgradeBase upgrade() { return stack().getItem() instanceof ItemChestUpgradeBase ? (ItemChestUpgradeBase) stack().getItem() : null; }

    @Override
    protected void setup(ModuleSetup s) {
        host = (ItemModuleHost) s.host();

        new ItemInventory(this::stack).addSlots(s);

        // Reads false and ignores writes when the stack is not an upgrade, for example after it
        // has been swapped for another item.
        blacklist = s.syncBool(() -> upgrade() != null && upgrade().isBlackList(stack()), v -> { if (upgrade() != null) upgrade().setBlackList(v, stack()); });
    }

    @Override
    public ModuleView createView() {
        return new ItemFilterView(this);
    }
}
