// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.client.renderer.block.dispatch;

import com.mojang.math.OctahedralGroup;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.client.resources.model.geometry.QuadCollection;
import net.minecraft.core.Direction;

import org.joml.Vector3f;

/** A block rotation applied to model geometry while baking: turns quads about the block centre. */
public final class BlockModelRotation {

    private static final Map<OctahedralGroup, BlockModelRotation> BY_GROUP = new EnumMap<>(OctahedralGroup.class);

    static {
        for (OctahedralGroup group : OctahedralGroup.values()) {
            BY_GROUP.put(group, new BlockModelRotation(group));
        }
    }

    private final OctahedralGroup rotation;

    private BlockModelRotation(OctahedralGroup rotation) {
        this.rotation = rotation;
    }

    public static BlockModelRotation get(OctahedralGroup rotation) {
        return BY_GROUP.get(rotation);
    }

    /** Host-internal. */
    public OctahedralGroup rotation() {
        return rotation;
    }

    /** Host-internal: the quad turned about (0.5, 0.5, 0.5); UVs, material, normals and colours are kept. */
    public BakedQuad rotate(BakedQuad q) {
        if (rotation == OctahedralGroup.IDENTITY) {
            return q;
        }
        Vector3f[] v = new Vector3f[4];
        for (int i = 0; i < 4; i++) {
            Vector3f p = new Vector3f(q.position(i)).sub(0.5F, 0.5F, 0.5F);
            v[i] = rotation.transform(p).add(0.5F, 0.5F, 0.5F);
        }
        Direction dir = q.direction() == null ? null : rotation.rotate(q.direction());
        return new BakedQuad(v[0], v[1], v[2], v[3], q.packedUV0(), q.packedUV1(), q.packedUV2(), q.packedUV3(),
                dir, q.materialInfo(), q.bakedNormals(), q.bakedColors());
    }

    /** Host-internal: every quad rotated; culled quads move to the face they now point at. */
    public QuadCollection rotate(QuadCollection quads) {
        QuadCollection.Builder b = new QuadCollection.Builder();
        for (BakedQuad q : quads.getQuads(null)) {
            b.addUnculledFace(rotate(q));
        }
        for (Direction d : Direction.values()) {
            for (BakedQuad q : quads.getQuads(d)) {
                b.addCulledFace(rotation.rotate(d), rotate(q));
            }
        }
        return b.build();
    }
}
