// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.sounds;

import net.minecraft.resources.Identifier;

/** A named sound. */
public final class SoundEvent {
    private final Identifier location;
    private final float fixedRange;

    private SoundEvent(Identifier location, float fixedRange) {
        this.location = location;
        this.fixedRange = fixedRange;
    }

    public static SoundEvent createVariableRangeEvent(Identifier location) {
        return new SoundEvent(location, -1);
    }

    public static SoundEvent createFixedRangeEvent(Identifier location, float range) {
        return new SoundEvent(location, range);
    }

    public Identifier location() {
        return location;
    }

    /** How far away it is heard for a volume (16 blocks a unit of volume, unless fixed). */
    public float getRange(float volume) {
        return fixedRange >= 0 ? fixedRange : (volume > 1.0F ? 16.0F * volume : 16.0F);
    }

    @Override
    public String toString() {
        return "SoundEvent[" + location + "]";
    }
}
