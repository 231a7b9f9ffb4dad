// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.world.level.redstone;

import net.minecraft.core.Direction;

/** The direction a neighbour update travels in, and which way is up for it. */
public record Orientation(Direction front, Direction up) {
}
