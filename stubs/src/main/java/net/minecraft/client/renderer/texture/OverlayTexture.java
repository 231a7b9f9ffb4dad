// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.client.renderer.texture;

/** Packed overlay coordinates (hurt flash, white flash). */
public final class OverlayTexture {

    /** Packed (u=0, v=10): no overlay. */
    public static final int NO_OVERLAY = 10 << 16;

    private OverlayTexture() {
    }
}
