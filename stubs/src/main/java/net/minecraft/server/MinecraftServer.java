// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.server;

import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.tags.TagLoader;
import net.minecraft.world.item.crafting.RecipeManager;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.OnDatapackSyncEvent;
import net.neoforged.neoforge.event.TagsUpdatedEvent;

import org.slf4j.Logger;

/**
 * The server: one level (the overworld), the players on it, the recipes and the registries.
 * {@link #tick()} advances the level (which ticks its block entities and entities, players included).
 * Its data (item tags and recipes) is read from the data packs on the class path when it starts
 * and at {@link #reloadResources()}.
 */
public class MinecraftServer implements AutoCloseable {
    private static final Logger LOGGER = LogUtils.getLogger();

    private final RegistryAccess registryAccess;
    private final ResourceManager resources = new ResourceManager(MinecraftServer.class.getClassLoader(), "data");
    private final RecipeManager recipeManager = new RecipeManager();
    private final ServerLevel overworld;
    private final List<ServerPlayer> players = new ArrayList<>();
    private int tickCount;

    public MinecraftServer() {
        BuiltInRegistries.bootStrap();
        this.registryAccess = BuiltInRegistries.ACCESS;
        this.overworld = new ServerLevel(this);
        loadData();
    }

    private void loadData() {
        int tags = TagLoader.loadItemTags(resources);
        recipeManager.reload(resources);
        LOGGER.info("Loaded {} item tags and {} recipes", tags, recipeManager.getRecipes().size());
    }

    /**
     * Host-internal: what {@code /reload} does on the server: the data is read again, then the tags
     * are updated and the players' data is synced (to each player on the list).
     */
    public void reloadResources() {
        loadData();
        NeoForge.EVENT_BUS.post(new TagsUpdatedEvent(registryAccess));
        NeoForge.EVENT_BUS.post(new OnDatapackSyncEvent(getPlayers(), null));
    }

    public RegistryAccess registryAccess() {
        return registryAccess;
    }

    public RecipeManager getRecipeManager() {
        return recipeManager;
    }

    public ServerLevel overworld() {
        return overworld;
    }

    /** Host-internal: the players on the server, in the order they joined. */
    public List<ServerPlayer> getPlayers() {
        return List.copyOf(players);
    }

    /** Host-internal: a new player with the given name joins, standing in the overworld. */
    public ServerPlayer addPlayer(String name) {
        ServerPlayer player = new ServerPlayer(this, overworld, name);
        players.add(player);
        overworld.addFreshEntity(player);
        return player;
    }

    /** Host-internal: the player leaves (its open menu is closed). */
    public void removePlayer(ServerPlayer player) {
        if (player.containerMenu != player.inventoryMenu) player.doCloseContainer();
        players.remove(player);
        player.discard();
    }

    public int getTickCount() {
        return tickCount;
    }

    /** One server tick: the level ticks (block entities, then entities and players), then its changed blocks go out. */
    public void tick() {
        tickCount++;
        overworld.tick();
        overworld.broadcastChanges();
    }

    /** Stops the server: the level is unloaded. */
    @Override
    public void close() {
        overworld.close();
    }
}
