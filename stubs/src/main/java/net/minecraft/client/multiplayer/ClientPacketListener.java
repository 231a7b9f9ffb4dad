// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.client.multiplayer;

import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import com.mojang.logging.LogUtils;

import io.netty.buffer.Unpooled;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.network.protocol.game.ClientboundBlockEventPacket;
import net.minecraft.network.protocol.game.ClientboundBlockUpdatePacket;
import net.minecraft.network.protocol.game.ClientboundContainerClosePacket;
import net.minecraft.network.protocol.game.ClientboundContainerSetContentPacket;
import net.minecraft.network.protocol.game.ClientboundContainerSetSlotPacket;
import net.minecraft.network.protocol.game.ClientboundLevelEventPacket;
import net.minecraft.network.protocol.game.ClientboundOpenScreenPacket;
import net.minecraft.network.protocol.game.ClientboundSetCursorItemPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.TagValueInput;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;

import org.slf4j.Logger;

/**
 * Host: the client end of the connection to one server player.
 *
 * <p>Clientbound: the server player's connection hands every packet to {@link #enqueue}; the client
 * tick ({@link Minecraft#tick()}) calls {@link #handleQueuedPackets()}, which hands each packet, in
 * order, to this listener (open menu and screen, slots, cursor, close, block states, block-entity
 * data, custom payloads).
 *
 * <p>Serverbound: what the client sends reaches the server player at once, as the server's packet
 * handler would apply it (container clicks and closes).
 */
public class ClientPacketListener implements ClientGamePacketListener {
    private static final Logger LOGGER = LogUtils.getLogger();

    private final Minecraft minecraft;
    private final ServerPlayer serverPlayer;
    private final Queue<Packet<?>> queue = new ConcurrentLinkedQueue<>();
    private ClientLevel level;
    private LocalPlayer player;
    private boolean open;

    public ClientPacketListener(Minecraft minecraft, ServerPlayer serverPlayer) {
        this.minecraft = minecraft;
        this.serverPlayer = serverPlayer;
    }

    /**
     * Joins: creates the client level with a copy of the server level's blocks and block-entity
     * update data (as chunk data would bring them), the local player, and connects the server
     * player's packets to this client; the inventory contents follow as a packet.
     */
    public void join() {
        ServerLevel serverLevel = serverPlayer.level();
        RegistryAccess access = serverLevel.registryAccess();
        level = new ClientLevel(access, serverLevel.recipeAccess());
        level.setGameTime(serverLevel.getGameTime());
        for (Map.Entry<BlockPos, BlockState> e : serverLevel.blockStates().entrySet()) {
            level.setServerVerifiedBlockState(e.getKey(), e.getValue());
        }
        for (BlockEntity serverBe : serverLevel.blockEntities()) {
            BlockEntity be = level.getBlockEntity(serverBe.getBlockPos());
            CompoundTag tag = serverBe.getUpdateTag(access);
            if (be != null && be.getType() == serverBe.getType() && !tag.isEmpty()) {
                be.loadWithComponents(TagValueInput.create(ProblemReporter.DISCARDING, access, tag));
            }
        }
        player = new LocalPlayer(minecraft, level, this, serverPlayer.getScoreboardName());
        player.setPos(serverPlayer.getX(), serverPlayer.getY(), serverPlayer.getZ());
        player.setGameModeFlags(serverPlayer.isCreative(), serverPlayer.isSpectator());
        level.addFreshEntity(player);
        minecraft.level = level;
        minecraft.player = player;
        open = true;
        serverPlayer.connection.setClientSink(this::enqueue);
        serverPlayer.inventoryMenu.sendAllDataToRemote();
    }

    /** Disconnects: the server player's packets go nowhere again; queued packets are dropped. */
    public void close() {
        if (open) {
            serverPlayer.connection.setClientSink(null);
        }
        open = false;
        queue.clear();
    }

    public ServerPlayer getServerPlayer() {
        return serverPlayer;
    }

    /** The client sink: queues a packet the server sent until the next client tick. */
    public void enqueue(Packet<?> packet) {
        if (open) {
            queue.add(packet);
        }
    }

