/*
 * Scans for dropped item entities around a chest tile and replaces the ones that qualify with
 * FakeEntityItem instances bound to that chest. The same stored settings also feed the tooltip.
 * Settings live in the upgrade stack's NBT: a "blacklist" flag and an "ItemInventory" list of up
 * to nine filter stacks. readFromNBT copies them into the instance fields uniqueID, blacklist and
 * slots, and every check reloads them from the stack it is given, because all calls on this
 * instance share those fields. doUpgradeUpdate drives the scan through isBlackItemOK2, while
 * func_77624_a reaches addInfo, which reads the tag into a local array instead.
 */
package com.calvelor.routerreborn.Item.chest;

import com.calvelor.routerreborn.Interface.IUpgrades;
import com.calvelor.routerreborn.RouterReborn;
import com.calvelor.routerreborn.Util.ChestUtil;

import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.block.model.ModelResourceLocation;
import net.minecraft.entity.item.EntityItem;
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
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;

public class UpgradeVacum extends Item implements IUpgrades {

    /**
     * Empty means not yet assigned; readFromNBT fills it once, from the tag or from a random UUID,
     * and never replaces a non-empty value afterwards.
     */
    protected String uniqueID = "";
    /**
     * Filter mode taken from the "blacklist" key of the last tag read; an absent key or a null tag
     * leaves it false, which the checks treat as whitelist mode.
     */
    protected boolean blacklist = false;
    /**
     * Nine filter entries indexed by each ItemInventory entry's Slot value; null until readFromNBT
     * first runs, and reallocated on every call, so slots without an entry are null.
     */
    protected ItemStack[] slots;

    public UpgradeVacum() {
        this.func_77625_d(1);
    }

    /**
     * modelName is ignored; metadata 0 is always bound to routerreborn:upgradechestvacum with the
     * inventory variant.
     */
    public void RegisterRenderer(String modelName) {
        Minecraft.func_71410_x().func_175599_af().func_175037_a().func_178086_a(this, 0,
                new ModelResourceLocation("routerreborn:upgradechestvacum", "inventory"));
    }

    public int func_77626_a(ItemStack itemStack) {
        return 1;
    }

    @Override
    public void doUpgradeUpdate(World world, int side, ItemStack[] upgrades, IInventory chestInventory, ItemStack itemStack, TileEntity[] connecteInventories) {
        // Passes only when func_82737_E() is a multiple of 40: values 80 and 120 go on, while 81
        // through 119 return early.
        if(world.func_82737_E()%40!=0)
            return;//reduce load to every 40 ticks
        // Loads mode and filter slots from this upgrade stack before scanning, since the fields
        // may hold settings read from another stack.
        readFromNBT(itemStack.func_77978_p());
        // The query box has two corners derived from the tile position with offsets (-15,-1,-15)
        // and (15,2,15). The casts require chestInventory to also be a TileEntity, otherwise a
        // ClassCastException is thrown.
        List<EntityItem> lst = world.func_72872_a(EntityItem.class, new AxisAlignedBB(((TileEntity) chestInventory).func_174877_v().func_177982_a(-15,  - 1, -15),((TileEntity) chestInventory).func_174877_v().func_177982_a(15, 2, 15)));

        for (EntityItem entityItem : lst) {
            // Entities already converted are skipped, so an item replaced in one pass is not
            // replaced again in later passes.
            if (entityItem instanceof FakeEntityItem)
                    continue;

            ItemStack stack = entityItem.func_92059_d();

                if (stack == null)
                    continue;
                if (blacklist == true){
                    ((TileEntity) chestInventory).func_174877_v();
                    // Only items the blacklist lets through are converted; isBlackItemOK2 returns
                    // false for a stack that matches a filter slot.
                    if (isBlackItemOK2(stack,itemStack)){
                        Vec3d pos = entityItem.func_174791_d();
                        // The replacement takes the chest position and inventory, then receives
                        // the original's stack, func_82149_j from the original, and the original's
                        // three field_70159_w/field_70181_x/field_70179_y values.
                        FakeEntityItem itm = new FakeEntityItem(world, pos.field_72450_a, pos.field_72448_b, pos.field_72449_c, ((TileEntity) chestInventory).func_174877_v(),chestInventory);
                        itm.func_92058_a(entityItem.func_92059_d());
                        itm.func_82149_j(entityItem);
                        itm.field_70159_w = entityItem.field_70159_w;
                        itm.field_70181_x = entityItem.field_70181_x;
                        itm.field_70179_y = entityItem.field_70179_y;

                        // The original's func_70106_y runs before the replacement is added through
                        // func_72838_d.
                        entityItem.func_70106_y();
                        world.func_72838_d(itm);
                    }
                }
                else {
                    if (isWhitelistItemOK2(stack,itemStack) == 1){

                    }

                }
            }
    }
    @Override
    public ActionResult<ItemStack> func_77659_a(ItemStack itemstack, World world, EntityPlayer player, EnumHand hand) {
        // GUI id 17 opens only when field_72995_K is false and func_70093_af() is false; in every
        // case the held stack comes back unchanged with SUCCESS.
        if ((!world.field_72995_K) && (!player.func_70093_af())) {
            player.openGui(RouterReborn.instance, 17, world, (int) player.field_70165_t, (int) player.field_70163_u, (int) player.field_70161_v);
        }

        return new ActionResult<ItemStack>(EnumActionResult.SUCCESS, itemstack);
    }


