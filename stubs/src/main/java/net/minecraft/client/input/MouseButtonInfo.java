// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.client.input;

/** Which mouse button (0 left, 1 right, 2 middle...) with the modifier bits. */
public record MouseButtonInfo(int button, int modifiers) implements InputWithModifiers {
}
