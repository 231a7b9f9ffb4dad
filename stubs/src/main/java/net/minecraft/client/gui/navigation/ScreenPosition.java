// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.client.gui.navigation;

public record ScreenPosition(int x, int y) {
}
