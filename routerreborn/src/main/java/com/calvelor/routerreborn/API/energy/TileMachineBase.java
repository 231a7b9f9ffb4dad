/*
 * Runs a single-input, single-output processing machine that draws stored energy while it turns
 * items into results, and exposes the two slots to players and automation. Each server tick,
 * func_73660_a moves one item from the input slot into processingItem, advances cookTimeUsed while
 * energy can be drawn, and hands off to smeltItem once the total is reached; canProcess gates both
 * steps by checking that the result fits the output slot. A countdown kept in cmode and countdown
 * switches the block to its inactive form after a stretch of idle ticks. Item and cook state
 * survive saves through the NBT pair func_145839_a and func_189515_b. State reaches the client as
 * numbered fields, with energy split into 16-bit halves that the client joins back together.
 */
package com.calvelor.routerreborn.API.energy;

import com.google.common.primitives.Ints;
import com.google.common.primitives.Shorts;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import net.minecraft.block.Block;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.IInventory;
import net.minecraft.inventory.ISidedInventory;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.network.PacketBuffer;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

public abstract class TileMachineBase extends TileEnergyConsumerBase implements ISidedInventory
{
    /**
     * Every side exposes both slots; which slot accepts or gives items is decided by func_180462_a
     * and func_180461_b, not by these arrays.
     */
    private static final int[] slotsTop = new int[] {0, 1};
    private static final int[] slotsBottom = new int[] {0, 1};
    private static final int[] slotsSides = new int[] {0,1};
    /** Input (slot 0) and output (slot 1) stacks */
    public ItemStack[] furnaceItemStacks = new ItemStack[2];
    /**
     * Holds the one item currently being worked on, already taken out of slot 0; it is saved under
     * the slot index just past the array.
     */
    public ItemStack processingItem = null;
    /**
     * Energy drawn per working tick; subclasses may change it or override getEnergyTick.
     */
    protected int ENERGY_TICK = 10;
    public int spdUpg = 0;
    /** The number of ticks that the current item has been cooking for */
    private int cookTimeUsed;
    private int totalCookTimeNeeded;
    private String furnaceCustomName;
    protected boolean isActive = false;

    /**
     * storagePerc and the four power halves below are the client-side copies of values sent
     * through func_174887_a_ and func_174885_b.
     */
    private int storagePerc = 0;
    private int powerLB = 0;
    private int powerHB = 0;
    private int maxPowerLB = 0;
    private int maxPowerHB = 0;

    public TileMachineBase(int storage, int maxTransfer)
    {
        super(storage, maxTransfer);
    }

    public TileMachineBase()
    {
        // Defaults to a 20000 capacity with a transfer rate of 20.
        super(20000, 20);
    }


    @SideOnly(Side.CLIENT)
    public static boolean isBurning(IInventory inventory)
    {
        // Field 0 carries the active flag, so this is true only while that flag is 1.
        return inventory.func_174887_a_(0) > 0;
    }

    /**
     * Returns the number of slots in the inventory.
     */
    public int func_70302_i_()
    {
        return this.furnaceItemStacks.length;
    }

    /**
     * Returns the stack in slot i
     */
    public ItemStack func_70301_a(int index)
    {
        return this.furnaceItemStacks[index];
    }

    /**
     * Removes from an inventory slot (first arg) up to a specified number (second arg) of items and returns them in a
     * new stack.
     */
    public ItemStack func_70298_a(int index, int count)
    {
        // A null slot yields null; a stack no larger than count is handed over whole and the slot
        // is emptied, otherwise count items are split off, e.g. taking 3 from 10 returns 3 and
        // leaves 7.
        if (this.furnaceItemStacks[index] != null)
        {
            ItemStack itemstack;

            if (this.furnaceItemStacks[index].field_77994_a <= count)
            {
                itemstack = this.furnaceItemStacks[index];
                this.furnaceItemStacks[index] = null;
                return itemstack;
            }
            else
            {
                itemstack = this.furnaceItemStacks[index].func_77979_a(count);

                // Clears the slot if the split left it with nothing, so an empty stack is never
                // kept.
                if (this.furnaceItemStacks[index].field_77994_a <= 0)
                {
                    this.furnaceItemStacks[index] = null;
                }

                return itemstack;
            }
        }
        else
        {
            return null;
        }
    }

