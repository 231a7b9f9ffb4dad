// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.client.resources.model.sprite;

import net.minecraft.resources.Identifier;

/** A texture in an atlas. */
public record Material(Identifier atlasLocation, Identifier texture) {

    /** Host-internal: this material resolved against its atlas. */
    public Baked baked() {
        return new Baked(this);
    }

    /** A material resolved to its sprite. */
    public record Baked(Material material) {
    }
}
