/*
 * Shared base for the machine containers. It keeps the machine inventory, lets each subclass lay
 * out its own slots, and offers helpers that place the player's 27 storage slots and 9 hotbar
 * slots. func_82846_b moves a slot's stack to the other side, split by index: indexes up to the
 * machine's size count as the machine side and the rest as the player side. The move goes through
 * a two-pass merge that caps each slot at the smaller of the item's and the machine's limit. Each
 * func_75142_b pass runs the base change detection first, then the subclass hook.
 */
package com.calvelor.routerreborn.Gui.Energy;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.IInventory;
import net.minecraft.inventory.Slot;
import net.minecraft.item.ItemStack;

public abstract class BaseContainer extends Container
{
    /**
     * Set before addSlots runs, so subclass layouts can read it; also used for the access check
     * and the merge cap.
     */
    protected IInventory machine;
    private EntityPlayerMP player;
    
    /**
     * addSlots is called from this constructor, so it runs before any field initialisers or
     * constructor body of the subclass; an override can rely only on machine and its arguments.
     */
    public BaseContainer(InventoryPlayer par1InventoryPlayer, IInventory par2TileEntityFurnace)
    {
        this.machine = par2TileEntityFurnace;
        addSlots(par1InventoryPlayer, par2TileEntityFurnace);
    }

    /**
     * Adds all the current slots
     */
    public abstract void addSlots(InventoryPlayer par1InventoryPlayer, IInventory par2TileEntityFurnace);
    
    /**
     * Add player's storage slots to the current container.
     * 
     * @param x - X position to start adding slots, in pixels.
     * @param y - Y position to start adding slots, in pixels.
     * @param player - The player inventory object.
     */
    public void addPlayerSlots(int x, int y, InventoryPlayer player)
    {
        // Three rows of nine map to player inventory indexes 9 to 35, 18 pixels apart; for example
        // i=1, j=2 gives index 20 at (x+36, y+18).
        for (int i = 0; i < 3; i++)
        {
            for (int j = 0; j < 9; j++)
            {
                this.func_75146_a(new Slot(player, j + i * 9 + 9, x + j * 18, y + i * 18));
            }
        }
    }
    
    /**
     * Add player's shortcut slots (hotbar) to the current container.
     * 
     * @param x - X position to start adding slots, in pixels.
     * @param y - Unused; the hotbar is always placed at 142 pixels.
     * @param player - The player inventory object.
     */
    public void addPlayerShortcutSlots(int x, int y, InventoryPlayer player)
    {
        // Indexes 0 to 8 go left to right from x, 18 pixels apart, so the ninth sits at x+144.
        for (int i = 0; i < 9; i++)
        {
            this.func_75146_a(new Slot(player, i, x + i * 18, 142));
        }
    }
    
    /**
     * Receives a progress bar update sent from the server.
     */
    @Override
    public abstract void func_75137_b(int id, int value);

    /**
     * Subclass hook, run at the end of every func_75142_b call.
     */
    public abstract void onDetectAndSendChanges();

    @Override
    public void func_75142_b()
    {
        // The base detection runs first and the hook second.
        super.func_75142_b();
        onDetectAndSendChanges();
    }

    /**
     * Determines whether supplied player can use this container
     */
    @Override
    public boolean func_75145_c(EntityPlayer playerIn) {
        // Access depends entirely on the machine inventory.
        return this.machine.func_70300_a(playerIn);
    }

