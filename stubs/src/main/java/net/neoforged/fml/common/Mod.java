// Stand-in for the host (NeoForge), written from the mod's calls.
package net.neoforged.fml.common;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the entry class of a mod. The host constructs it once, passing the mod's event bus and
 * its {@link net.neoforged.fml.ModContainer} (constructor {@code (IEventBus, ModContainer)}).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Mod {
    /** The mod id. */
    String value();
}
