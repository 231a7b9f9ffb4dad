// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.world.entity;

/** The slots in which an attribute modifier applies. */
public enum EquipmentSlotGroup {
    MAINHAND
}
