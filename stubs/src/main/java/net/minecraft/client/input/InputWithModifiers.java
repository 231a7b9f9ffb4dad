// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.client.input;

/** An input carrying the GLFW modifier bits (shift 1, control 2, alt 4). */
public interface InputWithModifiers {
    int MODIFIER_SHIFT = 1;
    int MODIFIER_CONTROL = 2;

    int modifiers();

    default boolean hasShiftDown() {
        return (modifiers() & MODIFIER_SHIFT) != 0;
    }

    default boolean hasControlDown() {
        return (modifiers() & MODIFIER_CONTROL) != 0;
    }
}
