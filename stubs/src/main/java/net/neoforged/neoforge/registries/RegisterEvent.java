// Stand-in for the host (NeoForge), written from the mod's calls.
package net.neoforged.neoforge.registries;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;

import org.jspecify.annotations.Nullable;

/**
 * Host-internal: posted on each mod bus once per registry, while registries are open for new
 * entries. {@link DeferredRegister}s listen for it and register their entries into the registry
 * of the event, binding their holders.
 */
public class RegisterEvent extends Event {
    private final ResourceKey<? extends Registry<?>> registryKey;
    private final Registry<?> registry;

    public RegisterEvent(ResourceKey<? extends Registry<?>> registryKey, Registry<?> registry) {
        this.registryKey = registryKey;
        this.registry = registry;
    }

    /** The registry of this event if it has the key {@code key}, else null. */
    @SuppressWarnings("unchecked")
    public <T> @Nullable Registry<T> getRegistry(ResourceKey<? extends Registry<T>> key) {
        return key.location().equals(registryKey.location()) ? (Registry<T>) registry : null;
    }

    /**
     * Posts one event per built-in registry on {@code modBus}: blocks first, then items, then the
     * other registries in the order they were created. This is the registration phase of the
     * host's boot; call it once for each mod bus after the mods are constructed. The vanilla
     * content is registered first ({@link BuiltInRegistries#bootStrap()}), as the mods' entries may
     * refer to it.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void postAll(IEventBus modBus) {
        BuiltInRegistries.bootStrap();
        List<Registry<?>> order = new ArrayList<>();
        order.add(BuiltInRegistries.BLOCK);
        order.add(BuiltInRegistries.ITEM);
        for (Registry<?> registry : BuiltInRegistries.REGISTRY)
            if (!order.contains(registry))
                order.add(registry);
        for (Registry<?> registry : order)
            modBus.post(new RegisterEvent((ResourceKey) registry.key(), registry));
    }
}
