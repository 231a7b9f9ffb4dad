/*
 * Builds the range-select panel for a range module: up/down button pairs adjust the four
 * horizontal ranges and, when the module allows it, a vertical offset, while checkboxes toggle
 * range display and fluid destruction. Button callbacks only write the module's synced values.
 * tick() then compares those values with the previous tick and forwards each change to the tile.
 * drawBackground() redraws the numbers and re-syncs the checkboxes every frame.
 */
package com.calvelor.routerreborn.gui.block.modules.client;

import com.calvelor.routerreborn.gui.block.modules.IGuiRangeSelectTile;
import com.calvelor.routerreborn.gui.block.modules.ModuleRange;
import com.calvelor.routerreborn.gui.framework.Synced;
import com.calvelor.routerreborn.gui.framework.client.ModuleView;
import com.calvelor.routerreborn.gui.widget.FlatButton;
import com.calvelor.routerreborn.gui.widget.GuiCheckbox;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.core.Direction;

public class RangeView extends ModuleView {

    private final ModuleRange m;

    private GuiCheckbox checkShowRange;
    private GuiCheckbox checkDestroyFluid;

    /**
     * Values from the previous tick in the order N, S, W, E, offset, showRange (1 or 0). It is
     * null until the first tick, so that tick only records a baseline and pushes nothing.
     */
    private int[] lastSeen;

    public RangeView(ModuleRange module) {
        super(module);
        this.m = module;
    }

    /**
     * Keeps a range between -2 and the module's maxRange. With maxRange 5, pressing up at 5 gives
     * 6, which is clamped back to 5, and pressing down at -2 gives -3, which is clamped to -2.
     */
    private int clampRange(int v) {
        return Math.max(-2, Math.min(m.maxRange.get(), v));
    }

    /**
     * Adds the increment button at y 42 and the decrement button at y 62 in column x, each
     * stepping the value by one through clampRange.
     */
    private void rangeButtons(final Synced<Integer> value, final int x) {
        add(new FlatButton(0, 0, 10, 10, 4, 0, "",
                        b -> value.set(clampRange(value.get() + 1))),
                x, 42);
        add(new FlatButton(0, 0, 10, 10, 5, 0, "",
                        b -> value.set(clampRange(value.get() - 1))),
                x, 62);
    }

    @Override
    protected void init() {
        // Columns are 20 pixels apart and line up with the labels and values that drawBackground
        // draws for N, S, W and E.
        rangeButtons(m.rangeN, 11);
        rangeButtons(m.rangeS, 31);
        rangeButtons(m.rangeW, 51);
        rangeButtons(m.rangeE, 71);

        if (m.showOffset()) {
            // The offset buttons step offsetY by one and do not pass through clampRange.
            add(new FlatButton(0, 0, 10, 10, 4, 0, "",
                            b -> m.offsetY.set(m.offsetY.get() + 1)),
                    158, 42);
            add(new FlatButton(0, 0, 10, 10, 5, 0, "",
                            b -> m.offsetY.set(m.offsetY.get() - 1)),
                    158, 62);
        }

        if (m.showRestart()) {
            add(new FlatButton(0, 0, 28, 10, -1, 1, "Restart",
                            b -> m.sendAction(8, 1)),
                    101, 52);
        }

        checkShowRange = add(new GuiCheckbox(0, 0, 10, 10, "Show range",
                        b -> m.showRange.set(!m.showRange.get()), m.showRange.get()),
                10, 76);
        // Left null when the module hides this option, so drawBackground checks for null before
        // touching it.
        checkDestroyFluid = m.showDestroyFluid()
                ? add(new GuiCheckbox(0, 0, 10, 10, "Destroy fluid",
                        b -> m.destroyFluid.set(!m.destroyFluid.get()), m.destroyFluid.get()), 113, 76)
                : null;
    }

    @Override
    public void tick() {
        IGuiRangeSelectTile t = m.getTile();
        int[] now = new int[]{
                m.rangeN.get(), m.rangeS.get(), m.rangeW.get(), m.rangeE.get(),
                m.offsetY.get(), m.showRange.get() ? 1 : 0};
        if (lastSeen != null) {
            Direction[] dirs = {Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST};
            // Index i of now matches dirs[i], so only the directions whose range changed since the
            // last tick are sent to the tile.
            for (int i = 0; i < 4; i++) {
                if (now[i] != lastSeen[i]) {
                    t.setRange(dirs[i], now[i]);
                }
            }
            if (now[4] != lastSeen[4]) {
                t.setOffsetY(now[4]);
            }
            if (now[5] != lastSeen[5]) {
                t.setShowRange(now[5] == 1);
            }
        }
        lastSeen = now;
    }

    private void centered(GuiGraphicsExtractor g, int value, int centerX, int y) {
        String s = "" + value;
        // Shifts the text left by half its width; a value 12 pixels wide centred at 17 is drawn
        // from x 11.
        g.text(font(), s, centerX - font().width(s) / 2, y, 0xFF404040, false);
    }

    @Override
    public void drawBackground(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        // Re-applied every frame so the checkboxes follow synced values changed elsewhere, not
        // only local clicks.
        checkShowRange.setChecked(m.showRange.get());
        if (checkDestroyFluid != null) {
            checkDestroyFluid.setChecked(m.destroyFluid.get());
        }

        // Each value is centered between its increment/decrement pair.
        g.text(font(), "Range Select", 11, 22, 0xFF404040, false);

        g.text(font(), "N", 13, 33, 0xFF404040, false);
        centered(g, m.rangeN.get(), 17, 53);

        g.text(font(), "S", 33, 33, 0xFF404040, false);
        centered(g, m.rangeS.get(), 37, 53);

        g.text(font(), "W", 53, 33, 0xFF404040, false);
        centered(g, m.rangeW.get(), 57, 53);

        g.text(font(), "E", 73, 33, 0xFF404040, false);
        centered(g, m.rangeE.get(), 77, 53);

        if (m.showOffset()) {
            g.text(font(), "Level offset", 108, 33, 0xFF404040, false);
            centered(g, m.offsetY.get(), 164, 53);
        }
    }
}
