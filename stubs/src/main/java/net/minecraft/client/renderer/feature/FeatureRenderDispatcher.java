// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.client.renderer.feature;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.SubmitNodeStorage;

/** Draws what was submitted in a frame. Nothing is drawn here; it hands out the frame's collector. */
public class FeatureRenderDispatcher {

    private final SubmitNodeStorage submitNodeStorage = new SubmitNodeStorage();

    /** Host-internal: the collector renderers submit into. */
    public SubmitNodeCollector getSubmitNodeStorage() {
        return submitNodeStorage;
    }
}
