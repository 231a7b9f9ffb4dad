// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.client.resources.model.geometry;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Direction;

import org.jspecify.annotations.Nullable;

/** Baked quads of a model: unculled ones, and ones culled when the neighbour on their face hides them. */
public final class QuadCollection {

    public static final QuadCollection EMPTY = new QuadCollection(List.of(), new EnumMap<>(Direction.class));

    private final List<BakedQuad> unculled;
    private final Map<Direction, List<BakedQuad>> culled;
    private final List<BakedQuad> all;

    private QuadCollection(List<BakedQuad> unculled, Map<Direction, List<BakedQuad>> culled) {
        this.unculled = List.copyOf(unculled);
        this.culled = new EnumMap<>(Direction.class);
        List<BakedQuad> everything = new ArrayList<>(this.unculled);
        for (Direction d : Direction.values()) {
            List<BakedQuad> face = List.copyOf(culled.getOrDefault(d, List.of()));
            this.culled.put(d, face);
            everything.addAll(face);
        }
        this.all = List.copyOf(everything);
    }

    /** The quads culled by the given face, or the unculled ones for null. */
    public List<BakedQuad> getQuads(@Nullable Direction side) {
        return side == null ? unculled : culled.get(side);
    }

    /** Every quad: the unculled ones first, then each face's in direction order. */
    public List<BakedQuad> getAll() {
        return all;
    }

    public static final class Builder {
        private final List<BakedQuad> unculled = new ArrayList<>();
        private final Map<Direction, List<BakedQuad>> culled = new EnumMap<>(Direction.class);

        public Builder() {
        }

        public Builder addUnculledFace(BakedQuad quad) {
            unculled.add(quad);
            return this;
        }

        /** Host-internal: a quad hidden when the neighbour on the given face covers it. */
        public Builder addCulledFace(Direction side, BakedQuad quad) {
            culled.computeIfAbsent(side, d -> new ArrayList<>()).add(quad);
            return this;
        }

        public QuadCollection build() {
            return new QuadCollection(unculled, culled);
        }
    }
}
