/*
 * Draws a machine module's energy bar and, depending on the Bar passed at construction, a progress
 * bar, a burn bar or nothing. It reads the synced MachineSync values on every frame, and nothing
 * is drawn when values is null.
 */
package com.calvelor.routerreborn.gui.block.modules.client;

import com.calvelor.routerreborn.gui.block.modules.MachineSync;
import com.calvelor.routerreborn.gui.framework.GuiModule;
import com.calvelor.routerreborn.gui.framework.client.GuiDraw;
import com.calvelor.routerreborn.gui.framework.client.ModuleView;

import net.minecraft.client.gui.GuiGraphicsExtractor;

import org.jspecify.annotations.Nullable;

/**
 * Shared client view for machine modules: the energy bar at (10,28 / 10x50)
 * and one optional progress variant at (75,47).
 */
public class MachineView extends ModuleView {

    /**
     * Selects the single indicator drawn at (75,47), or none.
     */
    public enum Bar { NONE, PROGRESS, BURN }

    private final MachineSync.@Nullable Values values;
    private final Bar bar;

    public MachineView(GuiModule module, MachineSync.@Nullable Values values, Bar bar) {
        super(module);
        this.values = values;
        this.bar = bar;
    }

    @Override
    public void drawBackground(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        if (values == null) return;
        // Passes capacity before the current energy.
        GuiDraw.energyBar(g, 10, 28, 10, 50, values.capacity().get(), values.energy().get());
        int total = values.totalProgress().get();
        int progress = values.progress().get();
        switch (bar) {
            case PROGRESS -> GuiDraw.progressBar(g, 75, 47, total, progress, false);
            // Passes the remaining amount: total 200 and progress 50 give 150. At progress 0 or
            // below it passes 0, not the full total.
            case BURN -> GuiDraw.burnBar(g, 75, 47, total, progress > 0 ? total - progress : 0, false);
            case NONE -> {}
        }
    }
}
