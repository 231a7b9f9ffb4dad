/*
 * A 27-slot chest inventory that counts the players who have it open and turns that count into a
 * lid angle for rendering. The open and close hooks change numPlayersUsing, then onOpenOrClose
 * sends the count as block event 1, which func_145842_c stores on the receiving side. Each tick,
 * func_73660_a sometimes recounts the players through the static helpers, then moves lidAngle 0.1
 * toward 1 or 0 and plays sounds. The index-only inventory methods work on items, while the
 * side-indexed ISixSideInventory methods return 0, null or do nothing.
 */
package com.calvelor.routerreborn.tileentity;

import com.calvelor.routerreborn.blocks.BlockChest;
import com.calvelor.routerreborn.gui.block.ISixSideInventory;
import com.calvelor.routerreborn.gui.block.container.GuiContainerBase;
import com.calvelor.routerreborn.gui.block.modules.ModuleChestMainClient;
import com.calvelor.routerreborn.gui.block.modules.ModuleChestMainServer;
import com.calvelor.routerreborn.gui.block.modules.ModuleChestSideClient;
import com.calvelor.routerreborn.gui.block.modules.ModuleChestSideServer;
import com.calvelor.routerreborn.tileentity.abstracttiles.AbstractGuiTile;

import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.PlayerInventory;
import net.minecraft.inventory.IInventory;
import net.minecraft.inventory.container.Container;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.IChestLid;
import net.minecraft.tileentity.ITickableTileEntity;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.tileentity.TileEntityType;
import net.minecraft.util.Direction;
import net.minecraft.util.NonNullList;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvent;
import net.minecraft.util.SoundEvents;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.world.IBlockReader;
import net.minecraft.world.World;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(
		value = Dist.CLIENT,
		_interface = IChestLid.class
		)
public class TileSpecialChestBase extends AbstractGuiTile implements IChestLid, ITickableTileEntity, IInventory, ISixSideInventory {

	/**
	 * Counts players inside a box reaching 5 blocks past the block on every side (x from posX-5 to
	 * posX+6), whose field_71070_bA is a GuiContainerBase wrapping this exact tile instance,
	 * compared by reference.
	 */
	public static int func_213976_a(World worldIn, TileSpecialChestBase tileIn, int posX, int posY, int posZ) {
		int i = 0;

		for(PlayerEntity playerentity : worldIn.func_217357_a(PlayerEntity.class, new AxisAlignedBB((double)((float)posX - 5.0F), (double)((float)posY - 5.0F), (double)((float)posZ - 5.0F), (double)((float)(posX + 1) + 5.0F), (double)((float)(posY + 1) + 5.0F), (double)((float)(posZ + 1) + 5.0F)))) {
			if (playerentity.field_71070_bA instanceof GuiContainerBase) {
				IInventory iinventory = ((GuiContainerBase)playerentity.field_71070_bA).getTileInventory();
				if (iinventory == tileIn) {
					++i;
				}
			}
		}

		return i;
	}

	public static int func_213977_a(World worldIn, TileSpecialChestBase tileIn, int ticksSinceSync, int posX, int posY, int posZ, int playersUsing) {
		// A recount happens only when field_72995_K is false, the count is not zero, and
		// (ticksSinceSync + x + y + z) is a multiple of 200. For example, at ticks 190 and
		// position (5,3,2) the sum is 200, so this tick recounts. Adding the position spreads
		// chests across different ticks.
		if (!worldIn.field_72995_K && playersUsing != 0 && (ticksSinceSync + posX + posY + posZ) % 200 == 0) {
			playersUsing = func_213976_a(worldIn, tileIn, posX, posY, posZ);
		}

		return playersUsing;
	}
	
	/**
	 * Returns 0 unless the block state has a tile entity and that tile is a TileSpecialChest.
	 */
	public static int getPlayersUsing(IBlockReader reader, BlockPos posIn) {
		BlockState blockstate = reader.func_180495_p(posIn);
		if (blockstate.hasTileEntity()) {
			TileEntity tileentity = reader.func_175625_s(posIn);
			if (tileentity instanceof TileSpecialChest) {
				return ((TileSpecialChest)tileentity).numPlayersUsing;
			}
		}

		return 0;
	}
	
