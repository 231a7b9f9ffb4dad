/*
 * Defines a simpler item filter upgrade with nine stored stacks and a blacklist or whitelist mode.
 * A slot matches only on the same Item, the same func_77952_i value and agreement from
 * func_77970_a, with no switches to ignore any of them. Settings sit in the stack's NBT, and
 * readFromNBT copies them into this object's fields. Each check method calls it first.
 * func_77659_a opens GUI id 4, and the tooltip describes the mode and the slots, descending into
 * nested filter items of either kind.
 */
package com.calvelor.routerreborn.Item.chest;

import com.calvelor.routerreborn.Interface.IUpgrades;
import com.calvelor.routerreborn.RouterReborn;
import com.calvelor.routerreborn.Util.ChestUtil;

import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.block.model.ModelResourceLocation;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.IInventory;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ActionResult;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumHand;
import net.minecraft.world.World;

public class UpgradeItemFilter extends Item implements IUpgrades {
	/**
	 * Set once per object, from the tag or a fresh random UUID, and kept on later reads.
	 */
	protected String uniqueID = "";
	protected boolean blacklist = false;
	/**
	 * Rebuilt as nine entries on every readFromNBT, and null before the first read.
	 */
	protected ItemStack[] slots;

	public UpgradeItemFilter() {
		this.func_77625_d(1);
	}

	/**
	 * Binds metadata 0 to the fixed inventory model routerreborn:upgradechestitemfilter.
	 */
	public void RegisterRenderer(String modelName) {
		Minecraft.func_71410_x().func_175599_af().func_175037_a()
				.func_178086_a(this, 0,
						new ModelResourceLocation("routerreborn:upgradechestitemfilter", "inventory"));
	}

	public int func_77626_a(ItemStack stack) {
		return 1;
	}

	/**
	 * No per-tick work: the filter acts only when its check methods are called.
	 */
	@Override
	public void doUpgradeUpdate(World worldObj, int side, ItemStack[] upgrades, IInventory chestInv, ItemStack _this,
			TileEntity[] inv) {
	}

	/**
	 * Opens GUI id 4 only when both field_72995_K and func_70093_af() are false. SUCCESS is
	 * returned either way.
	 */
	public ActionResult<ItemStack> func_77659_a(ItemStack itemstack, World world, EntityPlayer player, EnumHand hand) {
		if (!world.field_72995_K) {
			if (!player.func_70093_af()) {
				player.openGui(RouterReborn.instance, 4, world, (int) player.field_70165_t, (int) player.field_70163_u,
						(int) player.field_70161_v);
			}
		}
		return new ActionResult(EnumActionResult.SUCCESS, itemstack);
	}

	/**
	 * Works on the stack's own tag, not on the fields, so it does not disturb them, and a stack
	 * with no tag adds nothing. Each filled slot adds its display name five spaces past the
	 * prefix. A nested filter then adds its own description six spaces past it.
	 */
	public List addInfo(ItemStack item, EntityPlayer player, List lst, boolean advanced, String space) {
		NBTTagCompound tag = null;
		if (item.func_77978_p() != null) {
			tag = item.func_77978_p();
			ItemStack[] filterSlots = null;
			boolean isBlacklist = false;
			boolean ignoreNbt = false;
			boolean ignoreMeta = false;
			if (tag != null) {
				filterSlots = new ItemStack[9];
				isBlacklist = tag.func_74767_n("blacklist");
				// Only compound entries (type 10) with a Slot from 0 to 8 are placed, and later
				// duplicates overwrite earlier ones.
				NBTTagList items = tag.func_150295_c("ItemInventory", 10);
				for (int i = 0; i < items.func_74745_c(); i++) {
					NBTTagCompound itemTag = items.func_150305_b(i);
					int slot = itemTag.func_74762_e("Slot");
					if ((slot >= 0) && (slot < filterSlots.length)) {
						filterSlots[slot] = ItemStack.func_77949_a(itemTag);
					}
				}
				lst.add(space + "Mode: " + (isBlacklist ? "blacklist" : "whitelist"));
				lst.add(space + "Filter:");
				if (filterSlots != null)
					for (ItemStack stack : filterSlots) {
						if (stack != null) {
							if (stack.func_77973_b() instanceof UpgradeAdvancedItemFilter) {
								lst.add(space + "     " + stack.func_82833_r());
								((UpgradeAdvancedItemFilter) stack.func_77973_b()).addInfo(stack, player, lst, advanced,
										space + "      ");
							} else if (stack.func_77973_b() instanceof UpgradeItemFilter) {
								lst.add(space + "     " + stack.func_82833_r());
								((UpgradeItemFilter) stack.func_77973_b()).addInfo(stack, player, lst, advanced,
										space + "      ");
							} else {
								lst.add(space + "     " + stack.func_82833_r());
							}
						}
					}
			}
		}
		return lst;
	}

