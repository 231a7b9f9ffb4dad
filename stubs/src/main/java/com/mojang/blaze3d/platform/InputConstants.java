// Stand-in for the host (Minecraft), written from the mod's calls.
package com.mojang.blaze3d.platform;

import java.util.Optional;

import net.minecraft.client.input.KeyEvent;

/** Key lookup by GLFW key code. */
public final class InputConstants {
    public static final int KEY_ESCAPE = 256;
    public static final int KEY_RETURN = 257;
    public static final int KEY_BACKSPACE = 259;
    public static final int KEY_DELETE = 261;
    public static final int KEY_RIGHT = 262;
    public static final int KEY_LEFT = 263;
    public static final int KEY_PAGEUP = 266;
    public static final int KEY_PAGEDOWN = 267;
    public static final int KEY_HOME = 268;
    public static final int KEY_END = 269;

    private InputConstants() {}

    public static Key getKey(KeyEvent event) {
        return new Key(event.key());
    }

    /** A keyboard key, by its GLFW key code. */
    public record Key(int value) {
        /** 0-9 for the digit keys of the main row (48-57) and of the keypad (320-329). */
        public Optional<Integer> getNumericKeyValue() {
            if (value >= 48 && value <= 57) {
                return Optional.of(value - 48);
            }
            if (value >= 320 && value <= 329) {
                return Optional.of(value - 320);
            }
            return Optional.empty();
        }
    }
}
