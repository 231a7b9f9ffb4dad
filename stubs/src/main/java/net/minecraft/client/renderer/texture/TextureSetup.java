// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.Identifier;

import org.jspecify.annotations.Nullable;

/** Host-internal: the texture a blit samples (null when it samples none). */
public record TextureSetup(@Nullable Identifier texture) {
}
