/*
 * An abstract fuel generator. Slot 0 holds fuel; each item burns for the number of ticks given by
 * getBurnTime, and each burning tick adds up to ENERGY_TICK energy to the inherited storage, which
 * the parent tick then pushes to neighbours. When a burn ends the next item is eaten at once; when
 * idle, the tick tries to start one or marks the generator inactive. Any change of the active flag
 * swaps the block through BlockMachineBase.setState using the subclass's active and inactive
 * blocks. Items, burn times and the custom name persist in NBT. GUI values 0 to 11 sync through
 * getField and setField, with stored energy and capacity split into two 16-bit halves.
 */
package com.calvelor.routerreborn.API.energy;

import com.google.common.primitives.Ints;
import com.google.common.primitives.Shorts;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import net.minecraft.block.Block;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.ISidedInventory;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.network.PacketBuffer;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TextComponentTranslation;

public abstract class TileGeneratorBase extends TileEnergyProducerBase implements ISidedInventory
{
	/**
	 * Every face returns an array holding only slot 0, and automated extraction is always refused.
	 */
	protected final int[] slotsTop = new int[] {0};
	protected final int[] slotsBottom = new int[] {0};
	protected final int[] slotsSides = new int[] {0};

	protected ItemStack[] itemStacks = new ItemStack[2];
	protected String customName;
	protected boolean isActive = false;

	/**
	 * Energy added per burning tick, capped by the storage's free space.
	 */
	protected int ENERGY_TICK = 10;

	/**
	 * totalBurnTime 0 means nothing is burning; burnTime counts up from 0 to totalBurnTime.
	 */
	private int totalBurnTime = 0;
	private int burnTime = 0;

	/**
	 * Client-side copies of synced values: the percentage full, plus the low and high 16 bits of
	 * stored energy and of capacity.
	 */
	private int storagePerc = 0;
	private int powerLB = 0;
	private int powerHB = 0;
	private int maxPowerLB = 0;
	private int maxPowerHB = 0;
	
	/**
	 * Replaces the inherited 32000 capacity with the given capacity and transfer limit; the
	 * no-argument constructor uses 20000 and 200.
	 */
	public TileGeneratorBase(int storage, int maxTransfer)
	{
		this.storage.setCapacity(storage);
		this.storage.setMaxTransfer(maxTransfer);
	}
	
	public TileGeneratorBase()
	{
		this.storage.setCapacity(20000);
		this.storage.setMaxTransfer(200);
	}

	public abstract Block getActiveBlock();

	public abstract Block getInActiveBlock();


	public abstract int getBurnTime(ItemStack slot);

	public boolean isActive()
	{
		return isActive;
	}

	@Override
	public void func_73660_a()
	{
		super.func_73660_a();


		boolean flag = this.isActive();
		boolean flag1 = false;
		if (!this.field_145850_b.field_72995_K)
		{
			// Example: an item with burn time 100 sets totalBurnTime to 100. burnTime then rises
			// from 1 to 100, adding up to 10 energy each tick by default, so up to 1000 per item.
			// At 100 both counters reset and the next item is eaten in the same tick.
			if (this.burnTime <= this.totalBurnTime && this.totalBurnTime > 0)
			{
				this.isActive = true;
				this.burnTime++;
				if (this.storage.getEnergyStored() < this.storage.getMaxEnergyStored())
				{
					int max = Math.min(this.storage.getMaxEnergyStored() - this.storage.getEnergyStored(), this.ENERGY_TICK);
					 
					this.storage.modifyEnergyStored(max);
				}
				// If no next item can be eaten, totalBurnTime stays 0, so the following tick takes
				// the idle branch and turns the generator inactive.
				if (this.burnTime ==  this.totalBurnTime)
				{
					this.burnTime = 0;
					this.totalBurnTime = 0;
					boolean res = this.eatItemAndStart();
					if (res)
					{
						flag1 = true;
					}
				}
			}
			else if (!this.eatItemAndStart())
			{
				this.isActive = false;
				flag1 = true;
			}
			if (flag != this.isActive())
			{
				flag1 = true;
				BlockMachineBase.setState(this.isActive(), this.field_145850_b, this.field_174879_c, this.getActiveBlock(), this.getInActiveBlock());
			}
		}
		if (flag1)
		{
			this.func_70296_d();
		}
	}


