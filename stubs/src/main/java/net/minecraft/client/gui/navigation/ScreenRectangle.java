// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.client.gui.navigation;

import org.jspecify.annotations.Nullable;

/** A GUI rectangle: top-left position plus size. */
public record ScreenRectangle(ScreenPosition position, int width, int height) {
    public ScreenRectangle(int x, int y, int width, int height) {
        this(new ScreenPosition(x, y), width, height);
    }

    public int left() {
        return position.x();
    }

    public int top() {
        return position.y();
    }

    public int right() {
        return position.x() + width;
    }

    public int bottom() {
        return position.y() + height;
    }

    /** The overlap of both rectangles, or null when they do not overlap. */
    public @Nullable ScreenRectangle intersection(ScreenRectangle other) {
        int l = Math.max(left(), other.left());
        int t = Math.max(top(), other.top());
        int r = Math.min(right(), other.right());
        int b = Math.min(bottom(), other.bottom());
        return l < r && t < b ? new ScreenRectangle(l, t, r - l, b - t) : null;
    }
}
