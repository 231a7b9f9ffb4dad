// Stand-in for the host (NeoForge), written from the mod's calls.
package net.neoforged.neoforge.common;

/** Marks an item that plants itself in a special way (not through a block item of a plant block). */
public interface SpecialPlantable {
}
