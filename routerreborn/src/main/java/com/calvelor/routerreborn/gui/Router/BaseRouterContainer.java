/*
 * A shared container base for the router machine. The constructor stores the tile entity and then
 * asks the subclass to add its slots. Shift-click moves a stack between the single machine slot at
 * index 0 and the other slots. The merge helper caps each slot at the lower of the item's own
 * limit and the machine's limit. On each sync pass the subclass hook onDetectAndSendChanges runs
 * after the base sync. Whether a player may keep the container open is decided by the machine.
 */
package com.calvelor.routerreborn.Gui.Router;

import com.calvelor.routerreborn.TileEntity.Router.TileEntityRouter;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.Slot;
import net.minecraft.item.ItemStack;

public abstract class BaseRouterContainer extends Container {
    /** The machine associated with this Container */

    protected TileEntityRouter machine;

    private EntityPlayerMP player;

    /**
     * machine is set before addSlots runs, so the subclass can use it. addSlots runs inside this
     * constructor, before the subclass's own field initializers. Any subclass field given an
     * initializer would be overwritten after addSlots returns.
     */
    public BaseRouterContainer(InventoryPlayer inventory, TileEntityRouter entity) {
        this.machine = entity;

        addSlots(inventory, entity);

    }

    /**
     * Subclasses must add the machine slot first, because the shift-click code treats only index 0
     * as the machine side.
     */
    public abstract void addSlots(InventoryPlayer inventory, TileEntityRouter entity);

    /** Add player inventory slots to the Container */
    public void addPlayerSlots(int x, int y, InventoryPlayer player) {
        // Add player inventory slots
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 9; j++) {
                // This adds 27 slots for player inventory indices 9 to 35, in three rows of nine,
                // 18 pixels apart. For example, i=1 and j=2 gives index 20 at (x+36, y+18).
                this.func_75146_a(new Slot(player, j + i * 9 + 9, x + j * 18, y + i * 18));
            }
        }
    }

    public void addPlayerShortcutSlots(int x, int y, InventoryPlayer player) {
        for (int i = 0; i < 9; i++) {
            // The nine hotbar slots use player indices 0 to 8. They sit 18 pixels apart on a fixed
            // row at height 142.
            this.func_75146_a(new Slot(player, i, x + i * 18, 142));
        }
    }

    /** Updated when something is changed in the Container */
    @Override
    public abstract void func_75137_b(int no, int val);

    public abstract void onDetectAndSendChanges();

    @Override
    public void func_75142_b() {
        super.func_75142_b();
        // The subclass hook runs after the base sync, so it sees slot changes that have already
        // been sent.
        onDetectAndSendChanges();
    }

    @Override
    public boolean func_75145_c(EntityPlayer player) {
        // The open check is left to the machine, given the player.
        return this.machine.func_70300_a(player);
    }

    @Override
    public ItemStack func_82846_b(EntityPlayer player, int slot) {
        ItemStack stack = null;
        Slot slotObject = (Slot) this.field_75151_b.get(slot);
        // Only index 0 counts as the machine side. A stack there goes to indices 1 up to the end,
        // searched from the end; any other slot's stack goes to index 0.
        int numSlots = 1;

        // null checks and checks if the slot holds a stack
        if (slotObject != null && slotObject.func_75216_d()) {
            ItemStack stackInSlot = slotObject.func_75211_c();
            // The copy keeps the original count, so the code can later tell whether anything
            // moved.
            stack = stackInSlot.func_77946_l(); // .copy()

            // merges the item into player inventory since its in the tileEntity

            if (slot < numSlots) {
                // A failed merge returns null and leaves the slot alone.
                if (!this.func_75135_a(stackInSlot, numSlots, this.field_75151_b.size(), true))
                    return null;
            } else if (!this.func_75135_a(stackInSlot, 0, numSlots, false))
                return null;

            // If everything merged, the slot is emptied; otherwise it is marked changed so the
            // smaller remainder syncs.
            if (stackInSlot.field_77994_a == 0) {
                slotObject.func_75215_d(null);

            } else {
                slotObject.func_75218_e();

            }

            // An unchanged count means nothing moved, so null is returned instead of the copy.
            if (stackInSlot.field_77994_a == stack.field_77994_a)
                return null;

            slotObject.func_82870_a(player, stackInSlot);

        }

        return stack;
    }

    @Override
    protected boolean func_75135_a(ItemStack stack, int slotStart, int slotRange, boolean reverse) {
        boolean successful = false;
        int slotIndex = slotStart;
        // maxStack is the smaller of the item's own stack limit and the machine's limit, and it
        // applies to every target slot, including player slots.
        int maxStack = Math.min(stack.func_77976_d(), this.machine.func_70297_j_());

        if (reverse) {
            // In reverse the search starts at slotRange-1 and walks down to slotStart, so the
            // range is [slotStart, slotRange).
            slotIndex = slotRange - 1;
        }

        if (stack.func_77985_e()) {
            // The first pass tops up matching stacks. The item, damage (when the item has
            // subtypes) and tag must all match.
            while (stack.field_77994_a > 0 && ((!reverse && slotIndex < slotRange) || (reverse && slotIndex >= slotStart))) {
                Slot slot = (Slot) this.field_75151_b.get(slotIndex);
                ItemStack existingStack = slot.func_75211_c();

                if (slot.func_75214_a(stack)) {
                    if (existingStack != null && existingStack.func_77973_b() == stack.func_77973_b()
                            && (!stack.func_77981_g() || stack.func_77952_i() == existingStack.func_77952_i())
                            && ItemStack.func_77970_a(stack, existingStack)) {
                        int existingSize = existingStack.field_77994_a + stack.field_77994_a;
                        if (existingSize <= maxStack) {
                            stack.field_77994_a = 0;
                            existingStack.field_77994_a = existingSize;
                            slot.func_75218_e();
                            successful = true;
                        } else if (existingStack.field_77994_a < maxStack) {
                            // Example with maxStack 64: an existing 60 plus an incoming 10 makes
                            // 70. The incoming stack drops by 4 to 6, the slot is set to 64, and
                            // the search moves on with the remaining 6.
                            stack.field_77994_a -= maxStack - existingStack.field_77994_a;
                            existingStack.field_77994_a = maxStack;
                            slot.func_75218_e();
                            successful = true;
                        }
                    }
                }

                if (reverse) {
                    --slotIndex;
                } else {
                    ++slotIndex;
                }
            }
        }

        // The second pass puts whatever is left into the first empty slot that accepts it,
        // searching in the same direction.
        if (stack.field_77994_a > 0) {
            if (reverse) {
                slotIndex = slotRange - 1;
            } else {
                slotIndex = slotStart;
            }

            while ((!reverse && slotIndex < slotRange) || (reverse && slotIndex >= slotStart)) {
                Slot slot = (Slot) this.field_75151_b.get(slotIndex);
                ItemStack existingStack = slot.func_75211_c();

                if (slot.func_75214_a(stack) && existingStack == null) {
                    // The slot gets a copy, and the source count is zeroed so the caller sees that
                    // everything moved.
                    slot.func_75215_d(stack.func_77946_l());
                    slot.func_75218_e();
                    stack.field_77994_a = 0; // Setting to 0 here as the stack
                                             // is just copied
                    successful = true;
                    break;
                }

                if (reverse) {
                    --slotIndex;
                } else {
                    ++slotIndex;
                }
            }
        }

        return successful;
    }
}