	/**
	 * The list is sized by func_70302_i_, 27 here, and every slot starts as
	 * ItemStack.field_190927_a.
	 */
	protected NonNullList<ItemStack> items = NonNullList.func_191197_a(func_70302_i_(), ItemStack.field_190927_a);
	protected float lidAngle;
	/** The number of players currently using this chest */
	protected int numPlayersUsing;
	protected float prevLidAngle;
	/**
	 * Only ever incremented and used in the modulo test above.
	 */
	private int ticksSinceSync;

	public TileSpecialChestBase(TileEntityType<?> type) {
		super(type);
	}

	@Override
	public void func_174888_l() {
	}

	@Override
	public void func_174886_c(PlayerEntity player) {
		// Players for whom func_175149_v is true do not change the count. There is no lower clamp
		// here; the open path clamps instead.
		if (!player.func_175149_v()) {
			--this.numPlayersUsing;
			this.onOpenOrClose();
		}
	}

	@Override
	public Container createMenu(int id, PlayerInventory inv, PlayerEntity player) {
		return new GuiContainerBase(id, this.field_174879_c, this.field_145850_b, inv, guiDir);
	}

	@Override
	public ItemStack func_70298_a(int index, int count) {
		// Splits count items off the stored stack; an index outside 0 to 26 throws from the list.
		return items.get(index).func_77979_a(count);
	}

	@Override
	public ItemStack decrStackSize(int index, int count, int side) {
		return null;
	}

	@Override
	public ITextComponent func_145748_c_() {
		return new StringTextComponent("Special Chest");
	}

	@Override
	public int getGuiValueOf(int par, int side) {
		return 0;
	}

	@Override
	public int getInventoryStackLimit(int side) {
		return 0;
	}

	@Override
	@OnlyIn(Dist.CLIENT)
	public float func_195480_a(float partialTicks) {
		// Passes the previous and current angles with partialTicks to MathHelper.func_219799_g, so
		// the rendered lid rests on both of the last two tick values.
		return MathHelper.func_219799_g(partialTicks, this.prevLidAngle, this.lidAngle);
	}

	@Override
	public int func_70302_i_() {
		return 27;
	}

	@Override
	public int getSizeInventory(int side) {
		return 0;
	}

	@Override
	public ItemStack func_70301_a(int index) {
		return items.get(index);
	}

	@Override
	public ItemStack getStackInSlot(int index, int side) {
		return null;
	}

	@Override
	public boolean hasGuiOnSide(int ordinal) {
		return true;
	}

	@Override
	public boolean func_191420_l() {
		// Checks only the first func_70302_i_ entries and returns false at the first stack whose
		// func_190926_b is false; a list with no such stack gives true.
		int i = 0;
		for (ItemStack itemStack : this.items) {
			++i;
			if (i > this.func_70302_i_()) {
				break;
			}
			if (!itemStack.func_190926_b()) {
				return false;
			}
		}
		return true;
	}

	@Override
	public boolean func_70300_a(PlayerEntity player) {
		return true;
	}

	@Override
	public void markDirty(int side) {}

	protected void onOpenOrClose() {
		Block block = this.func_195044_w().func_177230_c();
		if (block instanceof BlockChest) {
			// Event id 1 carries the count, which func_145842_c below writes into numPlayersUsing.
			this.field_145850_b.func_175641_c(this.field_174879_c, block, 1, this.numPlayersUsing);
			this.field_145850_b.func_195593_d(this.field_174879_c, block);
		}
	}

	@Override
	public void func_174889_b(PlayerEntity player) {
		if (!player.func_175149_v()) {
			// A count driven below zero by extra close calls is reset first, so this open makes it
			// exactly 1.
			if (this.numPlayersUsing < 0) {
				this.numPlayersUsing = 0;
			}
			++this.numPlayersUsing;
			this.onOpenOrClose();
		}
	}

