/*
 * Base panel with six face buttons laid out as an unfolded cube, plus a framed backdrop. A
 * subclass calls addSideButtons with a handler that receives the clicked Direction, then calls
 * updateSideButtons to mark the selection and set enabled states. Buttons are stored by Direction
 * 3D data value, so updateSideButtons needs addSideButtons to have run first, or it meets null
 * slots.
 */
package com.calvelor.routerreborn.gui.block.modules.client;

import com.calvelor.routerreborn.gui.framework.GuiModule;
import com.calvelor.routerreborn.gui.framework.client.ModuleView;
import com.calvelor.routerreborn.gui.widget.FlatButton;

import java.util.function.Consumer;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.core.Direction;

import org.jspecify.annotations.Nullable;

/**
 * Base for views with a 6-button side selector. Subclasses supply the
 * module-specific part of a click and any extra background.
 */
public abstract class SideSelectView extends ModuleView {

    /**
     * Indexed by get3DDataValue, 0 to 5.
     */
    protected final FlatButton[] sideButtons = new FlatButton[6];

    protected SideSelectView(GuiModule module) {
        super(module);
    }

    protected void addSideButtons(Consumer<Direction> onClick) {
        // Positions step by 16 and buttons are 15 wide, leaving 1-pixel gaps. Top and bottom are
        // untinted, and each side face gets its own tint.
        sideButton(Direction.UP, 130, 29, "Top", onClick, 1.0f, 1.0f, 1.0f);
        sideButton(Direction.DOWN, 130, 61, "Bottom", onClick, 1.0f, 1.0f, 1.0f);
        sideButton(Direction.SOUTH, 130, 45, "South", onClick, 0.2f, 0.2f, 0.6f);
        sideButton(Direction.NORTH, 146, 61, "North", onClick, 0.2f, 0.6f, 0.2f);
        sideButton(Direction.WEST, 114, 45, "West", onClick, 0.6f, 0.2f, 0.2f);
        sideButton(Direction.EAST, 146, 45, "East", onClick, 0.6f, 0.6f, 0.2f);
    }

    private void sideButton(Direction d, int x, int y, String title, Consumer<Direction> onClick,
                            float r, float g, float b) {
        FlatButton btn = add(new FlatButton(0, 0, 15, 15, 2, 0, title,
                button -> onClick.accept(d)), x, y);
        btn.setColor(r, g, b, 1.0f);
        sideButtons[d.get3DDataValue()] = btn;
    }

    /** Syncs the selection markers and enabled states. */
    protected void updateSideButtons(@Nullable Direction selected, boolean enabled) {
        for (int i = 0; i < 6; i++) {
            // At most one button is marked; a null selection unmarks all six.
            sideButtons[i].selected = selected != null && selected.get3DDataValue() == i;
            sideButtons[i].setEnabled(enabled);
        }
    }

    /**
     * Fills the outer colour, then an inner fill inset by one, leaving a 1-pixel border.
     */
    protected static void drawFrame(GuiGraphicsExtractor g, int x1, int y1, int x2, int y2) {
        g.fill(x1, y1, x2, y2, 0xFF7D8C9D);
        g.fill(x1 + 1, y1 + 1, x2 - 1, y2 - 1, 0xFFA6A6A6);
    }

    @Override
    public void drawBackground(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        // The frame spans x 75 to 164 and y 27 to 78, enclosing the button block at x 114 to 161
        // and y 29 to 76.
        drawFrame(g, 75, 27, 164, 78);
    }
}
