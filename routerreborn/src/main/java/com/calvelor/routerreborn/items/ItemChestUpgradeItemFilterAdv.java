/*
 * Advanced filter whose slot matching follows the NBT and meta settings stored on the upgrade; it
 * opens the advanced filter GUI.
 */
package com.calvelor.routerreborn.items;

import com.calvelor.routerreborn.gui.framework.GuiModule;
import com.calvelor.routerreborn.gui.item.modules.ItemGuiAdvancedFilter;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class ItemChestUpgradeItemFilterAdv extends ItemChestUpgradeItemFilter {
   public ItemChestUpgradeItemFilterAdv(Item.Properties properties) {
      super(properties);
   }

   @Override
   protected boolean listMatches(ItemStack entry, ItemStack itemStack, ItemStack myStack) {
      // With both settings at their default of true, this is the same strict comparison the base
      // filter uses.
      return matches(entry, itemStack, this.getUseNBT(myStack), this.getUseMeta(myStack));
   }

   @Override
   protected GuiModule createModule(ItemStack stack) {
      return new ItemGuiAdvancedFilter(stack.copy());
   }
}
