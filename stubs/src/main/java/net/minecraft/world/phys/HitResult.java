// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.world.phys;

/** Where a ray (e.g. the player's look) hit something. */
public abstract class HitResult {
    protected final Vec3 location;

    protected HitResult(Vec3 location) {
        this.location = location;
    }

    public Vec3 getLocation() {
        return location;
    }

    public abstract Type getType();

    public enum Type {
        MISS,
        BLOCK
    }
}
