/*
 * Abstract base for block entities that keep their inventory in a flat ItemStack array. Each tick
 * calls the subclass's doUpdate. Insert and extract checks from any side go to the abstract
 * canInsertItemToSlot and allowedToExtractFromSlot, so the subclass supplies the slot array and
 * both rules.
 */
package com.calvelor.routerreborn.TileEntity.Router;

import com.calvelor.routerreborn.Blocks.BlockBase;

import net.minecraft.block.Block;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.ISidedInventory;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.ITickable;
import net.minecraftforge.fml.common.registry.GameRegistry;

public abstract class BaseTileEntity extends TileEntity implements ISidedInventory, ITickable {
    /**
     * Static, so every instance of every subclass shares these arrays.
     */
    public static int[] slots_top = new int[0];
    public static int[] slots_side = new int[0];
    public static int[] slots_bottom = new int[0];
    /**
     * Starts at length 0, so a subclass must assign a sized array before any slot method runs;
     * until then any index throws ArrayIndexOutOfBoundsException.
     */
    public ItemStack[] slots = new ItemStack[0];
    private BlockBase ins;

    public static int getItemBurnTime(ItemStack itemstack) {
        if (itemstack == null) {
            return 0;
        } else {
            return GameRegistry.getFuelValue(itemstack);
        }
    }

    @Override
    public void func_145843_s() {
        super.func_145843_s();
    }



    @Override
    public void onChunkUnload() {}

    public abstract void doUpdate();

    @Override
    public void func_73660_a() {
        doUpdate();
    }

    @Override
    public ItemStack func_70301_a(int i) {
        return this.slots[i];
    }

    /**
     * Removes up to par2 items from slot par1 and returns them. If the slot holds par2 items or
     * fewer, the whole stack is taken and the slot emptied; otherwise func_77979_a splits off
     * par2. For example, 10 items with par2 = 4 returns 4 and leaves 6. An empty slot gives null.
     */
    @Override
    public ItemStack func_70298_a(int par1, int par2) {
        if (this.slots[par1] != null) {
            if (this.slots[par1].field_77994_a <= par2) {
                ItemStack itemstack = this.slots[par1];
                this.slots[par1] = null;
                return itemstack;
            } else {
                ItemStack itemstack = this.slots[par1].func_77979_a(par2);
                if (this.slots[par1].field_77994_a == 0) {
                    this.slots[par1] = null;
                }
                return itemstack;
            }
        } else {
            return null;
        }
    }

    /**
     * Returns the slot's stack but leaves it in the slot.
     */
    public ItemStack getStackInSlotOnClosing(int i) {
        if (this.slots[i] != null) {
            ItemStack itemstack = this.slots[i];
            return itemstack;
        } else {
            return null;
        }
    }

    /**
     * Stores the caller's stack object itself, so clamping it to func_70297_j_ (64) also lowers
     * the count on the caller's stack.
     */
    @Override
    public void func_70299_a(int par1, ItemStack par2ItemStack) {
        this.slots[par1] = par2ItemStack;

        if (par2ItemStack != null && par2ItemStack.field_77994_a > this.func_70297_j_()) {
            par2ItemStack.field_77994_a = this.func_70297_j_();
        }
    }

    @Override
    public int func_70297_j_() {
        return 64;
    }

    /**
     * True when func_70092_e from the player to the block centre is at most 64.0; the centre is
     * the position plus 0.5 on each axis.
     */
    @Override
    public boolean func_70300_a(EntityPlayer par1EntityPlayer) {
        return par1EntityPlayer.func_70092_e((double)this.field_174879_c.func_177958_n() + 0.5D, (double)this.field_174879_c.func_177956_o() + 0.5D, (double)this.field_174879_c.func_177952_p() + 0.5D) <= 64.0D;
    }

    public abstract boolean canInsertItemToSlot(int slot, ItemStack stack);

    /**
     * Every side-based insert check ends here through func_180462_a, and the direction is dropped
     * on the way.
     */
    @Override
    public boolean func_94041_b(int i, ItemStack itemstack) {
        return this.canInsertItemToSlot(i, itemstack);
    }

    @Override
    public int[] func_180463_a(EnumFacing side) {
        return null;
    }

    @Override
    public boolean func_180461_b(int index, ItemStack stack, EnumFacing direction) {
        // The side reaches allowedToExtractFromSlot as its int index from func_176745_a, not as
        // the EnumFacing.
        return this.allowedToExtractFromSlot(index, stack, direction.func_176745_a());
    }

    @Override
    public boolean func_180462_a(int index, ItemStack itemStackIn, EnumFacing direction) {
        return this.func_94041_b(index, itemStackIn);
    }

    public abstract boolean allowedToExtractFromSlot(int slot, ItemStack stack, int side);

    @Override
    public Block func_145838_q() {
        return super.func_145838_q();
    }

}
