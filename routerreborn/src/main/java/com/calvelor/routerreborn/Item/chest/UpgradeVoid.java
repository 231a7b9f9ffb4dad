/*
 * Whenever func_82737_E() is a multiple of 40 and field_72995_K is false, clears chest slots whose
 * stacks meet the filter stored in the upgrade stack's NBT. In whitelist mode a slot is cleared
 * when isWhitelistItemOK2 returns 1, meaning it matches a filter entry. In blacklist mode a slot
 * is cleared when isBlackItemOK2 returns true, meaning no entry matched it and ChestUtil did not
 * refuse it. readFromNBT loads the filter into fields shared by all calls on this instance, so
 * each check reloads them from the stack first. Tooltip lines come from addInfo, which reads the
 * same tag into a local array.
 */
package com.calvelor.routerreborn.Item.chest;

import com.calvelor.routerreborn.Interface.IUpgrades;
import com.calvelor.routerreborn.RouterReborn;
import com.calvelor.routerreborn.Util.ChestUtil;

import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.block.model.ModelResourceLocation;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.IInventory;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ActionResult;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumHand;
import net.minecraft.world.World;

/**
 * Uses the same fields and NBT layout as UpgradeVacum; the update action, GUI id 16, model name
 * and tooltip heading differ.
 */
public class UpgradeVoid extends Item implements IUpgrades {

    /**
     * Assigned once, from the tag's "uniqueID" or a random UUID, the first time readFromNBT sees
     * it empty.
     */
    protected String uniqueID = "";
    protected boolean blacklist = false;
    /**
     * Nine entries rebuilt by every readFromNBT call; null marks a slot without an entry.
     */
    protected ItemStack[] slots;

    public UpgradeVoid() {
        this.func_77625_d(1);
    }

    /**
     * modelName is ignored; metadata 0 always maps to routerreborn:upgradechestvoid with the
     * inventory variant.
     */
    public void RegisterRenderer(String modelName) {
        Minecraft.func_71410_x().func_175599_af().func_175037_a().func_178086_a(this, 0,
                new ModelResourceLocation("routerreborn:upgradechestvoid", "inventory"));
    }

    public int func_77626_a(ItemStack itemStack) {
        return 1;
    }


    @Override
    public void doUpgradeUpdate(World world, int side, ItemStack[] upgrades, IInventory chestInventory, ItemStack itemStack, TileEntity[] connecteInventories) {
        // Both conditions must hold: a value of 120 with field_72995_K false proceeds, while 121,
        // or any call with field_72995_K true, does nothing.
        if (!world.field_72995_K && world.func_82737_E() % 40 == 0) {
            // Reloads this upgrade's settings first, since the shared fields may hold another
            // stack's filter.
            readFromNBT(itemStack.func_77978_p());
            // Walks indices from 0 to func_70302_i_() minus one, skipping null stacks; each
            // qualifying slot gets func_70304_b with its own index.
            for (int i = 0; i < chestInventory.func_70302_i_(); i++) {
                ItemStack stack = chestInventory.func_70301_a(i);
                if (stack != null) {
                    if (blacklist == true){
                        // In blacklist mode, stacks that pass the blacklist are the ones cleared;
                        // stacks matching an entry stay in the chest.
                        if (isBlackItemOK2(stack,itemStack)){
                            chestInventory.func_70304_b(i);
                        }
                    }
                    else {
                        // In whitelist mode, only stacks matching an entry are cleared.
                        if (isWhitelistItemOK2(stack,itemStack) == 1){
                            chestInventory.func_70304_b(i);
                        }

                    }
                }
            }
        }

    }
    @Override
    public ActionResult<ItemStack> func_77659_a(ItemStack itemstack, World world, EntityPlayer player, EnumHand hand) {
        if ((!world.field_72995_K) && (!player.func_70093_af())) {
            // GUI id 16 opens only when field_72995_K is false and func_70093_af() is false;
            // SUCCESS is returned with the unchanged stack either way.
            player.openGui(RouterReborn.instance, 16, world, (int) player.field_70165_t, (int) player.field_70163_u, (int) player.field_70161_v);
        }

        return new ActionResult<ItemStack>(EnumActionResult.SUCCESS, itemstack);
    }


