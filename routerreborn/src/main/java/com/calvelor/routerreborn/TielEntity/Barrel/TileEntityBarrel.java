/*
 * Stores one item type in bulk: a template stack records the type, an int holds the bulk count,
 * and two slots face outside code, slot 0 for input and slot 1 for output. updateCount ties these
 * together: it folds slot 0 into the count, tops slot 1 up to the type's maximum stack size from
 * the count, and drops the type when everything is empty and the barrel is unlocked. Slot and
 * deep-storage changes go through updateAndSendChanges, which runs updateCount and then marks or
 * sends a sync. The server tick also settles counts every 20 world ticks, and the client rebuilds
 * the overlay text from the synced data.
 */
package com.calvelor.routerreborn.TielEntity.Barrel;

import com.calvelor.routerreborn.RouterReborn;
import com.calvelor.routerreborn.TileEntity.TileEntityTickableInventory;
import com.calvelor.routerreborn.network.NetworkHandler;
import com.calvelor.routerreborn.util;

import net.minecraft.block.Block;
import net.minecraft.inventory.IInventory;
import net.minecraft.inventory.ISidedInventory;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.Packet;
import net.minecraft.network.play.server.S35PacketUpdateTileEntity;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.EnumFacing;

import powercrystals.minefactoryreloaded.api.IDeepStorageUnit;

public class TileEntityBarrel extends TileEntityTickableInventory implements ISidedInventory, IDeepStorageUnit, IInventory
{

	public long lastclick = 0;
	public int delayClick = 0;
	public int timerClick = 0;

	/**
	 * Template for the stored type. updateCount and setStoredItemType set its count to 1, so the
	 * real quantity lives in itemCount and the two slots.
	 */
	private ItemStack itemType = null;
	private ItemStack inputSlot = null;
	private ItemStack outputSlot = null;

	/**
	 * Items held beyond the two slots; getTotalItemCount adds the slot counts to this.
	 */
	private int itemCount = 0;

	public boolean isLocked = false;

	public String Overlay = "";

	/**
	 * Shared change flag. On the server it means a sync to clients is due; on the client it means
	 * the overlay must be rebuilt. It starts true so the first qualifying tick on each side acts.
	 */
	private boolean hasChanged = true;

	public ItemStack getItemType() {
		if (itemType != null) {
			return itemType.func_77946_l();
		} else {
			return null;
		}
	}

	public String getOverlay() {
		return Overlay;
	}

	/**
	 * The last total (output plus itemCount) seen by updateCount, kept so a change can be
	 * detected.
	 */
	private int oldCount = 0;

	/**
	 * Example with a type whose maximum stack is 64: itemCount 100 and an empty output give output
	 * 64 and itemCount 36. Output 60 with itemCount 10 moves min(64-60, 10) = 4, leaving 64 and 6.
	 */
	public void updateCount() {
		if (inputSlot != null) {
			if (itemType == null) {
				itemType = inputSlot.func_77946_l();
				itemType.field_77994_a = 1;
				itemCount = 0;
			}

			itemCount += inputSlot.field_77994_a;
			inputSlot = null;
		}

		if (itemType != null) {
			if (outputSlot == null) {
				int maxItems = Math.min(itemType.func_77976_d(), itemCount);
				if (maxItems > 0) {
					outputSlot = itemType.func_77946_l();
					outputSlot.field_77994_a = maxItems;
					itemCount -= maxItems;
				}
			} else {
				int maxItems = Math.min(itemType.func_77976_d() - outputSlot.field_77994_a, itemCount);
				if (maxItems > 0) {
					outputSlot.field_77994_a += maxItems;
					itemCount -= maxItems;
				}
			}
		}

		// A locked barrel keeps its type even at zero items, so the insert check keeps accepting
		// only matching stacks.
		if (inputSlot == null && outputSlot == null && itemCount == 0 && !isLocked) {
			itemType = null;
		}

		// Only the total is compared, so moving items between itemCount and the output slot does
		// not flag a change on its own.
		if (oldCount != (outputSlot != null ? outputSlot.field_77994_a : 0) + itemCount) {
			hasChanged = true;
			oldCount = (itemCount + (outputSlot != null ? outputSlot.field_77994_a : 0));
		}
	}

