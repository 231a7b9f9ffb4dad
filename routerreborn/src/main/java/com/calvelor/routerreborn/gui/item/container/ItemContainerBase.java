/*
 * Container for an inventory stored inside an item stack. The constructor wraps the stack in an
 * ItemInventory and lays out nine item slots, then the player's 27 main slots and nine hotbar
 * slots. Clicks and shift-moves are filtered so that the backing stack, and the hotbar slot
 * recorded in myIndex, stay in place. Network values are passed on to the item together with the
 * open stack.
 */
package com.calvelor.routerreborn.gui.item.container;

import com.calvelor.routerreborn.ModBlocks;
import com.calvelor.routerreborn.gui.block.slots.GuiSlot;
import com.calvelor.routerreborn.gui.item.modules.ItemInventory;
import com.calvelor.routerreborn.items.ItemChestUpgradeBase;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.PlayerInventory;
import net.minecraft.inventory.IInventory;
import net.minecraft.inventory.container.ClickType;
import net.minecraft.inventory.container.Container;
import net.minecraft.inventory.container.Slot;
import net.minecraft.item.ItemStack;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

public class ItemContainerBase extends Container
{
    IInventory inventory;
    /**
     * Copied from the player inventory's field_70461_c at construction, then compared against swap
     * buttons and mapped hotbar container indices.
     */
    int myIndex = 0;
    public ItemChestUpgradeBase myItem;
    public ItemStack myItemStack;
    PlayerInventory pinv;

    public ItemContainerBase(final int id, final BlockPos pos, final World world, final PlayerInventory inv, ItemStack itemStack)
    {
        super(ModBlocks.ITEM_CONTAINER, id);
        myItemStack = itemStack;
        // The cast requires the stack's item to be an ItemChestUpgradeBase; any other item throws
        // ClassCastException here.
        myItem = (ItemChestUpgradeBase) myItemStack.func_77973_b();
        inventory = new ItemInventory(itemStack);
        myIndex = inv.field_70461_c;
        pinv = inv;
        int y = 58;
        int index = 0;
        for (int col = 0; col < 9; col++) {
            final int c = col;
            // Item slots take container indices 0–8 at x = 8 + 18·col, so column 8 lands at x 152,
            // all on row y 58.
            func_75146_a(new GuiSlot(this.inventory, c + (0), c * 18 + 8, y));
        }
        y = 87;
        // Add the rest of our slots
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                final int c = col;
                final int r = row;
                // Player indices 9–35 become container indices 9–35 on rows y 87, 105 and 123.
                func_75146_a(new GuiSlot(inv, c + (r * 9) + 9, c * 18 + 8, y + (r * 18)).show());
            }
        }

        y = 143;
        for (int col = 0; col < 9; col++) {
            final int c = col;
            // Player indices 0–8 come last, as container indices 36–44 on row y 143.
            func_75146_a(new GuiSlot(inv, c, c * 18 + 8, y).show());
        }
    }

    @Override
    public boolean func_75145_c(PlayerEntity playerIn)
    {
        return true;
    }

    public void onNetworkMessage(int id, int value, String senderModule) {
        myItem.setValue(id, value, myItemStack, senderModule);
    }

    @Override
    public ItemStack func_184996_a(int slot, int dragType, ClickType clickTypeIn, PlayerEntity player) {
        // Refuses a click on any slot whose stack func_77970_a pairs with myItemStack, and any
        // SWAP whose button equals myIndex. A negative slot id skips the slot lookup. Returning
        // empty without calling super leaves every slot unchanged.
        if((slot >= 0 && ItemStack.func_77970_a(this.func_75139_a(slot).func_75211_c(), myItemStack))
                || (clickTypeIn == ClickType.SWAP && dragType == myIndex)){
            return ItemStack.field_190927_a;
        } else
                return super.func_184996_a(slot, dragType, clickTypeIn, player);
    }

    @Override
    public ItemStack func_82846_b(PlayerEntity playerIn, int index) {
        try {

            // With the nine item slots, playerStart is 9 and playerEnd is 44.
            final int playerStart = inventory.func_70302_i_();
            final int playerEnd = 35 + playerStart;
            // The second test maps hotbar container indices back to 0–8. For example, index 39
            // gives 39 − 27 − 9 = 3, so it is refused when myIndex is 3.
            if (ItemStack.func_77970_a(func_75139_a(index).func_75211_c(), myItemStack) || myIndex == index - 27 - inventory.func_70302_i_()) {
                return ItemStack.field_190927_a;
            }
            ItemStack itemstack = ItemStack.field_190927_a;
            final Slot slot = (Slot) this.field_75151_b.get(index);
            if (slot != null && slot.func_75216_d()) {
                final ItemStack stack = slot.func_75211_c();
                itemstack = stack.func_77946_l();
                // Player slots go to the item range [0, 9), whose end bound is exclusive.
                if (index <= playerEnd && index >= playerStart) {
                    if ((index <= playerEnd && index >= playerStart) && !this.func_75135_a(stack, 0, 9, false)) {
                        return ItemStack.field_190927_a;
                    }
                } else if (!this.func_75135_a(stack, playerEnd - 8, playerEnd + 1, false) && !this.func_75135_a(stack, playerStart, playerEnd + 1, false)) {
                    return ItemStack.field_190927_a;
                }
                if (stack.func_190926_b()) {
                    slot.func_75215_d(ItemStack.field_190927_a);
                } else {
                    slot.func_75218_e();
                }

                // An unchanged count means nothing moved, so empty is returned.
                if (stack.func_190916_E() == itemstack.func_190916_E()) {
                    return ItemStack.field_190927_a;
                }
                slot.func_190901_a(playerIn, itemstack);
            }
            pinv.func_70296_d();
            inventory.func_70296_d();
            return itemstack;
        } catch (Exception e) {
            return ItemStack.field_190927_a;
        }
    }

}
