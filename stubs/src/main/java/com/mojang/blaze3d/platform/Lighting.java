// Stand-in for the host (Minecraft), written from the mod's calls.
package com.mojang.blaze3d.platform;

/** GUI/world lighting setups; only the names matter here. */
public class Lighting {
    public enum Entry {
        ITEMS_3D
    }
}