	@Override
	public void func_73660_a() {
		if (timerClick > 0) {
			timerClick--;
		}
		
		// The branch on field_72995_K runs tickServer where it is false and tickClient where it is
		// true.
		if (!field_145850_b.field_72995_K) {
			this.tickServer();

		} else {
			this.tickClient();
		}
	}

	@Override
	public void tickServer() {
		// Syncing at most once per 20 world ticks batches the changes that only set hasChanged.
		if (field_145850_b.func_82737_E() % 20 == 0) {
			updateCount();
			if (hasChanged) {
				NetworkHandler.UpdateClients(this, field_174879_c, field_145850_b);
				hasChanged = false;
			}
		}
	}

	@Override
	public void tickClient() {
		// Rebuilds the overlay every 5 ticks even without changes, and on the next tick whenever
		// hasChanged is set.
		if (field_145850_b.func_82737_E() % 5 == 0 || hasChanged) {
			updateOverlay();
			hasChanged = false;
		}
	}

	/**
	 * Formats the total as whole stacks plus a remainder. With a maximum stack of 64: 10 gives
	 * "10", 64 gives "64", 70 gives "64 + 6" and 150 gives "2x64 + 22". An empty locked barrel
	 * shows "0", and a barrel with no type shows an empty string.
	 */
	public void updateOverlay() {
		if (itemType == null) {
			Overlay = "";
			return;
		}
		String text = "";

		int count = getTotalItemCount();
		int stacks = count / itemType.func_77976_d();
		int maxStack = itemType.func_77976_d();
		int items = count % itemType.func_77976_d();

		if (stacks < 1) {
			text += items;
		}
		if (stacks == 1) {
			text += (items > 0 ? maxStack + " + " + items : maxStack);
		}
		if (stacks > 1) {
			text += (items > 0 ? stacks + "x" + maxStack + " + " + items : stacks + "x" + maxStack);
		}
		Overlay = text;
	}

	/**
	 * Slot 0 is counted too, because items can sit there until the next updateCount.
	 */
	public int getTotalItemCount() {
		int count = this.itemCount;
		if (this.outputSlot != null) {
			count += this.outputSlot.field_77994_a;
		}
		if (this.inputSlot != null) {
			count += this.inputSlot.field_77994_a;
		}
		return count;
	}

	@Override
	public ItemStack getStoredItemType() {
		if (this.itemType != null) {
			ItemStack stack = this.itemType.func_77946_l();
			stack.field_77994_a = this.getTotalItemCount();
			return stack;
		}
		return null;
	}

	@Override
	public void setStoredItemCount(int amount) {
		if (outputSlot != null) {
			outputSlot = null;
		}
		inputSlot = null;

		itemCount = amount;
		updateAndSendChanges();
	}

	@Override
	public void setStoredItemType(ItemStack type, int amount) {
		outputSlot = null;
		inputSlot = null;

		itemType = type != null ? type.func_77946_l() : null;
		itemCount = amount;

		if (itemType != null) {
			itemType.field_77994_a = 1;
		}
		updateAndSendChanges();
	}

	/**
	 * Capacity in items: getStorageCompacity of the barrel entry at index func_145832_p() times
	 * the type's maximum stack, or 64 when there is no type. For example, 32 with a 16-stack item
	 * allows 512.
	 */
	public int getItemLimit() {
		return RouterReborn.getBarrels()[func_145832_p()].getStorageCompacity()
				* (itemType == null ? 64 : itemType.func_77976_d());
	}

	@Override
	public int getMaxStoredCount() {
		return getItemLimit();
	}

	@Override
	public int[] func_180463_a(EnumFacing side) {
		return new int[] { 0, 1 };
	}

	@Override
	public boolean func_180462_a(int index, ItemStack itemStackIn, EnumFacing direction) {

		if (index != 0) {
			return false;
		}

		if (itemStackIn == null) {
			return false;
		}

		if (!isLocked && itemType == null) {
			return true;
		}

		if (isLocked && itemType == null) {
			return false;
		}

		if (itemType == null) {
			return true;
		}

		int avSpace = getMaxStoredCount() - this.getTotalItemCount();
		if (avSpace <= 0) {
			return false;
		}

		ItemStack stored = itemType.func_77946_l();
		ItemStack input = itemStackIn.func_77946_l();
		stored.field_77994_a = 1;
		input.field_77994_a = 1;

		return (ItemStack.func_77989_b(stored, input) || util.CheckOreDict(stored, input));
	}

