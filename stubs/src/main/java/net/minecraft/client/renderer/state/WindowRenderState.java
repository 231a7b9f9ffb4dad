// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.client.renderer.state;

/** The per-frame state of the window. */
public class WindowRenderState {
    /** Line width in pixels suited to the window size. */
    public float appropriateLineWidth = 1.0F;
}
