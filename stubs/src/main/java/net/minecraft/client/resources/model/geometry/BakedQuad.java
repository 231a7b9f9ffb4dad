// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.client.resources.model.geometry;

import net.minecraft.core.Direction;

import org.joml.Vector3fc;

/**
 * A baked quad: four corner positions in block units (0..1 inside the block), their packed UVs,
 * the face it belongs to, and its material, normals and colours.
 */
public record BakedQuad(Vector3fc position0, Vector3fc position1, Vector3fc position2, Vector3fc position3,
        long packedUV0, long packedUV1, long packedUV2, long packedUV3, Direction direction,
        MaterialInfo materialInfo, BakedNormals bakedNormals, BakedColors bakedColors) {

    /** Corner 0..3. */
    public Vector3fc position(int corner) {
        return switch (corner) {
            case 0 -> position0;
            case 1 -> position1;
            case 2 -> position2;
            case 3 -> position3;
            default -> throw new IndexOutOfBoundsException("corner " + corner);
        };
    }

    /** How a quad is shaded (its sprite, tint layer, shading, emission); nothing is drawn, so it holds none. */
    public interface MaterialInfo {
    }

    /** The quad's per-corner normals; nothing is drawn, so it holds none. */
    public interface BakedNormals {
    }

    /** The quad's per-corner colours; nothing is drawn, so it holds none. */
    public interface BakedColors {
    }
}
