package com.calvelor.routerreborn.items;

import com.calvelor.routerreborn.client.manual.ManualScreen;
import com.calvelor.routerreborn.network.C04_ManualRecipes;
import com.calvelor.routerreborn.network.NetworkHandler;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.event.OnDatapackSyncEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

/**
 * The in-game manual. Using it opens the book screen on the client; the server sends the recipes
 * the book draws when a player logs in and again after every data-pack reload.
 */
public class ItemManual extends Item {

    public ItemManual(Item.Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        // Only a client level opens the screen; the server has nothing to do.
        if (level.isClientSide()) {
            ClientHandler.open();
        }
        return InteractionResult.SUCCESS;
    }

    /** Sends the manual recipes to a player who has just logged in. */
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            NetworkHandler.sendToPlayer(C04_ManualRecipes.collect(player.level().getServer().getRecipeManager()), player);
        }
    }

    /**
     * Resends the manual recipes to every player after a data-pack reload. A sync for one joining
     * player is left to onLogin, so that player gets them once.
     */
    public static void onDatapackSync(OnDatapackSyncEvent event) {
        if (event.getPlayer() != null) {
            return;
        }
        List<ServerPlayer> players = event.getRelevantPlayers().toList();
        if (players.isEmpty()) {
            return;
        }
        // Every player is on the same server, so one collected packet serves them all.
        C04_ManualRecipes msg = C04_ManualRecipes.collect(players.get(0).level().getServer().getRecipeManager());
        for (ServerPlayer player : players) {
            NetworkHandler.sendToPlayer(msg, player);
        }
    }

    /**
     * Keeps the client-only screen class in its own class, so it is only resolved when a client
     * uses the item.
     */
    private static final class ClientHandler {
        static void open() {
            ManualScreen.open();
        }
    }
}
