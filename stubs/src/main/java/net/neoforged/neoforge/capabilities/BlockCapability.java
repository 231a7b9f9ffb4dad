// Stand-in for the host (NeoForge), written from the mod's calls.
package net.neoforged.neoforge.capabilities;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/**
 * A capability that blocks (through their block entities) can offer, asked with a context such as
 * the side. Providers are registered per block entity type with
 * {@link RegisterCapabilitiesEvent#registerBlockEntity}; {@link #getCapability} (what
 * {@code Level.getCapability} calls) asks them.
 *
 * @param <T> the capability's type
 * @param <C> the context type
 */
public final class BlockCapability<T, C> {
    private final Identifier name;
    /** Providers by block entity type, each list in registration order. */
    private final Map<BlockEntityType<?>, List<ICapabilityProvider<BlockEntity, C, T>>> providers = new LinkedHashMap<>();

    private BlockCapability(Identifier name) {
        this.name = name;
    }

    /** Host-internal: a new capability (the host's capabilities live in {@link Capabilities}). */
    public static <T, C> BlockCapability<T, C> create(Identifier name) {
        return new BlockCapability<>(name);
    }

    public Identifier name() {
        return name;
    }

    /**
     * Host-internal (called by {@code Level.getCapability}): the capability of the block at
     * {@code pos}, or null. The block entity is looked up in the level when not given; the first
     * provider of its type that gives a non-null result answers.
     */
    public @Nullable T getCapability(Level level, BlockPos pos, @Nullable BlockState state, @Nullable BlockEntity blockEntity,
            C context) {
        BlockEntity be = blockEntity != null ? blockEntity : level.getBlockEntity(pos);
        if (be == null || be.isRemoved())
            return null;
        List<ICapabilityProvider<BlockEntity, C, T>> list;
        synchronized (providers) {
            list = providers.get(be.getType());
            list = list == null ? List.of() : List.copyOf(list);
        }
        for (ICapabilityProvider<BlockEntity, C, T> provider : list) {
            T result = provider.getCapability(be, context);
            if (result != null)
                return result;
        }
        return null;
    }

    /** Host-internal: whether a provider is registered for {@code type}. */
    public boolean hasProvider(BlockEntityType<?> type) {
        synchronized (providers) {
            return providers.containsKey(type);
        }
    }

    @SuppressWarnings("unchecked")
    <BE extends BlockEntity> void addProvider(BlockEntityType<BE> type, ICapabilityProvider<? super BE, C, T> provider) {
        // The provider is only ever called with block entities of this type, i.e. BE instances.
        ICapabilityProvider<BlockEntity, C, T> p = (be, ctx) -> ((ICapabilityProvider<BE, C, T>) provider).getCapability((BE) be, ctx);
        synchronized (providers) {
            providers.computeIfAbsent(type, t -> new ArrayList<>()).add(p);
        }
    }

    @Override
    public String toString() {
        return "BlockCapability[" + name + "]";
    }
}