	/**
	 * Appends the filter description, unindented, ahead of whatever the superclass adds.
	 */
	@Override
	public void func_77624_a(ItemStack item, EntityPlayer player, List lst, boolean advanced) {
		addInfo(item, player, lst, advanced, "");
		super.func_77624_a(item, player, lst, advanced);
	}

	/**
	 * Returns -1 in blacklist mode, 0 for a null item or no match, and 1 on a match. The ChestUtil
	 * check runs on a clone of the slots. If it does not return 1, the stack is read again and
	 * each slot compared.
	 */
	public int isWhitelistItemOK(ItemStack itemStack, ItemStack _this) {
		this.readFromNBT(_this.func_77978_p());
		if (this.blacklist) {
			return -1;
		}
		if (itemStack == null) {
			return 0;
		}
		int res = ChestUtil.checkWhiteFilterInternal(itemStack, slots.clone());
		if (res == 1)
			return 1;
		readFromNBT(_this.func_77978_p());
		if (slots.length == 0) {
			return 0;
		}
		for (ItemStack stack : slots) {
			if (stack != null) {
				Item t = stack.func_77973_b();
				// All three tests must hold: func_77970_a, equal damage and the same Item.
				// Example: a slot at damage 2 never matches the same Item at damage 0, whatever
				// the tags.
				if ((t != null) && (ItemStack.func_77970_a(stack, itemStack))) {
					if ((stack.func_77952_i() == itemStack.func_77952_i())
							&& (stack.func_77973_b() == itemStack.func_77973_b())) {
						return 1;
					}
				}
			}
		}
		return 0;
	}

	/**
	 * Returns true to let the item through. In whitelist mode that is every time. In blacklist
	 * mode it is true unless ChestUtil.checkBlackFilterInternal returns false or a slot matches by
	 * the same three tests. A null item fails only in blacklist mode.
	 */
	public boolean isBlackItemOK(ItemStack itemStack, ItemStack _this) {
		this.readFromNBT(_this.func_77978_p());
		if (!this.blacklist) {
			return true;
		}
		if (itemStack == null) {
			return false;
		}
		boolean res = ChestUtil.checkBlackFilterInternal(itemStack, slots.clone());
		if (!res)
			return res;
		readFromNBT(_this.func_77978_p());
		if (slots.length == 0) {
			return true;
		}
		for (ItemStack stack : slots) {
			if (stack != null) {
				Item t = stack.func_77973_b();
				if ((t != null) && (ItemStack.func_77970_a(stack, itemStack))) {
					if ((stack.func_77952_i() == itemStack.func_77952_i())
							&& (stack.func_77973_b() == itemStack.func_77973_b())) {
						return false;
					}
				}
			}
		}
		return true;
	}

	/**
	 * The slot array is replaced before anything else, so entries from the previous stack never
	 * carry over. A null tag counts as empty, giving whitelist mode and nine null slots.
	 */
	public void readFromNBT(NBTTagCompound compound) {
		slots = new ItemStack[9];
		if (compound == null) {
			compound = new NBTTagCompound();
		}
		// Only an empty uniqueID is filled, so the value chosen on the first read stays with this
		// object.
		if ("".equals(uniqueID)) {
			this.uniqueID = compound.func_74779_i("uniqueID");
			if ("".equals(this.uniqueID)) {
				this.uniqueID = UUID.randomUUID().toString();
			}
		}
		this.blacklist = compound.func_74767_n("blacklist");
		NBTTagList items = compound.func_150295_c("ItemInventory", 10);
		for (int i = 0; i < items.func_74745_c(); i++) {
			NBTTagCompound item = items.func_150305_b(i);
			int slot = item.func_74762_e("Slot");
			if ((slot >= 0) && (slot < slots.length)) {
				slots[slot] = ItemStack.func_77949_a(item);
			}
		}
	}

	/**
	 * Returns true, marking this upgrade as a filter, unlike the eject and extract upgrades.
	 */
	@Override
	public boolean isFilter() {
		return true;
	}
}
