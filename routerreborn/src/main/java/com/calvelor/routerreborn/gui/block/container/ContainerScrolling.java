/*
 * Presents a block's storage as a scrollable 4-by-9 grid above the player's 36 inventory slots.
 * The server sync in func_75142_b compares the snapshot list itemListOrg with the inventory and
 * sends changed entries as slot packets numbered from 1000. func_75141_a receives those ids and
 * updates itemListOrg and the display list itemList. scrollTo then copies the visible window of
 * itemList into TMP_INVENTORY, which backs the grid's locked slots. Clicks insert into the storage
 * and ids from 1000 extract through the Forge item handler, so the constructor's inventory must
 * also be a TileEntity and an IItemHandler.
 */
package com.calvelor.routerreborn.gui.block.container;

import com.google.common.collect.Lists;
import com.mojang.datafixers.util.Pair;

import java.util.Iterator;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.PlayerInventory;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.inventory.CraftResultInventory;
import net.minecraft.inventory.CraftingInventory;
import net.minecraft.inventory.IInventory;
import net.minecraft.inventory.Inventory;
import net.minecraft.inventory.container.ClickType;
import net.minecraft.inventory.container.Container;
import net.minecraft.inventory.container.ContainerType;
import net.minecraft.inventory.container.IContainerListener;
import net.minecraft.inventory.container.Slot;
import net.minecraft.item.ItemStack;
import net.minecraft.network.IPacket;
import net.minecraft.network.play.server.SSetSlotPacket;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.NonNullList;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemHandlerHelper;

public class ContainerScrolling extends Container {

	/**
	 * Own copy of the registered listeners, kept so func_75142_b can push storage updates to them.
	 */
	private final List<IContainerListener> listeners = Lists.newArrayList();
	private IInventory inventory;

	private final CraftingInventory craftMatrix = new CraftingInventory(this, 3, 3);
	private final CraftResultInventory craftResult = new CraftResultInventory();
	/**
	 * Display rows follow scroll: 0 shows the first row and 1 the last reachable row, as worked
	 * out in scrollTo.
	 */
	int craftingresultslot = 0;
	public float scroll = 0.0F;

