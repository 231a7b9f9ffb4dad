/*
 * Eject upgrade with push() false, so each transfer pulls items from the neighbouring handler into
 * the chest.
 */
package com.calvelor.routerreborn.items;

import net.minecraft.world.item.Item;

public class ItemChestUpgradeExtract extends ItemChestUpgradeEject {
   public ItemChestUpgradeExtract(Item.Properties properties) {
      super(properties);
   }

   @Override
   protected boolean push() {
      return false;
   }
}
