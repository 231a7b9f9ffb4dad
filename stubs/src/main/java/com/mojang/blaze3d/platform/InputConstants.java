// Stand-in for the host (Minecraft), written from the mod's calls.
package com.mojang.blaze3d.platform;

import java.util.Optional;

import net.minecraft.client.input.KeyEvent;

/** Key lookup by GLFW key code. */
public final class InputConstants {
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
