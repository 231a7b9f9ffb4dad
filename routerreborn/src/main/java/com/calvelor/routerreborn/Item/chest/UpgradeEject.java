/*
 * Defines a non-filter upgrade that pushes items from the chest into the neighbouring tile on the
 * given side through ChestUtil, once every 20 ticks of func_82737_E and only while field_72995_K
 * is false. Its check methods return neutral results, and isFilter is false.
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

public class UpgradeEject extends Item implements IUpgrades {
	public UpgradeEject() {
		this.func_77625_d(1);
	}

	public void RegisterRenderer(String modelName) {
		Minecraft.func_71410_x().func_175599_af().func_175037_a().func_178086_a(this, 0,
				new ModelResourceLocation("routerreborn:upgradechesteject", "inventory"));
	}

	@Override
	public void doUpgradeUpdate(World worldObj, int side, ItemStack[] upgrades, IInventory chest, ItemStack _this,
			TileEntity[] inv) {
		// Example: a func_82737_E() value of 40 carries on, while 41 returns at once, and so does
		// any call where field_72995_K is true.
		if (!worldObj.field_72995_K) {
			if (worldObj.func_82737_E() % 20L != 0L) {
				return;
			}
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

		// inv is indexed by side, so it needs at least side+1 entries. A tile that is an
		// IInventory takes the inventory path even if it also has the item handler capability.
		// ISidedInventory targets get the face OPPOSITES[side].
		TileEntity tmpTile = inv[side];
		if ((tmpTile != null) && ((tmpTile instanceof IInventory))) {
			if ((tmpTile instanceof ISidedInventory))
				ChestUtil.moveToInventory(chest, (ISidedInventory) tmpTile, TileEntityRouterBase.ForgeDirection.OPPOSITES[side],
						upgrades);
			else {
				ChestUtil.moveToInventory(chest, (IInventory) tmpTile, upgrades);
			}
		} else if ((tmpTile != null) && (tmpTile.hasCapability(
				CapabilityItemHandler.ITEM_HANDLER_CAPABILITY,
				EnumFacing.values()[TileEntityRouterBase.ForgeDirection.OPPOSITES[side]]))) {
			// The capability is queried on face OPPOSITES[side]. The whole upgrades array goes to
			// ChestUtil.moveToItemHandler, with the chest as the first argument.
			IItemHandler it = (IItemHandler) tmpTile.getCapability(
					CapabilityItemHandler.ITEM_HANDLER_CAPABILITY,
					EnumFacing.values()[TileEntityRouterBase.ForgeDirection.OPPOSITES[side]]);
			if (it != null)
				ChestUtil.moveToItemHandler(chest, it, upgrades);
		}
	}

	/**
	 * The -1 and true results are the same values the filters return when their mode does not
	 * apply.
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
