/*
 * A wrench item that, when used in the air, ray-traces from the player's view on the server and
 * hands the click to the block it hits. The block gets the click first with the held wrench and
 * then, for the main hand only, as a bare-hand click. Using it directly on a block through useOn
 * does nothing itself.
 */
package com.calvelor.routerreborn.items;

import com.calvelor.routerreborn.iface.IWrench;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

public class ItemWrench extends Item implements IWrench {

	public ItemWrench(Item.Properties properties) {
		// Caps the stack size at one, whatever properties the caller passes in.
		super(properties.stacksTo(1));
	}

	public boolean doesSneakBypassUse(ItemStack stack, LevelReader world, BlockPos pos, Player player) {
		return false;
	}

	@Override
	public InteractionResult use(Level worldIn, Player playerIn, InteractionHand handIn) {
		ItemStack itemstack = playerIn.getItemInHand(handIn);
		if (!worldIn.isClientSide()) {
			// Fluid.ANY lets the trace stop on fluid blocks too, so a fluid can be the targeted
			// block.
			BlockHitResult raytraceresult = getPlayerPOVHitResult(worldIn, playerIn, ClipContext.Fluid.ANY);
			if (raytraceresult.getType() == HitResult.Type.MISS) {
				return InteractionResult.PASS;
			}
			if (raytraceresult.getType() == HitResult.Type.BLOCK) {
					BlockState block = worldIn.getBlockState(raytraceresult.getBlockPos());
					
					InteractionResult result = block.useItemOn(itemstack, worldIn, playerIn, handIn, raytraceresult);
					// A block that leaves the held item alone is asked again as a bare-hand click,
					// as a click on the block itself would be.
					if (result == InteractionResult.TRY_WITH_EMPTY_HAND && handIn == InteractionHand.MAIN_HAND) {
						result = block.useWithoutItem(worldIn, playerIn, raytraceresult);
					}
					// Only SUCCESS is reported as success, and any other outcome from the block
					// becomes PASS.
					if (result == InteractionResult.SUCCESS) {
						return InteractionResult.SUCCESS;
					}
					return InteractionResult.PASS;
			}
		}
		// Reached on the client, where no trace is made, so the client reports success without
		// touching any block.
		return InteractionResult.SUCCESS;
	}
	
	/**
	 * Block handling for this item lives in use, which is driven by its own ray trace.
	 */
	@Override
	public InteractionResult useOn(UseOnContext context){
		return InteractionResult.PASS;
	}
}
