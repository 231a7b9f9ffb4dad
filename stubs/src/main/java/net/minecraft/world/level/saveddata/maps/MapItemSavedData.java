// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.world.level.saveddata.maps;

/** The contents of a map; the stand-in's levels keep none (see {@code MapItem.getSavedData}). */
public class MapItemSavedData {
}
