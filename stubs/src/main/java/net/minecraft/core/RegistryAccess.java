// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.core;

/** Access to every registry, as a level, a server and a buffer hand it out. */
public interface RegistryAccess extends HolderLookup.Provider {
}
