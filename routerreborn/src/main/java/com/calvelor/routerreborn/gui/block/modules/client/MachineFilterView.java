/*
 * Shows a multi-select list of machine names taken from the module's colon-separated available
 * string, and writes the user's selection back as a colon-separated selected string. refresh runs
 * from each drawBackground and compares the synced strings with the last shown copies. It rebuilds
 * the list or reapplies the selection only when they change, and uses the same cache-and-compare
 * for the blacklist and visit-near flags. onSelect updates shownSelected before writing, so the
 * next refresh does not reapply the selection the user just made.
 */
package com.calvelor.routerreborn.gui.block.modules.client;

import com.calvelor.routerreborn.gui.block.modules.ModuleMachineFilter;
import com.calvelor.routerreborn.gui.framework.client.ModuleView;
import com.calvelor.routerreborn.gui.widget.FlatButton;
import com.calvelor.routerreborn.gui.widget.GuiList;

import java.util.List;
import java.util.Objects;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

/** MachineFilter: scrolling multi-select list at (10,27) with up/down buttons at (131,27/67), blacklist and visit-near toggles at (153,61/41). */
public class MachineFilterView extends ModuleView {

    private final ModuleMachineFilter m;
    private GuiList lst;
    private FlatButton btnUp, btnDown, btnWhitelist, btnVisit;

    /**
     * Null strings and flags of -1 (the packed flags only take 0 to 3) make the first refresh
     * after init rebuild everything.
     */
    private String shownAvailable, shownSelected;
    private int shownFlags = -1;

    public MachineFilterView(ModuleMachineFilter module) {
        super(module);
        this.m = module;
    }

    @Override
    protected void init() {
        shownAvailable = null; shownSelected = null; shownFlags = -1;
        // The cast chooses the multi-select listener, so onSelect receives the whole selection.
        lst = add(new GuiList(0, 0, 120, 50, (GuiList.IMultiListSelected) this::onSelect), 10, 27);
        btnUp = add(new FlatButton(0, 0, 10, 10, 4, 0, "Up", b -> lst.scrollUp()), 131, 27);
        btnDown = add(new FlatButton(0, 0, 10, 10, 5, 0, "Down", b -> lst.scrollDown()), 131, 67);
        btnWhitelist = add(new FlatButton(0, 0, 17, 17, 7, 0, "Whitelist", b ->
            m.blackList.set(!m.blackList.get())), 153, 61);
        btnVisit = add(new FlatButton(0, 0, 17, 17, 9, 0, "Visit Near", b ->
            m.visitNear.set(!m.visitNear.get())), 153, 41);
    }

    /** Stores the selection as colon-separated names. */
    private void onSelect(List<GuiList.ListItem> selection) {
        StringBuilder sb = new StringBuilder();
        // Each name gets a trailing colon: "a" and "b" give "a:b:", and an empty selection gives
        // "". refresh skips the empty parts this leaves.
        for (GuiList.ListItem itm : selection) sb.append(itm.realname).append(':');
        shownSelected = sb.toString();
        m.selected.set(shownSelected);
    }

    private void refresh() {
        String available = m.available.get();
        String selected = m.selected.get();
        boolean rebuild = !Objects.equals(available, shownAvailable);
        if (rebuild) {
            shownAvailable = available;
            // Clearing the items drops the selection, so a rebuild always reapplies the selection
            // below.
            lst.lst.clear(); // Reloading the list
            for (String rName : available.split(":")) {
                if (rName.isEmpty()) continue;
                // Only the translation key uses ':' in place of '|'; the raw name keeps '|'
                // because ':' separates entries. For example "x|y" is looked up as "x:y".
                String lName = Component.translatable(rName.replace('|', ':')).getString();
                if (lName.isEmpty()) lName = "NaN name";
                lst.add(lName, rName);
            }
        }
        if (rebuild || !Objects.equals(selected, shownSelected)) {
            shownSelected = selected;
            lst.unselectAll();
            for (String rName : selected.split(":")) {
                if (!rName.isEmpty()) lst.selectFromText(rName);
            }
        }
        boolean black = m.blackList.get(), near = m.visitNear.get();
        // Packs both flags into one value for change detection: blacklist is bit 1 and near is bit
        // 2, so both on gives 3.
        int flags = (black ? 1 : 0) | (near ? 2 : 0);
        if (flags != shownFlags) { // update button images and labels only on change
            shownFlags = flags;
            btnWhitelist.setImageIndex(black ? 8 : 7, 0);
            btnWhitelist.setMessageString(black ? "Blacklist" : "Whitelist");
            // Visit near and visit all differ in both the image column and the row.
            btnVisit.setImageIndex(near ? 9 : 0, near ? 0 : 1);
            btnVisit.setMessageString(near ? "Visit Near" : "Visit All");
        }
    }

    @Override
    public void drawBackground(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        refresh();
        btnUp.setEnabled(lst.canScollUp);
        btnDown.setEnabled(lst.canScrollDown);
    }
}
