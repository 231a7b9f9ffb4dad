package com.calvelor.routerreborn.items;

import com.calvelor.routerreborn.iface.IWrench;

import net.minecraft.block.BlockState;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.item.ItemUseContext;
import net.minecraft.util.ActionResult;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.Hand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.BlockRayTraceResult;
import net.minecraft.util.math.RayTraceContext;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.world.IWorldReader;
import net.minecraft.world.World;

public class ItemWrench extends Item implements IWrench {

	/**
	 * Stack size is capped at 1.
	 */
	public ItemWrench(Item.Properties properties) {
		super(properties.func_200917_a(1));
	}

	/**
	 * Returns false, so sneak-clicking does not let the wrench reach the block's own click
	 * handling.
	 */
	public boolean doesSneakBypassUse(ItemStack stack, IWorldReader world, BlockPos pos, PlayerEntity player) {
		return false;
	}

	/**
	 * On the server, activates the targeted block by ray trace, fluids included. A miss or a block
	 * that does not accept the click returns the pass result; client calls always return success.
	 */
	public ActionResult<ItemStack> func_77659_a(World worldIn, PlayerEntity playerIn, Hand handIn) {
		ItemStack itemstack = playerIn.func_184586_b(handIn);
		if (!worldIn.field_72995_K) {
			BlockRayTraceResult raytraceresult = func_219968_a(worldIn, playerIn, RayTraceContext.FluidMode.ANY);
			if (raytraceresult.func_216346_c() == RayTraceResult.Type.MISS) {
				return ActionResult.func_226250_c_(itemstack);
			}
			if (raytraceresult.func_216346_c() == RayTraceResult.Type.BLOCK) {
					BlockState block = worldIn.func_180495_p(new BlockPos(raytraceresult.func_216347_e()));
					
					if (block.func_227031_a_(worldIn, playerIn, handIn, raytraceresult) == ActionResultType.SUCCESS) {
						return ActionResult.func_226248_a_(itemstack);
					}
					return ActionResult.func_226250_c_(itemstack);
			}
		}
		return ActionResult.func_226248_a_(itemstack);
	}
	
	/**
	 * Always PASS; the wrench acts through right-click handling instead.
	 */
	public ActionResultType func_195939_a(ItemUseContext context){
		return ActionResultType.PASS;
	}
}
