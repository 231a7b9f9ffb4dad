// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.world.inventory.tooltip;

/** Extra, non-text content of an item tooltip. */
public interface TooltipComponent {
}
