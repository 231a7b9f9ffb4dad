// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.client.renderer.texture;

/** Host-internal: the textures a blit samples; nothing is drawn, so it holds none. */
public record TextureSetup() {
}
