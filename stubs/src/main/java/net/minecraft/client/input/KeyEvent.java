// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.client.input;

import com.mojang.blaze3d.platform.InputConstants;

/** A key press: GLFW key code and modifier bits. */
public record KeyEvent(int key, int modifiers) implements InputWithModifiers {
    public boolean isEscape() {
        return key == InputConstants.KEY_ESCAPE;
    }
}