    /** Handles every queued packet, in the order it was sent. */
    @SuppressWarnings("unchecked")
    public void handleQueuedPackets() {
        Packet<?> packet;
        while (open && (packet = queue.poll()) != null) {
            ((Packet<ClientGamePacketListener>) packet).handle(this);
        }
    }

    // ---- clientbound

    @Override
    public void handleOpenScreen(ClientboundOpenScreenPacket packet) {
        MenuType<?> type = packet.getType();
        RegistryFriendlyByteBuf extra = new RegistryFriendlyByteBuf(Unpooled.wrappedBuffer(packet.getExtraData()),
                level.registryAccess());
        AbstractContainerMenu menu = type.create(packet.getContainerId(), player.getInventory(), extra);
        player.containerMenu = menu;
        Screen screen = RegisterMenuScreensEvent.createScreen(type, menu, player.getInventory(), packet.getTitle());
        if (screen == null) {
            LOGGER.warn("No screen registered for menu type {}", type);
            return;
        }
        minecraft.setScreen(screen);
    }

    @Override
    public void handleContainerSetSlot(ClientboundContainerSetSlotPacket packet) {
        AbstractContainerMenu menu = menuFor(packet.getContainerId());
        if (menu != null && menu.isValidSlotIndex(packet.getSlot())) {
            menu.setItem(packet.getSlot(), packet.getStateId(), packet.getItem());
        }
    }

    @Override
    public void handleContainerContent(ClientboundContainerSetContentPacket packet) {
        AbstractContainerMenu menu = menuFor(packet.getContainerId());
        if (menu != null) {
            menu.initializeContents(packet.getStateId(), packet.getItems(), packet.getCarriedItem());
        }
    }

    @Override
    public void handleSetCursorItem(ClientboundSetCursorItemPacket packet) {
        player.containerMenu.setCarried(packet.contents());
    }

    @Override
    public void handleContainerClose(ClientboundContainerClosePacket packet) {
        if (player.containerMenu.containerId == packet.getContainerId() && player.containerMenu != player.inventoryMenu) {
            player.clientSideCloseContainer();
        }
    }

    @Override
    public void handleBlockUpdate(ClientboundBlockUpdatePacket packet) {
        level.setServerVerifiedBlockState(packet.getPos(), packet.getBlockState());
    }

    @Override
    public void handleBlockEntityData(ClientboundBlockEntityDataPacket packet) {
        BlockEntity be = level.getBlockEntity(packet.getPos());
        if (be != null && be.getType() == packet.getType() && !packet.getTag().isEmpty()) {
            be.onDataPacket(TagValueInput.create(ProblemReporter.DISCARDING, level.registryAccess(), packet.getTag()));
        }
    }

    /** Level events are sounds and particles: nothing to show here. */
    @Override
    public void handleLevelEvent(ClientboundLevelEventPacket packet) {
    }

    /** The client level runs the block event the server's block handled. */
    @Override
    public void handleBlockEvent(ClientboundBlockEventPacket packet) {
        level.blockEvent(packet.getPos(), packet.getBlock(), packet.getB0(), packet.getB1());
    }

    /** The inventory menu (id 0) or the open menu with that id, else null. */
    private AbstractContainerMenu menuFor(int containerId) {
        if (containerId == 0) {
            return player.inventoryMenu;
        }
        return player.containerMenu.containerId == containerId ? player.containerMenu : null;
    }

    // ---- serverbound

    /** A container click: the server player's open menu with that id runs it and sends its changes. */
    public void sendContainerClick(int containerId, int slotId, int button, ContainerInput input) {
        if (!open) {
            return;
        }
        AbstractContainerMenu menu = serverPlayer.containerMenu;
        if (menu.containerId != containerId || !menu.stillValid(serverPlayer)) {
            return;
        }
        if (slotId != AbstractContainerMenu.SLOT_CLICKED_OUTSIDE && !menu.isValidSlotIndex(slotId)) {
            return;
        }
        menu.clicked(slotId, button, input, serverPlayer);
        menu.broadcastChanges();
    }

    /** The client closed its menu: the server player's menu with that id is closed too. */
    public void sendContainerClose(int containerId) {
        if (open && serverPlayer.containerMenu.containerId == containerId) {
            serverPlayer.doCloseContainer();
        }
    }
}
