package com.calvelor.routerreborn.gui.framework.client;

import com.calvelor.routerreborn.gui.framework.GuiModule;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;

/**
 * The client half of a {@link GuiModule}, hosted by {@link ModularScreen}, which draws only
 * the active one.
 */
public class ModuleView {

    protected final GuiModule module;
    protected ModularScreen screen;
    protected final Minecraft mc = Minecraft.getInstance();

    // widgets and their module-local (x, y) positions, for visibility toggling.
    final List<AbstractWidget> widgets = new ArrayList<>();
    /**
     * Holds a parallel list to widgets, matched by index.
     */
    final List<int[]> widgetPos = new ArrayList<>();

    public ModuleView(GuiModule module) { this.module = module; }

    // ---- lifecycle hooks

    /** Create widgets when the screen initialises, using {@link #add}. */
    protected void init() {}

    /** Draw the module's background layer. {@code g} is panel-local. */
    public void drawBackground(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {}

    /** Draw the module's labels. Mouse coordinates are panel-local. */
    public void drawForeground(GuiGraphicsExtractor g, int mouseX, int mouseY) {}

    /** Per-tick update while this module is active. */
    public void tick() {}

    // ---- widget helpers

    /** Register a widget at panel-local {@code (x, y)}; only shown while this module's tab is active. */
    protected <W extends AbstractWidget> W add(W widget, int x, int y) {
        widgets.add(widget);
        widgetPos.add(new int[] { x, y });
        // The absolute position is fixed from the screen origin at this moment. It is only
        // recomputed when init runs again.
        widget.setX(screen.getGuiLeft() + x);
        widget.setY(screen.getGuiTop() + y);
        // The screen is assigned by reset, so add must only be called from init or later.
        screen.addModuleWidget(widget);
        return widget;
    }

    /** The module this view shows. */
    public GuiModule getModule() { return module; }

    /** The hosting screen. */
    public ModularScreen getScreen() { return screen; }

    protected Font font() { return mc.font; }

    protected int left() { return screen.getGuiLeft(); }

    protected int top() { return screen.getGuiTop(); }

    // ---- internal (called by ModularScreen)

    void setVisible(boolean visible) {
        // Only the visibility flag changes, and the widgets stay registered with the screen.
        for (AbstractWidget w : widgets) w.visible = visible;
    }

    void reset(ModularScreen screen) {
        this.screen = screen;
        // init repopulates both lists, so they are cleared to avoid keeping widgets from the
        // previous pass.
        widgets.clear();
        widgetPos.clear();
    }
}
