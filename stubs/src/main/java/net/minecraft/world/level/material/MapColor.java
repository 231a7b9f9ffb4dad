// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.world.level.material;

/** The colour a block shows on maps: its index and its RGB value. */
public final class MapColor {
    public static final MapColor NONE = new MapColor(0, 0);

    public final int id;
    public final int col;

    public MapColor(int id, int col) {
        this.id = id;
        this.col = col;
    }
}
