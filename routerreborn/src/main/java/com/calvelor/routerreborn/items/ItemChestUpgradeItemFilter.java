/*
 * Filter upgrade that does nothing on its own tick and answers whitelist and blacklist queries
 * from its nine stored slots. Each query first runs ChestUtil's internal check on the slots. It
 * then falls back to listMatches on each non-empty slot, which here requires the same item and the
 * same components. Subclasses can override listMatches to loosen that comparison.
 */
package com.calvelor.routerreborn.items;

import com.calvelor.routerreborn.gui.framework.GuiModule;
import com.calvelor.routerreborn.gui.item.modules.ItemGuiFilter;
import com.calvelor.routerreborn.util.ChestUtil;

import net.minecraft.world.Container;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

public class ItemChestUpgradeItemFilter extends ItemChestUpgradeBase {
   public ItemChestUpgradeItemFilter(Item.Properties properties) {
      super(properties);
   }

   @Override
   public void doUpgradeUpdate(Level world, int side, ItemStack[] upgrades, Container chest, ItemStack myStack, BlockEntity[] inv) {
   }

   @Override
   protected boolean hasGui() {
      return true;
   }

   @Override
   protected GuiModule createModule(ItemStack stack) {
      return new ItemGuiFilter(stack.copy());
   }

   /**
    * myStack is unused here but lets overrides read settings from the upgrade.
    */
   protected boolean listMatches(ItemStack entry, ItemStack itemStack, ItemStack myStack) {
      return matches(entry, itemStack, true, true);
   }

   private boolean anyMatch(ItemStack[] slots, ItemStack itemStack, ItemStack myStack) {
      for (ItemStack stack : slots) {
         if (!stack.isEmpty() && this.listMatches(stack, itemStack, myStack)) {
            return true;
         }
      }

      return false;
   }

   @Override
   public boolean isBlackListItemOK(ItemStack itemStack, ItemStack myStack) {
      // In whitelist mode this never blocks. In blacklist mode an empty stack is rejected.
      if (!this.isBlackList(myStack)) {
         return true;
      } else if (itemStack.isEmpty()) {
         return false;
      } else {
         ItemStack[] slots = ItemChestUpgradeBase.getSlots(myStack);
         // An item passes only when the internal check allows it and no slot matches it.
         return !ChestUtil.checkBlackFilterInternal(itemStack, slots) ? false : !this.anyMatch(slots, itemStack, myStack);
      }
   }

   @Override
   public int isWhitelistItemOK(ItemStack itemStack, ItemStack myStack) {
      // Returns -1 in blacklist mode, 0 for an empty or unmatched stack, and 1 when the internal
      // check or any slot matches.
      if (this.isBlackList(myStack)) {
         return -1;
      } else if (itemStack.isEmpty()) {
         return 0;
      } else {
         ItemStack[] slots = ItemChestUpgradeBase.getSlots(myStack);
         if (ChestUtil.checkWhiteFilterInternal(itemStack, slots) == 1) {
            return 1;
         } else {
            return this.anyMatch(slots, itemStack, myStack) ? 1 : 0;
         }
      }
   }

   @Override
   public boolean isFilter() {
      return true;
   }

   @Override
   public boolean isWhiteListMode() {
      return true;
   }
}
