// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.client.gui.narration;

import net.minecraft.network.chat.Component;

/** Receives the narration text of a GUI element. */
public interface NarrationElementOutput {
    void add(Component text);
}
