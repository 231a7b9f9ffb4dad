/*
 * Chest upgrade that, once every 20 game ticks on the server, moves items between the chest and
 * the item handler of the block entity at index side, using the chest's upgrade array as filters.
 * push() sets the direction: true moves items from the chest to the handler, and false moves them
 * the other way, which subclasses use. It never objects in blacklist terms and has no GUI.
 */
package com.calvelor.routerreborn.items;

import com.calvelor.routerreborn.transfer.Caps;
import com.calvelor.routerreborn.transfer.IItemHandler;
import com.calvelor.routerreborn.util.ChestUtil;

import net.minecraft.core.Direction;
import net.minecraft.world.Container;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

public class ItemChestUpgradeEject extends ItemChestUpgradeBase {
   public ItemChestUpgradeEject(Item.Properties properties) {
      super(properties);
   }

   /**
    * Returns null when there is no block entity at that index; otherwise it returns what Caps.get
    * yields for that face, which the callers also check for null.
    */
   protected static IItemHandler getHandler(BlockEntity[] inv, int side, Direction face) {
      BlockEntity tile = inv[side];
      return tile == null ? null : Caps.get(Caps.ITEM, tile, face);
   }

   protected boolean push() {
      return true;
   }

   protected void transfer(Container chest, IItemHandler it, ItemStack[] filters) {
      if (this.push()) {
         ChestUtil.moveToItemHandler(chest, it, filters);
      } else {
         ChestUtil.moveFromItemHandler(it, chest, filters);
      }
   }

   @Override
   public void doUpgradeUpdate(Level world, int side, ItemStack[] upgrades, Container chest, ItemStack myStack, BlockEntity[] inv) {
      if (!world.isClientSide() && world.getGameTime() % 20L == 0L) {
         // The face is the opposite of the side, so side 1 queries
         // from3DDataValue(1).getOpposite().
         IItemHandler it = getHandler(inv, side, Direction.from3DDataValue(side).getOpposite());
         if (it != null) {
            this.transfer(chest, it, upgrades);
         }
      }
   }

   @Override
   protected boolean hasGui() {
      return false;
   }

   @Override
   public boolean isBlackListItemOK(ItemStack itemStack, ItemStack myStack) {
      return true;
   }

   @Override
   public boolean isFilter() {
      return false;
   }

   @Override
   public int isWhitelistItemOK(ItemStack itemStack, ItemStack myStack) {
      // Returns -1, the same value ItemChestUpgradeItemFilter gives in blacklist mode, rather than
      // 0 or 1.
      return -1;
   }

   @Override
   public boolean isWhiteListMode() {
      return false;
   }
}
