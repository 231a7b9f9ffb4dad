// Stand-in for the host (NeoForge), written from the mod's calls.
package net.neoforged.neoforge.event.level;

import net.minecraft.world.level.LevelAccessor;
import net.neoforged.bus.api.Event;

/** Events about a level, posted on {@code NeoForge.EVENT_BUS}. */
public abstract class LevelEvent extends Event {
    private final LevelAccessor level;

    protected LevelEvent(LevelAccessor level) {
        this.level = level;
    }

    public LevelAccessor getLevel() {
        return level;
    }

    /** Posted when a level is unloaded (the server stops, or the client leaves a level). */
    public static class Unload extends LevelEvent {
        /** Host-internal. */
        public Unload(LevelAccessor level) {
            super(level);
        }
    }
}
