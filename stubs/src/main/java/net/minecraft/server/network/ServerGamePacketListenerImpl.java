// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.server.network;

import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundBlockUpdatePacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;

import org.jspecify.annotations.Nullable;

/**
 * The server end of a player's connection. {@link #send} hands each packet to the client side's
 * sink, set when a client joins as this player; with no client the packet goes nowhere.
 */
public class ServerGamePacketListenerImpl {
    public final ServerPlayer player;
    private @Nullable Consumer<Packet<?>> clientSink;

    public ServerGamePacketListenerImpl(ServerPlayer player) {
        this.player = player;
    }

    /**
     * Host-internal: the client's right-click on a block with the stack in {@code hand}: the player's
     * game mode uses it (SUCCESS_SERVER swings the arm here), then the clicked block and the one on
     * the clicked face are sent back so the client's prediction is corrected.
     */
    public InteractionResult handleUseItemOn(InteractionHand hand, BlockHitResult hit) {
        ServerLevel level = player.level();
        BlockPos pos = hit.getBlockPos();
        InteractionResult result = InteractionResult.FAIL;
        if (!level.isOutsideBuildHeight(pos)) {
            result = player.gameMode.useItemOn(player, level, player.getItemInHand(hand), hand, hit);
            if (result == InteractionResult.SUCCESS_SERVER) player.swing(hand);
        }
        send(new ClientboundBlockUpdatePacket(pos, level.getBlockState(pos)));
        BlockPos next = pos.relative(hit.getDirection());
        send(new ClientboundBlockUpdatePacket(next, level.getBlockState(next)));
        return result;
    }

    /** Host-internal: the client's right-click in the air with the stack in {@code hand}. */
    public InteractionResult handleUseItem(InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (stack.isEmpty()) return InteractionResult.PASS;
        InteractionResult result = player.gameMode.useItem(player, player.level(), stack, hand);
        if (result == InteractionResult.SUCCESS_SERVER) player.swing(hand);
        return result;
    }

    public void send(Packet<?> packet) {
        Consumer<Packet<?>> sink = clientSink;
        if (sink != null) sink.accept(packet);
    }

    /** Host-internal: where sent packets go (the joined client), or null for nowhere. */
    public void setClientSink(@Nullable Consumer<Packet<?>> sink) {
        this.clientSink = sink;
    }
}