	/**
	 * Holds only the 36 stacks currently shown in the grid and is refilled by every scrollTo call,
	 * so nothing stored here outlives a scroll.
	 */
	private final Inventory TMP_INVENTORY = new Inventory(4 * 9) {

		// The count read before the super call is written back afterwards, so the stack keeps the
		// count it had on entry whatever the super call did to it.
		public void func_70299_a(int index, ItemStack stack) {
			int count = stack.func_190916_E();
			super.func_70299_a(index, stack);
			stack.func_190920_e(count);
			func_70296_d();
		}

		private boolean func_233540_a_(ItemStack first, ItemStack second) {
			return first.func_77973_b() == second.func_77973_b() && ItemStack.func_77970_a(first, second);
		}

		// True as soon as one entry is empty or matches stack; a full inventory of other items
		// gives false.
		public boolean func_233541_b_(ItemStack stack) {
			boolean flag = false;

			for (ItemStack itemstack : this.func_233543_f_()) {
				if (itemstack.func_190926_b() || this.func_233540_a_(itemstack, stack)) {
					flag = true;
					break;
				}
			}

			return flag;
		}

		// Works on a func_77946_l result, so the given stack is returned as it was unless every
		// item was merged, in which case the empty stack is returned.
		public ItemStack func_174894_a(ItemStack stack) {
			ItemStack itemstack = stack.func_77946_l();
			this.func_223372_c(itemstack);
			if (itemstack.func_190926_b()) {
				return ItemStack.field_190927_a;
			}
			return stack;
		}

		// Puts the whole stack into the first empty entry and zeroes the source; with no empty
		// entry nothing changes.
		private void func_223375_b(ItemStack stack) {
			for (int i = 0; i < this.func_70302_i_(); ++i) {
				ItemStack itemstack = this.func_70301_a(i);
				if (itemstack.func_190926_b()) {
					this.func_70299_a(i, stack.func_77946_l());
					stack.func_190920_e(0);
					return;
				}
			}

		}

		// Walks entries in order and stops once the source is used up, so earlier matching entries
		// fill first.
		private void func_223372_c(ItemStack stack) {
			for (int i = 0; i < this.func_70302_i_(); ++i) {
				ItemStack itemstack = this.func_70301_a(i);
				if (this.func_233540_a_(itemstack, stack)) {
					this.func_223373_a(stack, itemstack);
					if (stack.func_190926_b()) {
						return;
					}
				}
			}

		}

		private void func_223373_a(ItemStack source, ItemStack target) {
			// The per-entry cap is 99999999 rather than a normal stack limit: with target 5 and
			// source 10, j = min(10, 99999994) = 10 and the whole source moves.
			int i = 99999999;
			int j = Math.min(source.func_190916_E(), i - target.func_190916_E());
			if (j > 0) {
				target.func_190917_f(j);
				source.func_190918_g(j);
				this.func_70296_d();
			}
		}
	};
	/**
	 * itemList is what the grid scrolls through, while itemListOrg mirrors the storage slot by
	 * slot, so an index into itemListOrg equals a storage slot index.
	 */
	public final NonNullList<ItemStack> itemList = NonNullList.func_191196_a();
	public final NonNullList<ItemStack> itemListOrg = NonNullList.func_191196_a();
	/**
	 * Counts the grid slots added in the constructor, ending at 36.
	 */
	public int gridSlots = 0;
	public ContainerScrolling(ContainerType<?> type, int id, PlayerEntity player, PlayerInventory playerInv,
							  IInventory inventory, int size) {
		super(type, id);
		this.inventory = inventory;
		PlayerInventory playerinventory = player.field_71071_by;
		// Grid rows land at y = -27, -9, 9 and 27, i.e. _top + 18 + i * 18.
		int _top = -45;
		for (int i = 0; i < 4; ++i) {
			for (int j = 0; j < 9; ++j) {
				this.func_75146_a(new ContainerScrolling.LockedSlot(this.TMP_INVENTORY, i * 9 + j, 8 + j * 18, _top + 18 + i * 18));
				gridSlots++;
			}
		}

		// Container slots 0-35 are the grid, 36-44 the hotbar (player slots 0-8) and 45-71 the
		// main inventory (player slots 9-35); func_82846_b relies on index 36 being the first
		// player slot.
		_top = 162;
		for (int k = 0; k < 9; ++k) {
			this.func_75146_a(new Slot(playerinventory, k, 8 + k * 18, _top));
		}
		_top = 106;
		for (int l = 0; l < 3; ++l) {
			for (int k = 0; k < 9; ++k) {
				this.func_75146_a(new Slot(playerinventory, k + (l + 1) * 9, 8 + k * 18, _top + l * 18));
			}
		}

		this.scrollTo(0.0F);
	}

	@Override
	public boolean func_75145_c(PlayerEntity playerIn) {
		return true;
	}
	/**
	 * Always replaces itemListOrg, but rebuilds itemList only while it is empty, dropping entries
	 * for which func_190926_b is true; later calls leave an existing itemList alone.
	 */
	public void func_190896_a(List<ItemStack> stacks) {
		this.itemListOrg.clear();
		this.itemListOrg.addAll(stacks);
		if (this.itemList.isEmpty()) {
			this.itemList.addAll(this.itemListOrg);
			for (Iterator<ItemStack> itr = this.itemList.iterator(); itr.hasNext();) {
				ItemStack stack = itr.next();
				if (stack.func_190926_b())
				{
					itr.remove();
				}
			}
		}
		hasChanged = true;
	}

	/**
	 * One entry per storage slot, in slot order, each taken through func_77946_l, so its size
	 * tracks the inventory's slot count.
	 */
	public NonNullList<ItemStack> func_75138_a() {
		NonNullList<ItemStack> nonnulllist = NonNullList.func_191196_a();

		for (int i = 0; i < this.inventory.func_70302_i_(); ++i) {
			nonnulllist.add(this.inventory.func_70301_a(i).func_77946_l());
		}

		return nonnulllist;
	}

	@Override
	public void func_75132_a(IContainerListener listener) // override to make field protected
	{
		if (!this.listeners.contains(listener))
			this.listeners.add(listener);
		super.func_75132_a(listener);
	}

	@Override
	@OnlyIn(Dist.CLIENT)
	public void func_82847_b(IContainerListener listener) // override to make field protected
	{
		this.listeners.remove(listener);
		super.func_82847_b(listener);
	}

