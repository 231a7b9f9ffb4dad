// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.client.renderer.item;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.jspecify.annotations.Nullable;

/** Resolves item stacks into render states. */
public class ItemModelResolver {

    public void updateForTopItem(ItemStackRenderState state, ItemStack stack, ItemDisplayContext displayContext,
            @Nullable Level level, @Nullable LivingEntity owner, int seed) {
        state.clear();
        if (stack.isEmpty()) {
            return;
        }
        state.stack = stack.copy();
    }
}
