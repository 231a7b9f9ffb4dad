/*
 * Item form of the barrel block, with one subtype per tier selected by metadata. Using it on a
 * block goes through func_180614_a, which first tries onItemUseFirstCustom to upgrade a barrel in
 * place. Otherwise it places a new barrel, restoring stored contents when the stack's tag has
 * "blockID". The tooltip reads the same tag layout: an "Inventory" list with slots 0 to 2 and an
 * "itemcount" total.
 */
package com.calvelor.routerreborn.Item.StorageUnit;

import com.calvelor.routerreborn.Blocks.BlockBarrel;
import com.calvelor.routerreborn.RouterReborn;
import com.calvelor.routerreborn.TileEntity.StorageUnit.TileEntityBarrel;
import com.calvelor.routerreborn.lib.util.BlockUtil;

import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.block.BlockSnow;
import net.minecraft.block.state.IBlockState;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.block.model.ModelBakery;
import net.minecraft.client.renderer.block.model.ModelResourceLocation;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.init.SoundEvents;
import net.minecraft.item.ItemBlock;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

public class ItemBarrel extends ItemBlock
{
	public ItemBarrel(Block block)
	{
		super(block);
		func_77627_a(true);
		// RouterReborn.barrel must already hold a BlockBarrel when this runs, since it is cast and
		// its name read here.
		this.func_77655_b(((BlockBarrel) RouterReborn.barrel).getName());
	}

	@SideOnly(Side.CLIENT)
	public void RegisterRenderer(String modelName)
	{
		// Maps metadata 0, 1 and 2 to the three tier models and registers those variants; other
		// metadata values get no model here.
		Minecraft.func_71410_x().func_175599_af().func_175037_a()
				.func_178086_a(this, 0, new ModelResourceLocation("routerreborn:barrel_TIER1", "inventory"));
		Minecraft.func_71410_x().func_175599_af().func_175037_a()
				.func_178086_a(this, 1, new ModelResourceLocation("routerreborn:barrel_TIER2", "inventory"));
		Minecraft.func_71410_x().func_175599_af().func_175037_a()
				.func_178086_a(this, 2, new ModelResourceLocation("routerreborn:barrel_TIER3", "inventory"));
		ModelBakery.registerItemVariants(this,
				new ResourceLocation[] { new ModelResourceLocation("routerreborn:barrel_TIER1", "inventory") });
		ModelBakery.registerItemVariants(this,
				new ResourceLocation[] { new ModelResourceLocation("routerreborn:barrel_TIER2", "inventory") });
		ModelBakery.registerItemVariants(this,
				new ResourceLocation[] { new ModelResourceLocation("routerreborn:barrel_TIER3", "inventory") });
	}

	public int func_77647_b(int metadata)
	{
		return metadata;
	}

	@Override
	public String func_77667_c(ItemStack item)
	{
		// The wrapped block must implement IMetaBlockName or this cast throws; the suffix gives
		// each tier its own name.
		return super.func_77667_c(item) + "." + ((IMetaBlockName) this.field_150939_a).getSpecialName(item);
	}

	// Sneak-using an empty barrel item on a lower tier barrel upgrades it in place, keeping its contents
	public EnumActionResult onItemUseFirstCustom(ItemStack stack, EntityPlayer player, World world, BlockPos pos,
			EnumFacing side, float hitX, float hitY, float hitZ, EnumHand hand)
	{
		if (world.field_72995_K || (stack.field_77994_a != 1))
			return EnumActionResult.FAIL;
		NBTTagCompound tab = stack.func_77978_p();
		// A stack carrying stored contents is never used as an upgrade and goes to the inherited
		// handling instead.
		if ((tab != null) && (tab.func_74764_b("blockID")))
			return super.onItemUseFirst(stack, player, world, pos, side, hitX, hitY, hitZ,hand );
		Block bl = world.func_180495_p(pos).func_177230_c();
		if ((bl instanceof BlockBarrel))
		{
			BlockBarrel barrel = (BlockBarrel) bl;
			int oldmeta = barrel.func_176201_c(world.func_180495_p(pos));
			IBlockState newMeta = barrel.func_176203_a(stack.func_77952_i());
			TileEntityBarrel tile = (TileEntityBarrel) world.func_175625_s(pos);
			if ((tile instanceof TileEntityBarrel))
			{
				ItemStack item = tile.getItemType();
				int dmg = item == null ? 0 : item.func_77952_i();
				int count = tile.getTotalItemCount();
				// Item type, count and lock flag are captured before the block is replaced, and
				// the tile entity is fetched again after the block is set.
				boolean isLocked = tile.isLocked;
				if (player.func_70093_af())
				{
					// Only a strictly higher tier proceeds: stack metadata 2 on a barrel at
					// metadata 0 upgrades it, while equal or lower values end in FAIL.
					if (oldmeta < barrel.func_176201_c(newMeta))
					{
						world.func_180501_a(pos, newMeta, 3);
						tile = (TileEntityBarrel) world.func_175625_s(pos);
						tile.setStoredItemType(item, count);
						tile.isLocked = isLocked;
						// The held stack takes the replaced barrel's metadata.
						stack.func_77964_b(oldmeta);
						player.field_71069_bz.func_75142_b();
						return EnumActionResult.SUCCESS;
					}
				}
			}
		}
		return EnumActionResult.FAIL;
	}

