package com.calvelor.routerreborn.gui.framework;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Lets an <b>item</b> be a {@link ModuleHost}: holding it and pressing use opens
 * a {@link ModularMenu} with this item's modules, like the placed-block
 * flow. {@link ModularMenu#openForItem} wires the open.
 *
 * <p>To adopt on an item, implement this and route its
 * {@code use(...)} through {@code ModularMenu.openForItem(player, hand)} on the
 * server.
 */
public interface ItemModuleProvider {

    /** Adds the modules for this specific item stack. */
    void addModules(List<GuiModule> modules, ItemStack stack, InteractionHand hand, Player player);

    /** Title shown above the module menu when opened. */
    default Component getGuiTitle(ItemStack stack) {
        // Default title is the stack's hover name, which includes a custom name if one is set.
        return stack.getHoverName();
    }
}
