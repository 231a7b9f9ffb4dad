/*
 * Shared base for chest upgrade items. Each upgrade is unstackable, stores nine ItemStacks in the
 * CONTAINER component and keeps boolean flags through ItemNbt. Subclasses supply doUpgradeUpdate
 * and the filter answers, and opt into a GUI through hasGui and createModule. use opens a
 * ModularMenu on the server for a player who is not sneaking, and addModules puts the created
 * module into that menu. addInfo turns the mode, the optional NBT and meta settings and the stored
 * slots into tooltip lines, recursing into nested filter items.
 */
package com.calvelor.routerreborn.items;

import com.calvelor.routerreborn.gui.framework.GuiModule;
import com.calvelor.routerreborn.gui.framework.ItemModuleProvider;
import com.calvelor.routerreborn.gui.framework.ModularMenu;
import com.calvelor.routerreborn.iface.IChestUpgrade;
import com.calvelor.routerreborn.util.ItemNbt;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.core.NonNullList;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.jspecify.annotations.Nullable;

public abstract class ItemChestUpgradeBase extends Item implements IChestUpgrade, ItemModuleProvider {
   /**
    * Number of stored slots, matching the list size that getSlots builds.
    */
   public static final int SLOTS = 9;
   public static final String TAG_BLACKLIST = "blacklist";
   public static final String TAG_IGNORE_META = "ignoreMetadata";
   public static final String TAG_IGNORE_NBT = "ignoreNBTdata";
   public static final String TAG_SIDE = "side";
   /**
    * 6 lies outside the 0..5 range of direction values.
    */
   public static final int DEFAULT_SIDE = 6;

   public ItemChestUpgradeBase(Item.Properties properties) {
      // stacksTo(1) is forced on every subclass. The built-in container tooltip is hidden, so
      // stored items appear only through addInfo.
      super(
         properties.stacksTo(1)
            .component(DataComponents.TOOLTIP_DISPLAY, TooltipDisplay.DEFAULT.withHidden(DataComponents.CONTAINER, true))
      );
   }

   /**
    * Always returns nine entries, with unused slots set to ItemStack.EMPTY. A stack without a
    * CONTAINER component yields nine empties.
    */
   public static ItemStack[] getSlots(ItemStack stack) {
      NonNullList<ItemStack> l = NonNullList.withSize(9, ItemStack.EMPTY);
      stack.getOrDefault(DataComponents.CONTAINER, ItemContainerContents.EMPTY).copyInto(l);
      return l.toArray(new ItemStack[0]);
   }

   public static void setSlots(ItemStack stack, List<ItemStack> slots) {
      ItemContainerContents c = ItemContainerContents.fromItems(slots);
      // An all-empty list removes the component instead of storing an empty container, so
      // hasSettings no longer counts it.
      if (c.equals(ItemContainerContents.EMPTY)) {
         stack.remove(DataComponents.CONTAINER);
      } else {
         stack.set(DataComponents.CONTAINER, c);
      }
   }

   protected static boolean getFlag(ItemStack stack, String key) {
      return ItemNbt.getOrEmpty(stack).getBooleanOr(key, false);
   }

   protected static void setFlag(ItemStack stack, String key, boolean value) {
      ItemNbt.update(stack, t -> t.putBoolean(key, value));
   }

   public boolean isBlackList(ItemStack myItemStack) {
      return getFlag(myItemStack, "blacklist");
   }

   public void setBlackList(boolean value, ItemStack myItemStack) {
      setFlag(myItemStack, "blacklist", value);
   }

   public boolean getUseMeta(ItemStack myItemStack) {
      // The meta and NBT flags are stored inverted under "ignore" keys. An absent key reads as
      // false, so the getter returns true: meta and NBT are used by default.
      return !getFlag(myItemStack, "ignoreMetadata");
   }

   public void setUseMeta(boolean value, ItemStack myItemStack) {
      setFlag(myItemStack, "ignoreMetadata", !value);
   }

   public boolean getUseNBT(ItemStack myItemStack) {
      return !getFlag(myItemStack, "ignoreNBTdata");
   }

   public void setUseNBT(boolean value, ItemStack myItemStack) {
      setFlag(myItemStack, "ignoreNBTdata", !value);
   }

