/*
 * Chargeable item whose charge lives in each stack's tag under "MaxEnergy" and "Energy" rather
 * than in the item object. The receive and extract methods rebuild a CoFH EnergyStorage from that
 * tag, move the energy and write a fresh tag back, then reset the stack's value from the new fill
 * ratio. The getters read the tag directly. Every entry point returns 0 when the tag or either key
 * is missing, so a stack can charge only once it carries both keys, as func_150895_a gives them.
 */
package com.calvelor.routerreborn.Item;

import cofh.api.energy.EnergyStorage;
import cofh.api.energy.IEnergyContainerItem;

import java.util.List;

import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;

public class ItemBattery extends Item implements IEnergyContainerItem
{
	private EnergyStorage storage = null;
	private int capacity = 0;

	public ItemBattery(int capacity)
	{
		super();
		this.capacity = capacity;
		this.field_77777_bU = 1;
		this.func_77656_e(100);
	}

	/**
	 * Builds the single listed stack at metadata 0 with zero energy, a transfer limit of 200 and
	 * MaxEnergy equal to capacity; capacity is read only here.
	 */
	public void func_150895_a(Item item, CreativeTabs tab, List list)
	{
		EnergyStorage storage = new EnergyStorage(capacity, 200);
		NBTTagCompound nbt = new NBTTagCompound();
		storage.setCapacity(capacity);
		storage.setEnergyStored(0);
		storage.writeToNBT(nbt);
		nbt.func_74768_a("MaxEnergy", capacity);
		item.func_77656_e(100);

		ItemStack toAdd = new ItemStack(item, 1, 0);
		toAdd.func_77964_b(100);
		toAdd.func_77982_d(nbt.func_74737_b());
		list.add(toAdd.func_77946_l());
	}

	@Override
	public int receiveEnergy(ItemStack container, int maxReceive, boolean simulate)
	{
		NBTTagCompound tag = container.func_77978_p();
		if (tag == null)
		{
			return (int) 0;
		}
		if (!tag.func_74764_b("MaxEnergy"))
		{
			return (int) 0;
		}

		int max = tag.func_74762_e("MaxEnergy");

		if (!tag.func_74764_b("Energy"))
		{
			return (int) 0;
		}
		// Built with only a capacity, so its per-call transfer limit equals max and maxReceive
		// alone caps the move; readFromNBT then loads the Energy value.
		EnergyStorage storage = new EnergyStorage(max);
		storage.readFromNBT(container.func_77978_p());

		int ret = storage.receiveEnergy(maxReceive, simulate);
		// The replacement tag holds only MaxEnergy plus what writeToNBT writes, and it is written
		// even when simulate is true.
		NBTTagCompound tag2 = new NBTTagCompound();
		tag2.func_74768_a("MaxEnergy", max);
		storage.writeToNBT(tag2);
		container.func_77982_d(tag2);

		// damage bar mirrors the remaining charge
		int dmg = (int) ((storage.getEnergyStored() / (float) storage.getMaxEnergyStored()) * 100F);
		// Example: 500 of 1000 stored gives dmg 50 and a value of 51; a full battery gives 1 and
		// an empty one gives 101.
		container.func_77964_b(100 + 1 - dmg);

		return ret;
	}

	@Override
	public int extractEnergy(ItemStack container, int maxExtract, boolean simulate)
	{
		NBTTagCompound tag = container.func_77978_p();
		if (tag == null)
		{
			return (int) 0;
		}
		if (!tag.func_74764_b("MaxEnergy"))
		{
			return (int) 0;
		}

		int max = tag.func_74762_e("MaxEnergy");

		if (!tag.func_74764_b("Energy"))
		{
			return (int) 0;
		}
		EnergyStorage storage = new EnergyStorage(max);
		storage.readFromNBT(container.func_77978_p());

		int ret = storage.extractEnergy(maxExtract, simulate);
		NBTTagCompound tag2 = new NBTTagCompound();
		tag2.func_74768_a("MaxEnergy", max);
		storage.writeToNBT(tag2);
		container.func_77982_d(tag2);

		int dmg = (int) ((storage.getEnergyStored() / (float) storage.getMaxEnergyStored()) * 100F);

		container.func_77964_b(100 + 1 - dmg);

		return ret;
	}

	@Override
	public int getEnergyStored(ItemStack container)
	{
		NBTTagCompound tag = container.func_77978_p();
		if (tag == null)
		{
			return (int) 0;
		}
		if (!tag.func_74764_b("MaxEnergy"))
		{
			return (int) 0;
		}
		else if (!tag.func_74764_b("Energy"))
		{
			return (int) 0;
		}
		int stored = tag.func_74762_e("Energy");
		return stored;
	}

	@Override
	public int getMaxEnergyStored(ItemStack container)
	{
		NBTTagCompound tag = container.func_77978_p();
		if (tag == null)
		{
			return (int) 0;
		}
		if (!tag.func_74764_b("MaxEnergy"))
		{
			return (int) 0;
		}
		int max = tag.func_74762_e("MaxEnergy");

		// A stack with MaxEnergy but no Energy reports a maximum of 0, matching getEnergyStored.
		if (!tag.func_74764_b("Energy"))
		{
			return (int) 0;
		}
		return max;
	}

	@Override
    public void func_77624_a(ItemStack stack, EntityPlayer playerIn, List<String> tooltip, boolean advanced)
    {
		super.func_77624_a(stack, playerIn, tooltip, advanced);
		
		// Stacks missing either key show RF: 0/0.
		int max = getMaxEnergyStored(stack);
		int stored = getEnergyStored(stack);
		tooltip.add("RF: "+stored+"/"+max);
    }

}
