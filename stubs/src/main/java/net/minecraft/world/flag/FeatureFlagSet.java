// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.world.flag;

import java.util.Set;

/** The set of enabled feature flags; the stand-in's content needs none, so every item is enabled. */
public final class FeatureFlagSet {
    public static final FeatureFlagSet VANILLA = new FeatureFlagSet(Set.of("vanilla"));

    private final Set<String> flags;

    private FeatureFlagSet(Set<String> flags) {
        this.flags = flags;
    }

    public static FeatureFlagSet of(String... flags) {
        return new FeatureFlagSet(Set.of(flags));
    }

    public boolean contains(String flag) {
        return flags.contains(flag);
    }

    /** Whether every flag of required is enabled here. */
    public boolean isSubsetOf(FeatureFlagSet enabled) {
        return enabled.flags.containsAll(flags);
    }
}
