// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.client.renderer.block.dispatch;

import java.util.List;

import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.util.RandomSource;

/** Host-internal: a block state model made of exactly one part. */
public record SingleVariant(BlockStateModelPart part) implements BlockStateModel {

    @Override
    public void collectParts(RandomSource random, List<BlockStateModelPart> output) {
        output.add(part);
    }

    @Override
    public Material.Baked particleMaterial() {
        return part.particleMaterial();
    }

    @Override
    public int materialFlags() {
        return 0;
    }
}
