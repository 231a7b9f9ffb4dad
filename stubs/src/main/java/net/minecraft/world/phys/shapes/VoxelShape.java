// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.world.phys.shapes;

import java.util.List;
import net.minecraft.world.phys.AABB;

/** A block-local shape: the union of boxes (coordinates 0 to 1 for a full block). */
public final class VoxelShape {
    private final List<AABB> boxes;

    VoxelShape(List<AABB> boxes) {
        this.boxes = List.copyOf(boxes);
    }

    public boolean isEmpty() {
        return boxes.isEmpty();
    }

    /** The box around the whole shape; throws for an empty shape. */
    public AABB bounds() {
        if (boxes.isEmpty()) throw new IllegalStateException("No bounds for empty shape");
        AABB b = boxes.get(0);
        for (int i = 1; i < boxes.size(); i++) b = b.minmax(boxes.get(i));
        return b;
    }

    public List<AABB> toAabbs() {
        return boxes;
    }

    @Override
    public boolean equals(Object o) {
        return this == o || (o instanceof VoxelShape s && boxes.equals(s.boxes));
    }

    @Override
    public int hashCode() {
        return boxes.hashCode();
    }

    @Override
    public String toString() {
        return "VoxelShape" + boxes;
    }
}