    /**
     * Removes a stack from the given slot and returns it.
     */
    public ItemStack func_70304_b(int index)
    {
        if (this.furnaceItemStacks[index] != null)
        {
            ItemStack itemstack = this.furnaceItemStacks[index];
            this.furnaceItemStacks[index] = null;
            return itemstack;
        }
        else
        {
            return null;
        }
    }

    /**
     * Sets the given item stack to the specified slot in the inventory.
     */
    public void func_70299_a(int index, ItemStack stack)
    {
        boolean flag = stack != null && stack.func_77969_a(this.furnaceItemStacks[index]) && ItemStack.func_77970_a(stack, this.furnaceItemStacks[index]);
        this.furnaceItemStacks[index] = stack;

        // Stacks above the 64 limit from func_70297_j_ are cut down in place before the tile is
        // marked dirty.
        if (stack != null && stack.field_77994_a > this.func_70297_j_())
        {
            stack.field_77994_a = this.func_70297_j_();
        }

        this.func_70296_d();
    }

    /**
     * Get the name of this object.
     */
    public String func_70005_c_()
    {
        // The custom name is returned with the mod prefix attached; func_145748_c_ strips it off
        // again.
        return this.func_145818_k_() ? "routerreborn:"+this.furnaceCustomName : "routerreborn:container.machinebase";
    }

    /**
     * Returns true if this thing is named
     */
    public boolean func_145818_k_()
    {
        return this.furnaceCustomName != null && this.furnaceCustomName.length() > 0;
    }

    public void setCustomInventoryName(String name)
    {
        this.furnaceCustomName = name;
    }

    public void func_145839_a(NBTTagCompound compound)
    {
        super.func_145839_a(compound);
        // Older saves without "speedupg" load with no speed upgrade.
        this.spdUpg = compound.func_74764_b("speedupg") ? compound.func_74762_e("speedupg") : 0;
        NBTTagList nbttaglist = compound.func_150295_c("Items", 10);
        // Allocating a fresh array of the current slot count empties both slots, so a slot absent
        // from the list stays null.
        this.furnaceItemStacks = new ItemStack[this.func_70302_i_()];

        for (int i = 0; i < nbttaglist.func_74745_c(); ++i)
        {
            NBTTagCompound nbttagcompound = nbttaglist.func_150305_b(i);
            int j = nbttagcompound.func_74771_c("Slot");

            // Any slot index outside 0..1, which func_189515_b uses for the processing item at
            // index 2, is routed into processingItem.
            if (j >= 0 && j < this.furnaceItemStacks.length)
            {
                this.furnaceItemStacks[j] = ItemStack.func_77949_a(nbttagcompound);
            } else {
                this.processingItem = ItemStack.func_77949_a(nbttagcompound);
            }
        }

        // Cook times are stored as shorts, so the read side matches the casts in func_189515_b.
        this.cookTimeUsed = compound.func_74765_d("CookTime");
        this.totalCookTimeNeeded = compound.func_74765_d("CookTimeTotal");
        if (compound.func_150297_b("CustomName", 8))
        {
            this.furnaceCustomName = compound.func_74779_i("CustomName");
        }
    }

    public NBTTagCompound func_189515_b(NBTTagCompound compound)
    {
        compound = super.func_189515_b(compound);
        compound.func_74768_a("speedupg", this.spdUpg);
        // Values are cast to short, so cook times above 32767 would wrap in the save.
        compound.func_74777_a("CookTime", (short)this.cookTimeUsed);
        compound.func_74777_a("CookTimeTotal", (short)this.totalCookTimeNeeded);
        NBTTagList nbttaglist = new NBTTagList();

        for (int i = 0; i < this.furnaceItemStacks.length; ++i)
        {
            if (this.furnaceItemStacks[i] != null)
            {
                NBTTagCompound nbttagcompound = new NBTTagCompound();
                nbttagcompound.func_74774_a("Slot", (byte)i);
                this.furnaceItemStacks[i].func_77955_b(nbttagcompound);
                nbttaglist.func_74742_a(nbttagcompound);
            }
        }
        // The processing item is stored in the slot right after the regular ones
        if (this.processingItem != null) {
            NBTTagCompound nbttagcompound = new NBTTagCompound();
            nbttagcompound.func_74774_a("Slot", (byte) this.furnaceItemStacks.length);
            this.processingItem.func_77955_b(nbttagcompound);
            nbttaglist.func_74742_a(nbttagcompound);
        }

        compound.func_74782_a("Items", nbttaglist);
        if (this.func_145818_k_())
        {
            compound.func_74778_a("CustomName", this.furnaceCustomName);
        }

        return compound;
    }

