// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.client.main;

import com.mojang.logging.LogUtils;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.client.loading.ClientModLoader;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.OnDatapackSyncEvent;
import net.neoforged.neoforge.event.TagsUpdatedEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

import org.jspecify.annotations.Nullable;
import org.slf4j.Logger;

/**
 * Host: the booted game, as the tests and {@link Main} use it. {@link #start} loads the mods (once
 * per process, {@link ModLoader}), starts a server with its overworld, lets one player join and,
 * on the client side ({@link Dist#CLIENT}, the default), connects the client ({@link Minecraft})
 * as that player: an integrated single-player game.
 *
 * <p>Game-bus events of the start: {@link TagsUpdatedEvent} when the server has loaded its data
 * (tags), then for the joining player {@link OnDatapackSyncEvent}, {@link TagsUpdatedEvent} on the
 * client as it receives the tags, and {@link PlayerEvent.PlayerLoggedInEvent}.
 *
 * <p>The player's actions ({@link #useItemOn}, {@link #useItem}, {@link #placeBlock},
 * {@link #leftClick}, {@link #breakBlock}, {@link #clickSlot}, {@link #closeMenu}) go through the
 * client as the game's input does ({@link MultiPlayerGameMode}): the client acts first where the
 * game predicts, then the server. What the server sends back (opened menus, slots, payloads)
 * reaches the client on its next tick ({@link #tick()}) or at {@link #syncClient()}; changed blocks,
 * with their block entities' data, go out at the end of the server's tick.
 */
public final class GameSession implements AutoCloseable {
    private static final Logger LOGGER = LogUtils.getLogger();

    /** The name of the joining player. */
    public static final String PLAYER_NAME = "Player";
    /** The most ticks {@link #breakBlock} digs before giving up (ten minutes of game time). */
    public static final int MAX_DIG_TICKS = 12000;

    private final Dist dist;
    private final List<ModLoader.LoadedMod> mods;
    private final MinecraftServer server;
    private final ServerPlayer player;
    private final @Nullable Minecraft client;
    private final @Nullable MultiPlayerGameMode gameMode;
    private boolean closed;

    private GameSession(Dist dist, List<ModLoader.LoadedMod> mods, MinecraftServer server, ServerPlayer player,
            @Nullable Minecraft client, @Nullable MultiPlayerGameMode gameMode) {
        this.dist = dist;
        this.mods = mods;
        this.server = server;
        this.player = player;
        this.client = client;
        this.gameMode = gameMode;
    }

    /** Starts an integrated single-player game (client side) with configs in memory only. */
    public static GameSession start() {
        return start(Dist.CLIENT, null);
    }

    /**
     * Starts the game on the physical side {@code dist}: loads the mods (configs under
     * {@code gameDir/config}, or in memory when {@code gameDir} is null), on the client posts the
     * client registrations, starts the server and lets the player join (through the client on the
     * client side; without a client on a dedicated server).
     */
    public static GameSession start(Dist dist, @Nullable Path gameDir) {
        List<ModLoader.LoadedMod> mods = ModLoader.load(dist, gameDir == null ? null : gameDir.resolve("config"));
        Minecraft client = null;
        if (dist == Dist.CLIENT) {
            client = Minecraft.getInstance();
            ClientModLoader.load(client);
        }

        LOGGER.info("Starting {} server", dist == Dist.CLIENT ? "integrated" : "dedicated");
        MinecraftServer server = new MinecraftServer();
        // The server's data (tags, recipes) is loaded.
        NeoForge.EVENT_BUS.post(new TagsUpdatedEvent(server.registryAccess()));

        ServerPlayer player = server.addPlayer(PLAYER_NAME);
        MultiPlayerGameMode gameMode = null;
        if (client != null) {
            ClientPacketListener connection = client.joinServer(player);
            gameMode = new MultiPlayerGameMode(client, connection);
        }
        NeoForge.EVENT_BUS.post(new OnDatapackSyncEvent(server.getPlayers(), player));
        if (client != null && client.level != null) {
            // The client has received the server's tags.
            NeoForge.EVENT_BUS.post(new TagsUpdatedEvent(client.level.registryAccess()));
        }
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        LOGGER.info("{} joined the game in the overworld{}", player.getScoreboardName(),
                client != null ? " (client connected)" : "");
        return new GameSession(dist, mods, server, player, client, gameMode);
    }

    // ---- what the session holds

    public List<ModLoader.LoadedMod> mods() {
        return mods;
    }

    public MinecraftServer server() {
        return server;
    }

    /** The server's overworld. */
    public ServerLevel level() {
        return server.overworld();
    }

    /** The player on the server. */
    public ServerPlayer player() {
        return player;
    }

