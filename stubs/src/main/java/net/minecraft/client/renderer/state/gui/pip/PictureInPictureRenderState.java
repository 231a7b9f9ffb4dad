// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.client.renderer.state.gui.pip;

import net.minecraft.client.gui.navigation.ScreenRectangle;

import org.jspecify.annotations.Nullable;

/** A GUI element drawn by its own renderer into a texture, then blitted at x0,y0..x1,y1. */
public interface PictureInPictureRenderState {

    int x0();

    int y0();

    int x1();

    int y1();

    float scale();

    @Nullable ScreenRectangle scissorArea();

    @Nullable ScreenRectangle bounds();

    /** The screen area of x0,y0..x1,y1, cut to the scissor area when there is one (null if nothing is left). */
    static @Nullable ScreenRectangle getBounds(int x0, int y0, int x1, int y1, @Nullable ScreenRectangle scissorArea) {
        ScreenRectangle rect = new ScreenRectangle(x0, y0, x1 - x0, y1 - y0);
        return scissorArea != null ? scissorArea.intersection(rect) : rect;
    }
}
