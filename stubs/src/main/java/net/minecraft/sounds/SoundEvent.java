// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.sounds;

import net.minecraft.resources.Identifier;

/** A named sound. */
public final class SoundEvent {
    private final Identifier location;

    private SoundEvent(Identifier location) {
        this.location = location;
    }

    public static SoundEvent createVariableRangeEvent(Identifier location) {
        return new SoundEvent(location);
    }

    @Override
    public String toString() {
        return "SoundEvent[" + location + "]";
    }
}
