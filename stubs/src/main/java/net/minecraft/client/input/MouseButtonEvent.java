// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.client.input;

/** A mouse button event at a GUI position. */
public record MouseButtonEvent(double x, double y, MouseButtonInfo buttonInfo) implements InputWithModifiers {
    public MouseButtonEvent(double x, double y, int button, int modifiers) {
        this(x, y, new MouseButtonInfo(button, modifiers));
    }

    public int button() {
        return buttonInfo.button();
    }

    @Override
    public int modifiers() {
        return buttonInfo.modifiers();
    }
}