    /**
     * Appends lines to lst and returns the same list; a stack with no tag adds nothing. Each
     * filter entry is listed with a five-space indent, and entries that are
     * UpgradeAdvancedItemFilter or UpgradeVacum recurse with the prefix plus six spaces, so
     * nesting depth shows as indentation.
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
                // A local array is used so that building a tooltip leaves the shared slots and
                // blacklist fields untouched; Slot values outside 0..8, such as 9 or -1, are
                // dropped.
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
                // Example: with blacklist true and one filter stack, the lines are "Mode:
                // blacklist", "Vacuum filter:", then five spaces followed by that stack's
                // func_82833_r() name.
                lst.add(space + "Mode: " + ((blacklistFlag) ? "blacklist" : "whitelist"));

                lst.add(space + "Vacuum filter:");

                if (filterSlots != null){
                    for (ItemStack stack : filterSlots) {
                        if (stack!=null){
                            if (stack.func_77973_b() instanceof UpgradeAdvancedItemFilter)
                            {   lst.add(space + "     " + stack.func_82833_r());
                                ((UpgradeAdvancedItemFilter)stack.func_77973_b()).addInfo( stack,  player,  lst,  advanced,  space + "      ");
                            }else if (stack.func_77973_b() instanceof UpgradeVacum)
                            {   lst.add(space + "     " + stack.func_82833_r());
                                ((UpgradeVacum)stack.func_77973_b()).addInfo( stack,  player,  lst,  advanced,  space + "      ");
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
        // This item's lines come first, followed by whatever the superclass adds.
        addInfo( item,  player,  lst,  advanced, "");
        super.func_77624_a(item, player, lst, advanced);
    }


    @Override
    public boolean isFilter() {
        return false;
    }


    @Override
    public int isWhitelistItemOK(ItemStack itemStack, ItemStack myStack) {
        // The interface versions return fixed answers (-1 here, true in isBlackItemOK); the checks
        // that read the filter are the methods ending in 2.
        return -1;
    }

    /**
     * Returns -1 in blacklist mode and 0 for a null stack. A result of 1 from
     * ChestUtil.checkWhiteFilterInternal, which receives a clone of slots, returns 1 at once.
     * Otherwise a local match needs the same item, equal func_77952_i() values and
     * ItemStack.func_77970_a to hold.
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


        // Null slots and slots whose item is null are passed over; the first match returns 1.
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
     * true means the stack is allowed. In whitelist mode every stack is allowed, and a null stack
     * is refused. A false result from ChestUtil.checkBlackFilterInternal stands. Otherwise the
     * stack is refused by any slot with the same item, an equal func_77952_i() and a true
     * ItemStack.func_77970_a.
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
     * A null compound acts as an empty tag, giving blacklist false and nine null slots.
     * ItemInventory is read as a list of compound tags (NBT type 10). Each entry lands at its Slot
     * index, a later entry with the same index overwrites an earlier one, and indices outside 0..8
     * are ignored.
     */
    public void readFromNBT(NBTTagCompound compound) {
        slots = new ItemStack[9];
        if (compound == null)
            compound = new NBTTagCompound();
        if ("".equals(this.uniqueID)) {
            this.uniqueID = compound.func_74779_i("uniqueID");
            if ("".equals(this.uniqueID)) {
                // The generated id exists only in this field; nothing here writes it back into the
                // compound.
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
