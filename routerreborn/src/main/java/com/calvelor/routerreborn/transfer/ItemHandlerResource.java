package com.calvelor.routerreborn.transfer;

import com.calvelor.routerreborn.RouterReborn;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Containers;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.TransferPreconditions;
import net.neoforged.neoforge.transfer.item.ItemResource;
import net.neoforged.neoforge.transfer.transaction.SnapshotJournal;
import net.neoforged.neoforge.transfer.transaction.TransactionContext;

import org.jspecify.annotations.Nullable;

/**
 * Presents an {@link IItemHandler} (an inventory described in slots) as a {@link ResourceHandler}.
 *
 * <p>Inserts and extracts are only simulated against the handler while a transaction is open;
 * the amounts are recorded per slot and journaled. Each new amount is checked by simulating the
 * whole pending amount for that slot. The real changes happen on the outermost commit: inserts
 * first, then extracts. Inserted items that no longer fit are dropped at the owner's position, and
 * extracts that come up short are logged.
 */
final class ItemHandlerResource extends SnapshotJournal<Map<Integer, ItemHandlerResource.Pending>>
        implements ResourceHandler<ItemResource> {
    /** The running change for one slot (at most one of inserted/extracted is non-zero). */
    record Pending(ItemResource resource, int inserted, int extracted) {
    }

    private final IItemHandler handler;
    private final @Nullable BlockEntity owner;

    /** The slots touched in the current transaction, and to what extent. Journaled as a whole map. */
    private Map<Integer, Pending> pending = new HashMap<>();

    /**
     * @param handler the inventory to present
     * @param owner the block entity the inventory belongs to, so that
     *              {@link #onRootCommit} can spill items correctly
     */
    ItemHandlerResource(IItemHandler handler, @Nullable BlockEntity owner) {
        this.handler = handler;
        this.owner = owner;
    }

    IItemHandler handler() {
        return handler;
    }

    @Override
    public int size() {
        return handler.getSlots();
    }

    private boolean validIndex(int index) {
        return index >= 0 && index < handler.getSlots();
    }

    @Override
    public ItemResource getResource(int index) {
        if (!validIndex(index))
            return ItemResource.EMPTY;

        ItemStack real = handler.getStackInSlot(index);

        Pending pending = this.pending.get(index);
        if (pending == null)
            return real.isEmpty() ? ItemResource.EMPTY : ItemResource.of(real);

        // the pending changes may have emptied the slot, or filled an empty one
        if (getAmountAsLong(index) <= 0)
            return ItemResource.EMPTY;

        // An empty real slot with a pending insert reports the pending resource; otherwise the
        // real stack is reported.
        return real.isEmpty() ? pending.resource : ItemResource.of(real);
    }

    public long getAmountAsLong(int index) {
        if (!validIndex(index))
            return 0;

        Pending entry = pending.get(index);
        int realAmount = handler.getStackInSlot(index).getCount();
        if (entry == null)
            return realAmount;

        return Math.max(0, realAmount + entry.inserted - entry.extracted);
    }

    @Override
    public long getCapacityAsLong(int index, ItemResource resource) {
        if (!validIndex(index))
            return 0;

        // small slot limits are also capped by the item's own stack size
        int handlerLimit = handler.getSlotLimit(index);
        // Example: slot limit 64 with an item that stacks to 16 gives 16; a slot limit of 1000
        // gives 1000 whatever the item.
        if (resource.isEmpty() || handlerLimit > 99)
            return handlerLimit;
        return Math.min(handlerLimit, resource.getMaxStackSize());
    }

    @Override
    public boolean isValid(int index, ItemResource resource) {
        // Validity is checked with a single item of the resource.
        return !resource.isEmpty() && validIndex(index) && handler.isItemValid(index, resource.toStack(1));
    }

    @Override
    public int insert(int index, ItemResource resource, int amount, TransactionContext transaction) {
        TransferPreconditions.checkNonEmptyNonNegative(resource, amount);
        if (amount == 0 || !validIndex(index))
            return 0;

        Pending entry = pending.get(index);
        // a slot with a pending extract, or a pending insert of another resource, takes nothing
        if (entry != null && (entry.extracted > 0 || !entry.resource.equals(resource)))
            return 0;

        int alreadyInserted = entry == null ? 0 : entry.inserted;
        // The whole pending total is simulated, so the slot's limit covers everything inserted in
        // this transaction.
        int total = (int) Math.min(Integer.MAX_VALUE, (long) alreadyInserted + amount);
        ItemStack remainder = handler.insertItem(index, resource.toStack(total), true);
        // Example: 10 pending, amount 20, simulating 30 leaves 5: inserted = 30 - 5 - 10 = 15, pending
        // becomes 25.
        int inserted = Math.min(amount, Math.max(0, total - remainder.getCount() - alreadyInserted));

        if (inserted > 0) {
            // Snapshot before the map changes, so a rollback restores the earlier pending amounts.
            updateSnapshots(transaction);
            pending.put(index, new Pending(resource, alreadyInserted + inserted, 0));
        }

        return inserted;
    }

    @Override
    public int extract(int index, ItemResource resource, int amount, TransactionContext transaction) {
        TransferPreconditions.checkNonEmptyNonNegative(resource, amount);
        if (amount == 0 || !validIndex(index))
            return 0;

        Pending entry = pending.get(index);
        if (entry != null && (entry.inserted > 0 || !entry.resource.equals(resource)))
            return 0;

        // Extracts only draw on what is really in the slot, since pending inserts block extracts
        // here.
        if (!resource.matches(handler.getStackInSlot(index)))
            return 0;

        int alreadyExtracted = entry == null ? 0 : entry.extracted;
        ItemStack stack = handler.extractItem(index, alreadyExtracted + amount, true);
        // The simulated extract must return the same resource, or nothing is taken.
        if (!resource.matches(stack))
            return 0;

        // Example: 5 pending, amount 10, simulating 15 yields 12: extracted = min(10, 12 - 5) = 7.
        int extracted = Math.min(amount, Math.max(0, stack.getCount() - alreadyExtracted));
        if (extracted > 0) {
            updateSnapshots(transaction);
            pending.put(index, new Pending(resource, 0, alreadyExtracted + extracted));
        }

        return extracted;
    }

    // -------------------- SnapshotJournal --------------------

    @Override
    protected Map<Integer, Pending> createSnapshot() {
        return new HashMap<>(pending);
    }

    @Override
    protected void revertToSnapshot(Map<Integer, Pending> snapshot) {
        pending = new HashMap<>(snapshot);
    }

    /**
     * Performs the real changes: all inserts in slot order, then all extracts in reverse slot
     * order.
     */
    @Override
    protected void onRootCommit(Map<Integer, Pending> originalState) {
        Map<Integer, Pending> changes = pending;
        // Swapped out before any real change, so the next transaction starts empty even if a
        // handler call throws.
        pending = new HashMap<>();

        // Sorted because HashMap key order is unspecified; commits then touch slots in a fixed
        // order.
        int[] slots = changes.keySet().stream().mapToInt(Integer::intValue).sorted().toArray();

        for (int index : slots) {
            Pending entry = changes.get(index);
            if (entry.inserted <= 0)
                continue;

            ItemStack remainder = handler.insertItem(index, entry.resource.toStack(entry.inserted), false);
            // whatever did not fit in its slot is spread over the rest of the inventory
            if (!remainder.isEmpty())
                remainder = ItemHandlerHelper.insertItemStacked(handler, remainder, false);
            if (!remainder.isEmpty())
                spill(remainder);
        }

        // extract backwards
        for (int i = slots.length - 1; i >= 0; i--) {
            int index = slots[i];
            Pending entry = changes.get(index);
            if (entry.extracted <= 0)
                continue;

            ItemStack extracted = handler.extractItem(index, entry.extracted, false);
            // A shortfall is only logged; the inserts already made stay in place.
            if (extracted.getCount() < entry.extracted)
                RouterReborn.LOGGER
                        .warn("Item transfer: slot {} of {} gave {} of the {} {} it promised", index, handler,
                                extracted.getCount(), entry.extracted, entry.resource);
        }
    }

    private void spill(ItemStack stack) {
        // With no placed owner, or on the client side, the leftover items are lost and only
        // logged.
        if (owner == null || owner.getLevel() == null || owner.getLevel().isClientSide()) {
            RouterReborn.LOGGER
                    .error("Item transfer: {} no longer fit in {} and there is nowhere to drop it", stack, handler);
            return;
        }

        BlockPos pos = owner.getBlockPos();
        // Logged first: dropping splits the stack off into item entities and leaves it empty.
        RouterReborn.LOGGER
                .warn("Item transfer: {} no longer fit in {} at {}, dropped it", stack, handler, pos);
        // Dropped at the centre of the owner's block, one block up.
        Containers.dropItemStack(owner.getLevel(), pos.getX() + .5, pos.getY() + 1, pos.getZ() + .5, stack);
    }

    @Override
    public String toString() {
        return "ItemHandlerResource[" + handler + "]";
    }
}