	@Override
	public void func_75141_a(int slotID, ItemStack stack) // slot ids from 1000 address the storage list
	{

		if (slotID >= 1000) {

			// Ids past the end of itemListOrg, or any id while it is empty, are ignored.
			if (this.itemListOrg == null || this.itemListOrg.size() == 0)
				return;
			if (slotID - 1000 >= this.itemListOrg.size())
				return;
			ItemStack org = itemListOrg.get(slotID - 1000);

			// Only the first itemList entry matching the old value by func_77989_b is replaced;
			// with duplicate entries a later one keeps its old value.
			for (int i = 0; i < this.itemList.size(); i++) {
				ItemStack item = this.itemList.get(i);
				if (ItemStack.func_77989_b(org, item)) {
					this.itemList.set(i, stack);
					break;
				}

			}

			// Id 1003, for example, overwrites itemListOrg[3]; the grid is then redrawn at the
			// same scroll and the container flagged as changed.
			this.itemListOrg.set(slotID - 1000, stack);
			this.scrollTo(this.scroll);
			hasChanged = true;

			return;
		}

		this.func_75139_a(slotID).func_75215_d(stack);

	}

	@Override
	public Slot func_75139_a(int slotId) // storage list ids have no real slot
	{
		if (slotId >= 1000)
			return null;
		return super.func_75139_a(slotId);
	}

	@Override
	public void func_75142_b() {
		NonNullList<ItemStack> inv = this.func_75138_a();
		// Nothing is compared or sent when func_201670_d holds for the tile's world.
		if (((TileEntity)inventory).func_145831_w().func_201670_d())
			return;
		super.func_75142_b();
		// A change in slot count resends the whole list to each listener instead of per-slot
		// packets.
		if (inv.size() != this.itemListOrg.size()) {
			this.itemListOrg.clear();
			this.itemListOrg.addAll(inv);

			for(IContainerListener icontainerlistener : this.listeners) {
				icontainerlistener.func_71110_a(this, this.itemListOrg);
			}

			return;
		}

		for(int i = 0; i < this.itemListOrg.size(); ++i) {
			ItemStack itemstack1 = this.itemListOrg.get(i);
			ItemStack itemstack = this.inventory.func_70301_a(i);
			if (!ItemStack.func_77989_b(itemstack1, itemstack)) {
				// The snapshot is updated whenever func_77989_b reports a difference, but a packet
				// goes out only if the stricter equals check also differs.
				boolean clientStackChanged = !itemstack1.equals(itemstack, true);
				ItemStack itemstack2 = itemstack.func_77946_l();
				this.itemListOrg.set(i, itemstack2);
				if (clientStackChanged) {
					for(IContainerListener icontainerlistener : this.listeners) {
						if (icontainerlistener instanceof ServerPlayerEntity) {
							((ServerPlayerEntity)icontainerlistener).field_71135_a.func_147359_a((IPacket) new SSetSlotPacket(this.field_75152_c, i + 1000, itemstack2));
						}
					}
				}

			}
		}

	}

	public void scrollTo(float pos) {
		this.scroll = pos;
		// i is how many rows lie beyond the four visible ones: with 50 items, (50 + 8) / 9 = 6
		// rows, so i = 2, and pos 0.5 gives j = (int)(1.0 + 0.5) = 1, so grid slot 0 shows
		// itemList[9].
		int i = ((this.itemList.size() + 9 - 1) / 9) - 4;
		int j = (int) ((double) (pos * (float) i) + 0.5D);

		// With fewer than four rows i is negative and j can go below zero, e.g. 0 items and pos 1
		// gives (int)(-3.5) = -3, so it is clamped to the top row.
		if (j < 0) {
			j = 0;
		}

		for (int k = 0; k < 4; ++k) {
			for (int l = 0; l < 9; ++l) {
				int i1 = l + (k + j) * 9;
				// Positions past the end of itemList show an empty stack, so a short list leaves
				// blank grid cells.
				if (i1 >= 0 && i1 < this.itemList.size()) {
					this.TMP_INVENTORY.func_70299_a(l + k * 9, this.itemList.get(i1));
				} else {
					this.TMP_INVENTORY.func_70299_a(l + k * 9, ItemStack.field_190927_a);
				}
			}
		}

	}

	public boolean canScroll() {

		// Exactly 36 items already counts as scrollable even though i in scrollTo is then 0.
		return itemList.size() >= 36;
	}

