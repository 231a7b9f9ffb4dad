// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.client.renderer.special;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

/**
 * Draws an item in code: first extracts what to draw from the stack, then submits it.
 *
 * @param <T> what is extracted from the stack
 */
public interface SpecialModelRenderer<T> {

    @Nullable T extractArgument(ItemStack stack);

    void submit(@Nullable T argument, PoseStack poseStack, SubmitNodeCollector collector, int lightCoords,
            int overlayCoords, boolean hasFoil, int outlineColor);

    /** The renderer as named in an item model definition, before baking. */
    interface Unbaked<T> {

        SpecialModelRenderer<T> bake(BakingContext context);

        /** What a renderer gets when it is baked. */
        final class BakingContext {
        }
    }
}
