package com.calvelor.routerreborn.gui.framework.client;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;

/**
 * Shared GUI drawing helpers: textures, 3D borders, slots and bars.
 */
public final class GuiDraw {

    public static final Identifier GUI_TEXTURE = tex("textures/gui/libgui.png");
    public static final Identifier GUI_ICONS = tex("textures/gui/icons.png");
    public static final Identifier BUTTONS = tex("textures/gui/buttons.png");

    // 3D-border / text colours
    public static final int TEXT = 0xFF404040, TEXT_WHITE = 0xFFFFFFFF;
    public static final int DARK_BORDER = 0xFF505050, LIGHT_BORDER = 0xFFFFFFFF;
    public static final int CORNER_BORDER = 0xFF9B9B9B, SLOT_BG = 0xFF969696;

    private GuiDraw() {}

    public static Identifier tex(String path) {
        return Identifier.fromNamespaceAndPath("routerreborn", path);
    }

    /** Blit a 256x256-sheet region at {@code (x,y)} of size {@code w}x{@code h}. */
    public static void blit256(GuiGraphicsExtractor g, Identifier tex, int x, int y, int u, int v, int w, int h) {
        g.blit(RenderPipelines.GUI_TEXTURED, tex, x, y, u, v, w, h, 256, 256);
    }

    /** Blit a {@code srcW}x{@code srcH} region into a {@code w}x{@code h} destination (scaled). */
    public static void blitScaled(GuiGraphicsExtractor g, Identifier tex, int x, int y, int w, int h,
                                  float u, float v, int srcW, int srcH) {
        g.blit(RenderPipelines.GUI_TEXTURED, tex, x, y, u, v, w, h, srcW, srcH, 256, 256);
    }

    /** Flat filled rectangle. */
    public static void rect(GuiGraphicsExtractor g, int x, int y, int w, int h, int color) {
        g.fill(x, y, x + w, y + h, color);
    }

    /**
     * Draws a 3D border at half-pixel scale plus optional slot fill. {@code sunken} true =
     * carved, false = raised.
     */
    public static void border3D(GuiGraphicsExtractor g, int x, int y, int w, int h, boolean sunken, boolean filled) {
        if (filled) g.fill(x, y, x + w, y + h, SLOT_BG);
        final int tl = sunken ? DARK_BORDER : LIGHT_BORDER;
        final int br = sunken ? LIGHT_BORDER : DARK_BORDER;

        g.pose().pushMatrix();
        g.pose().scale(0.5f, 0.5f);
        // Coordinates are doubled to address half-pixels under the 0.5 scale, e.g. x=10, w=16
        // gives x1=20, x2=52.
        int x1 = x * 2, y1 = y * 2, x2 = x1 + w * 2, y2 = y1 + h * 2;
        // The top and left edges start one half-pixel outside the area. The bottom and right edges
        // sit just past x2 and y2, so the fill stays uncovered.
        g.fill(x1 - 1, y1 - 1, x2, y1, tl);
        g.fill(x1 - 1, y1 - 1, x1, y2, tl);
        g.fill(x1, y2, x2 + 1, y2 + 1, br);
        g.fill(x2, y1, x2 + 1, y2 + 1, br);
        // The bottom-left and top-right corners, where the light and dark edges meet, get the
        // neutral corner colour.
        g.fill(x1 - 1, y2, x1, y2 + 1, CORNER_BORDER);
        g.fill(x2, y1 - 1, x2 + 1, y1, CORNER_BORDER);
        g.pose().popMatrix();
    }

    /** A thin outline drawn at half-pixel scale. */
    public static void thinOutline(GuiGraphicsExtractor g, int x, int y, int w, int h, int color) {
        g.pose().pushMatrix();
        g.pose().scale(0.5f, 0.5f);
        g.outline(x * 2, y * 2, w * 2, h * 2, color);
        g.pose().popMatrix();
    }

    /** A 16x16 sunken 3D slot at screen {@code (sx,sy)}. */
    public static void slot(GuiGraphicsExtractor g, int sx, int sy) {
        border3D(g, sx, sy, 16, 16, true, true);
    }

    /** A flat filled rectangle with a thin border drawn at half-pixel scale. */
    public static void filledRect(GuiGraphicsExtractor g, int x, int y, int w, int h, int border, int fill) {
        g.fill(x, y, x + w, y + h, fill);
        g.pose().pushMatrix();
        g.pose().scale(0.5f, 0.5f);
        // The outline is grown by one half-pixel on each side so it sits just outside the fill.
        g.outline(x * 2 - 1, y * 2 - 1, w * 2 + 2, h * 2 + 2, border);
        g.pose().popMatrix();
    }

    /** A vertical energy gauge: sunken 3D border with a fill rising bottom-up. */
    public static void energyBar(GuiGraphicsExtractor g, int x, int y, int w, int h, long max, long stored) {
        // The zero-max check avoids a division by zero. An empty or negative store draws only the
        // border.
        if (stored > 0 && max > 0) {
            // The long multiply keeps h*stored from overflowing, and min clamps overfull values,
            // e.g. h=50, stored=300, max=1000 gives 15 px.
            int filled = (int) Math.min(h, (long) h * stored / max);
            g.fill(x, y + h - filled, x + w, y + h, 0xFF960000);
        }
        border3D(g, x, y, w, h, true, false);
    }

    /** Progress arrow from the icons sheet (background at {@code 96,48}, fills left to right). */
    public static void progressBar(GuiGraphicsExtractor g, int x, int y, int max, int val, boolean backgroundOnly) {
        // The 96x48 source is drawn into 24x12, a 4:1 shrink.
        blitScaled(g, GUI_ICONS, x, y, 24, 12, 96, 48, 96, 48);
        if (!backgroundOnly && val > 0 && max > 0) {
            float p = Math.min(1f, (float) val / max);
            int w = (int) (24f * p);
            // Destination and source widths scale together at 4:1, e.g. p=0.5 draws 12 px from 48
            // source px.
            blitScaled(g, GUI_ICONS, x, y, w, 12, 0, 48, (int) (96f * p), 48);
        }
    }

    /** Flame from the icons sheet (background at {@code 48,0}, fills bottom-up). */
    public static void burnBar(GuiGraphicsExtractor g, int x, int y, int max, int val, boolean backgroundOnly) {
        blitScaled(g, GUI_ICONS, x, y, 12, 12, 48, 0, 48, 48);
        if (backgroundOnly || val <= 0 || max <= 0) return;
        float p = Math.min(1f, (float) val / max);
        // Only the bottom src rows of the flame are drawn, e.g. p=0.25 gives src=12, top=36,
        // screenTop=9, and a 3 px tall strip at the bottom.
        int src = (int) (48f * p), top = 48 - src;
        int screenTop = 12 - (int) (12f * p);
        blitScaled(g, GUI_ICONS, x, y + screenTop, 12, 12 - screenTop, 0, top, 48, src);
    }
}
