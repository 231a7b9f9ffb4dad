// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.world.entity.player;

import net.minecraft.core.Holder;
import net.minecraft.core.NonNullList;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * The player's inventory: slots 0-8 hotbar, 9-35 main, 36-39 armor (feet, legs, chest, head),
 * 40 offhand.
 */
public class Inventory implements Container {
    public static final int INVENTORY_SIZE = 36;
    public static final int SLOT_OFFHAND = 40;
    public static final int NOT_FOUND_INDEX = -1;
    private static final EquipmentSlot[] EQUIPMENT_SLOTS = {
            EquipmentSlot.FEET, EquipmentSlot.LEGS, EquipmentSlot.CHEST, EquipmentSlot.HEAD, EquipmentSlot.OFFHAND};

    public final Player player;
    private final NonNullList<ItemStack> items = NonNullList.withSize(INVENTORY_SIZE, ItemStack.EMPTY);
    private final NonNullList<ItemStack> equipment = NonNullList.withSize(EQUIPMENT_SLOTS.length, ItemStack.EMPTY);
    private int selected;

    public Inventory(Player player) {
        this.player = player;
    }

    /** Damaged stacks are kept out of crafting. */
    public static boolean isUsableForCrafting(ItemStack stack) {
        // Only damage is checked in this stub; Minecraft's Inventory also keeps enchanted and
        // custom-named stacks out of crafting.
        return !stack.isDamaged();
    }

    public NonNullList<ItemStack> getNonEquipmentItems() {
        return items;
    }

    public int getSelectedSlot() {
        return selected;
    }

    public ItemStack getSelectedItem() {
        return items.get(selected);
    }

    public ItemStack setSelectedItem(ItemStack stack) {
        return items.set(selected, stack);
    }

    ItemStack getEquipped(EquipmentSlot slot) {
        if (slot == EquipmentSlot.MAINHAND) {
            return getSelectedItem();
        }
        return equipment.get(equipmentIndex(slot));
    }

    void setEquipped(EquipmentSlot slot, ItemStack stack) {
        if (slot == EquipmentSlot.MAINHAND) {
            setSelectedItem(stack);
        } else {
            equipment.set(equipmentIndex(slot), stack);
        }
    }

    private static int equipmentIndex(EquipmentSlot slot) {
        for (int i = 0; i < EQUIPMENT_SLOTS.length; i++) {
            if (EQUIPMENT_SLOTS[i] == slot) {
                return i;
            }
        }
        throw new IllegalArgumentException("No inventory slot for " + slot);
    }

    /** The first slot (hotbar and main) holding the same item and components, or -1. */
    public int findSlotMatchingItem(ItemStack stack) {
        for (int i = 0; i < items.size(); i++) {
            if (!items.get(i).isEmpty() && ItemStack.isSameItemSameComponents(stack, items.get(i))) {
                return i;
            }
        }
        return NOT_FOUND_INDEX;
    }

    /**
     * The first slot holding the item that is usable for crafting and, when existing is not empty,
     * has the same components as existing; -1 if none.
     */
    public int findSlotMatchingCraftingIngredient(Holder<Item> item, ItemStack existing) {
        for (int i = 0; i < items.size(); i++) {
            ItemStack s = items.get(i);
            if (!s.isEmpty() && s.is(item) && isUsableForCrafting(s)
                    && (existing.isEmpty() || ItemStack.isSameItemSameComponents(existing, s))) {
                return i;
            }
        }
        return NOT_FOUND_INDEX;
    }