	@Override
	public boolean func_180461_b(int index, ItemStack stack, EnumFacing direction) {
		if (index == 1 && stack != null && stack.func_77969_a(outputSlot))
			return true;
		else
			return false;
	}

	/**
	 * Returns the number of slots in the inventory.
	 */
	@Override
	public int func_70302_i_() {
		return 2;
	}

	/**
	 * Returns the stack in the given slot.
	 */
	@Override
	public ItemStack func_70301_a(int index) {
		if (index == 0) {
			return inputSlot;
		}

		if (index == 1) {
			return this.outputSlot;
		}

		return null;

	}

	/**
	 * Removes up to a specified number of items from an inventory slot and returns
	 * them in a new stack.
	 */
	@Override
	public ItemStack func_70298_a(int index, int count) {
		// Only the output slot can be taken from, and updateAndSendChanges refills it from
		// itemCount. Taking 64 from a barrel holding 64 + 100 leaves 64 in the output and 36 in
		// the count.
		if (index != 1) {
			return null;
		}

		if (outputSlot == null) {
			return null;
		}

		int amount = Math.min(outputSlot.field_77994_a, count);
		ItemStack ret = outputSlot.func_77979_a(amount);

		if (outputSlot.field_77994_a == 0) {
			outputSlot = null;
		}

		updateAndSendChanges();
		return ret;

	}

	/**
	 * When some containers are closed they call this on each slot, then drop
	 * whatever it returns as an EntityItem - like when you close a workbench GUI.
	 */
	@Override
	public ItemStack func_70304_b(int index) {
		if (index != 1) {
			return null;
		} else {
			// The whole output stack is handed over, and the update that follows refills the slot
			// from itemCount.
			ItemStack ret = this.outputSlot == null ? null : this.outputSlot.func_77946_l();
			this.outputSlot = null;
			this.updateAndSendChanges();
			return ret;
		}
	}

	@Override
	public void func_70299_a(int index, ItemStack stack) {

		if (index == 0) {
			inputSlot = stack;
		}
		if (index == 1) {
			outputSlot = stack;
		}
		// Anything placed in slot 0 is folded into itemCount straight away by the updateCount
		// inside this call.
		updateAndSendChanges();
	}

	/**
	 * Returns the maximum stack size for a inventory slot: the stored item's
	 * maximum stack size, or 64 when the barrel is empty.
	 */
	@Override
	public int func_70297_j_() {
		return itemType == null ? 64 : itemType.func_77976_d();
	}

	@Override
	public boolean func_94041_b(int index, ItemStack stack) {
		// Applies the same rules as automated insertion, with a fixed side that the check does not
		// use.
		return func_180462_a(index, stack, EnumFacing.DOWN);
	}

	/* Data Packet and Sync stuff */

	public void onDataPacket(NetworkManager net1, S35PacketUpdateTileEntity pkt) {
		// Client side of the sync: after reading, counts and the overlay are recomputed at once
		// instead of waiting for the next 5-tick refresh.
		readSyncableDataFromNBT(pkt.func_148857_g());
	}

	public Packet func_145844_m() {
		// Only the slots, itemcount and locked go into the sync packet; fields written by the
		// super class's save are left out.
		NBTTagCompound syncData = new NBTTagCompound();
		this.writeSyncableDataToNBT(syncData);
		return new S35PacketUpdateTileEntity(this.field_174879_c, 0, syncData);
	}

	public void writeSyncableDataToNBT(NBTTagCompound tagCompound) {
		WriteNBTSlots(tagCompound);
		WriteNBTVars(tagCompound);
	}

	public void readSyncableDataFromNBT(NBTTagCompound tagCompound) {
		ReadNBTSlots(tagCompound);
		ReadNBTVars(tagCompound);
		updateCount();
		updateOverlay();
	}