	public abstract void Activated();

	public abstract void DeActivated();

	/**
	 * Refuses while storage is full, so no fuel is used then. Otherwise it takes one item from
	 * slot 0 if its burn time is positive and empties the slot at size 0. An item with burn time 0
	 * stays in the slot.
	 */
	private boolean eatItemAndStart()
	{
		if (this.storage.getEnergyStored() >= this.storage.getMaxEnergyStored())
		{
			return false;
		}
		int res = this.getTotalBurnTimeFromSlot();
		if (res > 0)
		{
			itemStacks[0].field_77994_a--;
			if (itemStacks[0].field_77994_a <= 0)
			{
				itemStacks[0] = null;
			}
			totalBurnTime = res;
			return true;
		}
		return  false;
	}

	private int getTotalBurnTimeFromSlot()
	{
		if (itemStacks[0] == null)
		{
			return 0;
		}

		int res = this.getBurnTime(itemStacks[0]);

		return res;
	}

	// SLOTS AND FURNACE 
	@Override
	public int func_70302_i_()
	{
		return itemStacks.length;
	}

	@Override
	public ItemStack func_70301_a(int index)
	{
		return itemStacks[index];
	}

	@Override
	public ItemStack func_70298_a(int index, int count)
	{
		if (itemStacks[index] != null)
		{
			ItemStack itemstack1;
			// Hands back the whole stack and empties the slot when count is at least the stack
			// size; otherwise it splits off count items.
			if (itemStacks[index].field_77994_a <= count)
			{
				itemstack1 = this.itemStacks[index];
				this.itemStacks[index] = null;
				return itemstack1;
			}
			else
			{
				ItemStack itemstack = itemStacks[index].func_77979_a(count);

				if (itemStacks[index].field_77994_a == 0)
				{
					itemStacks[index] = null;
				}
				return itemstack;
			}
		}
		else
		{
			return null;
		}
	}

	@Override
	public ItemStack func_70304_b(int index)
	{
		if (itemStacks[index] != null)
		{
			ItemStack itemstack = itemStacks[index];
			itemStacks[index] = null;
			return itemstack;
		}
		else
		{
			return null;
		}
	}

	@Override
	public void func_70299_a(int index, ItemStack stack)
	{
		boolean flag = stack != null && stack.func_77969_a(this.itemStacks[index]) && ItemStack.func_77970_a(stack, this.itemStacks[index]);
		itemStacks[index] = stack;
		
		// Oversized stacks are clamped in place to the 64 limit.
		if (stack != null && stack.field_77994_a > func_70297_j_())
		{
			stack.field_77994_a =func_70297_j_();
		}
		this.func_70296_d();
	}

	public String func_70005_c_()
	{
		// The "routerreborn:" prefix is removed again in func_145748_c_ for custom names only.
		return this.func_145818_k_() ? "routerreborn:" + this.customName : "routerreborn:container.machinebase";
	}

	public boolean func_145818_k_()
	{
		return this.customName != null && this.customName.length() > 0;
	}

	public void setCustomInventoryName(String name)
	{
		customName = name;
	}

