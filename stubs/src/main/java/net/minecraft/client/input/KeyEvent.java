// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.client.input;

/** A key press: GLFW key code and modifier bits. */
public record KeyEvent(int key, int modifiers) implements InputWithModifiers {
    public static final int KEY_ESCAPE = 256;
    public static final int KEY_ENTER = 257;
    public static final int KEY_BACKSPACE = 259;
    public static final int KEY_DELETE = 261;
    public static final int KEY_RIGHT = 262;
    public static final int KEY_LEFT = 263;
    public static final int KEY_HOME = 268;
    public static final int KEY_END = 269;

    public boolean isEscape() {
        return key == KEY_ESCAPE;
    }
}
