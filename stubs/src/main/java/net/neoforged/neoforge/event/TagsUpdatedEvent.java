// Stand-in for the host (NeoForge), written from the mod's calls.
package net.neoforged.neoforge.event;

import net.minecraft.core.RegistryAccess;
import net.neoforged.bus.api.Event;

/** Posted on {@code NeoForge.EVENT_BUS} after tags have been (re)bound, on either side. */
public class TagsUpdatedEvent extends Event {
    /** Host-internal: posted by whatever rebinds the tags of {@code registryAccess}. */
    public TagsUpdatedEvent(RegistryAccess registryAccess) {
    }
}
