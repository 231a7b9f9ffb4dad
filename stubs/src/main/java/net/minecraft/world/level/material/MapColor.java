// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.world.level.material;

/** The colour a block shows on maps: its RGB value. */
public final class MapColor {
    public static final MapColor NONE = new MapColor(0);

    public final int col;

    private MapColor(int col) {
        this.col = col;
    }
}
