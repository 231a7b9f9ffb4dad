// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.client.renderer.state;

/** A map as extracted for drawing; nothing is drawn, so nothing is kept. */
public class MapRenderState {
}
