// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.client.renderer.rendertype;

import net.minecraft.resources.Identifier;

import org.jspecify.annotations.Nullable;

/** Host-internal: how submitted geometry is drawn (name, and the texture when it samples one). */
public record RenderType(String name, @Nullable Identifier texture) {
}
