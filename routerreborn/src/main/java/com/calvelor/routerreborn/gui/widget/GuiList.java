package com.calvelor.routerreborn.gui.widget;

import com.calvelor.routerreborn.gui.framework.client.GuiDraw;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

/**
 * A scrollable, optionally multi-select list of text entries. Each {@link ListItem} carries a
 * displayed {@code text} and a {@code realname} (the value reported back to the caller), so the
 * visible label and the selected value may differ.
 *
 * <p>Painting is done in {@link #extractWidgetRenderState} through the
 * {@link GuiGraphicsExtractor} 2D API, and mouse handling routes through
 * {@link #onClick(MouseButtonEvent, boolean)}.</p>
 */
public class GuiList extends AbstractWidget {

    /** Callback fired in single-select mode when an item is chosen. */
    public interface IListSelected {
        void onPress(ListItem item);
    }

    /** Callback fired in multi-select mode with the full current selection on every toggle. */
    public interface IMultiListSelected {
        void onPress(List<ListItem> items);
    }

    /**
     * One row: {@code text} is rendered, {@code realname} is reported as the selected value.
     */
    public static class ListItem {

        /**
         * realname is what callbacks and selectFromText work with; text is only drawn.
         */
        public String text, realname;
        /** Whether this item is currently selected. */
        public boolean selected = false;

        public ListItem(String text, String realName) {
            this.text = text;
            this.realname = realName;
        }
    }

    /** True when the list can scroll up further. */
    public boolean canScollUp = false;
    /** True when the list can scroll down further (more items below the view). */
    public boolean canScrollDown = false;
    /** All items; mutate via {@link #add}/{@link #unselectAll} helpers. */
    public final ArrayList<ListItem> lst = new ArrayList<>();
    /** Disabled lists render dimmed and ignore clicks. */
    protected boolean enabled = true;
    /** Multi-select list routes to {@link #multi}, single-select to {@link #single}. */
    private boolean multiselect;
    /**
     * Only one of single or multi is set, depending on which constructor ran.
     */
    private IListSelected single;
    private IMultiListSelected multi;
    /** Index of the first visible row (scroll offset). */
    private int startindex = 0;

    /**
     * Single-select list.
     *
     * @param selectionAction invoked with the clicked {@link ListItem}
     */
    public GuiList(int x, int y, int width, int height, IListSelected selectionAction) {
        super(x, y, width, height, Component.empty());
        this.single = selectionAction;
    }

    /** Multi-select list; {@link #multiselect} bit is set so clicks toggle instead. */
    public GuiList(int x, int y, int width, int height, IMultiListSelected selectionAction) {
        super(x, y, width, height, Component.empty());
        this.multi = selectionAction;
        this.multiselect = true;
    }

    /**
     * Appends an entry.
     *
     * @param displayName string drawn to the user
     * @param realName    value reported to the selection callback
     */
    public void add(String displayName, String realName) {
        lst.add(new ListItem(displayName, realName));
    }

    private Font font() {
        return Minecraft.getInstance().font;
    }

    private int lineH() {
        return font().lineHeight;
    }

    /**
     * @return the first selected item (single-select semantics), or {@code null} if none.
     */
    public ListItem getselectedindex() {
        for (ListItem i : lst) {
            if (i.selected) {
                return i;
            }
        }
        return null;
    }

    /** @return ordered list of every currently-selected item (multi-select). */
    public ArrayList<ListItem> getselectedList() {
        ArrayList<ListItem> l = new ArrayList<>();
        for (ListItem i : lst) {
            if (i.selected) {
                l.add(i);
            }
        }
        return l;
    }

    /**
     * Handles a click: toggles the row in multi mode, or single-selects it (clearing the
     * previous selection) in single mode, then fires the matching callback. Clicks outside
     * the item area, or on a disabled list, are ignored.
     *
     * @param event the click; {@code y} is mapped through the scroll offset onto a row
     */
    public void onClick(MouseButtonEvent event, boolean doubleClick) {
        if (!enabled) {
            return;
        }
        // Example: with lineH 9, a click 20 px below the top and startindex 3 hits row 2 + 3 = 5.
        int row = (int) ((event.y() - getY()) / lineH()) + startindex;
        if (row < 0 || row >= lst.size() || row - startindex >= height / lineH()) {
            return;
        }
        ListItem item = lst.get(row);
        // Multi mode toggles the row and reports a freshly built list of every selected row.
        if (multiselect) {
            item.selected = !item.selected;
            if (multi != null) {
                multi.onPress(getselectedList());
            }
        } else if (!item.selected) {
            unselectAll();
            item.selected = true;
            if (single != null) {
                single.onPress(item);
            }
        }
    }

