// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.util;

/** A value with a lower-case name used when it is saved or shown (block-state property values). */
public interface StringRepresentable {
    String getSerializedName();
}
