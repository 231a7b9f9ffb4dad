/*
 * Runs a chest block that is also its own inventory. Slot indices inside the contents array map to
 * the stored items, and indices from 100 up map to a 6-by-9 grid of upgrade stacks, one row per
 * side. On the server, the first tick finds neighboring inventories. Every other world tick then
 * hands each upgrade its side's row and the neighbor array through IUpgrades.doUpgradeUpdate. The
 * open counter rises and falls as players open and close the chest and through openChest and
 * closeChest. It is broadcast as block event 1 and drives the lid angle and sounds, while each
 * face's upgrade row filters side access.
 */
package com.calvelor.routerreborn.TileEntity.Chest;

import com.calvelor.routerreborn.Blocks.BlockChest;
import com.calvelor.routerreborn.Interface.IUpgrades;
import com.calvelor.routerreborn.RouterReborn;
import com.calvelor.routerreborn.TileEntity.Router.TileEntityRouterBase;
import com.calvelor.routerreborn.Util.ChestUtil;

import net.minecraft.block.Block;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.SoundEvents;
import net.minecraft.inventory.IInventory;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.ITickable;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.items.CapabilityItemHandler;
import net.minecraftforge.items.wrapper.SidedInvWrapper;

public class TileEntityChest extends InventoryChest implements ITickable {
	public String dataPath = "";

	/**
	 * Upgrade stacks per side; the row index matches the EnumFacing ordinal used in func_180462_a,
	 * and whole rows are handed to upgrades and filters.
	 */
	public ItemStack[][] upgrades = new ItemStack[6][9];
	/**
	 * Lid progress from 0 (shut) to 1 (open), moved by 0.1 per tick in func_73660_a; oldAngle
	 * keeps the previous tick's value.
	 */
	public float angle;
	public float oldAngle;
	/**
	 * Count of current viewers; also overwritten directly from block event 1 in func_145842_c.
	 */
	public int open;
	/**
	 * Adjacent tiles that hold items, indexed by direction ordinal; null where nothing qualifies.
	 */
	public TileEntity[] invs = new TileEntity[6];
	/**
	 * Set by the first server tick's neighbor scan, so that scan runs once; after that only
	 * TileNeighborChanged rebuilds invs.
	 */
	boolean hadInit = false;

	private int tickTimer;
	private boolean hasCustomName = true;

	public TileEntityChest() {
		// Calls the inherited setInventoryName directly rather than the override below, so this
		// path skips setCustomName; hasCustomName is already true from its initializer.
		super.setInventoryName("Special Chest");
	}

	@Override
	public String func_70005_c_() {
		return inventoryTitle;
	}

	@Override
	public boolean func_145818_k_()
    {
        return this.hasCustomName;
    }

	@Override
	public void setInventoryName(String name) {
		this.setCustomName(name);
	}

	public void setCustomName(String inventoryTitleIn)
    {
        this.hasCustomName = true;
        this.inventoryTitle = inventoryTitleIn;
    }

