/*
 * Shows the module's redstone modes in a scrollable list whose selection writes the chosen mode id
 * into the synced mode value. Each frame the list is re-selected from that value, and the scroll
 * buttons are enabled only while the list can scroll that way.
 */
package com.calvelor.routerreborn.gui.block.modules.client;

import com.calvelor.routerreborn.gui.block.modules.ModuleRedstone;
import com.calvelor.routerreborn.gui.framework.client.ModuleView;
import com.calvelor.routerreborn.gui.widget.FlatButton;
import com.calvelor.routerreborn.gui.widget.GuiList;

import net.minecraft.client.gui.GuiGraphicsExtractor;

public class RedstoneView extends ModuleView {

    private final ModuleRedstone m;
    private GuiList lst;
    private FlatButton btnUp;
    private FlatButton btnDown;

    public RedstoneView(ModuleRedstone module) {
        super(module);
        this.m = module;
    }

    @Override
    protected void init() {
        // Each entry's realname holds the mode id as text, so the callback parses it back into the
        // integer stored in mode.
        lst = add(new GuiList(0, 0, 120, 50, (GuiList.IListSelected) selected -> m.mode.set(Integer.parseInt(selected.realname))), 10, 27);
        for (ModuleRedstone.RedstoneMode mode : m.getModes()) {
            lst.add(mode.displayName(), "" + mode.id());
        }
        btnUp = add(new FlatButton(0, 0, 10, 10, 4, 0, "",
                b -> lst.scrollUp()), 131, 27);
        btnDown = add(new FlatButton(0, 0, 10, 10, 5, 0, "",
                b -> lst.scrollDown()), 131, 67);
    }

    @Override
    public void drawBackground(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        // Done every frame so a mode changed elsewhere is shown as the selected entry.
        lst.selectFromText("" + m.mode.get());
        btnUp.setEnabled(lst.canScollUp);
        btnDown.setEnabled(lst.canScrollDown);
    }
}
