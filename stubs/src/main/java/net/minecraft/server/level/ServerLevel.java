// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEventPacket;
import net.minecraft.network.protocol.game.ClientboundBlockUpdatePacket;
import net.minecraft.network.protocol.game.ClientboundLevelEventPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/** The server's level: block changes and world events go out to the players' clients. */
public class ServerLevel extends Level {
    private final MinecraftServer server;
    /** Positions whose block changed since the last {@link #broadcastChanges()}. */
    private final Set<BlockPos> changedBlocks = new LinkedHashSet<>();

    public ServerLevel(MinecraftServer server) {
        super(false, server.registryAccess());
        this.server = server;
    }

    public MinecraftServer getServer() {
        return server;
    }

    @Override
    public RecipeManager recipeAccess() {
        return server.getRecipeManager();
    }

    public FeatureFlagSet enabledFeatures() {
        return FeatureFlagSet.VANILLA;
    }

    /** The players in this level. */
    public List<ServerPlayer> players() {
        List<ServerPlayer> out = new ArrayList<>();
        for (Entity e : entities()) if (e instanceof ServerPlayer p) out.add(p);
        return out;
    }

    /** Marks the block changed; the players get it at the end of the tick ({@link #broadcastChanges()}). */
    @Override
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        changedBlocks.add(pos.immutable());
    }

    /** Sends each changed block's state, and its block entity's update packet if it has one, to every player. */
    public void broadcastChanges() {
        List<ServerPlayer> players = players();
        for (BlockPos pos : changedBlocks) {
            ClientboundBlockUpdatePacket blockPacket = new ClientboundBlockUpdatePacket(pos, getBlockState(pos));
            BlockEntity be = getBlockEntity(pos);
            Packet<ClientGamePacketListener> bePacket = be == null ? null : be.getUpdatePacket();
            for (ServerPlayer player : players) {
                player.connection.send(blockPacket);
                if (bePacket != null) player.connection.send(bePacket);
            }
        }
        changedBlocks.clear();
    }

    /** Runs the block event; when the block handled it, every player's client runs it too. */
    @Override
    public void blockEvent(BlockPos pos, Block block, int id, int param) {
        BlockState state = getBlockState(pos);
        if (state.is(block) && state.triggerEvent(this, pos, id, param)) {
            ClientboundBlockEventPacket packet = new ClientboundBlockEventPacket(pos, block, id, param);
            for (ServerPlayer player : players()) player.connection.send(packet);
        }
    }

    /** Sends the event to every player but the source. */
    @Override
    public void levelEvent(@Nullable Entity source, int type, BlockPos pos, int data) {
        ClientboundLevelEventPacket packet = new ClientboundLevelEventPacket(type, pos.immutable(), data, false);
        for (ServerPlayer player : players()) {
            if (player != source) player.connection.send(packet);
        }
    }
}
