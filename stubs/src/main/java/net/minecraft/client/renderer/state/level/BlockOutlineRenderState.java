// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.client.renderer.state.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.shapes.VoxelShape;

/** Host-internal: the outline of the targeted block as extracted for a frame. */
public record BlockOutlineRenderState(BlockPos pos, VoxelShape shape, boolean isTranslucent) {
}
