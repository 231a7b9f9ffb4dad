// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.client.resources.model.geometry;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Direction;

import org.jspecify.annotations.Nullable;

/**
 * Baked quads of a model: unculled ones, and ones culled when the neighbour on their face hides
 * them. Only unculled quads are added here, so every face's list is empty.
 */
public final class QuadCollection {

    public static final QuadCollection EMPTY = new QuadCollection(List.of());

    private final List<BakedQuad> unculled;

    private QuadCollection(List<BakedQuad> unculled) {
        this.unculled = List.copyOf(unculled);
    }

    /** The quads culled by the given face, or the unculled ones for null. */
    public List<BakedQuad> getQuads(@Nullable Direction side) {
        return side == null ? unculled : List.of();
    }

    /** Every quad. */
    public List<BakedQuad> getAll() {
        return unculled;
    }

    public static final class Builder {
        private final List<BakedQuad> unculled = new ArrayList<>();

        public Builder addUnculledFace(BakedQuad quad) {
            unculled.add(quad);
            return this;
        }

        public QuadCollection build() {
            return new QuadCollection(unculled);
        }
    }
}