   /**
    * The items must match first. With both flags set, all components are compared. With useNbt
    * alone, components are compared after aligning damage. With useNbt off, only damage counts,
    * and only when useMeta is set.
    */
   protected static boolean matches(ItemStack filter, ItemStack stack, boolean useNbt, boolean useMeta) {
      if (filter.getItem() != stack.getItem()) {
         return false;
      } else if (useNbt && useMeta) {
         return ItemStack.isSameItemSameComponents(filter, stack);
      } else if (useNbt) {
         // Compare components while ignoring damage
         if (filter.getDamageValue() == stack.getDamageValue()) {
            return ItemStack.isSameItemSameComponents(filter, stack);
         } else {
            // The damage is aligned on a copy so the real stack is untouched. Example: filter
            // damage 0 and stack damage 5 compare as equal when all other components agree.
            ItemStack tmp = stack.copy();
            tmp.setDamageValue(filter.getDamageValue());
            return ItemStack.isSameItemSameComponents(filter, tmp);
         }
      } else {
         // With neither flag set, the same item is enough to match.
         return !useMeta || filter.getDamageValue() == stack.getDamageValue();
      }
   }

   protected abstract boolean hasGui();

   protected @Nullable GuiModule createModule(ItemStack stack) {
      return null;
   }

   @Override
   public void addModules(List<GuiModule> modules, ItemStack stack, InteractionHand hand, Player player) {
      // A GUI-less upgrade adds nothing, and a null module is skipped.
      if (this.hasGui()) {
         GuiModule m = this.createModule(stack);
         if (m != null) {
            modules.add(m);
         }
      }
   }

   @Override
   public InteractionResult use(Level world, Player player, InteractionHand hand) {
      // A sneaking player or a GUI-less upgrade gets PASS, which leaves the use to other handling.
      if (!player.isShiftKeyDown() && this.hasGui()) {
         // Only the server opens the menu; the client still returns SUCCESS.
         if (player instanceof ServerPlayer sp) {
            ModularMenu.openForItem(sp, hand);
         }

         return InteractionResult.SUCCESS;
      } else {
         return InteractionResult.PASS;
      }
   }

   public void appendHoverText(
      ItemStack stack, Item.TooltipContext context, TooltipDisplay display, Consumer<Component> builder, TooltipFlag flag
   ) {
      this.addInfo(stack, builder, "");
   }

   protected static boolean hasSettings(ItemStack item) {
      // Any ItemNbt data or any stored slots count as configured, so a fresh upgrade shows no
      // tooltip lines.
      return ItemNbt.get(item) != null || item.has(DataComponents.CONTAINER);
   }

   public void addInfo(ItemStack item, Consumer<Component> lst, String space) {
      if (hasSettings(item)) {
         // Only ItemChestUpgradeItemFilterAdv and its subclasses show the NBT and Meta lines.
         boolean adv = this instanceof ItemChestUpgradeItemFilterAdv;
         lst.accept(Component.literal(space + "Mode: " + (this.isBlackList(item) ? "blacklist" : "whitelist")));
         if (adv) {
            lst.accept(Component.literal(space + "NBT: " + (this.getUseNBT(item) ? "use" : "ignore")));
            lst.accept(Component.literal(space + "Meta: " + (this.getUseMeta(item) ? "use" : "ignore")));
         }

         lst.accept(Component.literal(space + "Filter:"));
         List<ItemStack> filters = new ArrayList<>();

         for (ItemStack stack : getSlots(item)) {
            if (!stack.isEmpty()) {
               // Filter items are held back so that plain items are listed first.
               if (stack.getItem() instanceof ItemChestUpgradeItemFilter) {
                  filters.add(stack);
               } else {
                  lst.accept(Component.literal(space + "     " + stack.getHoverName().getString()));
               }
            }
         }

         // Nested filters are listed last, each with its own settings
         for (ItemStack filterStack : filters) {
            lst.accept(Component.literal(space + "     " + filterStack.getHoverName().getString()));
            ((ItemChestUpgradeItemFilter)filterStack.getItem()).addInfo(filterStack, lst, space + "      ");
         }
      }
   }

   @Override
   public abstract void doUpgradeUpdate(Level world, int side, ItemStack[] upgrades, Container chest, ItemStack myStack, BlockEntity[] inv);

   @Override
   public abstract boolean isBlackListItemOK(ItemStack itemStack, ItemStack myStack);

   @Override
   public abstract boolean isFilter();

   @Override
   public abstract int isWhitelistItemOK(ItemStack itemStack, ItemStack myStack);

   public boolean shouldCauseReequipAnimation(ItemStack oldStack, ItemStack newStack, boolean slotChanged) {
      return false;
   }
}
