// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.world.entity;

/** The slots in which an attribute modifier applies. */
public enum EquipmentSlotGroup {
    ANY,
    MAINHAND,
    OFFHAND,
    HAND,
    FEET,
    LEGS,
    CHEST,
    HEAD,
    ARMOR;

    public boolean test(EquipmentSlot slot) {
        switch (this) {
            case ANY:
                return true;
            case MAINHAND:
                return slot == EquipmentSlot.MAINHAND;
            case OFFHAND:
                return slot == EquipmentSlot.OFFHAND;
            case HAND:
                return slot == EquipmentSlot.MAINHAND || slot == EquipmentSlot.OFFHAND;
            case FEET:
                return slot == EquipmentSlot.FEET;
            case LEGS:
                return slot == EquipmentSlot.LEGS;
            case CHEST:
                return slot == EquipmentSlot.CHEST;
            case HEAD:
                return slot == EquipmentSlot.HEAD;
            default:
                return slot != EquipmentSlot.MAINHAND && slot != EquipmentSlot.OFFHAND;
        }
    }
}
