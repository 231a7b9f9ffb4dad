// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.client.sounds;

import net.minecraft.client.resources.sounds.SimpleSoundInstance;

/** Plays sounds: nothing is heard here. */
public class SoundManager {
    public void play(SimpleSoundInstance sound) {
    }
}
