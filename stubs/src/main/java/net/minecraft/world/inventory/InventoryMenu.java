// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Host-internal: the menu a player has open when no other is (container id 0): slots 0-26 main
 * inventory, 27-35 hotbar, 36 offhand.
 */
public class InventoryMenu extends AbstractContainerMenu {
    public static final int CONTAINER_ID = 0;

    public InventoryMenu(Inventory inventory) {
        super(null, CONTAINER_ID);
        // Minecraft's InventoryMenu also has a 2x2 crafting grid with its result slot and four
        // armor slots, with the offhand at index 45. This stub has only the main inventory, hotbar
        // and offhand, so its slot indices differ from the host's.
        addStandardInventorySlots(inventory, 8, 84);
        addSlot(new Slot(inventory, Inventory.SLOT_OFFHAND, 77, 62));
    }

    @Override
    public boolean stillValid(Player player) {
        return true;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) {
            return ItemStack.EMPTY;
        }
        ItemStack stack = slot.getItem();
        ItemStack moved = stack.copy();
        boolean ok;
        if (index < 27) {
            ok = moveItemStackTo(stack, 27, 36, false);
        } else if (index < 36) {
            ok = moveItemStackTo(stack, 0, 27, false);
        } else {
            ok = moveItemStackTo(stack, 0, 36, false);
        }
        if (!ok) {
            return ItemStack.EMPTY;
        }
        if (stack.isEmpty()) {
            slot.setByPlayer(ItemStack.EMPTY);
        } else {
            slot.setChanged();
        }
        if (stack.getCount() == moved.getCount()) {
            return ItemStack.EMPTY;
        }
        slot.onTake(player, stack);
        return moved;
    }
}