	@Override
	public void func_145839_a(NBTTagCompound compound)
	{
		super.func_145839_a(compound);

		// Reads tag type 10 (compounds) into a fresh array the size of the current one; entries
		// with a slot index outside it are ignored.
		NBTTagList nbttaglist = compound.func_150295_c("Items", 10);
		itemStacks = new ItemStack[this.func_70302_i_()];

		for (int i = 0; i < nbttaglist.func_74745_c(); ++i)
		{
			NBTTagCompound nbttagcompound = nbttaglist.func_150305_b(i);
			int j = nbttagcompound.func_74771_c("Slot");

			if (j >= 0 && j < itemStacks.length)
			{
				itemStacks[j] = ItemStack.func_77949_a(nbttagcompound);
			}
		}

		// Burn times are stored as shorts, so they round-trip only within the short range.
		this.burnTime = compound.func_74765_d("burnTime");
		this.totalBurnTime = compound.func_74765_d("totalBurnTime");


		if (compound.func_150297_b("CustomName", 8))
		{
			this.customName = compound.func_74779_i("CustomName");
		}
	}

	@Override
	public NBTTagCompound func_189515_b(NBTTagCompound compound)
	{
		compound = super.func_189515_b(compound);



		compound.func_74777_a("burnTime", (short)this.burnTime);
		compound.func_74777_a("totalBurnTime", (short)this.totalBurnTime);
		NBTTagList nbttaglist = new NBTTagList();

		for (int i = 0; i < itemStacks.length; ++i)
		{
			if (itemStacks[i] != null)
			{
				NBTTagCompound nbttagcompound = new NBTTagCompound();
				nbttagcompound.func_74774_a("Slot", (byte)i);
				itemStacks[i].func_77955_b(nbttagcompound);
				nbttaglist.func_74742_a(nbttagcompound);
			}
		}

		compound.func_74782_a("Items", nbttaglist);

		if (this.func_145818_k_())
		{
			compound.func_74778_a("CustomName", this.customName);
		}




		return compound;
	}

	@Override
	public int func_70297_j_()
	{
		return 64;
	}

	@Override
	public boolean func_70300_a(EntityPlayer player)
	{
		// Usable only while this tile is still the one at its position and the player's squared
		// distance to the block centre is at most 64, that is within 8 blocks.
		return this.field_145850_b.func_175625_s(this.field_174879_c) != this ? false : player.func_70092_e((double)this.field_174879_c.func_177958_n() + 0.5D, (double)this.field_174879_c.func_177956_o() + 0.5D, (double)this.field_174879_c.func_177952_p() + 0.5D) <= 64.0D;
	}

	public void func_174889_b(EntityPlayer player) {}

	public void func_174886_c(EntityPlayer player) {}

	@Override
	public boolean func_94041_b(int index, ItemStack stack)
	{
		return true;
	}

	@Override
	public int[] func_180463_a(EnumFacing side)
	{
		return side == EnumFacing.DOWN ? slotsBottom : (side == EnumFacing.UP ? slotsTop : slotsSides);
	}

	@Override
	public boolean func_180462_a(int index, ItemStack itemStackIn, EnumFacing direction)
	{
		return this.func_94041_b(index, itemStackIn);
	}

	@Override
	public boolean func_180461_b(int index, ItemStack stack, EnumFacing direction)
	{
		return false;
	}

