// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.world.level.block;

import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;

/** The sounds a block makes: here its place sound, with the volume and pitch it plays at. */
public class SoundType {
    public static final SoundType STONE = named(1.0F, 1.0F, "stone");
    public static final SoundType METAL = named(1.0F, 1.5F, "metal");

    private final float volume;
    private final float pitch;
    private final SoundEvent placeSound;

    private SoundType(float volume, float pitch, SoundEvent placeSound) {
        this.volume = volume;
        this.pitch = pitch;
        this.placeSound = placeSound;
    }

    /** The sound type whose place sound is {@code block.<name>.place}. */
    private static SoundType named(float volume, float pitch, String name) {
        return new SoundType(volume, pitch,
                SoundEvent.createVariableRangeEvent(Identifier.withDefaultNamespace("block." + name + ".place")));
    }

    public float getVolume() {
        return volume;
    }

    public float getPitch() {
        return pitch;
    }

    public SoundEvent getPlaceSound() {
        return placeSound;
    }
}
