/*
 * Supplies a sound to play and says whether it should play.
 */
package com.calvelor.routerreborn.lib.sound;

import net.minecraft.client.audio.ISound;

public interface ISoundSource {
    public ISound getSound();

    public boolean shouldPlaySound();
}
