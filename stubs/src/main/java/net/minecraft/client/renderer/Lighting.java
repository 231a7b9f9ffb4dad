// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.client.renderer;

import org.jspecify.annotations.Nullable;

/** The shader lighting setup. Nothing is lit here; it only remembers the chosen setup. */
public class Lighting {

    private com.mojang.blaze3d.platform.Lighting.@Nullable Entry current;

    public void setupFor(com.mojang.blaze3d.platform.Lighting.Entry entry) {
        this.current = entry;
    }

    /** Host-internal: the last setup chosen, or null before any. */
    public com.mojang.blaze3d.platform.Lighting.@Nullable Entry current() {
        return current;
    }
}
