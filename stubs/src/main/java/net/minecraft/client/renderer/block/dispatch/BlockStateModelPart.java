// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.client.renderer.block.dispatch;

import java.util.List;

import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.core.Direction;

import org.jspecify.annotations.Nullable;

/** One part of a block state model: quads culled per face, plus unculled quads (side null). */
public interface BlockStateModelPart {

    List<BakedQuad> getQuads(@Nullable Direction side);

    Material.Baked particleMaterial();
}