	@Override
	public void func_77624_a(ItemStack stack, EntityPlayer player, List info, boolean advanced)
	{
		// Stack metadata indexes getBarrels() directly, so it must lie within that array's bounds.
		int compacity = RouterReborn.getBarrels()[stack.func_77952_i()].getStorageCompacity();

		String language = Minecraft.func_71410_x().field_71474_y.field_74363_ab;
		NBTTagCompound tab = stack.func_77978_p();
		// An untagged barrel shows only its capacity.
		if (tab == null)
		{
			info.add("Can hold " + Integer.toString(compacity) + " stacks.");
			return;
		}
		if ((tab != null) && (tab.func_74764_b("blockID")))
		{
			ItemStack in = null;
			ItemStack out = null;
			ItemStack it = null;
			int totalcount = 0;
			// Slots 0, 1 and 2 are read into in, out and it; without a slot 2 entry no content
			// line is added.
			NBTTagList tagList = tab.func_150295_c("Inventory", 10);
			for (int i = 0; i < tagList.func_74745_c(); i++)
			{
				NBTTagCompound tag = tagList.func_150305_b(i);
				byte slot = tag.func_74771_c("Slot");
				if (slot == 0)
				{
					in = ItemStack.func_77949_a(tag);
				}
				if (slot == 1)
				{
					out = ItemStack.func_77949_a(tag);
				}
				if (slot == 2)
				{
					it = ItemStack.func_77949_a(tag);
				}
			}
			if(it == null) return;
			// Example: an itemcount of 130 plus 10 in slot 0 and none in slot 1 gives 140, which
			// shows as 2 x 64 + 12 when it.func_77976_d() returns 64.
			totalcount = tab.func_74762_e("itemcount");
			if (in != null)
				totalcount += in.field_77994_a;
			if (out != null)
				totalcount += out.field_77994_a;
			if ((totalcount > 0) || (it != null))
			{
				info.add("Holds: " + totalcount / it.func_77976_d() + " x " + it.func_77976_d() + " + "
						+ totalcount % it.func_77976_d());
				info.add("of type: " + it.func_82833_r());
			}
		} else
		{
			info.add("Can hold " + Integer.toString(compacity) + " stacks.");
		}
	}

	@Override
	public EnumActionResult func_180614_a(ItemStack stack, EntityPlayer playerIn, World world, BlockPos pos,
			EnumHand hand, EnumFacing side, float hitX, float hitY, float hitZ)
	{

		// An in-place upgrade takes priority; any other result falls through to normal placement.
		if (onItemUseFirstCustom(stack, playerIn, world, pos, side, hitX, hitY, hitZ, hand) == EnumActionResult.SUCCESS)
			return EnumActionResult.SUCCESS;
		
		
		int meta = 0;
		Block block = world.func_180495_p(pos).func_177230_c();
		IBlockState iblockstate = world.func_180495_p(pos);

		// A snow block whose BlockSnow.field_176315_a value is below 1 becomes the placement spot
		// itself, with side forced to UP. Otherwise, unless func_176200_f accepts the clicked
		// block, the target moves one block toward side.
		if (block == Blocks.field_150431_aC && iblockstate.func_177229_b(BlockSnow.field_176315_a).intValue() < 1)
		{
			side = EnumFacing.UP;
		}
		else if (!block.func_176200_f(world, pos))
		{
			pos = pos.func_177972_a(side);
		}

		if (stack.field_77994_a == 0)
		{
			return EnumActionResult.FAIL;
		}
		else if (!playerIn.func_175151_a(pos, side, stack))
		{
			return EnumActionResult.FAIL;
		}
		else if (pos.func_177956_o() == 255 && this.field_150939_a.func_149688_o(iblockstate).func_76220_a())
		{
			return EnumActionResult.FAIL;
		}
		else if (world.func_175716_a(this.field_150939_a, pos, false, side, null, stack))
		{
			if (stack.field_77994_a <= 0)
				return EnumActionResult.FAIL;
			NBTTagCompound tab = stack.func_77978_p();
			// Untagged stacks, and tags whose blockID resolves to no block, use the inherited
			// placement.
			if (tab == null)
				return super.func_180614_a(stack, playerIn, world, pos, hand, side, hitX, hitY, hitZ);
			if ((tab != null) && (tab.func_74764_b("blockID")))
			{
				Block target = Block.func_149729_e(tab.func_74762_e("blockID"));
				meta = stack.func_77952_i();
				if (target == null)
					return super.func_180614_a(stack, playerIn, world, pos, hand, side, hitX, hitY, hitZ);
				// The new state comes from the stack's metadata, so the placed barrel keeps the
				// item's tier.
				IBlockState state = this.field_150939_a.func_176203_a(meta);
				if (world.func_180501_a(pos, state, 3))
				{
					Block tmp = world.func_180495_p(pos).func_177230_c();
					// Contents are restored only when the block now at pos matches blockID; the
					// other two branches report SUCCESS without consuming the stack.
					if (tmp == target)
					{
						tmp.func_180633_a(world, pos, state, playerIn, stack);
						TileEntity tile = world.func_175625_s(pos);
						// readFromNBTitem rebuilds the barrel's contents from the stack tag before
						// the update mark and the decrement of field_77994_a.
						if (tile != null)
							((TileEntityBarrel) tile).readFromNBTitem(tab);
						BlockUtil.markBlockForUpdate(world, pos);
						tile.func_70296_d();
						--stack.field_77994_a;
						world.func_184134_a(pos.func_177958_n(), pos.func_177956_o(), pos.func_177952_p(),
								SoundEvents.field_187845_fY, SoundCategory.PLAYERS, 1.0F, 1.0F, true);
						return EnumActionResult.SUCCESS;
					} else
					{
						return EnumActionResult.SUCCESS;
					}
				} else
				{
					return EnumActionResult.SUCCESS;
				}
			}
			return EnumActionResult.FAIL;

		}
		return EnumActionResult.FAIL;
	}

}
