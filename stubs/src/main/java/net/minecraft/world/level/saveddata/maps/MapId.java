// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.world.level.saveddata.maps;

/** The number of a map, as carried by a filled map item. */
public record MapId(int id) {
}