    /**
     * Returns the maximum stack size for an inventory slot.
     */
    public int func_70297_j_()
    {
        // Caps every slot, and also bounds output growth in canProcess.
        return 64;
    }

    public boolean isBurning()
    {
        return isActive;
    }

    public int getEnergyTick() {
        return ENERGY_TICK;
    }

    /**
     * Stays false until the first inactive switch, which forces the block's inactive state to be
     * applied once after loading even when isActive is already false.
     */
    boolean loadedinit = false;
    public void func_73660_a()
    {
        super.func_73660_a();
        this.isBurning();
        boolean flag1 = false;

        // All processing and block-state changes happen only on the server; the client learns of
        // them through the synced fields.
        if (!this.field_145850_b.field_72995_K)
        {
            // A machine that is already processing draws ENERGY_TICK every tick while the result
            // fits the output slot. At the defaults (10 per tick, 200 ticks) one item costs 2000
            // energy. Nothing is drawn while stored energy is below one tick's cost.
            if (this.processingItem != null && this.canProcess() && this.storage.getEnergyStored() >= getEnergyTick())
            {
                // A successful draw advances progress and holds the idle timer off with cmode -1;
                // a failed draw starts the 60-tick countdown toward switching the block off.
                if (useEnergy(getEnergyTick())) {
                    this.cookTimeUsed += 1;
                    if (!this.isBurning()) {
                        this.isActive = true;
                        // The block swap is done only on the transition into the active state, not
                        // on every working tick.
                        BlockMachineBase.setState(true, this.field_145850_b, this.field_174879_c, getActiveBlock(), getInActiveBlock());
                    }
                    cmode = -1;
                    countdown = 60;
                } else {
                    cmode = 1;
                    countdown = 60;
                }
                if (this.cookTimeUsed >= this.totalCookTimeNeeded)
                {
                    this.cookTimeUsed = 0;
                    // The next total is read from the input slot before the finished item is moved
                    // out.
                    totalCookTimeNeeded = getProcessTime(this.furnaceItemStacks[0]);
                    this.smeltItem();
                    flag1 = true;
                }
            }
            else if (this.processingItem == null && canProcess() && this.storage.getEnergyStored() >= getEnergyTick())
            {
                // Exactly one item is copied out and the input count is lowered by one, emptying
                // the slot at zero, so the input can be refilled while that item is processed.
                this.processingItem = this.furnaceItemStacks[0].func_77946_l();
                this.processingItem.field_77994_a = 1;
                this.furnaceItemStacks[0].field_77994_a--;

                if (this.furnaceItemStacks[0].field_77994_a <= 0)
                {
                    this.furnaceItemStacks[0] = null;
                }
                this.totalCookTimeNeeded = getProcessTime(this.processingItem);
                this.cookTimeUsed = 0;
                this.func_70296_d();
            }
            else if (cmode == -1) {
                cmode = 1;
                countdown = 60;
            }

            // Switch the block to its inactive state once the countdown runs out
            if (cmode > -1 && countdown <= 0 && (isActive || !loadedinit)) {
                loadedinit = true;
                cmode = -1;
                countdown = 20;
                isActive = false;
                BlockMachineBase.setState(false, this.field_145850_b, this.field_174879_c, getActiveBlock(), getInActiveBlock());
                this.func_70296_d();
            }

            if (cmode > -1)
                countdown--;

        }
        if (flag1)
        {
            this.func_70296_d();
        }
    }

    public abstract Block getActiveBlock();

    public abstract Block getInActiveBlock();

    /**
     * countdown and cmode form the idle timer: cmode -1 means stopped, any other value lets
     * countdown tick down toward the inactive switch.
     */
    int countdown = 40;
    int cmode = -1;

    // Processing time in ticks for the given stack
    public int getProcessTime(ItemStack stack) {
        // The same 200 ticks for every stack unless a subclass overrides it.
        return 200;
    }
 