	/**
	 * Ids 0 to 4 report active state, energy, burn counters and percentage full; for example 5000
	 * of 20000 gives 25. On the client, id 4 returns the synced copy.
	 */
	@Override
	public int func_174887_a_(int id)
	{
		switch (id)
		{
			case 0:
				return this.isActive ? 1 : 0;
			case 1:
				return this.storage.getEnergyStored();
			case 2:
				return burnTime;
			case 3: 
				return totalBurnTime;
			case 4:
			{
				if (this.field_145850_b.field_72995_K)
				{
					return this.storagePerc;
				}
		
				int res = (int)(((float)this.storage.getEnergyStored() /(float)this.storage.getMaxEnergyStored()) * 100F);
				return res;

			}
			case 5: // low half of stored energy
			{
				if (!field_145850_b.field_72995_K)
				{
					// Ints.toByteArray is big-endian, so bytes 2 and 3 form the low half. For
					// example, 70000 (0x00011170) splits into high 1 and low 4464.
					// Shorts.fromBytes is signed, so a low half of 40000 becomes -25536.
					byte[] tt = Ints.toByteArray(this.storage.getEnergyStored());
					short t = Shorts.fromBytes(tt[2], tt[3]);
					this.powerLB = t;
				}
				return powerLB;
			}
			case 6: // high half of stored energy
			{
				if (!field_145850_b.field_72995_K)
				{
					byte[] tt = Ints.toByteArray(this.storage.getEnergyStored());
					short t = Shorts.fromBytes(tt[0], tt[1]);
					this.powerHB = t;
				}
				return powerHB;
			}
			case 7: // low half of capacity
			{
				if (!field_145850_b.field_72995_K)
				{
					byte[] tt = Ints.toByteArray(this.storage.getMaxEnergyStored());
					short t = Shorts.fromBytes(tt[2], tt[3]);
					this.maxPowerLB = t;
				}
				return maxPowerLB;
			}
			case 8: // high half of capacity
			{
				if (!field_145850_b.field_72995_K)
				{
					byte[] tt = Ints.toByteArray(this.storage.getMaxEnergyStored());
					short t = Shorts.fromBytes(tt[0], tt[1]);
					this.maxPowerHB = t;
				}
				return maxPowerHB;
			}
			case 9:
			{
				// client side: rebuild stored energy from the two synced halves
				if (this.field_145850_b.field_72995_K)
				{
					// Writing the high half and then the low half, then reading one int, rebuilds
					// the value; for example 1 and 4464 give back 70000. writeShort keeps only the
					// lower 16 bits, so negative halves still reassemble correctly.
					ByteBuf buf = new PacketBuffer(Unpooled.buffer());
					buf.writeShort(powerHB); 
					buf.writeShort(powerLB);
					this.storage.setEnergyStored(buf.readInt());
				}
				return this.storage.getEnergyStored();
			}
			case 10:
			{
				// client side: rebuild capacity from the two synced halves
				if (this.field_145850_b.field_72995_K)
				{
					ByteBuf buf = new PacketBuffer(Unpooled.buffer());
					buf.writeShort(maxPowerHB); 
					buf.writeShort(maxPowerLB);
					this.storage.setCapacity(buf.readInt());
				}
				return this.storage.getMaxEnergyStored();
			}
			case  11: 
			{
				return this.RFTick;
			}

			default:
				return 0;
		}
	}

	/**
	 * Ids 9 and 10 have no setter, because their values are rebuilt from ids 5 to 8 when they are
	 * read.
	 */
	@Override
	public void func_174885_b(int id, int value)
	{
		switch (id)
		{
			case 0:
				this.isActive = value == 1;
			break;
			case 1:
				this.storage.setEnergyStored(value);
			break;
			case 2:
				this.burnTime = value;
			break;
			case 3: 
				this.totalBurnTime = value;
			break;
			case 4:
				this.storagePerc  = value;
			break;
			case 5: // low half of stored energy
				this.powerLB = value;
			break;
			case 6: // high half of stored energy
				this.powerHB = value;
			break;
			case 7: // low half of capacity
				maxPowerLB = value;
			break;
			case 8: // high half of capacity
				this.maxPowerHB = value;
			break;
			case  11: 
			{
				this.RFTick = value;
				break;
			}
			default:
			break;
		}
	}

	/**
	 * 12 fields cover the ids 0 to 11 handled by getField.
	 */
	public int func_174890_g()
	{
		return 12;
	}

	@Override
	public void func_174888_l()
	{
		for (int i = 0; i < itemStacks.length; ++i)
		{
			itemStacks[i] = null;
		}
	}

	@Override
	public ITextComponent func_145748_c_()
	{
		// For a custom name such as "Gen", cutting "routerreborn".length() + 1 = 13 characters
		// leaves "Gen" as the translation key. The default name keeps its full prefixed key.
		return (ITextComponent)(this.func_145818_k_() ? new TextComponentTranslation(this.func_70005_c_().substring("routerreborn".length() + 1), new Object[0]) : new TextComponentTranslation(this.func_70005_c_(), new Object[0]));
	}
}
