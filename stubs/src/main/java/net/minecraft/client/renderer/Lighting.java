// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.client.renderer;

/** The shader lighting setup. Nothing is lit here, so choosing a setup does nothing. */
public class Lighting {

    public void setupFor(com.mojang.blaze3d.platform.Lighting.Entry entry) {
    }
}
