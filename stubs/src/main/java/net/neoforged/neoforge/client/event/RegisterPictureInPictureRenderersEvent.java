// Stand-in for the host (NeoForge), written from the mod's calls.
package net.neoforged.neoforge.client.event;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.client.gui.render.pip.PictureInPictureRenderer;
import net.minecraft.client.renderer.state.gui.pip.PictureInPictureRenderState;
import net.neoforged.bus.api.Event;

import org.jspecify.annotations.Nullable;

/**
 * Posted during client setup (mod bus) so mods tie a picture-in-picture renderer factory to each
 * of their picture-in-picture state classes. Registrations are kept by this event and in a
 * host-wide table the GUI reads ({@link #createRenderer}).
 */
public class RegisterPictureInPictureRenderersEvent extends Event {

    private static final Map<Class<?>, Supplier<? extends PictureInPictureRenderer<?>>> RENDERERS = new LinkedHashMap<>();

    private final Map<Class<?>, Supplier<? extends PictureInPictureRenderer<?>>> registered = new LinkedHashMap<>();

    public RegisterPictureInPictureRenderersEvent() {
    }

    public <T extends PictureInPictureRenderState> void register(Class<T> stateClass,
            Supplier<? extends PictureInPictureRenderer<T>> factory) {
        registered.put(stateClass, factory);
        RENDERERS.put(stateClass, factory);
    }

    /** Host-internal: what was registered through this event, in order. */
    public Map<Class<?>, Supplier<? extends PictureInPictureRenderer<?>>> getRegistered() {
        return Collections.unmodifiableMap(registered);
    }

    /** Host-internal: a new renderer for the state class, or null when none is registered. */
    @SuppressWarnings("unchecked")
    public static <T extends PictureInPictureRenderState> @Nullable PictureInPictureRenderer<T> createRenderer(Class<T> stateClass) {
        Supplier<? extends PictureInPictureRenderer<?>> factory = RENDERERS.get(stateClass);
        return factory == null ? null : (PictureInPictureRenderer<T>) factory.get();
    }
}
