// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.client.renderer;

import net.minecraft.client.renderer.state.GameRenderState;

/** Holds the per-frame render state and the lighting setup. */
public class GameRenderer {

    private final GameRenderState gameRenderState = new GameRenderState();
    private final Lighting lighting = new Lighting();

    public GameRenderState gameRenderState() {
        return gameRenderState;
    }

    public Lighting lighting() {
        return lighting;
    }
}
