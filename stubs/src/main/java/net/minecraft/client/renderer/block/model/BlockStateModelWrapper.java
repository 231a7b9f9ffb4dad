// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.client.renderer.block.model;

import net.minecraft.client.renderer.block.dispatch.BlockStateModel;

/** A block drawn through its block state model. */
public record BlockStateModelWrapper(BlockStateModel model) implements BlockModel {
}
