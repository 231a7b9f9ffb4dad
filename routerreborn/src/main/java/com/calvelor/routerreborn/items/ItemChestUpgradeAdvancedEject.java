/*
 * Eject upgrade whose target face comes from a side number stored on the item, and which can
 * filter using upgrades kept in its own slots. Once every 20 game ticks on the server, it resolves
 * the neighbouring item handler. It then calls the inherited transfer with the chest, that handler
 * and a filter array. transfer pushes or pulls according to push().
 */
package com.calvelor.routerreborn.items;

import com.calvelor.routerreborn.gui.framework.GuiModule;
import com.calvelor.routerreborn.gui.item.modules.ItemGuiAdvancedEject;
import com.calvelor.routerreborn.iface.IChestUpgrade;
import com.calvelor.routerreborn.transfer.IItemHandler;
import com.calvelor.routerreborn.util.ItemNbt;

import net.minecraft.core.Direction;
import net.minecraft.world.Container;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

public class ItemChestUpgradeAdvancedEject extends ItemChestUpgradeEject {
   public ItemChestUpgradeAdvancedEject(Item.Properties properties) {
      super(properties);
   }

   /**
    * Returns the stored "side" value, or 6 when it is absent; 6 is outside 0..5, so it selects the
    * opposite-face fallback.
    */
   public int getConnectingSide(ItemStack myItemStack) {
      return ItemNbt.getOrEmpty(myItemStack).getIntOr("side", 6);
   }

   public void setSide(int value, ItemStack myItemStack) {
      ItemNbt.update(myItemStack, t -> t.putInt("side", value));
   }

   @Override
   public void doUpgradeUpdate(Level world, int side, ItemStack[] upgrades, Container chest, ItemStack myStack, BlockEntity[] inv) {
      if (!world.isClientSide() && world.getGameTime() % 20L == 0L) {
         ItemStack[] slots = ItemChestUpgradeBase.getSlots(myStack);
         boolean hasFilter = false;

         // If any of the item's own slots holds a filter upgrade, those slots replace the chest's
         // upgrade list as the filters.
         for (ItemStack itemStack : slots) {
            if (itemStack.getItem() instanceof IChestUpgrade u && u.isFilter()) {
               hasFilter = true;
               break;
            }
         }

         // A stored side outside 0..5 means: use the face opposite the connection side
         int dir = this.getConnectingSide(myStack);
         // Example: a stored value of 2 uses from3DDataValue(2) directly, while a stored 6 with
         // side 4 uses the opposite of from3DDataValue(4).
         Direction face = dir >= 0 && dir < 6 ? Direction.from3DDataValue(dir) : Direction.from3DDataValue(side).getOpposite();
         // The block entity still comes from index side; only the face the handler is queried on
         // changes.
         IItemHandler it = getHandler(inv, side, face);
         if (it != null) {
            this.transfer(chest, it, hasFilter ? slots : upgrades);
         }
      }
   }

   @Override
   protected boolean hasGui() {
      return true;
   }

   @Override
   protected GuiModule createModule(ItemStack stack) {
      // The GUI module receives a copy of the stack, not the stack itself.
      return new ItemGuiAdvancedEject(stack.copy());
   }
}
