// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.client.resources.language;

/** Holds the selected language code. */
public class LanguageManager {
    private String selected;

    public LanguageManager(String selected) {
        this.selected = selected;
    }

    public String getSelected() {
        return selected;
    }

    public void setSelected(String code) {
        this.selected = code;
    }
}
