// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.client.renderer.blockentity.state;

/** A block entity as extracted for drawing; renderers extend it with their own fields. */
public class BlockEntityRenderState {
    /** Packed block and sky light (block light in bits 4..7, sky light in bits 20..23). */
    public int lightCoords;
}
