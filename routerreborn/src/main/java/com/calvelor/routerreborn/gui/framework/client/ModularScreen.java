/*
 * Hosts one ModuleView per menu module, built in module order so that a view's index matches the
 * menu's active index. Background rendering draws the panel body, up to eleven tabs, frames for
 * active ModuleSlots, and then the active view shifted to panel-local coordinates. Left clicks on
 * a tab switch modules through the menu, and a click on the red square asks the menu to remove a
 * removable active module.
 */
package com.calvelor.routerreborn.gui.framework.client;

import com.calvelor.routerreborn.gui.framework.GuiModule;
import com.calvelor.routerreborn.gui.framework.ModularMenu;
import com.calvelor.routerreborn.gui.framework.ModuleSlot;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

/**
 * Generic top-level screen: draws the {@code libgui.png} chrome + top/bottom tab arms, delegates
 * the active tab's contents to its {@link ModuleView}.
 */
public class ModularScreen extends AbstractContainerScreen<ModularMenu> {

    // libgui.png tab geometry: first 7 on the top arm, the rest on the flipped bottom arm.
    private static final int TAB_W = 21, TAB_H = 20;
    /**
     * Tabs 0–6 sit on the top edge and tabs 7–10 on the bottom edge, so views past index 10 are
     * never drawn or hit-tested as tabs.
     */
    private static final int TOP_TABS = 7, MAX_TABS = 11;
    public int getGuiLeft() { return this.leftPos; }

    public int getGuiTop() { return this.topPos; }

    private final List<ModuleView> views = new ArrayList<>();

    public ModularScreen(ModularMenu menu, Inventory inv, Component title) {
        super(menu, inv, title, 176, 166);
        for (GuiModule m : menu.getModules()) {
            views.add(m.createView());
        }
    }

    @Override
    protected void init() {
        super.init();
        // init can run again on the same screen, so reset clears each view's widget lists before
        // the view's init re-adds them. updateVisibility must follow so that the new widgets of
        // inactive views are hidden.
        for (ModuleView v : views) {
            v.reset(this);
            v.init();
        }
        updateVisibility();
    }

    /** Called by {@link ModuleView#add}: registers the widget with this screen. */
    void addModuleWidget(AbstractWidget w) {
        this.addRenderableWidget(w);
    }

    /** Show only the active module's widgets (widgets persist; visibility is toggled). */
    private void updateVisibility() {
        int active = menu.getActiveIndex();
        for (int i = 0; i < views.size(); i++) {
            views.get(i).setVisible(i == active);
        }
    }

    private ModuleView activeView() {
        int i = menu.getActiveIndex();
        // Returns null when the active index is negative or past the view list. Callers check for
        // null, or, as in mouseClicked, only reach it after overRemoveButton has confirmed a view.
        return (i >= 0 && i < views.size()) ? views.get(i) : null;
    }

    // ---- mouse handling

