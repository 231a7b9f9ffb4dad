/*
 * A container for one side of the chest tile. The constructor adds no slots. They appear only when
 * setSide runs, which adds nine chest slots whose inventory indices depend on the side, then the
 * player slots. On the server, setSide sends the side to listeners as property 1. A listener added
 * later gets the side once when it registers. On the client, property 1 calls setSide only the
 * first time, guarded by hassentupdate. Shift-click moves stacks between the nine chest slots and
 * the player slots, with the same capped merge as the router container.
 */
package com.calvelor.routerreborn.Gui.chest;

import com.calvelor.routerreborn.TileEntity.Chest.TileEntityChest;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.IContainerListener;
import net.minecraft.inventory.Slot;
import net.minecraft.item.ItemStack;

public class ContainerChestSide extends Container {
	/**
	 * This is the chest side whose slots are shown, and it is the value sent to listeners as
	 * property 1.
	 */
	public int side;

	/** The machine associated with this Container */
	protected TileEntityChest machine;
	/**
	 * Set by setSide. On the server it means the side is still waiting to be sent to a newly added
	 * listener. On the client it blocks later property-1 updates, so the slots are not added
	 * twice.
	 */
	boolean hassentupdate = false;
	private EntityPlayerMP player;
	/**
	 * The player inventory is kept here because the player slots are only added later, in setSide.
	 */
	private InventoryPlayer inventory;

	public ContainerChestSide(InventoryPlayer inventory, TileEntityChest entity, int side) {
		this.machine = entity;
		this.inventory = inventory;
	}

	public void setSide(int side, boolean client) {
		// The flag is set before the slots are added, so func_75137_b ignores any repeat update
		// from here on.
		hassentupdate = true;

		this.side = side;
		addSlot(inventory, machine);
		if (!client)
			for (Object crafter : field_75149_d) {
				((IContainerListener) crafter).func_71112_a(this, 1, this.side);
				// A sync pass runs after each listener is told the side, so the new slots'
				// contents follow right away.
				this.func_75142_b();
			}
	}

	public void addSlot(InventoryPlayer player, TileEntityChest bmachine) {

		int fy = 58;// slot center Y pos
		int spc = 18;// slot spacing
		int left = 26;// left of slot
		for (int i = 0; i < 9; i++) {
			// Indices are side*100+100+i, so side 2 uses 300 to 308. The x position is
			// left+spc*(i-1), so i=0 sits at 8 and i=8 at 152.
			int index = this.side * 100 + 100 + i;
			this.func_75146_a(new Slot(bmachine, index, left + spc * (i - 1), fy));
		}
		addPlayerSlots(8, 84, player);
		addPlayerShortcutSlots(8, 142, player);

	}

	@Override
	public void func_75132_a(IContainerListener listener) {

		if (field_75149_d.contains(listener))
			throw new IllegalArgumentException("Listener already listening");
		field_75149_d.add(listener);
		listener.func_71110_a(this, func_75138_a());
		func_75142_b();
		// This covers a setSide call made before any listener was added. The first listener to
		// register gets the side here, and the flag is cleared so later listeners do not receive
		// it again.
		if (hassentupdate) {
			listener.func_71112_a(this, 1, this.side);
			hassentupdate = false;
		}
	}

