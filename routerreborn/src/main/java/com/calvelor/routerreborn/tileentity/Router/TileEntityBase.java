/*
 * Abstract base for block entities that keep their inventory in a flat ItemStack array, stepped
 * each tick through the subclass's doUpdate. Side access maps DOWN, UP and the horizontal faces
 * onto three static slot lists. Insert and extract checks go to the abstract canInsertItemToSlot
 * and allowedToExtractFromSlot, which receive the full EnumFacing.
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


public abstract class TileEntityBase extends TileEntity implements ISidedInventory, ITickable {
    /**
     * Static, so these lists are shared by every instance of every subclass; changing them in one
     * subclass changes them for all.
     */
    public static int[] slots_top = new int[0];
    public static int[] slots_side = new int[0];
    public static int[] slots_bottom = new int[0];
    /**
     * Length 0 until a subclass assigns a sized array; any slot index used before then throws
     * ArrayIndexOutOfBoundsException.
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

    /**
     * Run once per tick by func_73660_a.
     */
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
     * Removes up to par2 items from slot par1 and returns them. A stack no larger than par2 is
     * taken whole and the slot emptied; otherwise func_77979_a splits par2 off. For example, 10
     * items with par2 = 4 returns 4 and leaves 6. An empty slot gives null.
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

    @Override
    public void func_70299_a(int par1, ItemStack par2ItemStack) {
        // Stores a copy made by func_77946_l, so clamping to func_70297_j_ (64) changes only the
        // stored stack, never the caller's.
        this.slots[par1] = par2ItemStack == null ? null : par2ItemStack.func_77946_l();

        if (this.slots[par1] != null && this.slots[par1].field_77994_a > this.func_70297_j_()) {
            this.slots[par1].field_77994_a = this.func_70297_j_();
        }
    }

    @Override
    public int func_70297_j_() {
        return 64;
    }

    @Override
    public boolean func_70300_a(EntityPlayer par1EntityPlayer) {
        // True while func_70092_e from the player to the block centre is at most 64.0; the centre
        // is the position plus 0.5 on each axis.
        return par1EntityPlayer.func_70092_e((double)this.field_174879_c.func_177958_n() + 0.5D, (double)this.field_174879_c.func_177956_o() + 0.5D, (double)this.field_174879_c.func_177952_p() + 0.5D) <= 64.0D;
    }

    public abstract boolean canInsertItemToSlot(int slot, ItemStack stack);

    @Override
    public boolean func_94041_b(int i, ItemStack itemstack) {
        return this.canInsertItemToSlot(i, itemstack);
    }

    @Override
    public int[] func_180463_a(EnumFacing side) {
        // Ordinal 0 (DOWN) gives slots_bottom, 1 (UP) gives slots_top, and the four horizontal
        // faces give slots_side.
        return side.ordinal() == 0 ? slots_bottom : (side.ordinal() == 1 ? slots_top : slots_side);
    }

    @Override
    public boolean func_180462_a(int i, ItemStack itemstack, EnumFacing direction) {
        // The direction is ignored; the answer comes from canInsertItemToSlot through
        // func_94041_b.
        return this.func_94041_b(i, itemstack);
    }

    @Override
    public boolean func_180461_b(int i, ItemStack itemstack, EnumFacing direction) {
        return this.allowedToExtractFromSlot(i, itemstack, direction);
    }

    public abstract boolean allowedToExtractFromSlot(int slot, ItemStack stack, EnumFacing side);

    @Override
    public Block func_145838_q() {
        return super.func_145838_q();
    }

}
