// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.world;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** Drops stacks into the world as item entities. */
public final class Containers {
    private Containers() {
    }

    /**
     * Empties the stack into item entities (at most a full stack each) placed in the middle of the
     * block that holds (x, y, z).
     */
    public static void dropItemStack(Level level, double x, double y, double z, ItemStack stack) {
        double cx = Math.floor(x) + 0.5;
        double cy = Math.floor(y) + 0.5;
        double cz = Math.floor(z) + 0.5;
        while (!stack.isEmpty()) {
            ItemStack part = stack.split(stack.getMaxStackSize());
            ItemEntity entity = new ItemEntity(level, cx, cy, cz, part);
            level.addFreshEntity(entity);
        }
    }

    public static void dropContents(Level level, BlockPos pos, Container container) {
        for (int i = 0; i < container.getContainerSize(); i++) {
            dropItemStack(level, pos.getX(), pos.getY(), pos.getZ(), container.getItem(i));
        }
    }
}