	private void playSound(SoundEvent soundIn) {
		double d0 = (double)this.field_174879_c.func_177958_n() + 0.5D;
		double d1 = (double)this.field_174879_c.func_177956_o() + 0.5D;
		double d2 = (double)this.field_174879_c.func_177952_p() + 0.5D;
		// Plays at the block centre with volume 0.5 and a random pitch between 0.9 and 1.0, with a
		// null player argument.
		this.field_145850_b.func_184148_a((PlayerEntity)null, d0, d1, d2, soundIn, SoundCategory.BLOCKS, 0.5F, this.field_145850_b.field_73012_v.nextFloat() * 0.1F + 0.9F);
	}

	@Override
	public boolean func_145842_c(int id, int type) {
		// Only id 1 is handled here; other ids go to the parent class.
		if (id == 1) {
			this.numPlayersUsing = type;
			return true;
		} else {
			return super.func_145842_c(id, type);
		}
	}

	@Override
	public void registerClientModules(GuiContainerBase container, Direction dir) {
		// A null direction picks the main module, any direction picks the side module for that
		// face; registerServerModules follows the same rule.
		if (dir == null)
		{
			container.registerModule( new ModuleChestMainClient(null) );
		}else {
			container.registerModule( new ModuleChestSideClient(dir) );	
		}
	}

	@Override
	public void registerServerModules(GuiContainerBase container, Direction dir) {
		if (dir == null)
		{
			container.registerModule( new ModuleChestMainServer(null) );
		}else {
			container.registerModule( new ModuleChestSideServer(dir) );	
		}
	}

	@Override
	public ItemStack func_70304_b(int index) {
		// The stack is taken through func_77946_l before the slot is cleared, so the caller gets
		// the contents and the slot ends empty.
		ItemStack ret = items.get(index).func_77946_l();
		items.set(index, ItemStack.field_190927_a);
		return ret;
	}

	@Override
	public ItemStack removeStackFromSlot(int index, int side) {
		return null;
	}

	@Override
	public void func_70299_a(int index, ItemStack stack) {
		items.set(index, (ItemStack)stack);
	}

	@Override
	public void setInventorySlotContents(int index, ItemStack stack, int side) {}

	@Override
	public void setValue(int id, int value, int side) {}

	public void func_73660_a()
	{
		int i = this.field_174879_c.func_177958_n();
		int j = this.field_174879_c.func_177956_o();
		int k = this.field_174879_c.func_177952_p();
		++this.ticksSinceSync;
		this.numPlayersUsing = func_213977_a(this.field_145850_b, this, this.ticksSinceSync, i, j, k, this.numPlayersUsing);
		this.prevLidAngle = this.lidAngle;
		// Fires only while the lid is exactly 0 with users present, which is the first tick of
		// opening, since the lid then rises.
		if (this.numPlayersUsing > 0 && this.lidAngle == 0.0F)
		{
			this.playSound(SoundEvents.field_187657_V);
		}

		// Moves only when the lid has somewhere to go. Opening from 0 takes about ten 0.1 steps,
		// and float drift past 1 is clamped.
		if (this.numPlayersUsing == 0 && this.lidAngle > 0.0F || this.numPlayersUsing > 0 && this.lidAngle < 1.0F)
		{
			// The angle before this step, needed to detect the downward crossing of 0.5 below, for
			// example 0.5 stepping to 0.4, which plays the second sound once.
			float f1 = this.lidAngle;

			if (this.numPlayersUsing > 0)
			{
				this.lidAngle += 0.1F;
			}
			else
			{
				this.lidAngle -= 0.1F;
			}

			if (this.lidAngle > 1.0F)
			{
				this.lidAngle = 1.0F;
			}

			if (this.lidAngle < 0.5F && f1 >= 0.5F)
			{
				this.playSound(SoundEvents.field_187651_T);
			}

			// Closing can undershoot 0 after float steps, so the angle is clamped back to exactly
			// 0, which lets the first-opening sound check above match again.
			if (this.lidAngle < 0.0F)
			{
				this.lidAngle = 0.0F;
			}
		}
	}
}