	@Override
    public ITextComponent func_145748_c_()
    {
        return this.func_145818_k_() ? new TextComponentTranslation(this.func_70005_c_(), new Object[0]) : new TextComponentTranslation(this.func_70005_c_(), new Object[0]);
    }


	
	/**
	 * Server side only; rebuilds invs from scratch, so a neighbor that was removed or no longer
	 * holds items drops back to null.
	 */
	public void TileNeighborChanged(int ofX, int ofY, int ofZ, TileEntity changedTile) {

		if (!this.field_145850_b.field_72995_K) {
			invs = new TileEntity[6];

			for (int i = 0; i < TileEntityRouterBase.ForgeDirection.VALID_DIRECTIONS.length; i++) {

				TileEntityRouterBase.ForgeDirection dir = TileEntityRouterBase.ForgeDirection.VALID_DIRECTIONS[i];
				TileEntity tile = field_145850_b.func_175625_s(field_174879_c.func_177982_a(dir.offsetX, dir.offsetY, dir.offsetZ));
				// A neighbor qualifies if it is an IInventory or offers the item handler on its
				// face pointing back at this chest, the opposite of dir.
				if (tile instanceof IInventory || (tile != null && tile.hasCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY,
                        EnumFacing.values()[dir.getOpposite().ordinal()]))) {
					invs[dir.ordinal()] = tile;
				}
			}
		}
	}

	@Override
	public void onChunkUnload() {
		super.onChunkUnload();

	}

	@Override
	public void func_145843_s() {
		func_145836_u();
		super.func_145843_s();
	}

	@Override
	public void onLoad() {

		super.onLoad();
	}

	@Override
	public void func_73660_a() {

		if (!this.field_145850_b.field_72995_K) {
			if (!hadInit) {
				for (int i = 0; i < TileEntityRouterBase.ForgeDirection.VALID_DIRECTIONS.length; i++) {

					TileEntityRouterBase.ForgeDirection dir = TileEntityRouterBase.ForgeDirection.VALID_DIRECTIONS[i];
					TileEntity tile = field_145850_b.func_175625_s(field_174879_c.func_177982_a(dir.offsetX, dir.offsetY, dir.offsetZ));
					if (tile instanceof IInventory || (tile != null && tile.hasCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY,
	                        EnumFacing.values()[dir.getOpposite().ordinal()]))) {
						invs[dir.ordinal()] = tile;
					}

					hadInit = true;
				}
			}
		}

		// Because % binds before *, this reads as (tickTimer % 20) * 4 == 0, true once every 20
		// ticks; it rebroadcasts the open count as block event 1.
		if (++this.tickTimer % 20 * 4 == 0) {
			this.field_145850_b.func_175641_c(this.field_174879_c, RouterReborn.chest, 1, this.open);
		}
		this.oldAngle = this.angle;
		float step = 0.1f;
		// Plays the opening sound on a tick where someone has the chest open while the lid is
		// still fully shut.
		if (open > 0 && angle == 0.0F) {
			double centerX = field_174879_c.func_177958_n() + 0.5;
			double centerZ = field_174879_c.func_177952_p() + 0.5;
			field_145850_b.func_184134_a(field_174879_c.func_177958_n(), field_174879_c.func_177956_o(),
					field_174879_c.func_177952_p(), SoundEvents.field_187657_V, SoundCategory.BLOCKS, 0.5f,
					field_145850_b.field_73012_v.nextFloat() * 0.1f + 0.9f, false);
		}
		// Moves the lid toward 1 while anyone has it open and toward 0 otherwise, clamping to the
		// 0 to 1 range.
		if ((open == 0 && angle > 0.0F) || (open > 0 && angle < 1.0F)) {
			float previousAngle = angle;
			if (open > 0)
				angle += step;
			else
				angle -= step;
			if (angle > 1.0F) {
				angle = 1.0F;
			}
			float halfway = 0.5F;
			// The closing sound fires only on the tick the angle drops below 0.5 while shutting; a
			// rising angle can never pass this test.
			if (angle < halfway && previousAngle >= halfway) {
				double centerX = field_174879_c.func_177958_n() + 0.5;
				double centerZ = field_174879_c.func_177952_p() + 0.5;
				field_145850_b.func_184134_a(field_174879_c.func_177958_n(), field_174879_c.func_177956_o(),
						field_174879_c.func_177952_p(), SoundEvents.field_187651_T, SoundCategory.BLOCKS, 0.5f,
						field_145850_b.field_73012_v.nextFloat() * 0.1f + 0.9f, false);
			}
			if (angle < 0.0F) {
				angle = 0.0F;
			}
		}

		// Runs upgrades only on the server and only on even world times, so every second tick;
		// each gets its side index, that side's row, this chest and the neighbor array.
		if (!field_145850_b.field_72995_K && field_145850_b.func_82737_E() % 2 == 0) {
			for (int side = 0; side < upgrades.length; side++) {
				for (int slot = 0; slot < upgrades[side].length; slot++) {
					ItemStack upg = upgrades[side][slot];
					if (upg != null && upg.func_77973_b() instanceof IUpgrades) {
						((IUpgrades) upg.func_77973_b()).doUpgradeUpdate(field_145850_b, side, upgrades[side], this, upg,
								invs);
					}

				}

			}
		}
	}

	@Override
	public boolean func_145842_c(int id, int type) {
		// Event 1 carries the open count this class sends, so client copies follow the server's
		// viewer count for the lid animation.
		if (id == 1) {
			this.open = type;
			return true;
		}
		return super.func_145842_c(id, type);
	}

	@Override
	public void func_174889_b(EntityPlayer player) {
		if (!player.func_175149_v()) {
			// Clamps a negative count to 0 before counting this player, then broadcasts the new
			// count and calls func_175685_c here and on the block below.
			if (this.open < 0) {
				this.open = 0;
			}
			++this.open;
			this.field_145850_b.func_175641_c(this.field_174879_c, this.func_145838_q(), 1, this.open);
			this.field_145850_b.func_175685_c(this.field_174879_c, this.func_145838_q());
			this.field_145850_b.func_175685_c(this.field_174879_c.func_177977_b(), this.func_145838_q());
		}
	}

	@Override
	public void func_174886_c(EntityPlayer player) {
		if (player.func_175149_v()) {
			return;
		}
		// Decrements only when the block here is a BlockChest and never clamps, so the count can
		// go negative until the next func_174889_b resets it.
		if (!(func_145838_q() instanceof BlockChest)) {
			return;
		}
		--this.open;
		this.field_145850_b.func_175641_c(this.field_174879_c, this.func_145838_q(), 1, this.open);
		this.field_145850_b.func_175685_c(this.field_174879_c, this.func_145838_q());
		this.field_145850_b.func_175685_c(this.field_174879_c.func_177977_b(), this.func_145838_q());

	}

	/**
	 * Empty, replacing InventoryChest's version, which would call closeChest or openChest; the
	 * count changes only through func_174889_b, func_174886_c, openChest and closeChest.
	 */
	@Override
	public void closeInventory() {
	}

	@Override
	public void openInventory() {
	}

	/**
	 * On the client this only changes the local count; the server also broadcasts the new value.
	 */
	public void openChest() {
		++this.open;

		if (!this.field_145850_b.field_72995_K) {
			this.field_145850_b.func_175641_c(this.field_174879_c, RouterReborn.chest, 1, this.open);
		}
	}

	public void closeChest() {
		--this.open;

		if (!this.field_145850_b.field_72995_K) {
			this.field_145850_b.func_175641_c(this.field_174879_c, RouterReborn.chest, 1, this.open);
		}
	}

	public boolean playerCanInteract(EntityPlayer player) {
		// Allowed only while this tile is still the one at its position and the player is within
		// squared distance 64 (8 blocks) of the block center.
		return this.field_145850_b.func_175625_s(this.field_174879_c) == this
				&& player.func_70092_e(this.field_174879_c.func_177958_n() + 0.5,
						this.field_174879_c.func_177956_o() + 0.5,
						this.field_174879_c.func_177952_p() + 0.5) <= 64.0D;
	}

	@Override
	public NBTTagCompound func_189515_b(NBTTagCompound compound) {
		// Writes the base data first, then the contents under "inventory" (occupied slots only,
		// via InventoryChest) and the upgrades under "upgrades".
		compound = super.func_189515_b(compound);
		compound.func_74782_a("inventory", super.saveInventoryToNBT());

		NBTTagList list = new NBTTagList();
		for (int side = 0; side < upgrades.length; side++) {
			NBTTagCompound tag = new NBTTagCompound();
			NBTTagList slots = new NBTTagList();
			for (int slot = 0; slot < upgrades[side].length; slot++) {
				NBTTagCompound itm = new NBTTagCompound();
				// Writes all nine slots of every side, empty ones as a stack built from a null
				// block, so each row always saves nine entries.
				itm.func_74774_a("Slot", (byte) slot);
				if (upgrades[side][slot] != null)
					upgrades[side][slot].func_77955_b(itm);
				else
					new ItemStack((Block) null).func_77955_b(itm);
				slots.func_74742_a(itm);
			}
			tag.func_74782_a("slots", slots);
			list.func_74742_a(tag);
		}
		compound.func_74782_a("upgrades", list);
		return compound;
	}
	
	@Override
	public void func_145839_a(NBTTagCompound compound) {
		super.func_145839_a(compound);
		super.loadInventoryFromNBT(compound.func_150295_c("inventory", 10));
		// Type 10 asks for lists of compounds. The i-th entry fills side i and each Slot byte
		// picks the row index, so data must hold at most six entries with Slot 0 to 8, as
		// func_189515_b writes it.
		NBTTagList lst = compound.func_150295_c("upgrades", 10);
		for (int i = 0; i < lst.func_74745_c(); i++) {
			NBTTagCompound tag = lst.func_150305_b(i);
			NBTTagList slotlst = tag.func_150295_c("slots", 10);
			for (int x = 0; x < slotlst.func_74745_c(); x++) {
				NBTTagCompound slot = slotlst.func_150305_b(x);
				byte islot = slot.func_74771_c("Slot");
				upgrades[i][islot] = ItemStack.func_77949_a(slot);
			}
		}
	}

	public TileEntityChest getInventoryChest() {

		return this;

	}

	@Override
	public ItemStack func_70301_a(int slot) {
		ItemStack stack = null;
		if (slot >= 0 && slot < this.inventoryContents.length) {
			stack = this.inventoryContents[slot];
			return stack;
		}
		// Slots past the chest contents address upgrades as (side + 1) * 100 + index
		int side = slot / 100;
		side--;
		int s = slot % 100;
		// Example: slot 305 gives side 3 - 1 = 2 and index 5, so upgrades[2][5]. An index past the
		// contents but below 100 gives side -1, so callers must pass a contents index or this
		// encoding.
		return this.upgrades[side][s];
	}

	@Override
	public ItemStack func_70298_a(int slot, int count) {
		if (slot >= 0 && slot < this.inventoryContents.length) {
			if (this.inventoryContents[slot] != null) {

				// Takes the whole stack when count covers it, returning a copy and clearing the
				// slot. Otherwise func_77979_a splits off count items; a stack of 10 with count 4
				// returns 4 and leaves 6.
				if (this.inventoryContents[slot].field_77994_a <= count) {

					ItemStack itemstack = this.inventoryContents[slot].func_77946_l();
					this.inventoryContents[slot] = null;
					this.func_70296_d();

					return itemstack;

				} else {

					ItemStack itemstack = this.inventoryContents[slot].func_77979_a(count);

					if (this.inventoryContents[slot].field_77994_a == 0) {
						this.inventoryContents[slot] = null;
					}

					this.func_70296_d();
					return itemstack;
				}

			} else {
				return null;
			}
		} else {
			int side = slot / 100;
			side--;
			int s = slot % 100;
			if (upgrades[side][s] != null) {
				if (upgrades[side][s].field_77994_a <= count) {

					// Unlike the contents path, the upgrade path hands back the stored stack
					// itself rather than a copy.
					ItemStack itemstack = upgrades[side][s];
					upgrades[side][s] = null;
					func_70296_d();

					return itemstack;

				} else {

					ItemStack itemstack = upgrades[side][s].func_77979_a(count);

					if (upgrades[side][s].field_77994_a == 0) {
						upgrades[side][s] = null;
					}

					func_70296_d();
					return itemstack;
				}

			} else {
				return null;
			}
		}
	}

	@Override
	public ItemStack getStackInSlotOnClosing(int slot) {
		if (slot >= 0 && slot < this.inventoryContents.length) {
			if (this.inventoryContents[slot] != null) {
				ItemStack itemstack = this.inventoryContents[slot];
				this.inventoryContents[slot] = null;
				return itemstack;
			} else {
				return null;
			}
		} else {
			int side = slot / 100;
			side--;
			int s = slot % 100;
			if (upgrades[side][s] != null) {
				ItemStack itemstack = upgrades[side][s];
				upgrades[side][s] = null;
				return itemstack;
			} else {
				return null;
			}
		}
	}

	@Override
	public void func_70299_a(int slot, ItemStack item) {
		if (slot >= 0 && slot < this.inventoryContents.length) {
			this.inventoryContents[slot] = item;
			// Caps the stack size at func_70297_j_ by changing the passed stack itself, then marks
			// the tile changed.
			if (item != null && item.field_77994_a > this.func_70297_j_()) {
				item.field_77994_a = this.func_70297_j_();
			}
			this.func_70296_d();
		} else {
			int side = slot / 100;
			side--;
			int s = slot % 100;
			upgrades[side][s] = item;
			if (item != null && item.field_77994_a > this.func_70297_j_()) {
				item.field_77994_a = this.func_70297_j_();
			}
			this.func_70296_d();

		}

	}

	@Override
	public int func_70302_i_() {
		// Returns only the contents count, so loops bounded by it, like InventoryChest's NBT code,
		// never reach upgrade slots.
		return this.slotsCount;
	}

	@Override
	public boolean func_180462_a(int index, ItemStack item, EnumFacing direction) {
		// Insertion from a given face is filtered by that face's upgrade row through
		// ChestUtil.checkFilter; a null face accepts anything.
		if (direction != null) {
			return ChestUtil.checkFilter(item, upgrades[direction.ordinal()]);
		}
		return true;
	}

	@Override
	public boolean func_180461_b(int index, ItemStack item, EnumFacing side) {
		// Extraction applies the same per-face filter as insertion.
		if (side != null && this.upgrades[side.ordinal()] != null) {

			return ChestUtil.checkFilter(item, upgrades[side.ordinal()]);

		}

		return true;
	}
	/**
    ========= START CAPABILITY STUFF =========
	**/
	@Override
	public boolean hasCapability(Capability<?> capability, EnumFacing facing) {
		// Reports the item handler on every face, including a null one.
		if (capability == CapabilityItemHandler.ITEM_HANDLER_CAPABILITY)
			return true;
		return super.hasCapability(capability, facing);
	}
	@Override
	public <T> T getCapability(Capability<T> capability, EnumFacing facing) {
		if (capability == CapabilityItemHandler.ITEM_HANDLER_CAPABILITY) {
			// Builds a new wrapper around this chest on each call, bound to the requested face.
			SidedInvWrapper ith = new SidedInvWrapper(this, facing);
			return (T) ith;
		}
		return super.getCapability(capability, facing);
	}
}
