// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.client.resources.model.geometry;

import net.minecraft.client.resources.model.sprite.Material;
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

    /** Host-internal: how a quad is shaded: its sprite, tint layer (-1 = untinted), shading and emission. */
    public record MaterialInfo(Material.Baked sprite, int tintIndex, boolean shade, int lightEmission) {
    }

    /** Host-internal: packed per-corner normals (0 = use the face normal). */
    public record BakedNormals(int normal0, int normal1, int normal2, int normal3) {
        public static final BakedNormals EMPTY = new BakedNormals(0, 0, 0, 0);
    }

    /** Host-internal: per-corner ARGB colours. */
    public record BakedColors(int color0, int color1, int color2, int color3) {
        public static final BakedColors WHITE = new BakedColors(-1, -1, -1, -1);
    }
}