    public void selectTab(int index) {
        // Reselecting the current tab or passing an out-of-range index does nothing, so the click
        // sound plays only on a real switch.
        if (index == menu.getActiveIndex() || index < 0 || index >= views.size()) return;
        menu.setActiveModule(index);
        updateVisibility();
        this.minecraft.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1));
    }

    /**
     * Bottom tabs restart at column 0: tab 9 is column 2, so x = leftPos + 2 × 23 = leftPos + 46.
     * With the 166-pixel panel, bottom tabs sit at topPos + 163.
     */
    private int tabX(int i) { return this.leftPos + ((i < TOP_TABS) ? i : i - TOP_TABS) * (TAB_W + 2); }

    private int tabY(int i) { return (i < TOP_TABS) ? this.topPos : this.topPos + this.imageHeight - 3; }

    /** Returns the tab index under the mouse, or -1. */
    private int tabAt(double x, double y) {
        for (int i = 0; i < Math.min(views.size(), MAX_TABS); i++) {
            int tx = tabX(i), ty = tabY(i);
            // The strict comparisons leave the tab's edge pixels out of the hit area.
            if (x > tx && x < tx + TAB_W && y > ty && y < ty + TAB_H) return i;
        }
        return -1;
    }

    private boolean overRemoveButton(double x, double y) {
        ModuleView v = activeView();
        if (v == null || !v.module.isRemovable()) return false;
        // The uninstall button is a 6×6 square at panel offset (168, 21), the same spot
        // extractBackground fills.
        int bx = this.leftPos + 168, by = this.topPos + 21;
        return x >= bx && x < bx + 6 && y >= by && y < by + 6;
    }

    // ---- rendering

    @Override
    public void extractBackground(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        super.extractBackground(g, mouseX, mouseY, partialTick); // dim background
        int x = this.leftPos, y = this.topPos;
        GuiDraw.blit256(g, GuiDraw.GUI_TEXTURE, x, y, 0, 0, this.imageWidth, this.imageHeight); // body

        // tabs: inactive first, active last so it draws on top
        int active = menu.getActiveIndex();
        int count = Math.min(views.size(), MAX_TABS);
        // Inactive tabs are drawn first so that the taller active tab overlaps its neighbours.
        for (int i = 0; i < count; i++) if (i != active) drawTab(g, i, false);
        if (active >= 0 && active < count) drawTab(g, active, true);
        // tab icons
        for (int i = 0; i < count; i++) {
            g.item(views.get(i).module.getIcon(), tabX(i) + 4, (i < TOP_TABS ? tabY(i) + 3 : tabY(i) + 3));
        }

        // backgrounds for the currently active module slots
        for (Slot s : menu.slots) {
            // Only active ModuleSlots get a frame, so slots of hidden modules draw nothing. Player
            // slots also draw nothing while the inventory is hidden.
            if (s.isActive() && s instanceof ModuleSlot) {
                GuiDraw.slot(g, x + s.x, y + s.y);
            }
        }

        // active module's own background + controls
        ModuleView v = activeView();
        if (v != null) {
            g.pose().pushMatrix();
            g.pose().translate(x, y);
            v.drawBackground(g, mouseX - x, mouseY - y, partialTick);
            g.pose().popMatrix();
            if (v.module.isRemovable()) {
                int bx = x + 168, by = y + 21;
                boolean hovering = overRemoveButton(mouseX, mouseY);
                g.fill(bx, by, bx + 6, by + 6, hovering ? 0xFFFF5555 : 0xFFAA2222);
            }
        }
    }

    private void drawTab(GuiGraphicsExtractor g, int i, boolean active) {
        int x = tabX(i), y = tabY(i);
        if (i < TOP_TABS) {
            // top arm: active tab extends 3px and covers the border overlap
            GuiDraw.blit256(g, GuiDraw.GUI_TEXTURE, x, y, 232, 0, TAB_W + 2, active ? TAB_H + 3 : TAB_H);
        } else if (active) {
            // An active bottom tab uses a 24×23 region from texture row 24, drawn at the tab's own
            // y.
            GuiDraw.blit256(g, GuiDraw.GUI_TEXTURE, x, y, 232, 24, TAB_W + 3, TAB_H + 3);
        } else {
            // An inactive bottom tab is drawn 2 pixels lower and only 19 pixels tall from row 26,
            // so the active tab stands out past it.
            GuiDraw.blit256(g, GuiDraw.GUI_TEXTURE, x, y + 2, 232, 26, TAB_W + 3, TAB_H - 1);
        }
    }

    protected void extractLabels(GuiGraphicsExtractor g, int mouseX, int mouseY) {
        ModuleView v = activeView();
        // The mouse is shifted by the panel origin so the view receives panel-local coordinates.
        if (v != null) v.drawForeground(g, mouseX - this.leftPos, mouseY - this.topPos);
    }

    @Override
    protected void extractTooltip(GuiGraphicsExtractor g, int mouseX, int mouseY) {
        super.extractTooltip(g, mouseX, mouseY);
        // A tab tooltip takes precedence over the uninstall tooltip.
        int t = tabAt(mouseX, mouseY);
        if (t >= 0) {
            g.setTooltipForNextFrame( this.font, views.get(t).module.getTitle(), mouseX, mouseY);
        } else if (overRemoveButton(mouseX, mouseY)) {
            g.setTooltipForNextFrame(
                    this.font, Component.translatable("gui.routerreborn.uninstall"), mouseX, mouseY);
        }
    }

    @Override
    protected void containerTick() {
        super.containerTick();
        ModuleView v = activeView();
        // Only the active view is ticked.
        if (v != null) v.tick();
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // Only left-clicks are checked for tab selection and removal. Every other click falls
        // through to vanilla handling.
        if (event.button() == 0) { // GLFW_MOUSE_BUTTON_LEFT
            int t = tabAt(event.x(), event.y());
            if (t >= 0) {
                selectTab(t);
                return true;
            }
            if (overRemoveButton(event.x(), event.y())) {
                ModuleView v = activeView();
                // v cannot be null here, because overRemoveButton returns true only for an active,
                // removable view. The screen only requests removal from the menu and does not
                // apply it itself.
                menu.requestRemove(v.module);
                this.minecraft.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1));
                return true;
            }
        }
        return super.mouseClicked(event, doubleClick);
    }

    /**
     * A click counts as outside only if it is also not on a tab, because tabs extend past the
     * panel rectangle.
     */
    @Override
    protected boolean hasClickedOutside(double mx, double my, int xo, int yo) {
        // tabs stick out of the panel — don't close when clicking one
        return super.hasClickedOutside(mx, my, xo, yo) && tabAt(mx, my) < 0;
    }
}
