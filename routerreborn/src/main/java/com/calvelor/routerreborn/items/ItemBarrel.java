/*
 * Item form of the barrel block, where item damage selects the variant and passes straight through
 * to block metadata. An item whose NBT holds blockID carries a barrel's saved contents. Placing it
 * restores those contents into the new tile entity, and its tooltip reports the stored count and
 * type. An item without contents, sneak-used on a placed barrel of lower metadata, swaps tiers
 * with it and keeps the barrel's item type, count and lock. That upgrade runs only server-side;
 * placement and tooltip follow the normal item callbacks.
 */
package com.calvelor.routerreborn.items;

import com.calvelor.routerreborn.Blocks.BlockBarrel;
import com.calvelor.routerreborn.RouterReborn;
import com.calvelor.routerreborn.TielEntity.Barrel.TileEntityBarrel;

import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.block.BlockSnow;
import net.minecraft.block.state.IBlockState;
import net.minecraft.client.Minecraft;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.item.ItemBlock;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.BlockPos;
import net.minecraft.util.EnumFacing;
import net.minecraft.world.World;

public class ItemBarrel extends ItemBlock{
	public ItemBarrel(Block block)
	{

		super(block);
		// Item damage distinguishes the variants, so each tier counts as its own subtype.
		this.func_77627_a(true);
		
		// The unlocalized name comes from the registered barrel block, which must be a BlockBarrel
		// for this cast to succeed.
		this.func_77655_b(((BlockBarrel)RouterReborn.barrel).getName());
	}
	public void RegisterRenderer(String modelName){

		System.out.println("REGISTERING BLOCK ITEM RENDER: " + this.func_77658_a());
		
	}
	
	@Override
	public int func_77647_b(int dmg)
	{
		// Damage passes through unchanged as placement metadata, so an item with damage 2 places
		// metadata 2.
		return dmg;
	}
	
	

	@Override
	public String func_77667_c(ItemStack stack)
	{

		// The wrapped block must implement IMetaBlockName, or this cast fails when the name is
		// asked for.
		return super.func_77667_c(stack) + "." + ((IMetaBlockName)this.field_150939_a).getSpecialName(stack);
	}


	
	
	
	@Override
	public boolean onItemUseFirst(ItemStack stack, EntityPlayer player, World world, BlockPos pos, EnumFacing side, float hitX, float hitY, float hitZ)
	{
		// Runs only on the server and with exactly one barrel item in hand, because the held
		// stack's damage is rewritten to the old tier below.
		if (  !world.field_72995_K &&  stack.field_77994_a == 1)
		{
			NBTTagCompound tab = stack.func_77978_p();
			// Items that already carry barrel contents never upgrade and fall through to the
			// default handling.
			if (tab == null || !tab.func_74764_b("blockID"))
			{
				Block blockAt = world.func_180495_p(pos).func_177230_c();
			
				if (blockAt instanceof BlockBarrel) {
					BlockBarrel barrel = (BlockBarrel) blockAt;
					// Tiers are compared by metadata: the placed barrel's current meta against the
					// meta of the state built from the held item's damage.
					int oldmeta = barrel.func_176201_c(world.func_180495_p(pos));
					IBlockState newMeta = barrel.func_176203_a(stack.func_77952_i());
					TileEntityBarrel tile = (TileEntityBarrel) world.func_175625_s(pos);
					if(tile instanceof TileEntityBarrel){
						// Item type, count and lock are captured before the block state changes,
						// so they can be written back afterwards.
						ItemStack item = tile.getItemType();
						int dmg = item == null ? 0 : item.func_77952_i();
						int count = tile.getTotalItemCount();
						boolean isLocked = tile.isLocked;
						if (player.func_70093_af()) {
					
							// Sneak-use with a higher tier barrel item upgrades the placed barrel and keeps its contents
							if (oldmeta <  barrel.func_176201_c(newMeta)) {
								// Example: a meta-0 barrel clicked with a damage-2 item becomes
								// meta 2, and the held item becomes damage 0, so the player swaps
								// tiers instead of consuming the item.
								world.func_180501_a(pos, newMeta, 3);
								// The tile entity is fetched again after the state change, before
								// the saved contents are restored into it.
								tile = (TileEntityBarrel) world.func_175625_s(pos);
								tile.setStoredItemType(item,count);
								tile.isLocked = isLocked;
								stack.func_77964_b(oldmeta);
								// Pushes the changed held stack through the player's inventory
								// container.
								player.field_71069_bz.func_75142_b();
								// Returning true here skips the superclass handling.
								return true;
							}
						}
					}
					
				}
			}
		}

		return super.onItemUseFirst(stack, player, world, pos, side, hitX,hitY, hitZ);
	}
	
	
	@Override
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public void func_77624_a(ItemStack stack, EntityPlayer player, List info, boolean flag) {
        // The barrel table is indexed by item damage, so the damage must be a valid index even
        // when the capacity line is not shown.
        int compacity = RouterReborn.getBarrels()[stack.func_77952_i()].getStorageCompacity();
        
        String language = Minecraft.func_71410_x().field_71474_y.field_74363_ab;
        NBTTagCompound tab = stack.func_77978_p();
        if(tab!= null){
            if (tab.func_74764_b("blockID")) {
            	ItemStack inStack = null;
            	ItemStack outStack = null;
            	ItemStack filterStack = null;
            	int totalcount = 0;
            	// Slots 0, 1 and 2 of the saved inventory are read as the in, out and filter
            	// stacks; any other slot number is ignored.
            	NBTTagList tagList = tab.func_150295_c("Inventory", 10);
                for (int i = 0; i < tagList.func_74745_c(); i++) {
                    NBTTagCompound tag = tagList.func_150305_b(i);
                    byte slot = tag.func_74771_c("Slot");
                    if (slot == 0) {
                    	inStack =  ItemStack.func_77949_a(tag);
                    }
                    if (slot == 1) {
                    	outStack =  ItemStack.func_77949_a(tag);
                    }
                    if (slot == 2) {
                    	filterStack =  ItemStack.func_77949_a(tag);
                    }
                }
                // Without a filter stack, no tooltip lines are added at all.
                if (filterStack == null ) return;
                // The total is the stored itemcount plus whatever sits in the in and out slots.
                totalcount = tab.func_74762_e("itemcount");
                if (inStack != null) {
                	totalcount += inStack.field_77994_a;
                }
                if (outStack != null) {
                	totalcount += outStack.field_77994_a;
                }
                if(totalcount > 0 || filterStack != null) {
                    // Splits the total into full stacks plus a remainder, using the filter's max
                    // stack size. For example, 130 items with a 64-item filter read "Holds: 2 x 64
                    // + 2".
                    info.add("Holds: " + totalcount / filterStack.func_77976_d() + " x " + filterStack.func_77976_d() + " + " + totalcount%filterStack.func_77976_d()  );
                    info.add("of type: " + filterStack.func_82833_r());
                }
            }
            else info.add("Can hold " + Integer.toString(compacity) + " stacks.");
        }
        else info.add("Can hold " + Integer.toString(compacity) + " stacks.");
    }

	
	
