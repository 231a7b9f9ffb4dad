// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.client.renderer.item;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.special.SpecialModelRenderer;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

/** An item stack resolved for drawing; submitting hands a special model its argument, a plain one draws nothing. */
public class ItemStackRenderState {

    ItemStack stack = ItemStack.EMPTY;
    @Nullable SpecialModelRenderer<Object> specialRenderer;
    @Nullable Object argument;

    public void clear() {
        stack = ItemStack.EMPTY;
        specialRenderer = null;
        argument = null;
    }

    /** True when nothing was resolved into this state (or an empty stack was). */
    public boolean isEmpty() {
        return stack.isEmpty();
    }

    public void submit(PoseStack poseStack, SubmitNodeCollector collector, int lightCoords, int overlayCoords,
            int outlineColor) {
        if (specialRenderer != null) {
            specialRenderer.submit(argument, poseStack, collector, lightCoords, overlayCoords, false, outlineColor);
        }
    }
}