    public int getFreeSlot() {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isEmpty()) {
                return i;
            }
        }
        return NOT_FOUND_INDEX;
    }

    /** A slot (selected, offhand, then hotbar/main in order) whose stack can take more of this one. */
    public int getSlotWithRemainingSpace(ItemStack stack) {
        if (hasRemainingSpaceForItem(getItem(selected), stack)) {
            return selected;
        }
        if (hasRemainingSpaceForItem(getItem(SLOT_OFFHAND), stack)) {
            return SLOT_OFFHAND;
        }
        for (int i = 0; i < items.size(); i++) {
            if (hasRemainingSpaceForItem(items.get(i), stack)) {
                return i;
            }
        }
        return NOT_FOUND_INDEX;
    }

    private boolean hasRemainingSpaceForItem(ItemStack target, ItemStack stack) {
        return !target.isEmpty() && ItemStack.isSameItemSameComponents(target, stack) && target.isStackable()
                && target.getCount() < getMaxStackSize(target);
    }

    /**
     * Adds as much of the stack as fits (the stack shrinks by what was taken); true if all of it
     * went in. Creative players absorb everything.
     */
    public boolean add(ItemStack stack) {
        return add(-1, stack);
    }

    public boolean add(int slot, ItemStack stack) {
        if (stack.isEmpty()) {
            return false;
        }
        if (slot == -1) {
            slot = stack.isDamaged() ? getFreeSlot() : -1;
        }
        // This stub puts any stack whole into an explicit empty slot. Minecraft puts a stack whole
        // into a slot only when the stack is damaged, and merges any other stack into the given
        // slot.
        if (slot >= 0 && getItem(slot).isEmpty()) {
            setItem(slot, stack.copyAndClear());
            return true;
        }
        int before;
        do {
            before = stack.getCount();
            addResource(stack);
        } while (!stack.isEmpty() && stack.getCount() < before);
        if (!stack.isEmpty() && player.hasInfiniteMaterials()) {
            stack.setCount(0);
            return true;
        }
        return stack.isEmpty();
    }

    private void addResource(ItemStack stack) {
        int slot = getSlotWithRemainingSpace(stack);
        if (slot == NOT_FOUND_INDEX) {
            slot = getFreeSlot();
        }
        if (slot == NOT_FOUND_INDEX) {
            return;
        }
        ItemStack target = getItem(slot);
        if (target.isEmpty()) {
            int n = Math.min(stack.getCount(), getMaxStackSize(stack));
            setItem(slot, stack.split(n));
        } else {
            int n = Math.min(stack.getCount(), getMaxStackSize(target) - target.getCount());
            target.grow(n);
            stack.shrink(n);
        }
        setChanged();
    }

    /** Adds the stack; whatever does not fit is dropped at the player. */
    public void placeItemBackInInventory(ItemStack stack) {
        // This goes through add, so a creative player's overflow is absorbed and nothing is
        // dropped. Minecraft drops whatever finds no slot even in creative. No slot updates are
        // sent to a client here.
        add(stack);
        if (!stack.isEmpty()) {
            player.drop(stack, false);
        }
    }

    public void fillStackedContents(StackedItemContents contents) {
        for (ItemStack s : items) {
            contents.accountSimpleStack(s);
        }
    }

    public Component getName() {
        return Component.translatable("container.inventory");
    }

    @Override
    public int getContainerSize() {
        return INVENTORY_SIZE + equipment.size();
    }

    @Override
    public boolean isEmpty() {
        for (ItemStack s : items) {
            if (!s.isEmpty()) {
                return false;
            }
        }
        for (ItemStack s : equipment) {
            if (!s.isEmpty()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public ItemStack getItem(int slot) {
        if (slot >= 0 && slot < INVENTORY_SIZE) {
            return items.get(slot);
        }
        int e = slot - INVENTORY_SIZE;
        return e >= 0 && e < equipment.size() ? equipment.get(e) : ItemStack.EMPTY;
    }

    @Override
    public ItemStack removeItem(int slot, int count) {
        if (slot >= 0 && slot < INVENTORY_SIZE) {
            return ContainerHelper.removeItem(items, slot, count);
        }
        return ContainerHelper.removeItem(equipment, slot - INVENTORY_SIZE, count);
    }

    @Override
    public ItemStack removeItemNoUpdate(int slot) {
        if (slot >= 0 && slot < INVENTORY_SIZE) {
            return ContainerHelper.takeItem(items, slot);
        }
        return ContainerHelper.takeItem(equipment, slot - INVENTORY_SIZE);
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        if (slot >= 0 && slot < INVENTORY_SIZE) {
            items.set(slot, stack);
        } else if (slot - INVENTORY_SIZE >= 0 && slot - INVENTORY_SIZE < equipment.size()) {
            equipment.set(slot - INVENTORY_SIZE, stack);
        }
    }

    /**
     * This body is empty in the stub. Minecraft's Inventory counts changes here in timesChanged,
     * which this stub does not track.
     */
    @Override
    public void setChanged() {
    }

    @Override
    public boolean stillValid(Player player) {
        return player.isAlive() && player.distanceToSqr(this.player) <= 64.0;
    }

    @Override
    public void clearContent() {
        items.clear();
        equipment.clear();
    }
}
