// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.world.level.block.state.properties;

/** Which face of its support a face-attached block (a lever) hangs on. */
public enum AttachFace {
    FLOOR,
    WALL,
    CEILING
}
