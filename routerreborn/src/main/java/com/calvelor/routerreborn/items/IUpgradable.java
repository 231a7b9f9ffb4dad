/*
 * Contract for an object that reacts when an upgrade item is used on it, optionally on a side, and
 * reports an install state.
 */
package com.calvelor.routerreborn.items;

import net.minecraft.core.Direction;
import net.minecraft.world.item.Item;

import org.jspecify.annotations.Nullable;

public interface IUpgradable {
   IUpgradable.UPGRADEINSTALLSTATE onUpgradeUsed(Item itemUsedOn, @Nullable Direction side);

   public static enum UPGRADEINSTALLSTATE {
      INSTALL_ALREADY_INSTALLED,
      INSTALL_OK,
      NOT_EXTRACT_MODE,
      NOT_VALID;
   }
}
