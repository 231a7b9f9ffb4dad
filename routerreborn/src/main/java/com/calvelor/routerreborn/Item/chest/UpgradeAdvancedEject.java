/*
 * An upgrade item that moves items from the chest into the tile on the given side, on the server
 * and only when world time is a multiple of 10. The filter slots and the chosen face come from
 * myStack's NBT, which readFromNBT reads into this item's own fields at the start of each update.
 * If any of the nine stored stacks is a filter upgrade, those slots act as the filter; otherwise
 * the chest's upgrades array does. The neighbour is handled as an ISidedInventory, then as a plain
 * IInventory, and otherwise through the item handler capability.
 */
package com.calvelor.routerreborn.Item.chest;

import com.calvelor.routerreborn.Interface.IUpgrades;
import com.calvelor.routerreborn.RouterReborn;
import com.calvelor.routerreborn.TileEntity.Router.TileEntityRouterBase;
import com.calvelor.routerreborn.Util.ChestUtil;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.block.model.ModelResourceLocation;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.IInventory;
import net.minecraft.inventory.ISidedInventory;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ActionResult;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.world.World;
import net.minecraftforge.items.CapabilityItemHandler;
import net.minecraftforge.items.IItemHandler;

public class UpgradeAdvancedEject extends Item implements IUpgrades {

	public UpgradeAdvancedEject() {
		super();
		func_77625_d(1);
	}

	public void RegisterRenderer(String modelName) {
		String resourceList = "routerreborn:upgradechestadvancedeject";

		Minecraft.func_71410_x().func_175599_af().func_175037_a().func_178086_a(this, 0,
		new ModelResourceLocation(resourceList, "inventory"));

	}

	@Override
	public int func_77626_a(ItemStack stack) {
		return 1;
	}

	@Override
	public void doUpgradeUpdate(World world, int side, ItemStack[] upgrades, IInventory chest, ItemStack myStack,
	TileEntity[] inv) {
		if (world.field_72995_K) {
			return;
		}

		// Runs only when world time is a multiple of 10, e.g. at 10, 20 and 30; the extract
		// upgrade fires at times ending in 8, so the two never run on the same tick.
		if (world.func_82737_E() % 10 != 0) {
			return;
		}

		int x = ((TileEntity)chest).func_174877_v().func_177958_n();
		int y = ((TileEntity)chest).func_174877_v().func_177956_o();
		int z = ((TileEntity)chest).func_174877_v().func_177952_p();

		if (side == 0) {
			y = y - 1;
		}
		if (side == 1) {
			y = y + 1;
		}
		if (side == 2) {
			z = z - 1;
		}
		if (side == 3) {
			z = z + 1;
		}
		if (side == 4) {
			x = x - 1;
		}
		if (side == 5) {
			x = x + 1;
		}

		// The neighbour is taken from inv by the side index, and the same index selects OPPOSITES
		// and EnumFacing values below.
		TileEntity tmpTile = inv[side];
		// Refreshes slots, side and uniqueID from this stack's tag on every call; a missing tag is
		// read as an empty compound.
		this.readFromNBT(myStack.func_77978_p());
		boolean hasFilter = false;
		// A single filter upgrade among the nine stored stacks is enough to make slots, not
		// upgrades, the filter passed on.
		for (ItemStack itemStack : slots) {
			if (itemStack != null && itemStack.func_77973_b() instanceof IUpgrades
			&& ((IUpgrades)itemStack.func_77973_b()).isFilter()) {
				hasFilter = true;
				break;
			}
		}

		if (tmpTile != null && tmpTile instanceof IInventory) {// Minecraft Inventory
			if (tmpTile instanceof ISidedInventory) {
				// A stored side of 6 means no face was chosen, so OPPOSITES[side] is used instead;
				// any other stored value is used as the face directly.
				ChestUtil.moveToInventory(chest, (ISidedInventory)tmpTile,
				this.side == 6 ? TileEntityRouterBase.ForgeDirection.OPPOSITES[side] : this.side, hasFilter ? slots : upgrades);
			} else {
				ChestUtil.moveToInventory(chest, (IInventory)tmpTile, hasFilter ? slots : upgrades);
			}
		} else if (tmpTile != null && tmpTile.hasCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY,
		EnumFacing.values()[this.side == 6 ? TileEntityRouterBase.ForgeDirection.OPPOSITES[side] : this.side])) {
			IItemHandler it = tmpTile.getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY,
			EnumFacing.values()[this.side == 6 ? TileEntityRouterBase.ForgeDirection.OPPOSITES[side] : this.side]);
			if (it != null) {
				ChestUtil.moveToItemHandler(chest, it, hasFilter ? slots : upgrades);
			}
		}

		return;
	}

	/**
	 * These fields belong to the Item object, not to a stack, so they are only meaningful right
	 * after readFromNBT has filled them from the current stack.
	 */
	protected String uniqueID = "";
	/**
	 * 6 lies outside the face indices 0 to 5 and marks that no face was chosen.
	 */
	protected int side = 6;// default
	protected ItemStack[] slots;

	public void readFromNBT(NBTTagCompound compound) {
		if (compound == null) {
			compound = new NBTTagCompound();
		}
		// Rebuilt as nine empty entries on each read, so any slot missing from the tag ends up
		// null.
		slots = new ItemStack[9];

		// uniqueID is read only while it is still empty. If the tag has none either, a random UUID
		// is made; it is kept only in this field and never written to the tag.
		if ("".equals(this.uniqueID)) {
			this.uniqueID = compound.func_74779_i("uniqueID");
			if ("".equals(this.uniqueID)) {
				this.uniqueID = UUID.randomUUID().toString();
			}
		}

		if (compound.func_74764_b("side")) {
			this.side = compound.func_74762_e("side");
		} else {
			this.side = 6;
		}
		// Reads a list of compound tags of type 10. Entries whose Slot lies outside 0 to 8 are
		// ignored, and a later entry with the same Slot replaces an earlier one.
		NBTTagList items = compound.func_150295_c("ItemInventory", 10);

		for (int i = 0; i < items.func_74745_c(); i++) {
			NBTTagCompound item = items.func_150305_b(i);
			int slot = item.func_74762_e("Slot");
			if (slot >= 0 && slot < slots.length) {
				slots[slot] = ItemStack.func_77949_a(item);
			}
		}
	}

	@Override
	public ActionResult<ItemStack> func_77659_a(ItemStack itemstack, World world, EntityPlayer player, EnumHand hand) {
		// Opens GUI 6 at the player's truncated coordinates, on the server only and only when
		// func_70093_af is false; SUCCESS is returned in every case.
		if (!world.field_72995_K && !player.func_70093_af()) {

			player.openGui(RouterReborn.instance, 6, world, (int)player.field_70165_t, (int)player.field_70163_u,
			(int)player.field_70161_v);

		}
		return new ActionResult(EnumActionResult.SUCCESS, itemstack);
	}

	@Override
	public int isWhitelistItemOK(ItemStack itemStack, ItemStack myStack) {
		return -1;
	}

	@Override
	public boolean isBlackItemOK(ItemStack itemStack, ItemStack myStack) {
		return true;
	}

	/**
	 * Returning false keeps this upgrade out of the hasFilter scan that other chest upgrades make
	 * over their stored slots.
	 */
	@Override
	public boolean isFilter() {
		return false;
	}

}
