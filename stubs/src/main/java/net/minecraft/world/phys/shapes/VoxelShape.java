// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.world.phys.shapes;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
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

    public void forAllBoxes(Consumer<AABB> action) {
        boxes.forEach(action);
    }

    public double min(Direction.Axis axis) {
        if (boxes.isEmpty()) return Double.POSITIVE_INFINITY;
        AABB b = bounds();
        return axis.choose(b.minX, b.minY, b.minZ);
    }

    public double max(Direction.Axis axis) {
        if (boxes.isEmpty()) return Double.NEGATIVE_INFINITY;
        AABB b = bounds();
        return axis.choose(b.maxX, b.maxY, b.maxZ);
    }

    public VoxelShape move(double dx, double dy, double dz) {
        List<AABB> moved = new ArrayList<>(boxes.size());
        for (AABB b : boxes) moved.add(b.move(dx, dy, dz));
        return new VoxelShape(moved);
    }

    /** Whether the block-local point is inside one of the boxes. */
    public boolean contains(double x, double y, double z) {
        for (AABB b : boxes) if (b.contains(x, y, z)) return true;
        return false;
    }

    /**
     * Where the segment from {@code from} to {@code to} (world coordinates) first enters this shape
     * placed at {@code pos}; null if it misses. A start inside the shape is a hit marked inside.
     */
    public BlockHitResult clip(Vec3 from, Vec3 to, BlockPos pos) {
        if (boxes.isEmpty()) return null;
        Vec3 delta = to.subtract(from);
        if (delta.lengthSqr() < 1.0E-7) return null;
        for (AABB b : boxes) {
            if (b.move(pos).contains(from)) {
                return new BlockHitResult(from, Direction.getApproximateNearest(delta.x, delta.y, delta.z).getOpposite(), pos, true);
            }
        }
        double[] t = {1.0};
        Direction face = null;
        for (AABB b : boxes) {
            Direction f = b.move(pos).clipFace(from, to, t);
            if (f != null) face = f;
        }
        if (face == null) return null;
        return new BlockHitResult(from.add(delta.scale(t[0])), face, pos, false);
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
