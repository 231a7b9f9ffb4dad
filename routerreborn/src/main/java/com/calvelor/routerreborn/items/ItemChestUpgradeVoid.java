/*
 * Chest upgrade that, every 40 game ticks on the server, deletes chest stacks selected by its own
 * stored slots in whitelist or blacklist mode. Its answers to the IChestUpgrade filter queries are
 * fixed: no blacklist objection, -1 for whitelist, and not a filter. Its tooltip lists every
 * stored item, with the settings of nested filter or void upgrades shown beneath each one.
 */
package com.calvelor.routerreborn.items;

import com.calvelor.routerreborn.gui.framework.GuiModule;
import com.calvelor.routerreborn.gui.item.modules.ItemGuiFilter;
import com.calvelor.routerreborn.util.ChestUtil;

import java.util.function.Consumer;

import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

public class ItemChestUpgradeVoid extends ItemChestUpgradeBase {
   public ItemChestUpgradeVoid(Item.Properties properties) {
      super(properties);
   }

   @Override
   public void addInfo(ItemStack item, Consumer<Component> lst, String space) {
      // Unlike the base version, every stored item is listed in slot order, and a nested filter or
      // void upgrade prints its settings directly under its own line.
      if (hasSettings(item)) {
         lst.accept(Component.literal(space + "Mode: " + (this.isBlackList(item) ? "blacklist" : "whitelist")));
         lst.accept(Component.literal(space + "Void:"));

         for (ItemStack stack : getSlots(item)) {
            if (!stack.isEmpty()) {
               lst.accept(Component.literal(space + "     " + stack.getHoverName().getString()));
               if (stack.getItem() instanceof ItemChestUpgradeItemFilter f) {
                  f.addInfo(stack, lst, space + "      ");
               } else if (stack.getItem() instanceof ItemChestUpgradeVoid v) {
                  v.addInfo(stack, lst, space + "      ");
               }
            }
         }
      }
   }

   @Override
   public void doUpgradeUpdate(Level world, int side, ItemStack[] upgrades, Container chest, ItemStack myStack, BlockEntity[] inv) {
      if (!world.isClientSide() && world.getGameTime() % 40L == 0L) {
         boolean blacklist = this.isBlackList(myStack);
         ItemStack[] slots = ItemChestUpgradeBase.getSlots(myStack);
         boolean changed = false;

         // Delete every chest stack selected by this upgrade's filter
         for (int i = 0; i < chest.getContainerSize(); i++) {
            ItemStack stack = chest.getItem(i);
            // In whitelist mode a stack is removed when the internal check or any slot matches it.
            // In blacklist mode a stack is removed when it passes the blacklist check and matches
            // no slot. Example: with cobblestone in a slot, whitelist mode deletes all
            // cobblestone, while blacklist mode deletes everything else that ChestUtil's check
            // lets through.
            if (!stack.isEmpty() && (blacklist ? isBlackItemOK2(stack, slots) : isWhitelistItemOK2(stack, slots) == 1)) {
               // The changed flag lets setChanged run at most once per pass, and only when
               // something was removed.
               chest.removeItemNoUpdate(i);
               changed = true;
            }
         }

         if (changed) {
            chest.setChanged();
         }
      }
   }

   /**
    * Always compares strictly, on both components and damage, without reading any NBT or meta
    * flags from the upgrade.
    */
   private static boolean anyMatch(ItemStack[] slots, ItemStack itemStack) {
      for (ItemStack stack : slots) {
         if (!stack.isEmpty() && matches(stack, itemStack, true, true)) {
            return true;
         }
      }

      return false;
   }

   /**
    * Returns true, meaning the stack gets deleted, only when the internal check passes and no slot
    * matches.
    */
   private static boolean isBlackItemOK2(ItemStack itemStack, ItemStack[] slots) {
      if (!ChestUtil.checkBlackFilterInternal(itemStack, slots)) {
         return false;
      } else {
         return !anyMatch(slots, itemStack);
      }
   }

   /**
    * Returns 1 when either check matches and 0 otherwise; it never returns -1.
    */
   private static int isWhitelistItemOK2(ItemStack itemStack, ItemStack[] slots) {
      return ChestUtil.checkWhiteFilterInternal(itemStack, slots) == 1 ? 1 : (anyMatch(slots, itemStack) ? 1 : 0);
   }

   @Override
   protected boolean hasGui() {
      return true;
   }

   @Override
   protected GuiModule createModule(ItemStack stack) {
      return new ItemGuiFilter(stack.copy());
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
      // Gives the same fixed answers as the eject upgrade.
      return -1;
   }

   @Override
   public boolean isWhiteListMode() {
      return false;
   }
}
