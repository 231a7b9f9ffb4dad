// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.client.resources.sounds;

import net.minecraft.sounds.SoundEvent;

/** A sound to play: the event, volume and pitch. */
public record SimpleSoundInstance(SoundEvent sound, float volume, float pitch) {

    /** A UI sound (volume 0.25) with the given pitch. */
    public static SimpleSoundInstance forUI(SoundEvent sound, float pitch) {
        return new SimpleSoundInstance(sound, 0.25F, pitch);
    }
}
