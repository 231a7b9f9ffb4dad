package com.calvelor.routerreborn.transfer;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.Function;

import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.energy.EnergyHandler;
import net.neoforged.neoforge.transfer.item.ItemResource;

import org.jspecify.annotations.Nullable;

/**
 * Lookups for the capabilities Router Reborn moves. One place to ask, so that nothing downstream
 * branches on whether it is talking to one of this mod's block entities or some other block.
 */
public final class Caps {
    /**
     * Slot inventories (NeoForge: {@code Capabilities.Item.BLOCK}).
     */
    public static final Cap<IItemHandler> ITEM = new Cap<>("item");

    /**
     * Energy storage (NeoForge: {@code Capabilities.Energy.BLOCK}).
     */
    public static final Cap<IEnergyStorage> ENERGY = new Cap<>("energy");

    /**
     * The adapters this class hands out, keyed weakly by the wrapped handler. The same handler
     * always gets the same adapter instance while it is alive, so all callers share one
     * SnapshotJournal for it.
     *
     * <p>The maps are synchronized, so they can be read from any thread.
     */
    private static final Map<IItemHandler, WeakReference<ItemHandlerResource>> ITEM_ADAPTERS =
            Collections.synchronizedMap(new WeakHashMap<>());

    /**
     * Same scheme as ITEM_ADAPTERS, for energy adapters.
     */
    private static final Map<IEnergyStorage, WeakReference<EnergyStorageHandler>> ENERGY_ADAPTERS =
            Collections.synchronizedMap(new WeakHashMap<>());

    private Caps() {
    }

    /**
     * Get a capability from a block, asking its block entity directly first.
     *
     * @param capability the capability being asked for (e.g. {@link #ITEM}, {@link #ENERGY})
     * @param tile       the block entity, possibly null
     * @param side       the face being interacted with, or null for internal access
     * @return the capability, or null if there isn't one
     */
    @SuppressWarnings("unchecked")
    public static <T> @Nullable T get(Cap<T> capability, @Nullable BlockEntity tile, @Nullable Direction side) {
        if (tile == null)
            return null;

        // A host's answer is returned as is, even null, so its own handler comes back directly
        // rather than through NeoForge's lookup.
        if (tile instanceof CapabilityHost host)
            return host.getCapability(capability, side);

        Level level = tile.getLevel();
        // NeoForge's lookup goes through the level, so a block entity without one has no
        // capabilities.
        if (level == null)
            return null;

        // Tokens are compared by identity; any token other than ITEM or ENERGY gets null.
        if (capability == ITEM) {
            ResourceHandler<ItemResource> handler = level.getCapability(Capabilities.Item.BLOCK,
                    tile.getBlockPos(), tile.getBlockState(), tile, side);
            return handler == null ? null : (T) ResourceItemHandler.of(handler);
        }

        if (capability == ENERGY) {
            EnergyHandler handler = level.getCapability(Capabilities.Energy.BLOCK,
                    tile.getBlockPos(), tile.getBlockState(), tile, side);
            return handler == null ? null : (T) ResourceEnergyStorage.of(handler);
        }

        return null;
    }

    /**
     * @param capability the capability asked about
     * @param tile       the block entity, possibly null
     * @param side       the face being interacted with, or null for internal access
     * @return whether the capability is present
     */
    public static boolean has(Cap<?> capability, @Nullable BlockEntity tile, @Nullable Direction side) {
        // This does the full lookup, so it may create adapters just like get.
        return get(capability, tile, side) != null;
    }

    /**
     * Register NeoForge's item and energy capabilities for the given block entity types. Block
     * entities that implement {@link CapabilityHost} have their own handlers exposed through
     * cached adapters; any other block entity gets no capability from this registration.
     */
    public static void register(RegisterCapabilitiesEvent event, Iterable<? extends BlockEntityType<?>> registry) {
        for (BlockEntityType<?> type : registry)
            registerType(event, type);
    }

    private static <B extends BlockEntity> void registerType(RegisterCapabilitiesEvent event, BlockEntityType<B> type) {
        // Only CapabilityHost block entities answer; for any other type this provider returns
        // null.
        event.registerBlockEntity(Capabilities.Item.BLOCK, type, (be, side) -> {
            if (be instanceof CapabilityHost host) {
                IItemHandler handler = host.getCapability(ITEM, side);
                // The cache is keyed by handler only, so a handler shared by several block
                // entities keeps as owner the one that asked first.
                return handler == null ? null : adapter(ITEM_ADAPTERS, handler,
                        h -> new ItemHandlerResource(h, be));
            }
            return null;
        });

        event.registerBlockEntity(Capabilities.Energy.BLOCK, type, (be, side) -> {
            if (be instanceof CapabilityHost host) {
                IEnergyStorage storage = host.getCapability(ENERGY, side);
                return storage == null ? null : adapter(ENERGY_ADAPTERS, storage, EnergyStorageHandler::new);
            }
            return null;
        });
    }

    /**
     * Returns the cached adapter for {@code handler}, creating and caching one if there is none
     * or it has been collected.
     */
    private static <K, A> A adapter(Map<K, WeakReference<A>> cache, K handler, Function<K, A> wrap) {
        // Locks the synchronized map's own monitor so the get and put happen as one step and two
        // threads cannot create two adapters for one handler.
        synchronized (cache) {
            WeakReference<A> ref = cache.get(handler);
            // The value is a WeakReference because the adapter holds the handler; a strong value
            // would keep its WeakHashMap key reachable forever.
            A adapter = ref == null ? null : ref.get();
            if (adapter == null) {
                adapter = wrap.apply(handler);
                cache.put(handler, new WeakReference<>(adapter));
            }
            return adapter;
        }
    }
}
