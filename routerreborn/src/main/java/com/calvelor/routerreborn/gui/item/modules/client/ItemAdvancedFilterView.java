/*
 * Client view with three checkboxes for the advanced filter's blacklist, meta and NBT flags. A
 * click writes the box's state to its synced value, and tick copies the synced values back so the
 * boxes follow changes made elsewhere.
 */
package com.calvelor.routerreborn.gui.item.modules.client;

import com.calvelor.routerreborn.gui.framework.client.GuiDraw;
import com.calvelor.routerreborn.gui.framework.client.ModuleView;
import com.calvelor.routerreborn.gui.item.modules.ItemGuiAdvancedFilter;
import com.calvelor.routerreborn.gui.widget.GuiCheckbox;

import net.minecraft.client.gui.GuiGraphicsExtractor;

public class ItemAdvancedFilterView extends ModuleView {

    private final ItemGuiAdvancedFilter m;

    public ItemAdvancedFilterView(ItemGuiAdvancedFilter module) {
        super(module);
        this.m = module;
    }
    private GuiCheckbox blacklist, useMeta, useNbt;

    @Override
    protected void init() {
        // Initial states come from the synced values when init runs; tick refreshes them
        // afterwards.
        blacklist = add(new GuiCheckbox(0, 0, 10, 10, "BlackList",
                b -> m.blacklist.set(b.selected), m.blacklist.get() == true), 126, 36);
        useMeta = add(new GuiCheckbox(0, 0, 10, 10, "Use Meta",
                b -> m.useMeta.set(b.selected), m.useMeta.get() == true), 82, 36);
        useNbt = add(new GuiCheckbox(0, 0, 10, 10, "Use NBT",
                b -> m.useNbt.set(b.selected), m.useNbt.get() == true), 82, 46);

    }

    @Override
    public void tick() {
        blacklist.setChecked(m.blacklist.get());
        useMeta.setChecked(m.useMeta.get());
        useNbt.setChecked(m.useNbt.get());
    }

    @Override
    public void drawBackground(GuiGraphicsExtractor g, int mx, int my, float pt) {
        // The frame spans x 80 to 167 and y 34 to 54, enclosing all three 10-pixel checkboxes.
        GuiDraw.filledRect(g, 80, 34, 87, 20,
                0xFF7D8C9D, 0xFFA6A6A6);
    }
}
