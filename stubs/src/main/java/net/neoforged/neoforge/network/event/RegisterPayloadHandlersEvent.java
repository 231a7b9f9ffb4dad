// Stand-in for the host (NeoForge), written from the mod's calls.
package net.neoforged.neoforge.network.event;

import net.neoforged.bus.api.Event;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * Posted on each mod bus during the host's boot (after registration) so that mods register their
 * payloads: {@code modBus.post(new RegisterPayloadHandlersEvent())}.
 */
public class RegisterPayloadHandlersEvent extends Event {
    /** Host-internal. */
    public RegisterPayloadHandlersEvent() {
    }

    /** A registrar for payloads of network version {@code version}, handled on the main thread. */
    public PayloadRegistrar registrar(String version) {
        return new PayloadRegistrar(version);
    }
}
