/*
 * Stores a large amount of one item kind as a template stack (itemType, count 1), a hidden counter
 * itemCount, an input slot 0 and an output slot 1. updateCount folds whatever lands in slot 0 into
 * itemCount and refills slot 1 up to one full stack, so the stored total is itemCount plus both
 * slots. The server runs updateCount every 20 ticks and sends state to clients every 5 ticks while
 * hasChanged is set, with the tick phase offset by block position. Clients rebuild the overlay
 * text every 5 ticks. The same NBT layout of slots and variables serves saving, client sync
 * packets and the item form.
 */
package com.calvelor.routerreborn.TileEntity.StorageUnit;

import com.calvelor.routerreborn.Network.NetworkHandler;
import com.calvelor.routerreborn.RouterReborn;
import com.calvelor.routerreborn.TileEntity.TileEntityTickableInventory;
import com.calvelor.routerreborn.Util.Util;

import net.minecraft.block.Block;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.inventory.IInventory;
import net.minecraft.inventory.ISidedInventory;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.play.server.SPacketUpdateTileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.items.CapabilityItemHandler;
import net.minecraftforge.items.wrapper.SidedInvWrapper;

import powercrystals.minefactoryreloaded.api.IDeepStorageUnit;

public class TileEntityBarrel extends TileEntityTickableInventory implements ISidedInventory, IDeepStorageUnit, IInventory {
    public long lastclick = 0L;
    public int delayClick = 0;
    /**
     * Counted down by one each tick, stopping at 0.
     */
    public int timerClick = 0;
    /**
     * When set, itemType stays after the barrel empties, and an empty locked barrel refuses all
     * input.
     */
    public boolean isLocked = false;
    public String Overlay = "";
    /**
     * Template stack with its count forced to 1; null means no type is assigned.
     */
    private ItemStack itemType = null;
    private ItemStack inputSlot = null;
    private ItemStack outputSlot = null;
    /**
     * Items held beyond what sits in outputSlot and inputSlot.
     */
    private int itemCount = 0;
    /**
     * Starts true so the first eligible server tick sends state to clients.
     */
    private boolean hasChanged = true;
    /**
     * Last seen outputSlot-plus-itemCount total, used by updateCount to notice changes; inputSlot
     * is not counted.
     */
    private int oldCount = 0;
    private int rotation = 0;
    /**
     * Display entity for the stored item, rebuilt by updateOverlay when the item changes and
     * returned by getEntityItem.
     */
    private EntityItem itemEntity;

    public ItemStack getItemType() {
        if(this.itemType != null) {
            return this.itemType;
        }else{
            return null;
        }
    }

    public String getOverlay() {
        return Overlay;
    }

    /**
     * Folds inputSlot into itemCount, then tops up outputSlot from it. Empty barrel example: 10
     * items in the input set itemType to a one-item copy and itemCount to 10; the output then gets
     * min(max stack 64, 10) = 10, leaving itemCount 0. With the output at 50 and itemCount 30, the
     * output grows by min(64 - 50, 30) = 14, leaving 16.
     */
    public void updateCount() {
        if(this.inputSlot != null) {
            if(this.itemType == null) {
                this.itemType = this.inputSlot.func_77946_l();
                this.itemType.field_77994_a = 1;
                this.itemCount = 0;
            }

            // Adds the input's count without checking it against itemType, so inserts must be
            // screened by func_180462_a first.
            this.itemCount += this.inputSlot.field_77994_a;
            this.inputSlot = null;
        }

        // Refill the output slot from the stored count
        if(this.itemType != null) {
            int maxItems;
            if(this.outputSlot == null) {
                maxItems = Math.min(this.itemType.func_77976_d(), this.itemCount);
                if(maxItems > 0) {
                    this.outputSlot = this.itemType.func_77946_l();
                    this.outputSlot.field_77994_a = maxItems;
                    this.itemCount -= maxItems;
                }
            } else {
                maxItems = Math.min(this.itemType.func_77976_d() - this.outputSlot.field_77994_a, this.itemCount);
                if(maxItems > 0) {
                    this.outputSlot.field_77994_a += maxItems;
                    this.itemCount -= maxItems;
                }
            }
        }

        // Once both slots and the counter are empty the type is forgotten, unless the barrel is
        // locked.
        if(this.inputSlot == null && this.outputSlot == null && this.itemCount == 0 && !this.isLocked) {
            this.itemType = null;
        }

        if(this.oldCount != (this.outputSlot != null?this.outputSlot.field_77994_a:0) + this.itemCount) {
            // No flag is set while no world is attached, as during loading in func_145839_a.
            if(this.field_145850_b != null) {
                this.hasChanged = true;
            }
            this.oldCount = this.itemCount + (this.outputSlot != null?this.outputSlot.field_77994_a:0);
        }
    }

