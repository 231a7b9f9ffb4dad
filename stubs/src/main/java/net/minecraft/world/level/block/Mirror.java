// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;

/** A mirroring across a vertical plane. */
public enum Mirror {
    NONE,
    LEFT_RIGHT,
    FRONT_BACK;

    public Direction mirror(Direction direction) {
        switch (this) {
            case LEFT_RIGHT:
                if (direction == Direction.NORTH) return Direction.SOUTH;
                if (direction == Direction.SOUTH) return Direction.NORTH;
                return direction;
            case FRONT_BACK:
                if (direction == Direction.EAST) return Direction.WEST;
                if (direction == Direction.WEST) return Direction.EAST;
                return direction;
            default:
                return direction;
        }
    }
}
