// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.world.level.saveddata.maps;

/** The contents of a map: its 128x128 colour grid, scale and lock. */
public class MapItemSavedData {

    public static final int SIZE = 128;

    public final byte scale;
    public final boolean locked;
    public final byte[] colors = new byte[SIZE * SIZE];

    public MapItemSavedData(byte scale, boolean locked) {
        this.scale = scale;
        this.locked = locked;
    }
}
