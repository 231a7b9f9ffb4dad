// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

import org.jspecify.annotations.Nullable;

/** The in-game overlay; opening a screen goes through the client. */
public class Gui {
    private final Minecraft minecraft;

    public Gui(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public void setScreen(@Nullable Screen screen) {
        minecraft.setScreen(screen);
    }
}
