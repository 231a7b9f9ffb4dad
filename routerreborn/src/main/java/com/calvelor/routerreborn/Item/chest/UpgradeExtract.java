/*
 * Defines a non-filter upgrade that, through ChestUtil, pulls items from the neighbouring tile on
 * a given side into the chest. It uses the same 20-tick period as the eject upgrade but shifted by
 * two ticks. Its checks return neutral values, and isFilter is false.
 */
package com.calvelor.routerreborn.Item.chest;

import com.calvelor.routerreborn.Interface.IUpgrades;
import com.calvelor.routerreborn.TileEntity.Router.TileEntityRouterBase;
import com.calvelor.routerreborn.Util.ChestUtil;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.block.model.ModelResourceLocation;
import net.minecraft.inventory.IInventory;
import net.minecraft.inventory.ISidedInventory;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraft.world.World;
import net.minecraftforge.items.CapabilityItemHandler;
import net.minecraftforge.items.IItemHandler;

public class UpgradeExtract extends Item implements IUpgrades {
	public UpgradeExtract() {
		this.func_77625_d(1);
	}

	public void RegisterRenderer(String modelName) {
		Minecraft.func_71410_x().func_175599_af().func_175037_a().func_178086_a(this, 0,
				new ModelResourceLocation("routerreborn:upgradechestextract", "inventory"));
	}

	@Override
	public void doUpgradeUpdate(World worldObj, int side, ItemStack[] upgrades, IInventory chest, ItemStack _this,
			TileEntity[] inv) {
		// Runs when field_72995_K is false and func_82737_E()+2 is a multiple of 20. A time of 38
		// runs and 40 returns, so this fires two ticks before the eject upgrade's multiples of 20.
		if ((!worldObj.field_72995_K) && ((worldObj.func_82737_E() + 2L) % 20L == 0L)) {
		} else {
			return;
		}

		int x = ((TileEntity) chest).func_174877_v().func_177958_n();
		int y = ((TileEntity) chest).func_174877_v().func_177956_o();
		int z = ((TileEntity) chest).func_174877_v().func_177952_p();
		if (side == 0) {
			y--;
		}
		if (side == 1) {
			y++;
		}
		if (side == 2) {
			z--;
		}
		if (side == 3) {
			z++;
		}
		if (side == 4) {
			x--;
		}
		if (side == 5) {
			x++;
		}

		// For an ISidedInventory, moveFromInventory gets face OPPOSITES[side]. A plain IInventory
		// goes to moveToInventory with the neighbour first and the chest second, which is the
		// reverse of the eject upgrade's argument order.
		TileEntity tmpTile = inv[side];
		if ((tmpTile != null) && ((tmpTile instanceof IInventory))) {
			if ((tmpTile instanceof ISidedInventory))
				ChestUtil.moveFromInventory((ISidedInventory) tmpTile, chest, TileEntityRouterBase.ForgeDirection.OPPOSITES[side],
						upgrades);
			else {
				ChestUtil.moveToInventory((IInventory) tmpTile, chest, upgrades);
			}

		} else if ((tmpTile != null) && (tmpTile.hasCapability(
				CapabilityItemHandler.ITEM_HANDLER_CAPABILITY,
				EnumFacing.values()[TileEntityRouterBase.ForgeDirection.OPPOSITES[side]]))) {
			// A neighbour without IInventory is reached through the capability on face
			// OPPOSITES[side] and passed to moveFromItemHandler, with the chest as the second
			// argument.
			IItemHandler it = (IItemHandler) tmpTile.getCapability(
					CapabilityItemHandler.ITEM_HANDLER_CAPABILITY,
					EnumFacing.values()[TileEntityRouterBase.ForgeDirection.OPPOSITES[side]]);
			if (it != null)
				ChestUtil.moveFromItemHandler(it, chest, upgrades);
		}
	}

	/**
	 * The same neutral values as in the eject upgrade.
	 */
	@Override
	public int isWhitelistItemOK(ItemStack itemStack, ItemStack myStack) {
		return -1;
	}

	@Override
	public boolean isBlackItemOK(ItemStack itemStack, ItemStack myStack) {
		return true;
	}

	@Override
	public boolean isFilter() {
		return false;
	}
}
