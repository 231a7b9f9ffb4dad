/*
 * Registers each mod message class as a NeoForge custom payload and sends messages through those
 * registrations. register gets a registrar for VERSION and calls toServer or toClient per message.
 * Each builds a routerreborn:<name> type, a codec that adapts the message's encode and buffer
 * constructor, and a handler that unwraps the Payload and calls the message's handle with a
 * PacketContext. type also records class → type in TYPES, which wrap reads when sendToServer or
 * sendToPlayer is called, so register must run before any send.
 */
package com.calvelor.routerreborn.network;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.HandlerThread;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * Registers the mod's packets. Each packet is registered individually as a
 * {@link CustomPacketPayload}; a small {@link Payload} wrapper carries the
 * underlying message object (using its existing encoder/handler).
 */
public final class NetworkHandler {

    /**
     * Version string given to the registrar for all these payloads; both sides register under it.
     */
    private static final String VERSION = "2";
    /** message class → its registered payload type, for {@link #sendToServer}/{@link #sendToPlayer}. */
    private static final Map<Class<?>, CustomPacketPayload.Type<?>> TYPES = new HashMap<>();

    /**
     * Only static registration and send helpers; no instances.
     */
    private NetworkHandler() {}

    public static void register(RegisterPayloadHandlersEvent event) {
        // Handlers run on the network thread, which is why each packet's handle uses enqueueWork
        // before touching menus, screens or caches.
        PayloadRegistrar r = event.registrar(VERSION).executesOn(HandlerThread.NETWORK);

        // Shared module protocol (framework)
        toServer(r, "module_action", ModuleActionPacket.class,
                ModuleActionPacket::encode, ModuleActionPacket::new, ModuleActionPacket::handle);
        // toClient registers server → client messages; toServer registers client → server ones,
        // and the direction must match where handle expects to run.
        toClient(r, "module_sync", ModuleSyncPacket.class, ModuleSyncPacket::encode,
                ModuleSyncPacket::new, ModuleSyncPacket::handle);

        // Crafting-grid protocol
        toServer(r, "grid_pickup", S02_PlayerPickupGridPacket.class, S02_PlayerPickupGridPacket::encode,
                S02_PlayerPickupGridPacket::new, S02_PlayerPickupGridPacket::handle);
        toServer(r, "grid_insert", S03_InsertGridItemToSlot.class, S03_InsertGridItemToSlot::encode,
                S03_InsertGridItemToSlot::new, S03_InsertGridItemToSlot::handle);
        toServer(r, "grid_clear", S04_ClearCraftingGrid.class, S04_ClearCraftingGrid::encode,
                S04_ClearCraftingGrid::new, S04_ClearCraftingGrid::handle);
        toClient(r, "grid_list", C02_CompleteGridList.class, C02_CompleteGridList::encode,
                C02_CompleteGridList::new, C02_CompleteGridList::handle);
        toClient(r, "grid_slot", C03_GridSlotUpdate.class, C03_GridSlotUpdate::encode,
                C03_GridSlotUpdate::new, C03_GridSlotUpdate::handle);
        toClient(r, "manual_recipes", C04_ManualRecipes.class, C04_ManualRecipes::encode,
                C04_ManualRecipes::new, C04_ManualRecipes::handle);
    }

    /**
     * TYPES keys on the message class; registering the same class twice would replace its earlier
     * type.
     */
    private static <M> CustomPacketPayload.Type<Payload<M>> type(String name, Class<M> cls) {
        CustomPacketPayload.Type<Payload<M>> type = new CustomPacketPayload.Type<>(
                Identifier.fromNamespaceAndPath("routerreborn", name));
        TYPES.put(cls, type);
        return type;
    }

    private static <M> StreamCodec<RegistryFriendlyByteBuf, Payload<M>> codec(
            CustomPacketPayload.Type<Payload<M>> type,
            BiConsumer<M, RegistryFriendlyByteBuf> enc, Function<RegistryFriendlyByteBuf, M> dec) {
        // The decoder closes over type, so every decoded Payload carries the same type it was
        // registered under.
        return StreamCodec.of(
                (buf, payload) -> enc.accept(payload.msg(), buf),
                buf -> new Payload<>(type, dec.apply(buf)));
    }

    private static <M> void toServer(PayloadRegistrar r, String name, Class<M> cls,
            BiConsumer<M, RegistryFriendlyByteBuf> enc, Function<RegistryFriendlyByteBuf, M> dec,
            BiConsumer<M, PacketContext> handler) {
        CustomPacketPayload.Type<Payload<M>> type = type(name, cls);
        // The NeoForge context is wrapped fresh for each received packet before reaching the
        // message's handler.
        r.playToServer(type, codec(type, enc, dec),
                (payload, ctx) -> handler.accept(payload.msg(), new PacketContext(ctx)));
    }

    private static <M> void toClient(PayloadRegistrar r, String name, Class<M> cls,
            BiConsumer<M, RegistryFriendlyByteBuf> enc, Function<RegistryFriendlyByteBuf, M> dec,
            BiConsumer<M, PacketContext> handler) {
        CustomPacketPayload.Type<Payload<M>> type = type(name, cls);
        r.playToClient(type, codec(type, enc, dec),
                (payload, ctx) -> handler.accept(payload.msg(), new PacketContext(ctx)));
    }

    @SuppressWarnings("unchecked")
    private static <M> Payload<M> wrap(M msg) {
        // The lookup uses the exact runtime class, so a subclass of a registered message is not
        // found.
        CustomPacketPayload.Type<Payload<M>> type = (CustomPacketPayload.Type<Payload<M>>) TYPES.get(msg.getClass());
        // Sending an unregistered message, or sending before register has run, fails here instead
        // of on the wire.
        if (type == null)
            throw new IllegalArgumentException("Not a registered packet: " + msg.getClass().getName());
        return new Payload<>(type, msg);
    }

    public static void sendToServer(Object msg) {
        // Uses the client-side distributor, so this is for client code sending to the server.
        ClientPacketDistributor.sendToServer(wrap(msg));
    }

    public static void sendToPlayer(Object msg, ServerPlayer player) {
        // Wraps the message and sends it only to the given player's connection.
        PacketDistributor.sendToPlayer(player, wrap(msg));
    }

    /** A registered packet: the message object plus the type it was registered under. */
    public record Payload<M>(CustomPacketPayload.Type<Payload<M>> type, M msg) implements CustomPacketPayload {}
}