    @Override
    public ItemStack func_82846_b(EntityPlayer player, int slot)
    {
        ItemStack stack = null;
        Slot slotObject = (Slot) this.field_75151_b.get(slot);
        int numSlots = 1;

        // The initial 1 is always overwritten. With a 3-slot machine numSlots is 4, so indexes 0
        // to 3 are treated as the machine side and 4 onward as the player side.
        numSlots = this.machine.func_70302_i_() + 1;

        //null checks and checks if the slot holds an item
        if (slotObject != null && slotObject.func_75216_d())
        {
            ItemStack stackInSlot = slotObject.func_75211_c();
            // stack holds the count from before the merge; it is the return value and the
            // reference for the unchanged-count check below.
            stack = stackInSlot.func_77946_l();
            if (slot < numSlots)
            {
                // A machine-side stack goes to the player side, scanning from the last slot
                // backwards; if nothing fits, null is returned and the slot is left as it was.
                if (!this.func_75135_a(stackInSlot, numSlots, this.field_75153_a.size(), true))
                {
                    return null;
                }
            }
            else
            {
                // A player-side stack goes to the machine side, scanning forward from index 0.
                if (!this.func_75135_a(stackInSlot, 0, numSlots, false))
                {
                    return null;
                }
            }

            // The merge lowers stackInSlot's count in place; an emptied slot is set to null,
            // otherwise it is only marked changed.
            if (stackInSlot.field_77994_a == 0)
            {
                slotObject.func_75215_d((ItemStack)null);
            }
            else
            {
                slotObject.func_75218_e();
            }

            // An unchanged count means nothing moved, so null is returned.
            if (stackInSlot.field_77994_a == stack.field_77994_a)
            {
                return null;
            }

            slotObject.func_82870_a(player, stackInSlot);
        }
        return stack;
    }

    @Override
    protected boolean func_75135_a(ItemStack stack, int slotStart, int slotRange, boolean reverse)
    {
        // Fills slots from slotStart up to but not including slotRange, which is an end index, not
        // a count. It scans backwards when reverse is set, lowers stack's count in place, and
        // returns true if any items were placed.
        boolean successful = false;
        int slotIndex = slotStart;
        // The cap applies to player slots as well as machine slots.
        int maxStack = Math.min(stack.func_77976_d(), machine.func_70297_j_());

        if (reverse)
        {
            slotIndex = slotRange - 1;
        }

        Slot slot;
        ItemStack existingStack;

        // First pass, only when func_77985_e holds: top up slots holding the same item, with the
        // same damage when func_77981_g holds, that ItemStack.func_77970_a also matches.
        if (stack.func_77985_e())
        {
            while (stack.field_77994_a > 0 && (!reverse && slotIndex < slotRange || reverse && slotIndex >= slotStart))
            {
                slot = (Slot) this.field_75151_b.get(slotIndex);
                existingStack = slot.func_75211_c();

                if (slot.func_75214_a(stack) && existingStack != null && existingStack.func_77973_b() == stack.func_77973_b() && (!stack.func_77981_g() || stack.func_77952_i() == existingStack.func_77952_i()) && ItemStack.func_77970_a(stack, existingStack))
                {
                    int existingSize = existingStack.field_77994_a + stack.field_77994_a;

                    // Example with maxStack 64. Existing 60 plus incoming 3 gives 63, which fits,
                    // so all 3 move. With incoming 10 the sum is 70; since 60 < 64 the slot is
                    // raised to 64 and the incoming count drops to 6. A slot already at the cap is
                    // skipped.
                    if (existingSize <= maxStack)
                    {
                        stack.field_77994_a = 0;
                        existingStack.field_77994_a = existingSize;
                        slot.func_75218_e();
                        successful = true;
                    }
                    else if (existingStack.field_77994_a < maxStack)
                    {
                        stack.field_77994_a -= maxStack - existingStack.field_77994_a;
                        existingStack.field_77994_a = maxStack;
                        slot.func_75218_e();
                        successful = true;
                    }
                }

                if (reverse)
                {
                    --slotIndex;
                }
                else
                {
                    ++slotIndex;
                }
            }
        }

        // Second pass: the whole remainder goes into the first empty slot, in scan order, that
        // accepts it, and the loop stops after that one slot.
        if (stack.field_77994_a > 0)
        {
            if (reverse)
            {
                slotIndex = slotRange - 1;
            }
            else
            {
                slotIndex = slotStart;
            }

            while (!reverse && slotIndex < slotRange || reverse && slotIndex >= slotStart)
            {
                slot = (Slot) this.field_75151_b.get(slotIndex);
                existingStack = slot.func_75211_c();

                if (slot.func_75214_a(stack) && existingStack == null)
                {
                    // The slot gets func_77946_l of the stack, and stack's own count is then
                    // zeroed so the caller sees the move as complete.
                    slot.func_75215_d(stack.func_77946_l());
                    slot.func_75218_e();
                    stack.field_77994_a = 0;
                    successful = true;
                    break;
                }

                if (reverse)
                {
                    --slotIndex;
                }
                else
                {
                    ++slotIndex;
                }
            }
        }

        return successful;
    }
}
