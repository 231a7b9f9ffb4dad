// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.sounds;

/** The volume category a sound plays in. */
public enum SoundSource {
    BLOCKS
}
