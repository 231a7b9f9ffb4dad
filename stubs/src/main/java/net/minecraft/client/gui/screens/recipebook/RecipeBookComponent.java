// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.client.gui.screens.recipebook;

import net.minecraft.world.inventory.RecipeBookMenu;

/**
 * The recipe book panel beside a container screen: shown or hidden, {@link #WIDTH} wide; when shown
 * the container panel moves right to make room.
 */
public abstract class RecipeBookComponent<T extends RecipeBookMenu> {
    public static final int WIDTH = 147;
    public static final int HEIGHT = 166;

    private boolean visible;

    protected RecipeBookComponent(T menu) {
    }

    public boolean isVisible() {
        return visible;
    }

    public void toggleVisibility() {
        visible = !visible;
    }

    /**
     * The container panel's left edge: centred, or, with the book shown, right of the book with book
     * and panel centred together.
     */
    public int updateScreenPosition(int screenWidth, int imageWidth) {
        if (visible) {
            return (screenWidth - WIDTH - imageWidth) / 2 + WIDTH;
        }
        return (screenWidth - imageWidth) / 2;
    }

    /**
     * Whether a click lies outside the container panel (given by its position and size) and, when
     * the book is shown, outside the book too (which sits just left of the panel, top-aligned).
     */
    public boolean hasClickedOutside(double mouseX, double mouseY, int left, int top, int imageWidth, int imageHeight) {
        boolean outsidePanel = mouseX < left || mouseY < top || mouseX >= left + imageWidth || mouseY >= top + imageHeight;
        if (!visible) {
            return outsidePanel;
        }
        int bookLeft = left - WIDTH;
        boolean outsideBook = mouseX < bookLeft || mouseY < top || mouseX >= left || mouseY >= top + HEIGHT;
        return outsidePanel && outsideBook;
    }
}
