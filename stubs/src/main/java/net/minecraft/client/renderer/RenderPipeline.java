// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.client.renderer;

/**
 * Host-internal: a named GPU pipeline, as passed to blits. The mod only names the constants in
 * {@link RenderPipelines}, never this type.
 */
public record RenderPipeline(String name) {
}
