// Stand-in for the host (NeoForge), written from the mod's calls.
package net.neoforged.neoforge.registries;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.neoforged.bus.api.IEventBus;

/**
 * Entries of one registry that a mod declares up front. {@link #register(IEventBus)} attaches it to
 * the mod bus; when the host posts the {@link RegisterEvent} of this registry, every entry is
 * created from its supplier (in declaration order), registered under {@code namespace:name}, and
 * its {@link DeferredHolder} bound.
 */
public class DeferredRegister<T> {
    private final ResourceKey<? extends Registry<T>> registryKey;
    private final String namespace;
    private final Map<DeferredHolder<T, ? extends T>, Supplier<? extends T>> entries = new LinkedHashMap<>();
    private final Collection<DeferredHolder<T, ? extends T>> entriesView = Collections.unmodifiableSet(entries.keySet());
    private boolean seenRegisterEvent;
    private boolean registeredEventBus;

    protected DeferredRegister(ResourceKey<? extends Registry<T>> registryKey, String namespace) {
        this.registryKey = registryKey;
        this.namespace = namespace;
    }

    public static <T> DeferredRegister<T> create(ResourceKey<? extends Registry<T>> registryKey, String namespace) {
        return new DeferredRegister<>(registryKey, namespace);
    }

    /**
     * Declares the entry {@code namespace:name}, created by {@code supplier} during registration.
     *
     * @throws IllegalStateException    once registration of this registry has happened
     * @throws IllegalArgumentException if the name is already declared here
     */
    public <I extends T> DeferredHolder<T, I> register(String name, Supplier<? extends I> supplier) {
        if (seenRegisterEvent)
            throw new IllegalStateException("Cannot register new entries to DeferredRegister after RegisterEvent has been fired.");
        ResourceKey<T> key = ResourceKey.create(registryKey, Identifier.fromNamespaceAndPath(namespace, name));
        DeferredHolder<T, I> holder = DeferredHolder.create(key);
        if (entries.containsKey(holder))
            throw new IllegalArgumentException("Duplicate registration " + name);
        entries.put(holder, supplier);
        return holder;
    }

    /**
     * Attaches this register to the mod bus, so that its entries are registered when the host
     * posts the registration events.
     *
     * @throws IllegalStateException if already attached to a bus
     */
    public void register(IEventBus bus) {
        if (registeredEventBus)
            throw new IllegalStateException("Cannot register DeferredRegister to more than one event bus.");
        registeredEventBus = true;
        bus.addListener(RegisterEvent.class, this::addEntries);
    }

    /** The declared entries, in declaration order. */
    public Collection<DeferredHolder<T, ? extends T>> getEntries() {
        return entriesView;
    }

    private void addEntries(RegisterEvent event) {
        Registry<T> registry = event.getRegistry(registryKey);
        if (registry == null)
            return;
        seenRegisterEvent = true;
        List<Map.Entry<DeferredHolder<T, ? extends T>, Supplier<? extends T>>> todo = new ArrayList<>(entries.entrySet());
        for (Map.Entry<DeferredHolder<T, ? extends T>, Supplier<? extends T>> e : todo) {
            DeferredHolder<T, ? extends T> holder = e.getKey();
            T value = e.getValue().get();
            if (value == null)
                throw new NullPointerException("Supplier of " + holder.getKey() + " returned null");
            Holder.Reference<T> reference = registry.register(holder.getKey(), value);
            holder.bind(reference);
        }
    }

    @Override
    public String toString() {
        return "DeferredRegister[" + registryKey.location() + ", " + namespace + "]";
    }
}
