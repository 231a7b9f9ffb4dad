// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.world.level.redstone;

/** The direction a neighbour update travels in; the stand-in's updates carry none (null). */
public final class Orientation {
}
