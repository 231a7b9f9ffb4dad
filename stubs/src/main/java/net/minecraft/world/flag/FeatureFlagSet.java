// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.world.flag;

/** The set of enabled feature flags; the stand-in's content needs none, so every item is enabled. */
public final class FeatureFlagSet {
    public static final FeatureFlagSet VANILLA = new FeatureFlagSet();

    private FeatureFlagSet() {
    }
}
