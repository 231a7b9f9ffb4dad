// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.client.renderer.block;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.block.dispatch.BlockStateModel;
import net.minecraft.client.renderer.block.model.BlockDisplayContext;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/** A block model resolved for drawing outside the world; submitting draws nothing. */
public class BlockModelRenderState {

    @Nullable BlockState state;
    @Nullable BlockStateModel model;
    @Nullable BlockDisplayContext displayContext;

    public BlockModelRenderState() {
    }

    public void submit(PoseStack poseStack, SubmitNodeCollector collector, int lightCoords, int overlayCoords,
            int outlineColor) {
    }

    /** Host-internal. */
    public void clear() {
        state = null;
        model = null;
        displayContext = null;
    }

    /** Host-internal: true when no model has been resolved into this state. */
    public boolean isEmpty() {
        return model == null;
    }

    /** Host-internal. */
    public @Nullable BlockState blockState() {
        return state;
    }

    /** Host-internal. */
    public @Nullable BlockStateModel model() {
        return model;
    }

    /** Host-internal. */
    public @Nullable BlockDisplayContext displayContext() {
        return displayContext;
    }
}
