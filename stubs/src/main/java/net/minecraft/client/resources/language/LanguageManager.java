// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.client.resources.language;

/** Holds the selected language code. */
public class LanguageManager {
    private final String selected;

    public LanguageManager(String selected) {
        this.selected = selected;
    }

    public String getSelected() {
        return selected;
    }
}