    /**
     * Lists the mode, a "Void:" heading and each filter entry's name with a five-space indent.
     * UpgradeAdvancedItemFilter and UpgradeVoid entries recurse with six more spaces; a stack with
     * no tag adds nothing.
     */
    public List addInfo(ItemStack item, EntityPlayer player, List lst, boolean advanced, String space) {
        NBTTagCompound tag = null;
        if (item.func_77978_p() == null){

        }
        else{
            tag = item.func_77978_p();
            ItemStack[] filterSlots = null;
            boolean blacklistFlag = false;
            boolean ignoreNBTdata = false;
            boolean ignoreMetadata = false;
            if (tag!= null) {
                // A local array keeps tooltip rendering from overwriting the shared slots field;
                // Slot values outside 0..8 are skipped.
                filterSlots = new ItemStack[9];
                blacklistFlag = tag.func_74767_n("blacklist");

                NBTTagList items = tag.func_150295_c("ItemInventory", 10);
                for (int i = 0; i < items.func_74745_c(); i++) {
                    NBTTagCompound item2 = items.func_150305_b(i);
                    int slot = item2.func_74762_e("Slot");
                    if ((slot >= 0) && (slot < filterSlots.length)) {
                        filterSlots[slot] = ItemStack.func_77949_a(item2);
                    }
                }
                lst.add(space + "Mode: " + ((blacklistFlag) ? "blacklist" : "whitelist"));

                lst.add(space + "Void:");

                if (filterSlots != null){
                    for (ItemStack stack : filterSlots) {
                        if (stack!=null){
                            if (stack.func_77973_b() instanceof UpgradeAdvancedItemFilter)
                            {   lst.add(space + "     " + stack.func_82833_r());
                                ((UpgradeAdvancedItemFilter)stack.func_77973_b()).addInfo( stack,  player,  lst,  advanced,  space + "      ");
                            }else if (stack.func_77973_b() instanceof UpgradeVoid)
                            {   lst.add(space + "     " + stack.func_82833_r());
                                ((UpgradeVoid)stack.func_77973_b()).addInfo( stack,  player,  lst,  advanced,  space + "      ");
                            }
                            else{
                                lst.add(space + "     " + stack.func_82833_r());            }
                        }
                    }
                }
            }
        }
        return lst;
    }

    @Override
    public void func_77624_a(ItemStack item, EntityPlayer player, List lst, boolean advanced) {
        addInfo( item,  player,  lst,  advanced, "");
        super.func_77624_a(item, player, lst, advanced);
    }


    @Override
    public boolean isFilter() {
        return false;
    }

    @Override
    public int isWhitelistItemOK(ItemStack itemStack, ItemStack myStack) {
        // A fixed -1; doUpgradeUpdate calls isWhitelistItemOK2 instead.
        return -1;
    }

    /**
     * Gives -1 in blacklist mode, 0 for null, and 1 if ChestUtil.checkWhiteFilterInternal returns
     * 1 on a clone of slots or a slot has the same item, an equal func_77952_i() and a true
     * ItemStack.func_77970_a; otherwise 0.
     */
    public int isWhitelistItemOK2(ItemStack itemStack, ItemStack myStack) {
        readFromNBT(myStack.func_77978_p());
        if(blacklist){return -1;}
        if (itemStack == null){return 0;}

        int res = ChestUtil.checkWhiteFilterInternal(itemStack, this.slots.clone());
        if (res == 1)
            return 1;

        readFromNBT(myStack.func_77978_p());
        if (slots.length == 0)
            return 0;


        for (ItemStack stack: slots){
            if (stack != null) {
                Item t = stack.func_77973_b();
                if (t != null) {
                    if(ItemStack.func_77970_a(stack, itemStack) && stack.func_77952_i()==itemStack.func_77952_i() && stack.func_77973_b() == itemStack.func_77973_b()){
                        return 1;
                    }
                }
            }
        }
        return 0;
    }

    @Override
    public boolean isBlackItemOK(ItemStack itemStack, ItemStack myStack) {
        return true;
    }

    /**
     * true means the stack passes, which is always the case in whitelist mode. null fails, a false
     * result from ChestUtil.checkBlackFilterInternal fails, and so does any slot matching on item,
     * func_77952_i() and ItemStack.func_77970_a.
     */
    public boolean isBlackItemOK2(ItemStack itemStack, ItemStack myStack) {
        readFromNBT(myStack.func_77978_p());
        if(blacklist==false){return true;}
        if (itemStack == null)
            return false;

        boolean res = ChestUtil.checkBlackFilterInternal(itemStack, this.slots.clone());
        if (res == false)
            return res;




        readFromNBT(myStack.func_77978_p());
        if (slots.length == 0)
            return true;


        for (ItemStack stack: slots){
            if (stack != null) {
                Item t = stack.func_77973_b();
                if (t != null) {
                    if(ItemStack.func_77970_a(stack, itemStack) && stack.func_77952_i()==itemStack.func_77952_i() && stack.func_77973_b() == itemStack.func_77973_b()){
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * A null tag is read as empty, giving whitelist mode and nine null slots. Entries come from
     * the "ItemInventory" list of compound tags (type 10) at their Slot index, a later duplicate
     * index overwrites an earlier one, and indices outside 0..8 are dropped.
     */
    public void readFromNBT(NBTTagCompound compound) {
        slots = new ItemStack[9];
        if (compound == null)
            compound = new NBTTagCompound();
        if ("".equals(this.uniqueID)) {
            this.uniqueID = compound.func_74779_i("uniqueID");
            if ("".equals(this.uniqueID)) {
                this.uniqueID = UUID.randomUUID().toString();
            }
        }
        blacklist = compound.func_74767_n("blacklist");

        NBTTagList items = compound.func_150295_c("ItemInventory", 10);
        for (int i = 0; i < items.func_74745_c(); i++) {
            NBTTagCompound item = items.func_150305_b(i);
            int slot = item.func_74762_e("Slot");
            if ((slot >= 0) && (slot < slots.length)) {
                slots[slot] = ItemStack.func_77949_a(item);
            }
        }

    }
}
