// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.client.renderer.special;

import com.mojang.serialization.MapCodec;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

import org.jspecify.annotations.Nullable;

/**
 * Host-internal: the codecs of special model renderer types by id, as item model definitions
 * name them (filled by RegisterSpecialModelRendererEvent).
 */
public final class SpecialModelRenderers {

    private static final Map<Identifier, MapCodec<? extends SpecialModelRenderer.Unbaked<?>>> ID_MAPPER = new LinkedHashMap<>();

    private SpecialModelRenderers() {
    }

    public static void register(Identifier id, MapCodec<? extends SpecialModelRenderer.Unbaked<?>> codec) {
        ID_MAPPER.put(id, codec);
    }

    public static @Nullable MapCodec<? extends SpecialModelRenderer.Unbaked<?>> get(Identifier id) {
        return ID_MAPPER.get(id);
    }

    public static Map<Identifier, MapCodec<? extends SpecialModelRenderer.Unbaked<?>>> getAll() {
        return Collections.unmodifiableMap(ID_MAPPER);
    }

    /** Forgets every registration (e.g. between test runs). */
    public static void clear() {
        ID_MAPPER.clear();
    }
}
