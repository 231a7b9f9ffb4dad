/*
 * Client view for the eject side setting. Init places seven small buttons in a cross, one per side
 * index, and each click sends its index through the module's synced side value. Every background
 * draw marks the button that matches the current value, and the foreground prints that side's name
 * and a short hint.
 */
package com.calvelor.routerreborn.gui.item.modules.client;

import com.calvelor.routerreborn.gui.framework.client.GuiDraw;
import com.calvelor.routerreborn.gui.framework.client.ModuleView;
import com.calvelor.routerreborn.gui.item.modules.ItemGuiAdvancedEject;
import com.calvelor.routerreborn.gui.widget.FlatButton;

import net.minecraft.client.gui.GuiGraphicsExtractor;

public class ItemAdvancedEjectView extends ModuleView {

    private final ItemGuiAdvancedEject m;

    public ItemAdvancedEjectView(ItemGuiAdvancedEject module) {
        super(module);
        this.m = module;
    }
    /**
     * Indexed by side value 0 to 6, matching NAMES. drawBackground reads every entry, so init must
     * have created all seven.
     */
    private final FlatButton[] buttons = new FlatButton[7];

    private static final String[] NAMES = {"Bottom", "Top", "North", "South", "West", "East", "Default side"};

    /**
     * A negative red component keeps the button's default color; the top, bottom and default
     * buttons use this.
     */
    private void button(int side, int x, int y, float r, float g, float b) {
        FlatButton btn = add(new FlatButton(0, 0, 12, 12, 2, 0, NAMES[side], btn2 -> m.side.set(side)), x, y);
        if (r >= 0) btn.setColor(r, g, b, 1f);
        buttons[side] = btn;
    }

    @Override
    protected void init() {
        // Buttons are 12 pixels wide on a 13-pixel step. For example, top (1) sits at x 139, y 24,
        // south (3) below it at 139, 37, and bottom (0) at 139, 50.
        int left = 113, top = 24, step = 13;
        button(1, left + 2 * step, top, -1, 0, 0);
        button(6, left, top + step, -1, 0, 0);
        button(4, left + step, top + step, .6f, .2f, .2f);
        button(3, left + 2 * step, top + step, .2f, .6f, .2f);
        button(5, left + 3 * step, top + step, .6f, .6f, .2f);
        button(0, left + 2 * step, top + 2 * step, -1, 0, 0);
        button(2, left + 3 * step, top + 2 * step, .2f, .2f, .6f);
    }

    @Override
    public void drawBackground(GuiGraphicsExtractor g, int mx, int my, float pt) {
        int sel = m.side.get();
        for (int i = 0; i < buttons.length; i++)
            buttons[i].selected = (i == sel);
        GuiDraw.filledRect(g, 111, 22, 56, 41,
                0xFF7D8C9D, 0xFFA6A6A6);
    }

    @Override
    public void drawForeground(GuiGraphicsExtractor g, int mx, int my) {
        int sel = m.side.get();
        g.text(font(), "Target side:", 8, 26, 0xFF404040, false);
        // A value outside the name table shows a question mark instead of indexing past the array.
        g.text(font(), sel >= 0 && sel < NAMES.length ? NAMES[sel] : "?",
                8, 36, 0xFF2050A0, false);

        // Text is drawn at half scale, so the 10-unit gap between the two hint lines becomes 5
        // pixels on screen.
        g.pose().pushMatrix();
        g.pose().translate(8, 48);
        g.pose().scale(0.5f, 0.5f);
        g.text(font(), "Face of the next inventory to use.",
                0, 0, 0xFF606060, false);
        g.text(font(), "Default = the side it touches.",
                0, 10, 0xFF606060, false);
        g.pose().popMatrix();
    }
}
