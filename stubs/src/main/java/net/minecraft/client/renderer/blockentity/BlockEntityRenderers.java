// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.client.renderer.blockentity;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

import org.jspecify.annotations.Nullable;

/**
 * Host-internal: the registered block entity renderer providers, one per block entity type
 * (filled by EntityRenderersEvent.RegisterRenderers).
 */
public final class BlockEntityRenderers {

    private static final Map<BlockEntityType<?>, BlockEntityRendererProvider<?, ?>> PROVIDERS = new LinkedHashMap<>();

    private BlockEntityRenderers() {
    }

    public static <T extends BlockEntity, S extends BlockEntityRenderState> void register(
            BlockEntityType<? extends T> type, BlockEntityRendererProvider<T, S> provider) {
        PROVIDERS.put(type, provider);
    }

    public static @Nullable BlockEntityRendererProvider<?, ?> getProvider(BlockEntityType<?> type) {
        return PROVIDERS.get(type);
    }

    /** Every registration, in registration order. */
    public static Map<BlockEntityType<?>, BlockEntityRendererProvider<?, ?>> getProviders() {
        return java.util.Collections.unmodifiableMap(PROVIDERS);
    }

    /** Creates one renderer per registered type. */
    public static Map<BlockEntityType<?>, BlockEntityRenderer<?, ?>> createEntityRenderers(
            BlockEntityRendererProvider.Context context) {
        Map<BlockEntityType<?>, BlockEntityRenderer<?, ?>> renderers = new LinkedHashMap<>();
        PROVIDERS.forEach((type, provider) -> renderers.put(type, provider.create(context)));
        return renderers;
    }

    /** Forgets every registration (e.g. between test runs). */
    public static void clear() {
        PROVIDERS.clear();
    }
}