	@Override
	public boolean func_180614_a(ItemStack stack, EntityPlayer playerIn, World world, BlockPos pos, EnumFacing side, float hitX, float hitY, float hitZ)
	{
		int meta = 0;
		Block block = world.func_180495_p(pos).func_177230_c();
		IBlockState iblockstate = world.func_180495_p(pos);

		// A snow layer whose layer count is below 1 is placed into at the clicked position,
		// treated as an upward click. Any other non-replaceable block moves placement to the
		// neighbouring position on the clicked side.
		if (block == Blocks.field_150431_aC && ((Integer)iblockstate.func_177229_b(BlockSnow.field_176315_a)).intValue() < 1)
		{
			side = EnumFacing.UP;
		}
		else if (!block.func_176200_f(world, pos))
		{
			pos = pos.func_177972_a(side);
		}

		// Placement is refused for an empty stack, a position the player may not edit, y 255 when
		// the block's material is solid, or a spot where the block cannot be placed.
		if (stack.field_77994_a == 0)
		{
			return false;
		}
		else if (!playerIn.func_175151_a(pos, side, stack))
		{
			return false;
		}
		else if (pos.func_177956_o() == 255 && this.field_150939_a.func_149688_o().func_76220_a())
		{
			return false;
		}
		else if (world.func_175716_a(this.field_150939_a, pos, false, side, (Entity)null, stack))
		{

			if (stack.field_77994_a <= 0) {

				return false;
			}
			NBTTagCompound tab = stack.func_77978_p();
			// An item with no tag, or with a tag without blockID, places through the normal path.
			if (tab == null) return super.func_180614_a(stack, playerIn, world, pos, side, hitX, hitY, hitZ);
			if (!tab.func_74764_b("blockID")) {

				return super.func_180614_a(stack, playerIn, world, pos, side, hitX, hitY, hitZ);
			}
			else {
			
				// The stored numeric block id is resolved to a block; an id with no block falls
				// back to normal placement.
				Block target = Block.func_149729_e(tab.func_74762_e("blockID"));
				meta = stack.func_77952_i();

				if (target == null) {
					return super.func_180614_a(stack, playerIn, world, pos, side, hitX, hitY, hitZ);

				}


				// The placed state comes from this item's own block, with the damage as metadata,
				// not from the stored id. That id only decides below whether contents are
				// restored.
				IBlockState state = this.field_150939_a.func_176203_a(meta);  

				if (world.func_180501_a(pos, state, 3))
				{

					Block tmp = world.func_180495_p(pos).func_177230_c();
					

					// Contents are restored only when the block now at the position is the one
					// named by blockID. Otherwise no item is consumed, yet the method still
					// returns true.
					if (tmp == target) {
						tmp.func_180633_a(world, pos, world.func_180495_p(pos), playerIn, stack);
						
						// Restore the barrel contents stored on the item
						TileEntity tile = (TileEntity) world.func_175625_s(pos); 
						if (tile != null) {
							
							((TileEntityBarrel)tile).readFromNBTitem(tab);
						}
						// Marks the position for update and the tile entity dirty, so the restored
						// contents reach clients and are saved.
						world.func_175689_h(pos);
						tile.func_70296_d();
						
						// One item is consumed only after the contents have been restored.
						--stack.field_77994_a;

						// Plays the block's place sound at the block centre, at volume (v + 1) / 2
						// and pitch 0.8 times the base; a base volume of 1.0 gives 1.0.
						world.func_72908_a((double)((float)pos.func_177958_n() + 0.5F), (double)((float)pos.func_177956_o() + 0.5F), (double)((float)pos.func_177952_p() + 0.5F), this.field_150939_a.field_149762_H.func_150496_b(), (this.field_150939_a.field_149762_H.func_150497_c() + 1.0F) / 2.0F, this.field_150939_a.field_149762_H.func_150494_d() * 0.8F);
					}
				}
				// Success is reported even when setting the block state fails.
				return true;
			}

		}
		else
		{
			return false;
		}
	}
}
