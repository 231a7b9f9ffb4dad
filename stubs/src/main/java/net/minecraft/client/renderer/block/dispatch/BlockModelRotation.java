// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.client.renderer.block.dispatch;

import com.mojang.math.OctahedralGroup;

/** A block rotation applied to model geometry while baking (no geometry is baked here: see ModelBakery). */
public record BlockModelRotation(OctahedralGroup rotation) {

    public static BlockModelRotation get(OctahedralGroup rotation) {
        return new BlockModelRotation(rotation);
    }
}