    public void func_73660_a() {
        if(this.timerClick > 0) {
            --this.timerClick;
        }
        if(!field_145850_b.field_72995_K) {
            tickServer();
        } else {
            tickClient();
        }
    }

    @Override
    public void tickServer() {
        // Adding the x, y and z coordinates to the world time shifts the phase, so neighbouring
        // barrels send on different ticks. A send happens only while hasChanged is set and
        // func_145837_r() is false.
        if(((this.field_145850_b.func_82737_E() + func_174877_v().func_177958_n() + func_174877_v().func_177956_o() + func_174877_v().func_177952_p()) % 5L == 0L) &&
                this.hasChanged && !func_145837_r()) {
            NetworkHandler.UpdateClients(this, field_174879_c, field_145850_b);
            this.hasChanged = false;
        }

        // Same position offset, every 20 ticks: pending input is absorbed and the output refilled.
        if(((this.field_145850_b.func_82737_E() + func_174877_v().func_177958_n() + func_174877_v().func_177956_o() + func_174877_v().func_177952_p()) % 20L == 0L)) {
            this.updateCount();
        }
    }

    @Override
    public void tickClient() {
        // Uses the world time without the position offset.
        if(this.field_145850_b.func_82737_E() % 5L == 0L) {
            this.updateOverlay();
            this.hasChanged = false;
        }
    }

    /**
     * Builds the count text as full stacks plus leftovers. With a max stack of 64: 150 gives
     * stacks 2 and items 22, shown as "2x64 + 22"; 64 gives "64"; 70 gives "64 + 6"; 30 gives
     * "30".
     */
    public void updateOverlay() {
        if(this.itemType == null) {
            this.Overlay = "";
            this.itemEntity = null;
        } else {
            String text = "";
            int count = this.getTotalItemCount();
            int stacks = count / this.itemType.func_77976_d();
            int maxStack = this.itemType.func_77976_d();
            int items = count % this.itemType.func_77976_d();
            if(stacks < 1) {
                text = text + items;
            }

            if(stacks == 1) {
                text = text + (items > 0?maxStack + " + " + items:Integer.valueOf(maxStack));
            }

            if(stacks > 1) {
                text = text + (items > 0?stacks + "x" + maxStack + " + " + items:stacks + "x" + maxStack);
            }

            // Compared by func_77973_b only, so a change within the same item keeps the old
            // entity.
            if(this.itemEntity == null || !this.itemEntity.func_92059_d().func_77973_b().equals(this.itemType.func_77973_b())) {
                this.itemEntity = new EntityItem(this.field_145850_b, 0.0D, 0.0D, 0.0D, this.itemType);
            }

            this.Overlay = text;
        }
    }

    /**
     * Sum of itemCount and both slots, including input not yet absorbed.
     */
    public int getTotalItemCount() {
        int count = this.itemCount;
        if(this.outputSlot != null) {
            count += this.outputSlot.field_77994_a;
        }

        if(this.inputSlot != null) {
            count += this.inputSlot.field_77994_a;
        }

        return count;
    }

    /**
     * Copy of the template carrying the full total as its count; null when no type is set.
     */
    @Override
    public ItemStack getStoredItemType() {
        if(this.itemType != null) {
            ItemStack stack = this.itemType.func_77946_l();
            stack.field_77994_a = this.getTotalItemCount();
            return stack;
        }else{
            return null;
        }
    }

    /**
     * Clears both slots and puts the whole amount into itemCount; updateAndSendChanges then
     * refills the output. For example, 100 with a max stack of 64 leaves 64 in slot 1 and 36
     * counted. An amount of 0 on an unlocked barrel also clears the type.
     */
    @Override
    public void setStoredItemCount(int amount) {
        if(this.outputSlot != null) {
            this.outputSlot = null;
        }

        this.inputSlot = null;
        this.itemCount = amount;
        this.updateAndSendChanges();
    }

    @Override
    public void setStoredItemType(ItemStack type, int amount) {
        this.outputSlot = null;
        this.inputSlot = null;
        // Copied so that forcing the count to 1 leaves the caller's stack alone.
        this.itemType = type != null?type.func_77946_l():null;
        this.itemCount = amount;
        if(this.itemType != null) {
            this.itemType.field_77994_a = 1;
        }

        this.updateAndSendChanges();
    }