	public ItemStack func_82846_b(PlayerEntity playerIn, int index) {
		// Grid slots (0-35) are never shift-clicked from; only player slots move items into
		// storage.
		if (index < 36 || index >= this.field_75151_b.size())
			return ItemStack.field_190927_a;
		Slot slot = this.field_75151_b.get(index);
		if (slot != null && slot.func_75216_d()) {
			if (!slot.func_82869_a(playerIn))
				return ItemStack.field_190927_a;
			ItemStack res = ItemStack.field_190927_a;
			final ItemStack sl = slot.func_75211_c().func_77946_l();

			// At most one func_77976_d worth is moved per shift-click.
			if (sl.func_190916_E() > sl.func_77976_d()) {
				sl.func_190920_e(sl.func_77976_d());
			}
			res = sl.func_77946_l();
			// On this branch the move is only predicted by growing a matching itemListOrg entry;
			// the other branch really inserts through the item handler and gets back what did not
			// fit.
			if (playerIn.field_70170_p.field_72995_K) {

				res = sl.func_77946_l();
				if (res.equals(sl, false)) {

					for (ItemStack stack : this.itemListOrg) {
						if (ItemStack.func_179545_c(stack, sl)) {
							if (ItemStack.func_77970_a(stack, sl)) {
								stack.func_190917_f(sl.func_190916_E());
								res = ItemStack.field_190927_a;
								break;
							}
						}
					}
				}
			} else {
				res = ItemHandlerHelper.insertItem((IItemHandler) inventory, sl, false);
			}

			// dec is the amount accepted, e.g. 64 offered with 24 left over gives 40 taken from
			// the slot.
			int dec = sl.func_190916_E() - res.func_190916_E();
			slot.func_75209_a(dec);
			// When storage accepted nothing, the non-client branch takes the whole stack out of
			// the slot and hands it back to the player through func_191521_c.
			if (dec == 0) {
				if (!playerIn.field_70170_p.field_72995_K) {
					ItemStack ss = slot.func_75209_a(sl.func_190916_E());
					playerIn.func_191521_c(ss);
					playerIn.field_71071_by.func_70296_d();
					func_75142_b();
				}
				return ItemStack.field_190927_a;
			}
			if (!playerIn.field_70170_p.field_72995_K) {
				this.func_75142_b();
			}

			this.scrollTo(this.scroll);
			return res;
		}
		return ItemStack.field_190927_a;
	}

	@Override
	public ItemStack func_184996_a(int slotId, int dragType, ClickType clickTypeIn, PlayerEntity player) {
		ItemStack itemstack = ItemStack.field_190927_a;

		Slot slot = slotId >= 0 ? this.func_75139_a(slotId) : null;
		// Clicking a grid slot while holding a stack deposits the held stack instead of the normal
		// slot behaviour.
		if (slot instanceof ContainerScrolling.LockedSlot && !player.field_71071_by.func_70445_o().func_190926_b() && clickTypeIn == ClickType.PICKUP) {
			itemstack = tryInsertToGrid(player.field_71071_by.func_70445_o(), player, dragType);

			if (!player.field_70170_p.field_72995_K) {
				this.func_75142_b();
			}
			return itemstack;
		}
		if (slotId >= 1000) {
			// Extraction needs an empty hand and a PICKUP click; the actual extract runs only off
			// the client and gives one item for dragType 1, otherwise up to 64.
			if (!player.field_71071_by.func_70445_o().func_190926_b() || clickTypeIn != ClickType.PICKUP)
				return ItemStack.field_190927_a;
			itemstack = ItemStack.field_190927_a;
			if (!player.field_70170_p.field_72995_K) {
				IItemHandler handler = (IItemHandler) this.inventory;
				if (slotId - 1000 >= handler.getSlots())
					return ItemStack.field_190927_a;
				ItemStack ret = handler.extractItem(slotId - 1000, dragType == 1 ? 1 : 64, false);
				this.func_75142_b();
				// The extracted stack becomes the player's held stack through func_70437_b, so
				// anything already held there would be replaced.
				player.field_71071_by.func_70437_b(ret);
				return ret;
			}
			return itemstack;
		}
		itemstack = super.func_184996_a(slotId, dragType, clickTypeIn, player);
		if (!player.field_70170_p.field_72995_K) {
			this.func_75142_b();
		}
		return itemstack;
	}

