// Stand-in for the host (NeoForge), written from the mod's calls.
package net.neoforged.neoforge.client.event;

import com.mojang.serialization.MapCodec;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.renderer.special.SpecialModelRenderer;
import net.minecraft.resources.Identifier;
import net.neoforged.bus.api.Event;

/**
 * Posted during client setup (mod bus) so mods register the codecs of their special model
 * renderer types under the ids item model definitions use; the item model resolver looks them up.
 */
public class RegisterSpecialModelRendererEvent extends Event {

    private final Map<Identifier, MapCodec<? extends SpecialModelRenderer.Unbaked<?>>> registered = new LinkedHashMap<>();

    public RegisterSpecialModelRendererEvent() {
    }

    public void register(Identifier id, MapCodec<? extends SpecialModelRenderer.Unbaked<?>> codec) {
        if (registered.containsKey(id)) {
            throw new IllegalStateException("Duplicate special model renderer registration for " + id);
        }
        registered.put(id, codec);
    }

    /** Host-internal: what was registered through this event, in order. */
    public Map<Identifier, MapCodec<? extends SpecialModelRenderer.Unbaked<?>>> getRegistered() {
        return Collections.unmodifiableMap(registered);
    }
}