    public int getItemLimit() {
        // getStorageCompacity() of the RouterReborn.getBarrels() entry chosen by func_145832_p(),
        // times the type's max stack, or 64 with no type; for example 32 × 16 = 512.
        return RouterReborn.getBarrels()[this.func_145832_p()].getStorageCompacity() * (this.itemType == null?64:this.itemType.func_77976_d());
    }

    @Override
    public int getMaxStoredCount() {
        return getItemLimit();
    }

    @Override
    public int[] func_180463_a(EnumFacing side) {
        // Every side sees both slots; func_180462_a and func_180461_b decide which way each may be
        // used.
        return new int[]{0, 1};
    }

    /**
     * Only slot 0 accepts, and only non-null stacks. An empty barrel accepts anything unless
     * locked. Otherwise the whole incoming stack must fit the free space: a limit of 2048 with
     * 2000 stored leaves 48, so a stack of 64 is refused. One-item copies must then match through
     * func_77989_b or Util.CheckOreDict.
     */
    @Override
    public boolean func_180462_a(int index, ItemStack itemStackIn, EnumFacing direction) {
        if(index != 0) {
            return false;
        } else if(itemStackIn == null) {
            return false;
        } else if(!this.isLocked && this.itemType == null) {
            return true;
        } else if(this.isLocked && this.itemType == null) {
            return false;
        } else if(this.itemType == null) {
            return true;
        } else {
            int avSpace = this.getMaxStoredCount() - this.getTotalItemCount();
            if(avSpace <= 0 || avSpace < itemStackIn.field_77994_a) {
                return false;
            } else {
                ItemStack stored = this.itemType.func_77946_l();
                ItemStack input = itemStackIn.func_77946_l();
                stored.field_77994_a = 1;
                input.field_77994_a = 1;
                return ItemStack.func_77989_b(stored, input) || Util.CheckOreDict(stored, input);
            }
        }
    }

    @Override
    public boolean func_180461_b(int index, ItemStack stack, EnumFacing direction) {
        // Only slot 1, and only for a stack that matches outputSlot through func_77969_a.
        return index == 1 && stack != null && stack.func_77969_a(this.outputSlot);
    }

    public int func_70302_i_() {
        return 2;
    }

    public ItemStack func_70301_a(int index) {
        return index == 0?this.inputSlot:(index == 1?this.outputSlot:null);
    }

    /**
     * Only slot 1 gives items. updateAndSendChanges refills the output from itemCount at once:
     * taking all 64 with itemCount 100 leaves slot 1 at 64 again and itemCount 36.
     */
    public ItemStack func_70298_a(int index, int count) {
        if(index != 1) {
            return null;
        } else if(this.outputSlot == null) {
            return null;
        } else {
            int amount = Math.min(this.outputSlot.field_77994_a, count);
            ItemStack ret = this.outputSlot.func_77979_a(amount);
            if(this.outputSlot.field_77994_a == 0) {
                this.outputSlot = null;
            }

            this.updateAndSendChanges();
            return ret;
        }
    }

    /**
     * Moves the whole output into a returned copy, then refills the output from itemCount.
     */
    public ItemStack func_70304_b(int index) {
        if(index != 1) {
            return null;
        } else {
            ItemStack ret = this.outputSlot == null?null:this.outputSlot.func_77946_l();
            this.outputSlot = null;
            this.updateAndSendChanges();
            return ret;
        }
    }

    /**
     * A stack set into slot 0 goes straight into itemCount through updateAndSendChanges, so slot 0
     * reads null again afterwards.
     */
    public void func_70299_a(int index, ItemStack stack) {
        if(index == 0) {
            this.inputSlot = stack;
        }

        if(index == 1) {
            this.outputSlot = stack;
        }

        this.updateAndSendChanges();
    }

    @Override
    public int func_70297_j_() {
        // The per-slot limit follows the stored item's max stack, or 64 when no type is set.
        return this.itemType == null?64:this.itemType.func_77976_d();
    }

    @Override
    public boolean func_94041_b(int index, ItemStack stack) {
        // Uses the sided check with DOWN; that check does not look at the direction.
        return this.func_180462_a(index, stack, EnumFacing.DOWN);
    }

    public void onDataPacket(NetworkManager net1, SPacketUpdateTileEntity pkt) {
        // Ignored once func_145837_r() reports true.
        if(!func_145837_r()) {
            this.readSyncableDataFromNBT(pkt.func_148857_g());
        }
    }