    private boolean canProcess()
    {
        // When an item is already in progress, only its result is checked; when none is, the input
        // slot's result is checked, and an empty input with nothing in progress means there is
        // nothing to do.
        if (this.furnaceItemStacks[0] == null || this.processingItem != null)
        {
            if (this.processingItem == null)
            {
                return false;
            } else {
                // While an item is being processed, this checks whether its result still fits
                // into the output slot.
                ItemStack itemstack = this.getResult(this.processingItem);

                if (itemstack == null) return false;
                // An empty output slot always fits. A different item in the output blocks
                // processing, and otherwise the combined count must stay within both 64 and the
                // item's own stack limit, e.g. 62 plus a result of 2 fits while 63 plus 2 does
                // not.
                if (this.furnaceItemStacks[1] == null) return true;
                if (!this.furnaceItemStacks[1].func_77969_a(itemstack)) return false;
                int result = this.furnaceItemStacks[1].field_77994_a + itemstack.field_77994_a;
                return result <= this.func_70297_j_() && result <= this.furnaceItemStacks[1].func_77976_d();
            }
        } else {
            ItemStack itemstack = this.getResult(this.furnaceItemStacks[0]);
            if (itemstack == null) return false;
            if (this.furnaceItemStacks[1] == null) return true;
            if (!this.furnaceItemStacks[1].func_77969_a(itemstack)) return false;
            int result = this.furnaceItemStacks[1].field_77994_a + itemstack.field_77994_a;
            return result <= this.func_70297_j_() && result <= this.furnaceItemStacks[1].func_77976_d();
        }
    }

    /**
     * Turn the processing item into its result in the output slot
     */
    private void smeltItem()
    {
        // Re-checking canProcess keeps processingItem in place when the output no longer has room
        // for the result.
        if (this.canProcess())
        {
            ItemStack itemstack = this.getResult(this.processingItem);

            if (this.furnaceItemStacks[1] == null)
            {
                // A copy is stored so the output slot does not share the stack returned by
                // getResult.
                this.furnaceItemStacks[1] = itemstack.func_77946_l();
            }
            else if (this.furnaceItemStacks[1].func_77973_b() == itemstack.func_77973_b())
            {
                this.furnaceItemStacks[1].field_77994_a += itemstack.field_77994_a; // Results may have multiple items
            }
            this.processingItem = null;
        }
    }

    public abstract ItemStack getResult(ItemStack stack);

    /**
     * Whether the player is close enough to use this inventory
     */
    public boolean func_70300_a(EntityPlayer player)
    {
        // The tile at this position must still be this one, and the squared distance from the
        // player to the block's center must be at most 64, i.e. within 8 blocks.
        return this.field_145850_b.func_175625_s(this.field_174879_c) != this ? false : player.func_70092_e((double)this.field_174879_c.func_177958_n() + 0.5D, (double)this.field_174879_c.func_177956_o() + 0.5D, (double)this.field_174879_c.func_177952_p() + 0.5D) <= 64.0D;
    }

    public void func_174889_b(EntityPlayer player) {}

    public void func_174886_c(EntityPlayer player) {}

    /**
     * Returns true if the given item may be placed in the given slot.
     */
    public boolean func_94041_b(int index, ItemStack stack)
    {
        // Slot 0 accepts any item; slot 1 is output only.
        return index != 1;
    }

    /**
     * Get the slots accessible from the given side.
     */
    public int[] func_180463_a(EnumFacing side)
    {
        return side == EnumFacing.DOWN ? slotsBottom : (side == EnumFacing.UP ? slotsTop : slotsSides);
    }

    /**
     * Returns true if automation can insert the given item in the given slot from the given side. Args: Slot, item,
     * side
     */
    public boolean func_180462_a(int index, ItemStack itemStackIn, EnumFacing direction)
    {
        if (index == 1)
            return false;
        return this.func_94041_b(index, itemStackIn);
    }

    /**
     * Returns true if automation can extract the given item in the given slot from the given side. Args: Slot, item,
     * side
     */
    public boolean func_180461_b(int index, ItemStack stack, EnumFacing direction)
    {
        // Automation may take only from the output slot, from any side.
        return index == 1;
    }

