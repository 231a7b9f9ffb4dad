// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.client.renderer.state;

/** The per-frame state of the game renderer. */
public class GameRenderState {
    public final WindowRenderState windowRenderState = new WindowRenderState();
}
