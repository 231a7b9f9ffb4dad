/*
 * Lets a sneaking player use a single held barrel item on a placed barrel block, which hands the
 * upgrade to BlockBarrel.activate. When activate returns CONSUME, the server removes the held item
 * and gives back a barrel item of the block's previous tier. Every other case falls through to the
 * default BlockItem behaviour.
 */
package com.calvelor.routerreborn.items;

import com.calvelor.routerreborn.ModBlocks;
import com.calvelor.routerreborn.blocks.BlockBarrel;
import com.calvelor.routerreborn.tileentity.TileEntityBarrel;
import com.calvelor.routerreborn.transfer.ItemHandlerHelper;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class BarrelBlockItem extends BlockItem {
   public BarrelBlockItem(Block blockIn, Item.Properties builder) {
      super(blockIn, builder);
   }

   /**
    * Always false, so a sneaking player's click is not reported as bypassing this item.
    */
   public boolean doesSneakBypassUse(ItemStack stack, LevelReader world, BlockPos pos, Player player) {
      return false;
   }

   @Override
   public InteractionResult onItemUseFirst(ItemStack stack, UseOnContext context) {
      Player player = context.getPlayer();
      // Needs a non-null player who is sneaking and a stack of exactly one; anything else takes
      // the default path at the bottom.
      if (player != null && player.isShiftKeyDown() && stack.getCount() == 1) {
         Level level = context.getLevel();
         BlockPos pos = context.getClickedPos();
         BlockState state = level.getBlockState(pos);
         if (!(state.getBlock() instanceof BlockBarrel barrel)) {
            return super.onItemUseFirst(stack, context);
         } else {
            // The tier is read before activate runs, since activation can change it; tier 1 is
            // assumed when no TileEntityBarrel is at pos. Example: upgrading a tier-2 barrel gives
            // oldTier 2, so a T2 barrel item is handed back.
            int oldTier = level.getBlockEntity(pos) instanceof TileEntityBarrel t ? t.tier : 1;
            InteractionResult res = barrel.activate(state, level, pos, player, context.getHand());
            // Only CONSUME counts as a completed upgrade; SUCCESS, PASS or any other result leaves
            // the stack alone and defers to the default.
            if (res != InteractionResult.CONSUME) {
               return super.onItemUseFirst(stack, context);
            } else {
               // Upgrading consumed the held barrel; hand back the barrel of the previous tier
               if (!level.isClientSide()) {
                  // Any tier other than 1 maps to the T2 item, so oldTier 2 or 3 both yield
                  // BLOCK_BARREL_T2.
                  ItemStack oldBarrel = new ItemStack(oldTier == 1 ? ModBlocks.BLOCK_BARREL_T1.get() : ModBlocks.BLOCK_BARREL_T2.get());
                  stack.shrink(1);
                  // After shrinking a one-item stack the hand is normally empty, so the old barrel
                  // goes straight into it; otherwise ItemHandlerHelper gives it to the player.
                  if (player.getItemInHand(context.getHand()).isEmpty()) {
                     player.setItemInHand(context.getHand(), oldBarrel);
                  } else {
                     ItemHandlerHelper.giveItemToPlayer(player, oldBarrel);
                  }
               }

               return res;
            }
         }
      } else {
         return super.onItemUseFirst(stack, context);
      }
   }
}
