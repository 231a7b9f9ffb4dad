// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.world.item;

/** Where an item is being drawn. */
public enum ItemDisplayContext {
    NONE,
    GUI,
    GROUND
}
