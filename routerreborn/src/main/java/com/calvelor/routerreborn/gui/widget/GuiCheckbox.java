package com.calvelor.routerreborn.gui.widget;

import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;

/**
 * A small labelled checkbox built on {@link FlatButton}: a square box with the label to its
 * right, toggling a {@code selected} flag and reporting changes through a callback.
 *
 * <p>The label/check text draws at scale 0.7 via {@code GuiGraphicsExtractor.pose()}.</p>
 */
public class GuiCheckbox extends FlatButton {

    /** Heavy check glyph drawn when the box is selected. */
    private static final String CHECK = "\u2714";

    /**
     * @param x         left position
     * @param y         top position
     * @param width     click area width (px)
     * @param height    click area height (px)
     * @param title     label text shown to the right of the box
     * @param onPress   called with this checkbox after the selected flag flips
     * @param isChecked initial checked state
     */
    public GuiCheckbox(int x, int y, int width, int height, String title,
            Consumer<FlatButton> onPress, boolean isChecked) {
        // Icon cell 0,0 makes this count as an icon button for tooltips. The superclass icon
        // drawing is replaced by the override below.
        super(x, y, width, height, 0, 0, title, b -> {
            // The flag flips before the user callback runs, so the callback sees the new state.
            // This runs only while enabled, because FlatButton.onPress gates it.
            b.selected = !b.selected;
            if (onPress != null) {
                onPress.accept(b);
            }
        });
        // Set after super so the toggle lambda is not triggered.
        this.selected = isChecked;
        // Needed because xIndex 0 would otherwise give the checkbox a tooltip.
        allowTooltip(false);
    }

    /** @return whether the box is currently ticked. */
    public boolean isChecked() {
        return this.selected;
    }

    /** Sets the checked state without firing the callback. */
    public void setChecked(boolean checked) {
        this.selected = checked;
    }

    /** Draws the box + label + checkmark; bypasses the icon sheet of the superclass. */
    @Override
    protected void extractContents(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        Font font = Minecraft.getInstance().font;
        int x = getX(), y = getY();
        // The box is 7 unscaled pixels. The label's scaled x of 13 is about 9.1 screen pixels,
        // which places it clear of the box.
        int box = 7;
        int fill = !enabled ? 0xFF777777 : (isHovered() ? 0xFF7C95C0 : 0xFFADB6C1);

        g.fill(x, y, x + box, y + box, 0xFF555555); // box border
        g.fill(x + 1, y + 1, x + box - 1, y + box - 1, fill); // box fill

        g.pose().pushMatrix();
        g.pose().translate(x, y);
        g.pose().scale(0.7f, 0.7f);
        g.text(font, getMessage(), box + 6, 1, enabled ? 0xFF404040 : 0xFF999999, false);
        if (selected) {
            g.text(font, CHECK, 3, 2, 0xFF404040, false); // check shadow
            g.text(font, CHECK, 2, 1, enabled ? 0xFF00FF00 : 0xFF999999, false);
        }
        g.pose().popMatrix();
    }
}
