// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.client.renderer.feature;

/** Draws submitted models. Nothing is drawn here. */
public class ModelFeatureRenderer {

    /** The block-breaking overlay of a block being mined: progress 0..9. */
    public record CrumblingOverlay(int progress) {
    }
}
