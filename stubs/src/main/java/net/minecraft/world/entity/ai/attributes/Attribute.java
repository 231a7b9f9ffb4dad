// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.world.entity.ai.attributes;

/** A numeric entity attribute, known by its registry key. */
public class Attribute {
}
