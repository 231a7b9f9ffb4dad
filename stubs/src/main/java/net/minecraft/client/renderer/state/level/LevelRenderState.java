// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.client.renderer.state.level;

/** The level as extracted for a frame. */
public class LevelRenderState {
    public final CameraRenderState cameraRenderState = new CameraRenderState();
}
