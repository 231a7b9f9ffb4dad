// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.world.inventory;

import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import org.jspecify.annotations.Nullable;

/**
 * A menu: slots over containers, the stack carried on the cursor, and slot clicks. On the server,
 * broadcastChanges sends changed slots through the synchronizer the owning player set.
 */
public abstract class AbstractContainerMenu {
    public static final int SLOT_CLICKED_OUTSIDE = -999;
    public static final int QUICKCRAFT_TYPE_CHARITABLE = 0;
    public static final int QUICKCRAFT_TYPE_GREEDY = 1;
    public static final int QUICKCRAFT_TYPE_CLONE = 2;
    public static final int QUICKCRAFT_HEADER_START = 0;
    public static final int QUICKCRAFT_HEADER_CONTINUE = 1;
    public static final int QUICKCRAFT_HEADER_END = 2;

    public final NonNullList<Slot> slots = NonNullList.create();
    private final NonNullList<ItemStack> remoteSlots = NonNullList.create();
    private final @Nullable MenuType<?> menuType;
    public final int containerId;
    private ItemStack carried = ItemStack.EMPTY;
    private ItemStack remoteCarried = ItemStack.EMPTY;
    private int stateId;
    private int quickcraftType = -1;
    private int quickcraftStatus;
    private final Set<Slot> quickcraftSlots = new HashSet<>();
    private @Nullable ContainerSynchronizer synchronizer;