    /** The client, or null on a dedicated server. */
    public @Nullable Minecraft client() {
        return client;
    }

    /** The client's player. */
    public LocalPlayer clientPlayer() {
        LocalPlayer p = requireClient().player;
        if (p == null) throw new IllegalStateException("The client is not connected");
        return p;
    }

    /** The client's copy of the overworld. */
    public ClientLevel clientLevel() {
        ClientLevel l = requireClient().level;
        if (l == null) throw new IllegalStateException("The client is not connected");
        return l;
    }

    /** The client's player actions. */
    public MultiPlayerGameMode gameMode() {
        requireClient();
        return gameMode;
    }

    private Minecraft requireClient() {
        if (client == null) throw new IllegalStateException("No client on the " + dist + " side: player actions come from a client");
        return client;
    }

    /**
     * {@code /reload}: the server reads its data again and syncs it ({@link MinecraftServer#reloadResources()}),
     * then the client receives the tags; the server's packets reach it on its next tick.
     */
    public void reload() {
        server.reloadResources();
        if (client != null && client.level != null) NeoForge.EVENT_BUS.post(new TagsUpdatedEvent(client.level.registryAccess()));
    }

    // ---- time

    /** One game tick: the server ticks (level, block entities, players), then the client (its packets, level, screen). */
    public void tick() {
        server.tick();
        if (client != null) client.tick();
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) tick();
    }

    /**
     * The client catches up without a tick: the server player's menus send their changes and the
     * client handles every packet the server has sent.
     */
    public void syncClient() {
        if (player.containerMenu != player.inventoryMenu) player.inventoryMenu.broadcastChanges();
        player.containerMenu.broadcastChanges();
        if (client != null && client.getConnection() != null) client.getConnection().handleQueuedPackets();
    }

    // ---- the player

    /** Puts the stack into the player's main hand on the server; the client gets it ({@link #syncClient()}). */
    public void hold(ItemStack stack) {
        hold(InteractionHand.MAIN_HAND, stack);
    }

    public void hold(InteractionHand hand, ItemStack stack) {
        player.setItemInHand(hand, stack);
        syncClient();
    }

    /** The player holds or releases the sneak key (both sides; a screen sees Shift held). */
    public void setShiftKeyDown(boolean down) {
        player.setShiftKeyDown(down);
        if (client != null) {
            clientPlayer().setShiftKeyDown(down);
            client.setShiftDown(down);
        }
    }

    /** Switches the player between creative and survival (both sides). */
    public void setCreative(boolean creative) {
        player.setGameModeFlags(creative, false);
        if (client != null) clientPlayer().setGameModeFlags(creative, false);
    }

    /** Moves the player (both sides) and turns it to the given yaw and pitch (degrees). */
    public void moveTo(double x, double y, double z, float yRot, float xRot) {
        for (Player p : players()) {
            p.setPos(x, y, z);
            p.setYRot(yRot);
            p.setXRot(xRot);
        }
    }

    /** Turns the player (both sides) to look from its eyes at the centre of {@code face} of the block at {@code pos}. */
    public void lookAt(BlockPos pos, Direction face) {
        Vec3 target = faceCentre(pos, face);
        for (Player p : players()) {
            Vec3 eye = p.getEyePosition();
            double dx = target.x - eye.x;
            double dy = target.y - eye.y;
            double dz = target.z - eye.z;
            double horizontal = Math.sqrt(dx * dx + dz * dz);
            p.setYRot((float) Math.toDegrees(Math.atan2(-dx, dz)));
            p.setXRot((float) Math.toDegrees(Math.atan2(-dy, horizontal)));
        }
    }

    private List<Player> players() {
        return client != null ? List.of(player, clientPlayer()) : List.of(player);
    }

    private static Vec3 faceCentre(BlockPos pos, Direction face) {
        return new Vec3(pos.getX() + 0.5 + face.getStepX() * 0.5, pos.getY() + 0.5 + face.getStepY() * 0.5,
                pos.getZ() + 0.5 + face.getStepZ() * 0.5);
    }

    /** The hit of a click on the centre of {@code face} of the block at {@code pos}. */
    public static BlockHitResult hit(BlockPos pos, Direction face) {
        return new BlockHitResult(faceCentre(pos, face), face, pos.immutable(), false);
    }

    // ---- right-click

    /**
     * The player right-clicks {@code face} of the block at {@code pos}, as the game's use key does:
     * for the main hand, then the off hand, the click on the block (item first, block, item's
     * useOn); when that passes and the hand holds something, the item's use in the air. The first
     * result that takes the action ends the click (SUCCESS swings the arm).
     *
     * @return the client's result (PASS when no hand did anything)
     */
    public InteractionResult useItemOn(BlockPos pos, Direction face) {
        LocalPlayer p = clientPlayer();
        BlockHitResult hit = hit(pos, face);
        for (InteractionHand hand : InteractionHand.values()) {
            ItemStack stack = p.getItemInHand(hand);
            InteractionResult result = gameMode().useItemOn(p, hand, hit);
            if (result.consumesAction()) return swingIfSuccess(p, hand, result);
            if (result == InteractionResult.FAIL) return result;
            if (!stack.isEmpty()) {
                InteractionResult used = gameMode().useItem(p, hand);
                if (used.consumesAction()) return swingIfSuccess(p, hand, used);
            }
        }
        return InteractionResult.PASS;
    }

    /** The player right-clicks the air: the item in each hand in turn, until one takes the action. */
    public InteractionResult useItem() {
        LocalPlayer p = clientPlayer();
        for (InteractionHand hand : InteractionHand.values()) {
            if (p.getItemInHand(hand).isEmpty()) continue;
            InteractionResult used = gameMode().useItem(p, hand);
            if (used.consumesAction()) return swingIfSuccess(p, hand, used);
        }
        return InteractionResult.PASS;
    }

    private static InteractionResult swingIfSuccess(LocalPlayer p, InteractionHand hand, InteractionResult result) {
        if (result == InteractionResult.SUCCESS) p.swing(hand);
        return result;
    }

    /**
     * The player places {@code stack} at {@code pos}: holds it in the main hand and right-clicks the
     * top of the block below, or, where nothing solid is below (the world is empty), the position
     * itself, whose air the block replaces.
     */
    public InteractionResult placeBlock(BlockPos pos, ItemStack stack) {
        hold(stack);
        BlockPos below = pos.below();
        boolean onBelow = !clientLevel().getBlockState(below).isAir() && !clientLevel().getBlockState(below).canBeReplaced();
        return useItemOn(onBelow ? below : pos, Direction.UP);
    }

    // ---- left-click

    /**
     * The player left-clicks {@code face} of the block at {@code pos}, as the game's attack key does:
     * the digging starts (the block is attacked on the client, then on the server; a block that one
     * tick breaks, or any block for a creative player, breaks), and the arm swings.
     */
    public void leftClick(BlockPos pos, Direction face) {
        LocalPlayer p = clientPlayer();
        gameMode().startDestroyBlock(pos, face);
        p.swing(InteractionHand.MAIN_HAND);
    }

    /**
     * The player holds the attack key on the block at {@code pos} until it breaks: a left-click, then
     * one game tick after another ({@link #tick()}: the world goes on meanwhile), each digging further
     * and swinging, until the client has broken the block and told the server, the digging makes no
     * progress (an unbreakable block, or the dig speed cancelled), or {@link #MAX_DIG_TICKS} passed;
     * then the key is released.
     *
     * @return whether the block on the server is no longer the one that was there
     */
    public boolean breakBlock(BlockPos pos, Direction face) {
        BlockState before = level().getBlockState(pos);
        LocalPlayer p = clientPlayer();
        leftClick(pos, face);
        for (int i = 0; i < MAX_DIG_TICKS && gameMode().isDestroying(); i++) {
            tick();
            if (!gameMode().continueDestroyBlock(pos, face)) break;
            p.swing(InteractionHand.MAIN_HAND);
            // A block that digging does not wear down (unbreakable, or digging cancelled) never breaks.
            if (gameMode().isDestroying() && gameMode().getDestroyTicks() > 0 && gameMode().getDestroyProgress() <= 0.0F) break;
        }
        gameMode().stopDestroyBlock();
        return level().getBlockState(pos) != before;
    }

    // ---- menus

    /**
     * The player clicks slot {@code slotId} of the open menu on the client (the server's menu runs
     * the same click); {@code button} 0 is the left button, 1 the right one.
     */
    public void clickSlot(int slotId, int button, ContainerInput input) {
        LocalPlayer p = clientPlayer();
        requireClient().handleContainerInput(p.containerMenu.containerId, slotId, button, input);
    }

    /** The player closes the open menu (the server's menu closes too). */
    public void closeMenu() {
        clientPlayer().closeContainer();
    }

    // ---- shutdown

    /**
     * Leaves the game: the client disconnects (its level unloads), the player leaves the server and
     * the server stops (the overworld unloads); {@code LevelEvent.Unload} is posted for each level.
     * The mods stay loaded for the next session.
     */
    @Override
    public void close() {
        if (closed) return;
        closed = true;
        if (client != null) client.disconnect();
        LOGGER.info("Stopping server");
        server.removePlayer(player);
        server.close();
        LOGGER.info("Server stopped");
    }
}
