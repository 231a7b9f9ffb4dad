// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.state.MapRenderState;
import net.minecraft.world.level.saveddata.maps.MapId;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;

/** Turns map data into a render state and draws it: nothing is drawn, so both do nothing. */
public class MapRenderer {

    public void extractRenderState(MapId mapId, MapItemSavedData data, MapRenderState state) {
    }

    public void render(MapRenderState state, PoseStack poseStack, SubmitNodeCollector collector, boolean active,
            int lightCoords) {
    }
}