	public ItemStack tryInsertToGrid(ItemStack stack2, PlayerEntity playerIn, int dragType) {
		ItemStack res = ItemStack.field_190927_a;
		final ItemStack sl = stack2.func_77946_l();

		// dragType 0 offers up to func_77976_d, dragType 1 offers a single item, and the held
		// stack is reduced by what storage accepted.
		if (sl.func_190916_E() > sl.func_77976_d() || dragType == 1) {
			sl.func_190920_e(dragType == 0 ? sl.func_77976_d() : 1);
		}
		res = sl.func_77946_l();
		if (playerIn.field_70170_p.field_72995_K) {
			res = sl.func_77946_l();
			if (res.equals(sl, false)) {
				for (ItemStack stack : this.itemListOrg) {
					if (ItemStack.func_179545_c(stack, sl)) {
						if (ItemStack.func_77970_a(stack, sl)) {
							stack.func_190917_f(sl.func_190916_E());
							res = ItemStack.field_190927_a;
							break;
						}
					}
				}
			}
		} else {
			res = ItemHandlerHelper.insertItem((IItemHandler) inventory, sl, false);
		}
		int dec = sl.func_190916_E() - res.func_190916_E();
		stack2.func_190918_g(dec);
		if (!playerIn.field_70170_p.field_72995_K) {
			this.func_75142_b();
		}
		this.scrollTo(this.scroll);

		return stack2;
	}
	/**
	 * Grid slots are excluded from both checks, so their display stacks never take part in those
	 * slot operations.
	 */
	public boolean func_94530_a(ItemStack stack, Slot slotIn) {
		return slotIn.field_75224_c != TMP_INVENTORY;
	}

	public boolean func_94531_b(Slot slotIn) {
		return slotIn.field_75224_c != TMP_INVENTORY;
	}
	/**
	 * Wraps another slot and forwards each overridden call to it, so only its index and position
	 * are its own.
	 */
	static class CreativeSlot extends Slot {
		final Slot slot;

		public CreativeSlot(Slot original, int index, int xPosition, int yPosition) {
			super(original.field_75224_c, index, xPosition, yPosition);
			slot = original;
		}

		@Override
		public ItemStack func_190901_a(PlayerEntity thePlayer, ItemStack stack) {
			return slot.func_190901_a(thePlayer, stack);
		}

		@Override
		public boolean func_75214_a(ItemStack stack) {
			return slot.func_75214_a(stack);
		}

		@Override
		public ItemStack func_75211_c() {
			return slot.func_75211_c();
		}

		@Override
		public boolean func_75216_d() {
			return slot.func_75216_d();
		}

		@Override
		public void func_75215_d(ItemStack stack) {
			slot.func_75215_d(stack);
		}

		@Override
		public void func_75218_e() {
			slot.func_75218_e();
		}

		@Override
		public int func_75219_a() {
			return slot.func_75219_a();
		}

		@Override
		public int func_178170_b(ItemStack stack) {
			return slot.func_178170_b(stack);
		}

		@Override
		@Nullable
		public Pair<ResourceLocation, ResourceLocation> func_225517_c_() {
			return slot.func_225517_c_();
		}

		@Override
		public ItemStack func_75209_a(int amount) {
			return slot.func_75209_a(amount);
		}

		@Override
		public boolean func_111238_b() {
			return slot.func_111238_b();
		}

		@Override
		public boolean func_82869_a(PlayerEntity playerIn) {
			return slot.func_82869_a(playerIn);
		}

		@Override
		public int getSlotIndex() {
			return slot.getSlotIndex();
		}

		@Override
		public boolean isSameInventory(Slot other) {
			return slot.isSameInventory(other);
		}

		@Override
		public Slot setBackground(ResourceLocation atlas, ResourceLocation sprite) {
			this.slot.setBackground(atlas, sprite);
			// Returns the wrapper, not the wrapped slot, so chained calls stay on the wrapper.
			return this;
		}
	}
	/**
	 * Backs the display grid with TMP_INVENTORY.
	 */
	static class LockedSlot extends Slot {
		public LockedSlot(IInventory inventoryIn, int index, int xPosition, int yPosition) {
			super(inventoryIn, index, xPosition, yPosition);
		}

		@Override
		public boolean func_82869_a(PlayerEntity playerIn) {
			// A stack carrying a CustomCreativeLock entry can never be taken; an empty slot always
			// passes, and a filled slot fails whenever the super check fails.
			if (super.func_82869_a(playerIn) && this.func_75216_d()) {
				if (this.func_75211_c().func_179543_a("CustomCreativeLock") != null) {
					return false;

				}
				return true;
			} else {
				return !this.func_75216_d();
			}
		}

		/**
		 * Controls func_111238_b through setEnabled.
		 */
		boolean enabled = true;

		@Override
		public boolean func_111238_b() {
			return this.enabled;
		}

		public void setEnabled(boolean val) {
			this.enabled = val;
		}
	};
	/**
	 * Set by func_190896_a and by storage updates in func_75141_a, and cleared only by resetDirty.
	 */
	boolean hasChanged = false;
	public boolean isDirty() {
		return hasChanged;
	}

	public void resetDirty() {
		hasChanged = false;
	}
}
