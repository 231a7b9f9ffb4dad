/*
 * Advanced eject with push() false: it pulls from the handler on the chosen face into the chest
 * and keeps the side selection and slot filters.
 */
package com.calvelor.routerreborn.items;

import net.minecraft.world.item.Item;

public class ItemChestUpgradeExtractAdvanced extends ItemChestUpgradeAdvancedEject {
   public ItemChestUpgradeExtractAdvanced(Item.Properties properties) {
      super(properties);
   }

   @Override
   protected boolean push() {
      return false;
   }
}
