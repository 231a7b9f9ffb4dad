/*
 * Defines an item filter upgrade with nine stored stacks, a blacklist or whitelist mode, and
 * switches to ignore metadata and NBT. The settings live in the stack's NBT tag. readFromNBT
 * copies them into this object's fields, and both check methods call it first, so the fields hold
 * only the data of the stack read last. func_77659_a opens GUI id 5, and the tooltip lists the
 * mode, the switches and the slots, descending into nested filter items. The per-tick update is
 * empty, so filtering happens only through isWhitelistItemOK and isBlackItemOK.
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

public class UpgradeAdvancedItemFilter extends Item implements IUpgrades {
	/**
	 * Starts empty. The first readFromNBT call on this object sets it from the tag's uniqueID, or
	 * from a random UUID if the tag has none, and later reads keep it.
	 */
	protected String uniqueID = "";
	protected boolean blacklist = false;
	protected boolean ignoreMetadata = false;
	protected boolean ignoreNBTdata = false;
	/**
	 * Null until the first read. After each readFromNBT it holds nine entries, indexed by each
	 * saved entry's Slot value, and unused slots stay null.
	 */
	protected ItemStack[] slots;
	public UpgradeAdvancedItemFilter() {
		this.func_77625_d(1);
	}

	/**
	 * Binds metadata 0 of this item to the fixed inventory model
	 * routerreborn:upgradechestitemfilteradvanced.
	 */
	public void RegisterRenderer(String modelName) {
		Minecraft.func_71410_x().func_175599_af().func_175037_a()
				.func_178086_a(this, 0,
						new ModelResourceLocation("routerreborn:upgradechestitemfilteradvanced", "inventory"));
	}

	public int func_77626_a(ItemStack stack) {
		return 1;
	}

	/**
	 * No per-tick work: this upgrade acts only when isWhitelistItemOK or isBlackItemOK is called.
	 */
	@Override
	public void doUpgradeUpdate(World worldObj, int side, ItemStack[] upgrades, IInventory chestInv, ItemStack _this,
			TileEntity[] inv) {
	}

	/**
	 * Opens GUI id 5 at the player's coordinates cast to int, and only when both
	 * world.field_72995_K and player.func_70093_af() are false. SUCCESS is returned with the same
	 * stack in every case.
	 */
	public ActionResult<ItemStack> func_77659_a(ItemStack itemstack, World world, EntityPlayer player, EnumHand hand) {
		if (!world.field_72995_K) {
			if (!player.func_70093_af()) {
				player.openGui(RouterReborn.instance, 5, world, (int) player.field_70165_t, (int) player.field_70163_u,
						(int) player.field_70161_v);
			}
		}
		return new ActionResult(EnumActionResult.SUCCESS, itemstack);
	}

	/**
	 * Puts the filter description, with no indent, ahead of the lines the superclass adds.
	 */
	@Override
	public void func_77624_a(ItemStack item, EntityPlayer player, List lst, boolean advanced) {
		addInfo(item, player, lst, advanced, "");
		super.func_77624_a(item, player, lst, advanced);
	}

	/**
	 * Reads the stack's tag directly rather than through readFromNBT, so this object's fields are
	 * left untouched, and a stack with no tag adds nothing. Nested filters recurse with a deeper
	 * prefix: at top level a slot name gets five spaces and the nested filter's own lines get six,
	 * so its inner slot names get eleven.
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
				ignoreMeta = tag.func_74767_n("ignoreMetadata");
				ignoreNbt = tag.func_74767_n("ignoreNBTdata");
				// Type 10 selects compound entries. An entry whose Slot is below 0 or above 8 is
				// skipped, and a later entry with the same Slot replaces an earlier one.
				NBTTagList items = tag.func_150295_c("ItemInventory", 10);
				for (int i = 0; i < items.func_74745_c(); i++) {
					NBTTagCompound itemTag = items.func_150305_b(i);
					int slot = itemTag.func_74762_e("Slot");
					if ((slot >= 0) && (slot < filterSlots.length)) {
						filterSlots[slot] = ItemStack.func_77949_a(itemTag);
					}
				}
				lst.add(space + "Mode: " + (isBlacklist ? "blacklist" : "whitelist"));
				lst.add(space + "NBT: " + (ignoreNbt ? "ignore" : "use"));
				lst.add(space + "Meta: " + (ignoreMeta ? "ignore" : "use"));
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
	 * Returns -1 in blacklist mode, 0 for a null item or no match, and 1 on a match.
	 * ChestUtil.checkWhiteFilterInternal first gets a clone of the slot array. Only if it does not
	 * return 1 is the stack read again and each slot compared here.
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
				// A slot matches only when it holds the same Item object. After that, NBT (via
				// ItemStack.func_77970_a) and damage (via func_77952_i) must also agree unless
				// ignored. Example: with ignoreMetadata set, a slot at damage 3 matches the same
				// Item at damage 0 when func_77970_a agrees.
				if ((t != null) && (stack.func_77973_b() == itemStack.func_77973_b())) {
					boolean nbt = true;
					if (!this.ignoreNBTdata) {
						nbt = ItemStack.func_77970_a(stack, itemStack);
					}

					boolean dmg = true;
					if (!this.ignoreMetadata) {
						dmg = stack.func_77952_i() == itemStack.func_77952_i();
					}
					if ((nbt) && (dmg)) {
						return 1;
					}
				}
			}
		}
		return 0;
	}

	/**
	 * Returns true to let the item pass. In whitelist mode that is every time. In blacklist mode
	 * it is true unless ChestUtil.checkBlackFilterInternal returns false or a slot matches under
	 * the same rules as isWhitelistItemOK. A null item is rejected only in blacklist mode.
	 */
	@Override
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
				if ((t != null) && (stack.func_77973_b() == itemStack.func_77973_b())) {
					boolean nbt = true;
					if (!this.ignoreNBTdata) {
						nbt = ItemStack.func_77970_a(stack, itemStack);
					}

					boolean dmg = true;
					if (!this.ignoreMetadata) {
						dmg = stack.func_77952_i() == itemStack.func_77952_i();
					}
					if ((nbt) && (dmg)) {
						return false;
					}
				}
			}
		}
		return true;
	}

	/**
	 * Refreshes every setting from the tag. A null tag acts as an empty one, so blacklist and both
	 * ignore flags read false and all nine slots stay null.
	 */
	public void readFromNBT(NBTTagCompound compound) {
		if (compound == null) {
			compound = new NBTTagCompound();
		}
		slots = new ItemStack[9];
		// uniqueID is read only while it is still empty on this object, so once set it persists
		// across stacks read later.
		if ("".equals(uniqueID)) {
			this.uniqueID = compound.func_74779_i("uniqueID");
			if ("".equals(this.uniqueID)) {
				this.uniqueID = UUID.randomUUID().toString();
			}
		}
		this.blacklist = compound.func_74767_n("blacklist");
		this.ignoreMetadata = compound.func_74767_n("ignoreMetadata");
		this.ignoreNBTdata = compound.func_74767_n("ignoreNBTdata");
		NBTTagList items = compound.func_150295_c("ItemInventory", 10);
		for (int i = 0; i < items.func_74745_c(); i++) {
			NBTTagCompound item = items.func_150305_b(i);
			int slot = item.func_74762_e("Slot");
			if ((slot >= 0) && (slot < slots.length)) {
				slots[slot] = ItemStack.func_77949_a(item);
			}
		}
	}

	public boolean isFilter() {
		return true;
	}
}
