/*
 * Client view with a single blacklist checkbox for the basic filter. A click sends the new state
 * to the module's synced flag, and tick pulls the flag back so the box tracks the stored value.
 */
package com.calvelor.routerreborn.gui.item.modules.client;

import com.calvelor.routerreborn.gui.framework.client.GuiDraw;
import com.calvelor.routerreborn.gui.framework.client.ModuleView;
import com.calvelor.routerreborn.gui.item.modules.ItemGuiFilter;
import com.calvelor.routerreborn.gui.widget.GuiCheckbox;

import net.minecraft.client.gui.GuiGraphicsExtractor;

public class ItemFilterView extends ModuleView {

    /**
     * Frame and fill colors passed to GuiDraw.filledRect for the checkbox backdrop.
     */
    protected static final int FRAME = 0xFF7D8C9D, FILL = 0xFFA6A6A6;
    private final ItemGuiFilter m;

    public ItemFilterView(ItemGuiFilter module) {
        super(module);
        this.m = module;
    }
    private GuiCheckbox blacklist;

    @Override
    protected void init() {
        blacklist = add(new GuiCheckbox(0, 0, 10, 10, "BlackList", b -> m.blacklist.set(b.selected), m.blacklist.get() == true), 125, 46);
    }

    @Override
    public void tick() {
        blacklist.setChecked(m.blacklist.get());
    }

    @Override
    public void drawBackground(GuiGraphicsExtractor g, int mx, int my, float pt) {
        // The backdrop at 123, 44 spans 44 by 10 pixels and frames the checkbox placed at 125, 46.
        GuiDraw.filledRect(g, 123, 44, 44, 10, FRAME, FILL);
    }
}
