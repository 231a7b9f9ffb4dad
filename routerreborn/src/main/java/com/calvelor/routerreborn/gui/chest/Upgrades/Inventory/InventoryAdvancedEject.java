/*
 * Keeps nine item slots and a side value inside the compound of the ItemStack passed to the
 * constructor, so the contents live on that stack. The constructor loads them with readFromNBT.
 * Changes made through func_70299_a, func_70298_a or getStackInSlotOnClosing end in func_70296_d,
 * which clears zero-count stacks and rewrites the compound with writeToNBT.
 */
package com.calvelor.routerreborn.Gui.chest.Upgrades.Inventory;

import java.util.UUID;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.IInventory;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TextComponentTranslation;

public class InventoryAdvancedEject implements IInventory {

    public static final int INV_SIZE = 9;

    private final ItemStack invItem;
    public int side = 6;
    private String name = "Advanced Eject";
    private ItemStack inventory[] = new ItemStack[INV_SIZE];
    /**
     * Blank until loaded. readFromNBT takes the stored id only while this is still blank, and
     * draws a random UUID if the stored id is blank too.
     */
    protected String uniqueID;

    public InventoryAdvancedEject(ItemStack stack) {
        invItem = stack;
        uniqueID = "";
        // When this check fails, a fresh compound is attached and an id is drawn here. readFromNBT
        // then sees uniqueID already set and keeps it, instead of reading the empty compound.
        if (!stack.func_77942_o()) {
            stack.func_77982_d(new NBTTagCompound());
            uniqueID = UUID.randomUUID().toString();
        }
        readFromNBT(stack.func_77978_p());
    }

    @Override
    public int func_70302_i_() {
        return inventory.length;
    }

    @Override
    public ItemStack func_70301_a(int slot) {
        return inventory[slot];
    }

    @Override
    public ItemStack func_70298_a(int slot, int amount) {
        ItemStack stack = func_70301_a(slot);
        if (stack != null) {
            // Only a stack larger than amount is cut: func_77979_a takes amount off and that part
            // is returned, with the rest left in the slot. Otherwise the whole stack is returned
            // and the slot is cleared; for example, 3 items asked for with amount 5 hand back all
            // 3.
            if (stack.field_77994_a > amount) {
                stack = stack.func_77979_a(amount);
                func_70296_d();
            } else {
                func_70299_a(slot, null);
            }
        }
        return stack;
    }

    public ItemStack getStackInSlotOnClosing(int slot) {
        ItemStack stack = func_70301_a(slot);
        func_70299_a(slot, null);
        return stack;
    }

    @Override
    public void func_70299_a(int slot, ItemStack stack) {
        inventory[slot] = stack;
        // The cap changes the caller's stack object in place; a count of 100 becomes 64. Passing
        // null clears the slot.
        if (stack != null && stack.field_77994_a > func_70297_j_()) {
            stack.field_77994_a = func_70297_j_();
        }
        func_70296_d();
    }

    public String func_70005_c_() {
        return name;
    }

    public boolean func_145818_k_() {
        return false;
    }

    public void setCustomName(String inventoryTitleIn) {
        name = inventoryTitleIn;
    }

    @Override
    public ITextComponent func_145748_c_() {
        return func_145818_k_() ? new TextComponentTranslation(func_70005_c_(), new Object[0]) : new TextComponentTranslation(func_70005_c_(), new Object[0]);
    }

    @Override
    public int func_70297_j_() {
        return 64;
    }


    public void func_174889_b(EntityPlayer player) {
    }

    public void func_174886_c(EntityPlayer player) {
    }

    @Override
    public int func_174887_a_(int id) {
        return 0;
    }

    @Override
    public void func_174885_b(int id, int value) {

    }

    public int func_174890_g() {
        return 0;
    }

    @Override
    public void func_174888_l() {
    }

    @Override
    public void func_70296_d() {
        // Zero-count stacks are cleared first so none is saved. The full compound is then
        // rewritten on every call, so callers need no separate save.
        for (int i = 0; i < func_70302_i_(); i++) {
            if (func_70301_a(i) != null && func_70301_a(i).field_77994_a == 0) {
                inventory[i] = null;
            }
        }
        this.writeToNBT(invItem);
    }

    @Override
    public boolean func_70300_a(EntityPlayer entityplayer) {
        return true;
    }

    @Override
    public boolean func_94041_b(int slot, ItemStack itemstack) {
        return true;
    }

    @Override
    public ItemStack func_70304_b(int index) {
        ItemStack it = null;
        // The slot is cleared but func_70296_d is not called. invItem's compound still lists this
        // stack until a later change rewrites it.
        if (inventory[index] != null)
            it = inventory[index].func_77946_l();
        inventory[index] = null;
        return it;
    }

    public void readFromNBT(NBTTagCompound compound) {
        if ("".equals(uniqueID)) {
            uniqueID = compound.func_74779_i("uniqueID");
            if ("".equals(uniqueID)) {
                uniqueID = UUID.randomUUID().toString();
            }
        }
        if (compound.func_74764_b("side")) {
            side = compound.func_74762_e("side");
        }else {
            side = 6;
        }
        // Each entry carries its own "Slot" index, and entries outside 0 to 8 are skipped. Slots
        // with no entry keep whatever they already hold.
        NBTTagList items = compound.func_150295_c("ItemInventory", 10);
        for (int i = 0; i < items.func_74745_c(); ++i) {
            NBTTagCompound item = items.func_150305_b(i);
            int slot = item.func_74762_e("Slot");
            if (slot >= 0 && slot < func_70302_i_()) {
                inventory[slot] = ItemStack.func_77949_a(item);
            }
        }
    }

    public void writeToNBT(ItemStack itemstack) {
        NBTTagCompound tagcompound = null;
        // Building on the stack's existing compound keeps keys this class does not write. A fresh
        // list each time lets slots emptied since the last save drop out.
        tagcompound = itemstack.func_77978_p();
        if (tagcompound == null) {
            tagcompound = new NBTTagCompound();
        }
        tagcompound.func_74778_a("uniqueID", uniqueID);
        NBTTagList items = new NBTTagList();
        for (int i = 0; i < func_70302_i_(); ++i) {
            if (func_70301_a(i) != null) {
                NBTTagCompound item = new NBTTagCompound();
                item.func_74768_a("Slot", i);
                func_70301_a(i).func_77955_b(item);
                items.func_74742_a(item);
            }
        }
        tagcompound.func_74782_a("ItemInventory", items);
        tagcompound.func_74768_a("side", side);
        itemstack.func_77982_d(tagcompound);
    }
}
