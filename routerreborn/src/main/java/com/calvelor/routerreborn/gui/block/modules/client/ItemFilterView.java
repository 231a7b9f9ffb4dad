/*
 * Maps the item filter module's numbered options onto checkboxes: index 2 is use-meta, 3 is ore
 * dict, 4 drives the box labelled BlackList (checked when 0), and 5 drives item filter and
 * keep-in-stock. The keep-in-stock box exists only when hasKeepInStock. Clicks flip an option
 * through toggle. drawBackground sets every checked and enabled state from the module on each
 * frame, so the boxes follow values changed elsewhere.
 */
package com.calvelor.routerreborn.gui.block.modules.client;

import com.calvelor.routerreborn.gui.block.modules.ModuleItemFilter;
import com.calvelor.routerreborn.gui.framework.client.ModuleView;
import com.calvelor.routerreborn.gui.widget.GuiCheckbox;

import net.minecraft.client.gui.GuiGraphicsExtractor;

/** ItemFilter: filter option checkboxes, keep-in-stock at (11,41) when supported. */
public class ItemFilterView extends ModuleView {

    private final ModuleItemFilter m;
    private GuiCheckbox btnWhitelist, btnMetadata, btnOreDict, btnItemFilter, btnKeepStock;

    public ItemFilterView(ModuleItemFilter module) {
        super(module);
        this.m = module;
    }

    /**
     * A value of 1 becomes 0, and any other value, 0 included, becomes 1.
     */
    private void toggle(int id) {
        m.set(id, m.get(id) == 1 ? 0 : 1);
    }

    @Override
    protected void init() {
        // The blacklist toggle is locked while ore dict or keep-in-stock is on.
        btnWhitelist = add(new GuiCheckbox(0, 0, 10, 10, "BlackList", b -> {
            if (m.get(3) != 1
                && !(m.hasKeepInStock() && m.get(5) == 1)) {
                toggle(4);
            }
        }, m.get(4) == 0), 125, 31);
        btnMetadata = add(new GuiCheckbox(0, 0, 10, 10, "Use Meta", b -> toggle(2), m.get(2) == 1), 79, 31);
        btnOreDict = add(new GuiCheckbox(0, 0, 10, 10, "Ore Dict", b -> toggle(3), m.get(3) == 1), 79, 41);
        // This box and keep-in-stock both flip index 5, so they act as one switch shown two ways:
        // this one is checked at 0, the other at 1.
        btnItemFilter = add(new GuiCheckbox(0, 0, 10, 10, "Item Filter", b -> toggle(5), m.get(5) == 0), 11, 31);
        btnKeepStock = m.hasKeepInStock() ? add(new GuiCheckbox(0, 0, 10, 10, "Keep in stock", b -> toggle(5), m.get(5) == 1), 11, 41) : null;
    }

    @Override
    public void drawBackground(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        boolean keep = m.hasKeepInStock();
        btnWhitelist.setChecked(m.get(4) == 0);
        btnMetadata.setChecked(m.get(2) == 1);
        btnOreDict.setChecked(m.get(3) == 1);
        // Without keep-in-stock support this box always shows as checked.
        btnItemFilter.setChecked(!keep || m.get(5) == 0);
        if (btnKeepStock != null) {
            btnKeepStock.setChecked(m.get(5) == 1);
            // Keep-in-stock is greyed out while option 0 equals 2.
            btnKeepStock.setEnabled(m.get(0) != 2);
        }
        // Same lock as the blacklist click handler.
        btnWhitelist.setEnabled(m.get(3) != 1
            && !(keep && m.get(5) == 1));
        // With sideIndex -1 the checkbox states are still updated, but the two frames are not
        // drawn.
        if (m.sideIndex() == -1) return;
        SideSelectView.drawFrame(g, 7, 27, 72, 51);
        SideSelectView.drawFrame(g, 75, 27, 168, 51);
    }

    @Override
    public void drawForeground(GuiGraphicsExtractor g, int mouseX, int mouseY) {
        g.text(font(), (mc.player).getInventory().getName(),
            7, 77, 0xFF404040, false);
    }
}
