// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.client.renderer.state;

import net.minecraft.world.level.saveddata.maps.MapId;

import org.jspecify.annotations.Nullable;

/** A map as extracted for drawing. */
public class MapRenderState {
    public @Nullable MapId mapId;
    public byte scale;
    public boolean locked;
    public byte[] colors = new byte[0];
}