    public SPacketUpdateTileEntity func_189518_D_() {
        // The packet carries the same slot and variable data used for saving.
        NBTTagCompound syncData = new NBTTagCompound();
        this.writeSyncableDataToNBT(syncData);
        return new SPacketUpdateTileEntity(this.field_174879_c, 0, syncData);
    }

    @Override
    public void handleUpdateTag(NBTTagCompound tag) {
        super.handleUpdateTag(tag);
        if(!func_145837_r()) {
            this.readSyncableDataFromNBT(tag);
        }
    }

    @Override
    public NBTTagCompound func_189517_E_() {
        NBTTagCompound syncData = super.func_189517_E_();
        if(syncData == null) {
            syncData = new NBTTagCompound();
        }

        this.writeSyncableDataToNBT(syncData);
        return syncData;
    }

    /**
     * Writes exactly three entries under "Inventory", tagged Slot 0 (input), 1 (output) and 2
     * (itemType). A null field still gets an entry, holding a stack built from a null block, so
     * all three tags are written every time.
     */
    private void WriteNBTSlots(NBTTagCompound tagCompound) {
        NBTTagList itemList = new NBTTagList();
        ItemStack stack = null;
        if(this.inputSlot != null) {
            stack = this.inputSlot.func_77946_l();
            NBTTagCompound tag = new NBTTagCompound();
            tag.func_74774_a("Slot", (byte)0);
            if(stack != null) {
                stack.func_77955_b(tag);
            }else {
                new ItemStack((Block) null).func_77955_b(tag);
            }
            itemList.func_74742_a(tag);
        }else {
            NBTTagCompound tag = new NBTTagCompound();
            tag.func_74774_a("Slot", (byte)0);
            new ItemStack((Block) null).func_77955_b(tag);
            itemList.func_74742_a(tag);
        }

        stack = null;
        if(this.outputSlot != null) {
            stack = this.outputSlot.func_77946_l();
            NBTTagCompound tag = new NBTTagCompound();
            tag.func_74774_a("Slot", (byte)1);
            if(stack != null) {
                stack.func_77955_b(tag);
            } else {
                new ItemStack((Block) null).func_77955_b(tag);
            }
            itemList.func_74742_a(tag);
        }else {
            NBTTagCompound tag = new NBTTagCompound();
            tag.func_74774_a("Slot", (byte)1);
            new ItemStack((Block) null).func_77955_b(tag);
            itemList.func_74742_a(tag);
        }

        stack = null;
        if(this.itemType != null) {
            stack = this.itemType.func_77946_l();

            NBTTagCompound tag = new NBTTagCompound();
            tag.func_74774_a("Slot", (byte)2);
            if(stack != null) {
                stack.func_77955_b(tag);
            } else {
                new ItemStack((Block) null).func_77955_b(tag);
            }

            itemList.func_74742_a(tag);
        }else {
            NBTTagCompound tag = new NBTTagCompound();
            tag.func_74774_a("Slot", (byte)2);
            new ItemStack((Block) null).func_77955_b(tag);
            itemList.func_74742_a(tag);
        }

        stack = null;
        tagCompound.func_74782_a("Inventory", itemList);
    }

    private void ReadNBTSlots(NBTTagCompound tagCompound) {
        // Type 10 selects compound entries, which are matched by their Slot byte. Other Slot
        // values are skipped, and a field with no entry keeps its current value.
        NBTTagList tagList = tagCompound.func_150295_c("Inventory", 10);

        for(int i = 0; i < tagList.func_74745_c(); ++i) {
            NBTTagCompound tag = tagList.func_150305_b(i);
            byte slot = tag.func_74771_c("Slot");
            if(slot == 0) {
                this.inputSlot = ItemStack.func_77949_a(tag);
            }

            if(slot == 1) {
                this.outputSlot = ItemStack.func_77949_a(tag);
            }

            if(slot == 2) {
                this.itemType = ItemStack.func_77949_a(tag);
            }
        }
    }

    private void WriteNBTVars(NBTTagCompound tagCompound) {
        tagCompound.func_74768_a("rotation", this.rotation);
        tagCompound.func_74768_a("itemcount", this.itemCount);
        tagCompound.func_74757_a("locked", this.isLocked);
    }