    /** Mouse wheel scrolls one row per notch when the cursor is over the list. */
    @Override
    public boolean mouseScrolled(double x, double y, double scrollX, double scrollY) {
        // The scroll is consumed whenever the cursor is over the list, even when scrollY is 0.
        if (visible && isMouseOver(x, y)) {
            if (scrollY > 0) {
                scrollUp();
            } else if (scrollY < 0) {
                scrollDown();
            }
            return true;
        }
        return false;
    }

    /** Draws the framed list box and each item (selection fill + dimmed/white text, truncated to width), and updates the scroll flags. */
    @Override
    protected void extractWidgetRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        int x = getX(), y = getY(), w = width, h = height;
        int lh = lineH();

        // Dark list box with a sunken bevel.
        g.fill(x, y, x + w, y + h, 0xFF000000);
        GuiDraw.border3D(g, x, y, w, h, true, false);

        // These flags are recomputed only while drawing, so they reflect the last frame drawn.
        canScollUp = startindex > 0;
        canScrollDown = false;

        Font font = font();
        for (int i = startindex; i < lst.size(); i++) {
            int ry = y + (i - startindex) * lh;
            // A row that would cross the bottom edge is not drawn; it marks that more rows lie
            // below.
            if (ry + lh > y + h) {
                canScrollDown = true;
                break;
            }
            ListItem item = lst.get(i);
            if (item.selected) {
                g.fill(x, ry, x + w, ry + lh, 0xFF4D6699);
            }
            boolean hover = mouseX >= x && mouseX < x + w && mouseY >= ry && mouseY < ry + lh;
            int color = !enabled ? 0xFFA0A0A0 : (hover ? 0xFFFFFFA0 : 0xFFE0E0E0);
            // Only the first wrapped line is drawn, clipping the text to the list width.
            var lines = font.split(Component.literal(item.text), w - 2);
            if (!lines.isEmpty()) {
                g.text(font, lines.get(0), x + 2, ry + 1, color, false);
            }
        }
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput output) {
        // Custom list widget; no generic button narration.
    }

    /** Scrolls one row down, clamped so the last page stays visible. */
    public void scrollDown() {
        // Rows that fit, floored. Example: height 50 and lineH 9 give 5 rows, so 8 items let
        // startindex reach at most 3.
        int maxItems = height / lineH();
        if (maxItems < lst.size()) { // more items than fit in the view
            if (startindex < lst.size() - maxItems) {
                startindex++;
            }
        }
    }

    /** Scrolls one row up, clamped at 0. */
    public void scrollUp() {
        if (startindex > 0) {
            startindex--;
        }
    }

    /**
     * Programmatically selects the row whose {@code realname} matches (case-insensitive),
     * clearing any prior selection when single-select. No-op on no match.
     *
     * @param txt realname of the row to select
     */
    public void selectFromText(String txt) {
        // In single mode the previous selection is cleared even when no row matches. Only the
        // first matching row is selected, and no callback fires.
        if (!multiselect) {
            unselectAll();
        }
        for (ListItem e : lst) {
            if (txt.equalsIgnoreCase(e.realname)) {
                e.selected = true;
                break;
            }
        }
    }

    /**
     * Programmatically selects a row by index, clearing any prior selection when
     * single-select. Out-of-range indices are ignored.
     */
    public void setselectedIndex(int index) {
        // In single mode the selection is cleared even for an out-of-range index. No callback
        // fires.
        if (!multiselect) {
            unselectAll();
        }
        if (index > -1 && index < lst.size()) {
            lst.get(index).selected = true;
        }
    }

    /** Clears every selection. */
    public void unselectAll() {
        // No callback fires.
        for (ListItem i : lst) {
            i.selected = false;
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** Whether the list is shown. */
    @Override
    public boolean isVisible() {
        return visible;
    }
}
