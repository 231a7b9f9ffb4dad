/*
 * Record of one found tile entity: its BlockPos, a name used for filtering and a pass-through
 * flag. The name is computed once in the constructor from the given world.
 */
package com.calvelor.routerreborn.lib.inventory;

import net.minecraft.block.Block;
import net.minecraft.block.state.IBlockState;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

public class InfoTile 
{
	public String invName="";
	public TileEntity tile;
	public BlockPos pos;
	public boolean isPassthrew=false;

	public InfoTile(TileEntity tile,World world,BlockPos pos,boolean passthrew)
	{
		this.tile=tile;		
		invName=getTileName(tile,world);
		this.pos=pos;
		isPassthrew=passthrew;				
	}
	/**
	 * For a null tile this returns "NULL". Otherwise it builds a one-count ItemStack from the
	 * block's func_180660_a item and func_176201_c meta for the state at func_174877_v, and
	 * returns that stack's func_77977_a name with ':' replaced by '|'. Any exception falls back to
	 * the block's func_149739_a.
	 */
	public String getTileName(TileEntity tile,World world)
	{
        if(tile==null)
            return "NULL";
        Block blc = tile.func_145838_q();
        
        try
        {
        	IBlockState state=world.func_180495_p(tile.func_174877_v());
        	int meta = blc.func_176201_c(state);
        	Item it = blc.func_180660_a(state,null, 0);
        	ItemStack stack= new ItemStack(it, 1, meta);
	        if(stack != null && stack.func_77973_b() != null)
	        {
	            String invname = stack.func_77977_a();
	            return invname.replace(':', '|');
	        }
        }
        catch(Exception e)
        {    
        }
        return blc.func_149739_a();
	}
}