    public int func_174887_a_(int id)
    {
        // Energy values are synced as two 16-bit halves
        switch (id)
        {
            case 0:
                // Ids 0 to 12 are the synced fields, matching the count of 13 from func_174890_g.
                return this.isActive ? 1 : 0;
            case 1:
                return this.storage.getEnergyStored();
            case 2:
                return this.cookTimeUsed;
            case 3:
                return this.totalCookTimeNeeded;
            case 4:
                if (this.field_145850_b.field_72995_K)
                    return this.storagePerc;
                // On the server this is the fill level as a whole percent, e.g. 5000 of 20000
                // gives 25; the client returns its storagePerc copy instead.
                int res = (int) ((float)this.storage.getEnergyStored() / (float)this.storage.getMaxEnergyStored() * 100F);
                return res;
            case 5:
                if (!this.field_145850_b.field_72995_K)
                {
                    // Ints.toByteArray is big-endian, so bytes 2 and 3 are the low half; e.g.
                    // 70000 is 0x00011170, giving a low half of 0x1170 and a high half of 0x0001.
                    // A half above 0x7FFF becomes negative as a short, but only its 16 bits matter
                    // when it is rejoined.
                    byte[] tt = Ints.toByteArray(this.storage.getEnergyStored());
                    short t = Shorts.fromBytes(tt[2], tt[3]);
                    this.powerLB = t;
                }
                return this.powerLB;
            case 6:
                if (!this.field_145850_b.field_72995_K)
                {
                    byte[] tt = Ints.toByteArray(this.storage.getEnergyStored());
                    short t = Shorts.fromBytes(tt[0], tt[1]);
                    this.powerHB = t;
                }
                return this.powerHB;
            case 7:
                if (!this.field_145850_b.field_72995_K)
                {
                    byte[] tt = Ints.toByteArray(this.storage.getMaxEnergyStored());
                    short t = Shorts.fromBytes(tt[2], tt[3]);
                    this.maxPowerLB = t;
                }
                return this.maxPowerLB;
            case 8:
                if (!this.field_145850_b.field_72995_K)
                {
                    byte[] tt = Ints.toByteArray(this.storage.getMaxEnergyStored());
                    short t = Shorts.fromBytes(tt[0], tt[1]);
                    this.maxPowerHB = t;
                }
                return this.maxPowerHB;
            case 9:
                if (this.field_145850_b.field_72995_K) {
                    // On the client the high and low halves are written as two shorts and read
                    // back as one int, rebuilding the stored energy from ids 5 and 6.
                    ByteBuf buf = new PacketBuffer(Unpooled.buffer());
                    buf.writeShort(this.powerHB);
                    buf.writeShort(this.powerLB);
                    this.storage.setEnergyStored(buf.readInt());
                    return this.storage.getEnergyStored();
                }
                // On the server, ids 9 and 10 both fall through to return the capacity; on the
                // client they rebuild it from ids 7 and 8 the same way.
                break;
            case 10:
                break;
            case 11:
                return RFTick;
            case 12:
                return spdUpg;
            default:
                return 0;
        }
        if (this.field_145850_b.field_72995_K) {
            ByteBuf buf = new PacketBuffer(Unpooled.buffer());
            buf.writeShort(this.maxPowerHB);
            buf.writeShort(this.maxPowerLB);
            this.storage.setCapacity(buf.readInt());
        }
        return this.storage.getMaxEnergyStored();
    }

    public void func_174885_b(int id, int value)
    {
        // Only the ids that carry raw values are stored; 1, 4, 9 and 10 are not, since the client
        // derives 9 and 10 from the halves.
        switch (id)
        {
            case 0:
                this.isActive = value == 1;
                break;
            case 2:
                this.cookTimeUsed = value;
                break;
            case 3:
                this.totalCookTimeNeeded = value;
                break;
            case 5:
                this.powerLB = value;
                break;
            case 6:
                this.powerHB = value;
                break;
            case 7:
                this.maxPowerLB = value;
                break;
            case 8:
                this.maxPowerHB = value;
                break;
            case 11:
                this.RFTick = value;
                break;
            case 12:
                this.spdUpg = value;
                break;
        }
    }

    public int func_174890_g()
    {
        return 13;
    }

    public void func_174888_l()
    {
        // Only the two slots are cleared; processingItem is left as it is.
        for (int i = 0; i < this.furnaceItemStacks.length; ++i)
        {
            this.furnaceItemStacks[i] = null;
        }
    }

    public ITextComponent func_145748_c_()
    {
        // A custom name has the "routerreborn:" prefix and its colon removed before translation,
        // e.g. "routerreborn:Foo" becomes "Foo", while the default uses the full key.
        return this.func_145818_k_() ? new TextComponentTranslation(this.func_70005_c_().substring("routerreborn".length()+1), new Object[0]) : new TextComponentTranslation(this.func_70005_c_(), new Object[0]);
    }

    public abstract void Activate();
    public abstract void DeActivate();
}
