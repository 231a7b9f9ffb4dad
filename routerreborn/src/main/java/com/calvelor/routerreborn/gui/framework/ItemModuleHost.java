/*
 * Lets a stack held in one of the player's hands act as a ModuleHost. The Item is captured when
 * the host is built, while getStack reads the hand again on each call. Modules and title come from
 * the item when it implements ItemModuleProvider; otherwise no modules are added and the title is
 * the stack's hover name.
 */
package com.calvelor.routerreborn.gui.framework;

import java.util.List;

import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

/**
 * Adapts an item in the player's hand to {@link ModuleHost},
 * so a multi-module item uses the same menu as a block.
 */
public final class ItemModuleHost implements ModuleHost {

    private final Player player;
    private final InteractionHand hand;
    /**
     * Captured once so stillValid can tell when the hand now holds a different item.
     */
    private final Item item;

    public ItemModuleHost(Player player, InteractionHand hand) {
        this.player = player;
        this.hand = hand;
        this.item = player.getItemInHand(hand).getItem();
    }

    public ItemStack getStack() {
        return player.getItemInHand(hand);
    }

    public InteractionHand getHand() {
        return hand;
    }

    @Override
    public void addModules(List<GuiModule> modules, @Nullable Direction side, Player player) {
        if (item instanceof ItemModuleProvider p)
            p.addModules(modules, getStack(), hand, player);
    }

    @Override
    public Component getGuiTitle() {
        return item instanceof ItemModuleProvider p ? p.getGuiTitle(getStack())
                : getStack().getHoverName();
    }

    @Override
    public boolean stillValid(Player player) {
        ItemStack held = getStack();

        // The menu stays valid while any stack of the same Item is in that hand, even if it is a
        // different stack.
        return held.getItem() == item;
    }
}