    private void ReadNBTVars(NBTTagCompound tagCompound) {
        // Rotation is kept unless the tag holds one, while itemcount and locked are read every
        // time.
        if(tagCompound.func_74764_b("rotation")) {
            this.rotation = tagCompound.func_74762_e("rotation");
        }

        int count = tagCompound.func_74762_e("itemcount");
        this.itemCount = count;
        this.isLocked = tagCompound.func_74767_n("locked");
    }

    /**
     * Same as ReadNBTVars but without rotation, so loading the item form keeps the current facing.
     */
    private void ReadNBTVarsItem(NBTTagCompound tagCompound) {
        int count = tagCompound.func_74762_e("itemcount");
        this.itemCount = count;
        this.isLocked = tagCompound.func_74767_n("locked");
    }

    public void writeSyncableDataToNBT(NBTTagCompound tagCompound) {
        WriteNBTSlots(tagCompound);
        WriteNBTVars(tagCompound);
    }

    public void readSyncableDataFromNBT(NBTTagCompound tagCompound) {
        // updateCount and updateOverlay run after reading so the counts and overlay text match the
        // new data at once.
        this.ReadNBTSlots(tagCompound);
        this.ReadNBTVars(tagCompound);
        this.updateCount();
        this.updateOverlay();
    }

    @Override
    public NBTTagCompound func_189515_b(NBTTagCompound tagmain) {
        tagmain = super.func_189515_b(tagmain);
        this.WriteNBTSlots(tagmain);
        this.WriteNBTVars(tagmain);
        return tagmain;
    }

    @Override
    public void func_145839_a(NBTTagCompound tagmain) {
        super.func_145839_a(tagmain);
        ReadNBTSlots(tagmain);
        ReadNBTVars(tagmain);
        // Absorbs any saved input and refills the output after loading.
        this.updateCount();
    }

    public String getInventoryName() {
        return "tile.barrel";
    }

    public void func_145843_s() {
        super.func_145843_s();
    }

    public void readFromNBTitem(NBTTagCompound tagmain) {
        ReadNBTSlots(tagmain);
        ReadNBTVarsItem(tagmain);
        this.updateCount();
    }

    void updateAndSendChanges() {
        // Counts are settled first; then a live server tile is flagged so the next 5-tick window
        // syncs clients.
        this.updateCount();
        if(this.field_145850_b != null && !this.field_145850_b.field_72995_K && !func_145837_r()) {
            this.hasChanged = true;
            // In single player the clients are updated right away instead of on the next tick
            if(this.field_145850_b.func_73046_m().func_71264_H()) {
                NetworkHandler.UpdateClients(this, field_174879_c, field_145850_b);
                this.hasChanged = false;
            }
        } else {
            // On the client, or with no world, the flag is only set; tickClient clears it after
            // refreshing the overlay.
            this.hasChanged = true;
        }

    }

    public void writeToNBTItem(NBTTagCompound tagmain) {
        WriteNBTSlots(tagmain);
        WriteNBTVars(tagmain);
    }

    public EnumFacing getRotation() {
        // rotation must be a valid index into EnumFacing.field_82609_l, or this throws
        // ArrayIndexOutOfBoundsException.
        return EnumFacing.field_82609_l[this.rotation];
    }

    public void setRotation(int value) {
        this.rotation = value;
        // Nothing is marked dirty or sent once func_145837_r() is true.
        if (!func_145837_r()) {
            this.func_70296_d();
            this.updateAndSendChanges();
        }
    }

    /**
     * Only clears state, with no updateCount or sync afterwards, so callers send any changes
     * themselves.
     */
    public void clearItems() {
        this.outputSlot = null;
        this.inputSlot = null;
        this.itemType = null;
        this.itemCount = 0;
    }

    @Override
    public boolean hasCapability(Capability<?> capability, EnumFacing facing) {
        // Claims the item handler for every facing, including null.
        if(capability == CapabilityItemHandler.ITEM_HANDLER_CAPABILITY){
            return true;
        }
        return super.hasCapability(capability, facing);
    }

    @Override
    public <T> T getCapability(Capability<T> capability, EnumFacing facing) {
        if (capability == CapabilityItemHandler.ITEM_HANDLER_CAPABILITY) {
            // Builds a fresh SidedInvWrapper on each call, so item handler access goes through
            // func_180463_a, func_180462_a and func_180461_b.
            SidedInvWrapper ith = new SidedInvWrapper(this,facing);
            return (T) ith;
        }
        else
            return super.getCapability(capability, facing);
    }

    public EntityItem getEntityItem() {
        return itemEntity;
    }
}