	/**
	 * Updated when something is changed in the Container
	 */
	@Override
	public void func_75137_b(int no, int val) {
		switch (no) {
		case 1:
			// Only the first property-1 value builds the slots.
			if (!hassentupdate) {

				setSide(val, true);
				hassentupdate = true;
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void func_75142_b() {
		super.func_75142_b();
	}

	@Override
	public ItemStack func_82846_b(EntityPlayer player, int slot) {
		ItemStack stack = null;
		Slot slotObject = (Slot) this.field_75151_b.get(slot);
		// Indices 0 to 8 are the chest slots. Their stacks go to index 9 up to the end, searched
		// from the end; player stacks go into indices 0 to 8.
		int numSlots = 9;

		// null checks and checks if the slot holds a stack
		if (slotObject != null && slotObject.func_75216_d()) {
			ItemStack stackInSlot = slotObject.func_75211_c();
			stack = stackInSlot.func_77946_l(); // .copy()

			// merges the item into player inventory since its in the tileEntity

			if (slot < numSlots) {
				if (!this.func_75135_a(stackInSlot, numSlots, this.field_75151_b.size(), true))
					return null;
			} else if (!this.func_75135_a(stackInSlot, 0, numSlots, false))
				return null;

			if (stackInSlot.field_77994_a == 0) {
				slotObject.func_75215_d(null);

			} else {
				slotObject.func_75218_e();

			}

			// An unchanged count means nothing merged, so null is returned instead of the copy.
			if (stackInSlot.field_77994_a == stack.field_77994_a)
				return null;

			slotObject.func_82870_a(player, stackInSlot);

		}

		return stack;
	}

	@Override
	protected boolean func_75135_a(ItemStack stack, int slotStart, int slotRange, boolean reverse) {
		boolean successful = false;
		int slotIndex = slotStart;
		// Every target slot, player slots included, is capped at the smaller of the item's limit
		// and the chest's limit.
		int maxStack = Math.min(stack.func_77976_d(), this.machine.func_70297_j_());

		if (reverse) {
			slotIndex = slotRange - 1;
		}

		if (stack.func_77985_e()) {
			while (stack.field_77994_a > 0 && ((!reverse && slotIndex < slotRange) || (reverse && slotIndex >= slotStart))) {
				Slot slot = (Slot) this.field_75151_b.get(slotIndex);
				ItemStack existingStack = slot.func_75211_c();

				if (slot.func_75214_a(stack)) {
					if (existingStack != null && existingStack.func_77973_b() == stack.func_77973_b()
							&& (!stack.func_77981_g() || stack.func_77952_i() == existingStack.func_77952_i())
							&& ItemStack.func_77970_a(stack, existingStack)) {
						int existingSize = existingStack.field_77994_a + stack.field_77994_a;
						if (existingSize <= maxStack) {
							stack.field_77994_a = 0;
							existingStack.field_77994_a = existingSize;
							slot.func_75218_e();
							successful = true;
						} else if (existingStack.field_77994_a < maxStack) {
							// For example, with a cap of 64, an existing 50 and an incoming 20:
							// the incoming stack drops by 14 to 6, the slot fills to 64, and the
							// search continues.
							stack.field_77994_a -= maxStack - existingStack.field_77994_a;
							existingStack.field_77994_a = maxStack;
							slot.func_75218_e();
							successful = true;
						}
					}
				}

				if (reverse) {
					--slotIndex;
				} else {
					++slotIndex;
				}
			}
		}

		if (stack.field_77994_a > 0) {
			if (reverse) {
				slotIndex = slotRange - 1;
			} else {
				slotIndex = slotStart;
			}

			while ((!reverse && slotIndex < slotRange) || (reverse && slotIndex >= slotStart)) {
				Slot slot = (Slot) this.field_75151_b.get(slotIndex);
				ItemStack existingStack = slot.func_75211_c();

				// Leftovers go as a copy into the first empty slot that accepts them, and the
				// source count is set to 0.
				if (slot.func_75214_a(stack) && existingStack == null) {
					slot.func_75215_d(stack.func_77946_l());
					slot.func_75218_e();
					stack.field_77994_a = 0; // Setting to 0 here as the stack
												// is just copied
					successful = true;
					break;
				}

				if (reverse) {
					--slotIndex;
				} else {
					++slotIndex;
				}
			}
		}

		return successful;
	}

	/**
	 * Add player inventory slots to the Container
	 */
	public void addPlayerSlots(int x, int y, InventoryPlayer player) {
		// Add player inventory slots
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 9; j++) {
				this.func_75146_a(new Slot(player, j + i * 9 + 9, x + j * 18, y + i * 18));
			}
		}
	}

	public void addPlayerShortcutSlots(int x, int y, InventoryPlayer player) {
		for (int i = 0; i < 9; i++) {
			this.func_75146_a(new Slot(player, i, x + i * 18, 142));
		}
	}

	@Override
	public boolean func_75145_c(EntityPlayer player) {
		// Every player is allowed, so this check never closes the container.
		return true;
	}

}