	/**
	 * Always writes three entries tagged Slot 0, 1 and 2, with 2 holding the type template, so
	 * ReadNBTSlots tells them apart by tag rather than by list position.
	 */
	private void WriteNBTSlots(NBTTagCompound tagCompound) {
		NBTTagList itemList = new NBTTagList();
		ItemStack stack;
		NBTTagCompound tag;

		stack = null;
		if (this.inputSlot != null) {
			stack = this.inputSlot.func_77946_l();
		}
		tag = new NBTTagCompound();
		tag.func_74774_a("Slot", (byte) 0);
		if (stack != null) {
			stack.func_77955_b(tag);
		} else {
			(new ItemStack((Block) null)).func_77955_b(tag);
		}
		itemList.func_74742_a(tag);

		stack = null;
		if (this.outputSlot != null) {
			stack = this.outputSlot.func_77946_l();
		}
		tag = new NBTTagCompound();
		tag.func_74774_a("Slot", (byte) 1);
		if (stack != null) {
			stack.func_77955_b(tag);
		} else {
			(new ItemStack((Block) null)).func_77955_b(tag);
		}
		itemList.func_74742_a(tag);

		stack = null;
		if (this.itemType != null) {
			stack = this.itemType.func_77946_l();
		}
		tag = new NBTTagCompound();
		tag.func_74774_a("Slot", (byte) 2);
		if (stack != null) {
			stack.func_77955_b(tag);
		} else {
			(new ItemStack((Block) null)).func_77955_b(tag);
		}
		itemList.func_74742_a(tag);

		stack = null;

		tagCompound.func_74782_a("Inventory", itemList);

	}

	private void ReadNBTSlots(NBTTagCompound tagCompound) {
		NBTTagList tagList = tagCompound.func_150295_c("Inventory", 10);
		for (int i = 0; i < tagList.func_74745_c(); i++) {
			NBTTagCompound tag = tagList.func_150305_b(i);
			byte slot = tag.func_74771_c("Slot");
			if (slot == 0) {
				this.inputSlot = ItemStack.func_77949_a(tag);
			}
			if (slot == 1) {
				this.outputSlot = ItemStack.func_77949_a(tag);
			}
			if (slot == 2) {
				this.itemType = ItemStack.func_77949_a(tag);
			}
		}
	}

	private void WriteNBTVars(NBTTagCompound tagCompound) {
		// itemcount holds only the bulk count; items in the slots travel in the Inventory list.
		tagCompound.func_74768_a("itemcount", this.itemCount);
		tagCompound.func_74757_a("locked", this.isLocked);

	}

	private void ReadNBTVars(NBTTagCompound tagCompound) {
		int count = tagCompound.func_74762_e("itemcount");
		this.itemCount = count;
		this.isLocked = tagCompound.func_74767_n("locked");
	}

	@Override
	public void func_145841_b(NBTTagCompound tagmain) {
		super.func_145841_b(tagmain);
		this.WriteNBTSlots(tagmain);
		this.WriteNBTVars(tagmain);
	}

	@Override
	public void func_145839_a(NBTTagCompound tagmain) {
		// After the slots and variables are loaded, updateCount settles them, for example by
		// folding a saved input slot into the count.
		super.func_145839_a(tagmain);
		this.ReadNBTSlots(tagmain);
		this.ReadNBTVars(tagmain);
		updateCount();
	}

	public String getInventoryName() {
		return "tile.barrel";
	}

	@Override
	public void func_145843_s() {
		super.func_145843_s();
	}

	public void readFromNBTitem(NBTTagCompound tagmain) {
		this.ReadNBTSlots(tagmain);
		this.ReadNBTVars(tagmain);
		this.updateCount();
	}

	/**
	 * On the server, if func_71264_H() on the running server is true, clients are updated at once
	 * and the flag is cleared; otherwise the flag waits for tickServer's next 20-tick boundary. On
	 * the client the flag makes tickClient rebuild the overlay on the next tick.
	 */
	void updateAndSendChanges() {
		updateCount();
		if (!this.field_145850_b.field_72995_K) {
			hasChanged = true;
			if (MinecraftServer.func_71276_C().func_71264_H()) {
				NetworkHandler.UpdateClients(this, field_174879_c, field_145850_b);
				hasChanged = false;
			}
		} else {
			hasChanged = true;
		}
	}

	/**
	 * Writes the same data as the world save without the super class's fields, in the layout that
	 * readFromNBTitem reads back.
	 */
	public void writeToNBTItem(NBTTagCompound tagmain) {
		WriteNBTSlots(tagmain);
		WriteNBTVars(tagmain);
	}

}
