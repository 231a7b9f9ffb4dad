package com.calvelor.routerreborn.items;

import com.calvelor.routerreborn.gui.item.container.WorkBenchContainerItem;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;

/**
 * Portable crafting table: using it opens the vanilla 3x3 crafting grid anywhere.
 */
public class ItemCraftOnStick extends Item {

    public ItemCraftOnStick(Item.Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        if (!level.isClientSide() && player instanceof ServerPlayer sp) {
            // The grid gets a real level access at the player's position: the crafting menu works
            // out its result and hands back the grid items on close only through it. The menu
            // stays valid wherever the player walks.
            sp.openMenu(new SimpleMenuProvider(
                    (id, inv, p) -> new WorkBenchContainerItem(id, inv, ContainerLevelAccess.create(level, p.blockPosition())),
                    Component.translatable("container.crafting")), buf -> {});
        }
        return InteractionResult.SUCCESS;
    }
}
