/*
 * Routes each tick to tickServer or tickClient on field_72995_K of field_145850_b, as
 * TileEntityTickable does, and answers the inventory and hopper methods it implements with fixed
 * values: zero counts, null stacks and names, false checks and empty bodies.
 */
package com.calvelor.routerreborn.TileEntity;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.ISidedInventory;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.IHopper;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ITickable;
import net.minecraft.util.text.ITextComponent;

public abstract class TileEntityTickableInventory
    extends TileEntity
    implements ITickable, ISidedInventory, IHopper {
    public void func_73660_a() {
        if (!this.field_145850_b.field_72995_K) {
            tickServer();
        } else {
            tickClient();
        }
    }

    /**
     * Public and abstract here, so every concrete subclass must supply both tick halves.
     */
    public abstract void tickServer();

    public abstract void tickClient();

    /**
     * The three coordinate getters return the components of field_174879_c converted to double,
     * with no offset added.
     */
    public double func_96107_aA() {
        return this.field_174879_c.func_177958_n();
    }

    public double func_96109_aB() {
        return this.field_174879_c.func_177956_o();
    }

    public double func_96108_aC() {
        return this.field_174879_c.func_177952_p();
    }

    /**
     * Reports zero slots, and the slot accessors below return null for any index, so a subclass
     * that holds items has to override these together.
     */
    public int func_70302_i_() {
        return 0;
    }

    public ItemStack func_70301_a(int slot) {
        return null;
    }

    public ItemStack func_70298_a(int slot, int decrement) {
        return null;
    }

    public ItemStack func_70304_b(int slot) {
        return null;
    }

    public void func_70299_a(int slot, ItemStack items) {
    }

    public int func_70297_j_() {
        return 0;
    }

    public boolean func_70300_a(EntityPlayer player) {
        return false;
    }

    public void func_174889_b(EntityPlayer player) {
    }

    public void func_174886_c(EntityPlayer player) {
    }

    public boolean func_94041_b(int slot, ItemStack items) {
        return false;
    }

    public int func_174887_a_(int id) {
        return 0;
    }

    public void func_174885_b(int id, int value) {
    }

    public int func_174890_g() {
        return 0;
    }

    public void func_174888_l() {
    }

    public String func_70005_c_() {
        return null;
    }

    public boolean func_145818_k_() {
        return false;
    }

    public ITextComponent func_145748_c_() {
        return null;
    }
}
