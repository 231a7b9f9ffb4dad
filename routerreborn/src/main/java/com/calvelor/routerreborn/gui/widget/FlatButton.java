package com.calvelor.routerreborn.gui.widget;

import com.calvelor.routerreborn.gui.framework.client.GuiDraw;

import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.input.InputWithModifiers;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.util.ARGB;

/**
 * A thin icon/label button. Drawn flat (single fill + hairline border), and sized so
 * sprite-sheet icons are cropped cleanly.
 */
public class FlatButton extends AbstractButton {
    /** Width/height of one icon cell on the 256x256 button sheet ({@link GuiDraw#BUTTONS}). */
    private static final float CELL = 24.015009F;

    /**
     * May be null; a press then runs nothing.
     */
    private final Consumer<FlatButton> onPress;

    /** Disabled buttons are still drawn but ignore clicks (and render greyed). */
    protected boolean enabled = true;
    /** Whether a tooltip appears for icon-only buttons. */
    protected boolean enableTooltip = true;
    /** A "selected"/toggled state, e.g. for a mode button that is currently active. */
    public boolean selected = false;

    /** Sprite-sheet cell to draw; negative means no icon (text-only). */
    private int xIndex;
    /**
     * yIndex also gates the label. With xIndex negative and yIndex non-negative the message text
     * is drawn. With both negative, neither icon nor text is drawn.
     */
    private int yIndex;
    /** Tint applied to the icon cell; opaque white by default. */
    private int iconColor = 0xFFFFFFFF;

    /**
     * @param x      left position
     * @param y      top position
     * @param width  button width (px)
     * @param height button height (px)
     * @param xIcon  icon cell column, or negative for no icon
     * @param yIcon  icon cell row, or negative for no icon
     * @param title  accessibility/tooltip label
     * @param onPress invoked with this button when pressed while enabled
     */
    public FlatButton(int x, int y, int width, int height, int xIcon, int yIcon,
            String title, Consumer<FlatButton> onPress) {
        super(x, y, width, height, Component.literal(title));
        this.xIndex = xIcon;
        this.yIndex = yIcon;
        this.onPress = onPress;
        updateTooltip();
    }

    /**
     * A tooltip is set only when tooltips are allowed, xIndex is non-negative and the message is
     * non-empty. Call this again after changing any of those three.
     */
    private void updateTooltip() {
        boolean iconButton = xIndex > -1;
        setTooltip(enableTooltip && iconButton && !getMessage().getString().isEmpty()
                ? Tooltip.create(getMessage()) : null);
    }

    @Override
    public void onPress(InputWithModifiers input) {
        // Disabled buttons still receive the press, but the callback is skipped.
        if (enabled && onPress != null) {
            onPress.accept(this);
        }
    }

    @Override
    protected void extractContents(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        int x = getX(), y = getY(), w = width, h = height;
        boolean hovered = isHovered();

        // The selection outline sits one pixel outside the bounds. It is drawn before the fill,
        // and only while enabled.
        if (enabled && selected) {
            GuiDraw.thinOutline(g, x - 1, y - 1, w + 2, h + 2, 0xFF00FF66);
        }

        // Fill: dark grey when disabled, light grey normally, brightening to blue-grey on hover.
        int fill;
        int line;
        if (!enabled) {
            fill = 0xFF4D4D4D;
            line = 0xFF1A1A1A;
        } else if (hovered) {
            fill = 0xFF7C95C0;
            line = 0xFF111111;
        } else {
            fill = 0xFFADB6C1;
            line = 0xFF333333;
        }
        g.fill(x, y, x + w, y + h, fill);
        GuiDraw.thinOutline(g, x, y, w, h, line);

        if (xIndex > -1 && yIndex > -1) {
            // Icon: the cell on the 256x256 sheet is ~24px wide. Draw a dark copy offset by one
            // pixel first as a shadow, then the tinted icon on top.
            float u = xIndex * CELL;
            float v = yIndex * CELL;
            int cell = 24;
            // The shadow is one pixel right of and below the icon. It must be drawn first so the
            // icon covers it.
            g.blit(RenderPipelines.GUI_TEXTURED, GuiDraw.BUTTONS, x + 2, y + 2, u, v,
                    w - 3, h - 3, cell, cell, 256, 256, 0xB31A1A1A);
            g.blit(RenderPipelines.GUI_TEXTURED, GuiDraw.BUTTONS, x + 1, y + 1, u, v, w - 3, h - 3, cell, cell, 256, 256,
                    enabled ? iconColor : 0x99666666);
        } else if (yIndex > -1) {
            // No icon: draw the message text when yIndex doubles as a "has label" flag.
            Font font = Minecraft.getInstance().font;
            g.pose().pushMatrix();
            // Centre first, then halve the scale. The text y of -4 therefore lands 2 screen pixels
            // above the centre. The text is not clipped to the button width.
            g.pose().translate(x + w / 2.0f, y + h / 2.0f);
            g.pose().scale(0.5f, 0.5f);
            g.centeredText(font, getMessage(), 0, -4, enabled ? 0xFFFFFFFF : 0xFFA0A0A0);
            g.pose().popMatrix();
        }
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput output) {
        defaultButtonNarrationText(output);
    }

    // --- Public API ---

    public void allowTooltip(boolean en) {
        this.enableTooltip = en;
        updateTooltip();
    }

    /**
     * Only visibility changes; the enabled state is left as is.
     */
    public void Hide() {
        visible = false;
    }

    public void Show() {
        visible = true;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isVisible() {
        return visible;
    }

    public void Select() {
        selected = true;
    }

    public void UnSelect() {
        selected = false;
    }

    /** Sets the icon tint from float RGBA in {@code [0,1]}. */
    public void setColor(float red, float green, float blue, float alpha) {
        // ARGB.colorFromFloat takes alpha first, so the arguments are reordered here.
        this.iconColor = ARGB.colorFromFloat(alpha, red, green, blue);
    }

    /** Repositions the icon cell (column/row on the button sheet). */
    public void setImageIndex(int x, int y) {
        // Negative values switch the button to text-only or blank. The tooltip is recomputed
        // because it depends on xIndex.
        this.xIndex = x;
        this.yIndex = y;
        updateTooltip();
    }

    /** Replaces the button/tooltip label. */
    public void setMessageString(String message) {
        setMessage(Component.literal(message));
        updateTooltip();
    }
}