    protected AbstractContainerMenu(@Nullable MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    /**
     * With no menu type this throws IllegalStateException; the game's class throws
     * UnsupportedOperationException in the same case.
     */
    public MenuType<?> getType() {
        if (menuType == null) {
            throw new IllegalStateException("This menu (the player inventory) has no menu type");
        }
        return menuType;
    }

    protected Slot addSlot(Slot slot) {
        slot.index = slots.size();
        slots.add(slot);
        remoteSlots.add(ItemStack.EMPTY);
        return slot;
    }

    /** Adds the 27 main inventory slots (3 rows) and then the 9 hotbar slots. */
    protected void addStandardInventorySlots(Container inventory, int left, int top) {
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                addSlot(new Slot(inventory, col + row * 9 + 9, left + col * 18, top + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            addSlot(new Slot(inventory, col, left + col * 18, top + 58));
        }
    }

    public Slot getSlot(int index) {
        return slots.get(index);
    }

    public boolean isValidSlotIndex(int index) {
        return index == -1 || index == SLOT_CLICKED_OUTSIDE || index >= 0 && index < slots.size();
    }

    public abstract ItemStack quickMoveStack(Player player, int index);

    public abstract boolean stillValid(Player player);

    // ---- synchronisation ----

    /** Host-internal: the server player's sink for slot changes, set when the menu is opened. */
    public void setSynchronizer(ContainerSynchronizer synchronizer) {
        this.synchronizer = synchronizer;
        sendAllDataToRemote();
    }

    public void sendAllDataToRemote() {
        for (int i = 0; i < slots.size(); i++) {
            remoteSlots.set(i, slots.get(i).getItem().copy());
        }
        remoteCarried = getCarried().copy();
        if (synchronizer != null) {
            List<ItemStack> items = new java.util.ArrayList<>(remoteSlots.size());
            for (ItemStack s : remoteSlots) {
                items.add(s.copy());
            }
            synchronizer.sendInitialData(this, items, remoteCarried.copy());
        }
    }

    /** Sends every slot (and the carried stack) that changed since it was last sent. */
    public void broadcastChanges() {
        for (int i = 0; i < slots.size(); i++) {
            ItemStack current = slots.get(i).getItem();
            if (!ItemStack.matches(remoteSlots.get(i), current)) {
                ItemStack copy = current.copy();
                remoteSlots.set(i, copy);
                if (synchronizer != null) {
                    synchronizer.sendSlotChange(this, i, copy.copy());
                }
            }
        }
        if (!ItemStack.matches(getCarried(), remoteCarried)) {
            remoteCarried = getCarried().copy();
            if (synchronizer != null) {
                synchronizer.sendCarriedChange(this, remoteCarried.copy());
            }
        }
    }

    public void setRemoteSlot(int slot, ItemStack stack) {
        remoteSlots.set(slot, stack.copy());
    }

    public int incrementStateId() {
        stateId = stateId + 1 & 32767;
        return stateId;
    }

    /** Client side: applies a slot sent by the server. */
    public void setItem(int slot, int stateId, ItemStack stack) {
        getSlot(slot).set(stack);
        this.stateId = stateId;
    }

    /** Client side: applies all slots sent by the server. */
    public void initializeContents(int stateId, List<ItemStack> items, ItemStack carried) {
        for (int i = 0; i < items.size() && i < slots.size(); i++) {
            getSlot(i).set(items.get(i));
        }
        this.carried = carried;
        this.stateId = stateId;
    }

    /** Host-internal: copies the remote view from the menu this one replaces. */
    public void transferState(AbstractContainerMenu other) {
        // Only the remote carried stack is taken over from the old menu; the game's class instead
        // copies the remote slot views for slots that sit over the same container and container
        // slot.
        this.remoteCarried = other.remoteCarried.copy();
    }

    // ---- carried stack ----

    public ItemStack getCarried() {
        return carried;
    }

    public void setCarried(ItemStack carried) {
        this.carried = carried;
    }

    // ---- callbacks ----

    public void slotsChanged(Container container) {
        broadcastChanges();
    }

    public boolean canTakeItemForPickAll(ItemStack carried, Slot target) {
        return true;
    }

    public boolean canDragTo(Slot slot) {
        return true;
    }

    /** Called when the menu closes: the carried stack goes back to the player. */
    public void removed(Player player) {
        if (!player.level().isClientSide() && !carried.isEmpty()) {
            // Only isAlive decides between returning and dropping the carried stack; the game's
            // class also drops it when the server player has disconnected.
            if (player.isAlive()) {
                player.getInventory().placeItemBackInInventory(carried);
            } else {
                player.drop(carried, false);
            }
            carried = ItemStack.EMPTY;
        }
    }

    /** Gives every stack of the container back to the player (dropping what does not fit). */
    protected void clearContainer(Player player, Container container) {
        // This runs on either side and checks only isAlive; the game's class drops everything for
        // a dead or disconnected player, and otherwise puts stacks back only for a server player.
        for (int i = 0; i < container.getContainerSize(); i++) {
            ItemStack stack = container.removeItemNoUpdate(i);
            if (stack.isEmpty()) {
                continue;
            }
            if (player.isAlive()) {
                player.getInventory().placeItemBackInInventory(stack);
            } else {
                player.drop(stack, false);
            }
        }
    }

    // ---- moving stacks ----

    /**
     * Moves the stack into slots [start, end): first onto matching stacks, then into empty slots;
     * reverse walks from the end. The stack shrinks by what was moved; true if anything moved.
     */
    protected boolean moveItemStackTo(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        int i = reverse ? end - 1 : start;
        if (stack.isStackable()) {
            while (!stack.isEmpty() && (reverse ? i >= start : i < end)) {
                Slot slot = slots.get(i);
                ItemStack target = slot.getItem();
                if (!target.isEmpty() && ItemStack.isSameItemSameComponents(stack, target)) {
                    int total = target.getCount() + stack.getCount();
                    int max = slot.getMaxStackSize(target);
                    if (total <= max) {
                        stack.setCount(0);
                        target.setCount(total);
                        slot.setChanged();
                        moved = true;
                    } else if (target.getCount() < max) {
                        stack.shrink(max - target.getCount());
                        target.setCount(max);
                        slot.setChanged();
                        moved = true;
                    }
                }
                i += reverse ? -1 : 1;
            }
        }
        if (!stack.isEmpty()) {
            i = reverse ? end - 1 : start;
            while (reverse ? i >= start : i < end) {
                Slot slot = slots.get(i);
                ItemStack target = slot.getItem();
                if (target.isEmpty() && slot.mayPlace(stack)) {
                    int max = slot.getMaxStackSize(stack);
                    slot.setByPlayer(stack.split(Math.min(stack.getCount(), max)));
                    slot.setChanged();
                    moved = true;
                    break;
                }
                i += reverse ? -1 : 1;
            }
        }
        return moved;
    }

    // ---- clicks ----

    /** A click on a slot (or SLOT_CLICKED_OUTSIDE) with a button, as the player's client sends it. */
    public void clicked(int slotId, int button, ContainerInput input, Player player) {
        try {
            doClick(slotId, button, input, player);
        } catch (RuntimeException e) {
            throw new IllegalStateException("Container click failed: slot " + slotId + ", button " + button
                    + ", input " + input + " in " + getClass().getName(), e);
        }
    }

    private void doClick(int slotId, int button, ContainerInput input, Player player) {
        Inventory inventory = player.getInventory();
        if (input == ContainerInput.QUICK_CRAFT) {
            doQuickCraft(slotId, button, player);
            return;
        }
        if (quickcraftStatus != 0) {
            resetQuickCraft();
            return;
        }
        if ((input == ContainerInput.PICKUP || input == ContainerInput.QUICK_MOVE) && (button == 0 || button == 1)) {
            if (slotId == SLOT_CLICKED_OUTSIDE) {
                if (!carried.isEmpty()) {
                    if (button == 0) {
                        player.drop(carried, true);
                        carried = ItemStack.EMPTY;
                    } else {
                        player.drop(carried.split(1), true);
                    }
                }
            } else if (input == ContainerInput.QUICK_MOVE) {
                if (slotId < 0) {
                    return;
                }
                Slot slot = slots.get(slotId);
                if (!slot.mayPickup(player)) {
                    return;
                }
                ItemStack moved = quickMoveStack(player, slotId);
                while (!moved.isEmpty() && ItemStack.isSameItem(slot.getItem(), moved)) {
                    moved = quickMoveStack(player, slotId);
                }
            } else {
                if (slotId < 0) {
                    return;
                }
                pickupOrPlace(slots.get(slotId), button, player);
            }
        } else if (input == ContainerInput.SWAP && (button >= 0 && button < 9 || button == Inventory.SLOT_OFFHAND)) {
            Slot slot = slots.get(slotId);
            ItemStack fromInventory = inventory.getItem(button);
            ItemStack inSlot = slot.getItem();
            if (!fromInventory.isEmpty() || !inSlot.isEmpty()) {
                if (fromInventory.isEmpty()) {
                    if (slot.mayPickup(player)) {
                        inventory.setItem(button, inSlot);
                        slot.onSwapCraft(inSlot.getCount());
                        slot.setByPlayer(ItemStack.EMPTY);
                        slot.onTake(player, inSlot);
                    }
                } else if (inSlot.isEmpty()) {
                    if (slot.mayPlace(fromInventory)) {
                        int max = slot.getMaxStackSize(fromInventory);
                        if (fromInventory.getCount() > max) {
                            slot.setByPlayer(fromInventory.split(max));
                        } else {
                            inventory.setItem(button, ItemStack.EMPTY);
                            slot.setByPlayer(fromInventory);
                        }
                    }
                } else if (slot.mayPickup(player) && slot.mayPlace(fromInventory)) {
                    int max = slot.getMaxStackSize(fromInventory);
                    if (fromInventory.getCount() > max) {
                        slot.setByPlayer(fromInventory.split(max));
                        slot.onTake(player, inSlot);
                        if (!inventory.add(inSlot)) {
                            player.drop(inSlot, true);
                        }
                    } else {
                        inventory.setItem(button, inSlot);
                        slot.setByPlayer(fromInventory);
                        slot.onTake(player, inSlot);
                    }
                }
            }
        } else if (input == ContainerInput.CLONE && player.hasInfiniteMaterials() && carried.isEmpty() && slotId >= 0) {
            Slot slot = slots.get(slotId);
            if (slot.hasItem()) {
                ItemStack stack = slot.getItem();
                carried = stack.copyWithCount(stack.getMaxStackSize());
            }
        } else if (input == ContainerInput.THROW && carried.isEmpty() && slotId >= 0) {
            Slot slot = slots.get(slotId);
            int amount = button == 0 ? 1 : slot.getItem().getCount();
            if (!player.level().isClientSide()) {
                ItemStack dropped = slot.safeTake(amount, Integer.MAX_VALUE, player);
                player.drop(dropped, true);
            }
        } else if (input == ContainerInput.PICKUP_ALL && slotId >= 0) {
            Slot clickedSlot = slots.get(slotId);
            if (!carried.isEmpty() && (!clickedSlot.hasItem() || !clickedSlot.mayPickup(player))) {
                int start = button == 0 ? 0 : slots.size() - 1;
                int step = button == 0 ? 1 : -1;
                for (int pass = 0; pass < 2; pass++) {
                    for (int i = start; i >= 0 && i < slots.size() && carried.getCount() < carried.getMaxStackSize(); i += step) {
                        Slot s = slots.get(i);
                        if (s.hasItem() && canItemQuickReplace(s, carried, true) && s.mayPickup(player)
                                && canTakeItemForPickAll(carried, s)) {
                            ItemStack there = s.getItem();
                            if (pass != 0 || there.getCount() != there.getMaxStackSize()) {
                                ItemStack taken = s.safeTake(there.getCount(), carried.getMaxStackSize() - carried.getCount(), player);
                                carried.grow(taken.getCount());
                            }
                        }
                    }
                }
            }
        }
    }

    private void pickupOrPlace(Slot slot, int button, Player player) {
        // The plain slot rules apply at once; the game's class first lets the carried item or the
        // slot's item take over the click (as bundles do), a step this stub skips.
        ItemStack inSlot = slot.getItem();
        ItemStack onCursor = getCarried();
        if (inSlot.isEmpty()) {
            if (!onCursor.isEmpty()) {
                int n = button == 0 ? onCursor.getCount() : 1;
                setCarried(slot.safeInsert(onCursor, n));
            }
        } else if (slot.mayPickup(player)) {
            if (onCursor.isEmpty()) {
                int n = button == 0 ? inSlot.getCount() : (inSlot.getCount() + 1) / 2;
                Optional<ItemStack> taken = slot.tryRemove(n, Integer.MAX_VALUE, player);
                taken.ifPresent(s -> {
                    setCarried(s);
                    slot.onTake(player, s);
                });
            } else if (slot.mayPlace(onCursor)) {
                if (ItemStack.isSameItemSameComponents(inSlot, onCursor)) {
                    int n = button == 0 ? onCursor.getCount() : 1;
                    setCarried(slot.safeInsert(onCursor, n));
                } else if (onCursor.getCount() <= slot.getMaxStackSize(onCursor)) {
                    setCarried(inSlot);
                    slot.setByPlayer(onCursor);
                }
            } else if (ItemStack.isSameItemSameComponents(inSlot, onCursor)) {
                Optional<ItemStack> taken = slot.tryRemove(inSlot.getCount(),
                        onCursor.getMaxStackSize() - onCursor.getCount(), player);
                taken.ifPresent(s -> {
                    onCursor.grow(s.getCount());
                    slot.onTake(player, s);
                });
            }
        }
        slot.setChanged();
    }

    private void doQuickCraft(int slotId, int button, Player player) {
        int previousStatus = quickcraftStatus;
        quickcraftStatus = button & 3;
        if ((previousStatus != QUICKCRAFT_HEADER_CONTINUE || quickcraftStatus != QUICKCRAFT_HEADER_END)
                && previousStatus != quickcraftStatus) {
            resetQuickCraft();
        } else if (carried.isEmpty()) {
            resetQuickCraft();
        } else if (quickcraftStatus == QUICKCRAFT_HEADER_START) {
            quickcraftType = button >> 2 & 3;
            if (isValidQuickcraftType(quickcraftType, player)) {
                quickcraftStatus = QUICKCRAFT_HEADER_CONTINUE;
                quickcraftSlots.clear();
            } else {
                resetQuickCraft();
            }
        } else if (quickcraftStatus == QUICKCRAFT_HEADER_CONTINUE) {
            if (slotId < 0) {
                return;
            }
            Slot slot = slots.get(slotId);
            if (canItemQuickReplace(slot, carried, true) && slot.mayPlace(carried)
                    && (quickcraftType == QUICKCRAFT_TYPE_CLONE || carried.getCount() > quickcraftSlots.size())
                    && canDragTo(slot)) {
                quickcraftSlots.add(slot);
            }
        } else if (quickcraftStatus == QUICKCRAFT_HEADER_END) {
            if (!quickcraftSlots.isEmpty()) {
                if (quickcraftSlots.size() == 1) {
                    int index = quickcraftSlots.iterator().next().index;
                    resetQuickCraft();
                    doClick(index, quickcraftType, ContainerInput.PICKUP, player);
                    return;
                }
                ItemStack source = carried.copy();
                if (source.isEmpty()) {
                    resetQuickCraft();
                    return;
                }
                int remaining = carried.getCount();
                for (Slot slot : slots) {
                    if (!quickcraftSlots.contains(slot)) {
                        continue;
                    }
                    ItemStack there = slot.getItem();
                    if (canItemQuickReplace(slot, carried, true) && slot.mayPlace(carried)
                            && (quickcraftType == QUICKCRAFT_TYPE_CLONE || carried.getCount() >= quickcraftSlots.size())
                            && canDragTo(slot)) {
                        int already = slot.hasItem() ? there.getCount() : 0;
                        int max = Math.min(source.getMaxStackSize(), slot.getMaxStackSize(source));
                        int count = Math.min(getQuickCraftPlaceCount(quickcraftSlots, quickcraftType, source) + already, max);
                        remaining -= count - already;
                        slot.setByPlayer(source.copyWithCount(count));
                    }
                }
                source.setCount(remaining);
                carried = source;
            }
            resetQuickCraft();
        } else {
            resetQuickCraft();
        }
    }

    private boolean isValidQuickcraftType(int type, Player player) {
        return type == QUICKCRAFT_TYPE_CHARITABLE || type == QUICKCRAFT_TYPE_GREEDY
                || type == QUICKCRAFT_TYPE_CLONE && player.hasInfiniteMaterials();
    }

    private static int getQuickCraftPlaceCount(Set<Slot> slots, int type, ItemStack stack) {
        switch (type) {
            case QUICKCRAFT_TYPE_CHARITABLE:
                return stack.getCount() / slots.size();
            case QUICKCRAFT_TYPE_GREEDY:
                return 1;
            default:
                return stack.getMaxStackSize();
        }
    }

    protected void resetQuickCraft() {
        quickcraftStatus = 0;
        quickcraftSlots.clear();
    }

    /** Whether the stack could be dropped onto the slot: empty, or the same item with room. */
    public static boolean canItemQuickReplace(@Nullable Slot slot, ItemStack stack, boolean ignoreSize) {
        boolean empty = slot == null || !slot.hasItem();
        if (!empty && ItemStack.isSameItemSameComponents(stack, slot.getItem())) {
            return slot.getItem().getCount() + (ignoreSize ? 0 : stack.getCount()) <= stack.getMaxStackSize();
        }
        return empty;
    }
}
