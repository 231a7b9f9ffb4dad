// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.client.gui.render.pip;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.feature.FeatureRenderDispatcher;
import net.minecraft.client.renderer.state.gui.BlitRenderState;
import net.minecraft.client.renderer.state.gui.GuiRenderState;
import net.minecraft.client.renderer.state.gui.pip.PictureInPictureRenderState;
import net.minecraft.client.renderer.texture.TextureSetup;

import org.joml.Matrix3x2f;

/**
 * Draws one kind of picture-in-picture element: {@link #prepare} renders the element into its
 * texture ({@link #renderToTexture}, with the pose centred horizontally and moved down by
 * {@link #getTranslateY}) and then blits that texture over the element's area
 * ({@link #blitTexture}). Nothing is really drawn; the blit is recorded in the GUI render state.
 */
public abstract class PictureInPictureRenderer<T extends PictureInPictureRenderState> implements AutoCloseable {

    public abstract Class<T> getRenderStateClass();

    public void prepare(T state, GuiRenderState guiRenderState, FeatureRenderDispatcher featureRenderDispatcher,
            int guiScale) {
        int width = (state.x1() - state.x0()) * guiScale;
        int height = (state.y1() - state.y0()) * guiScale;
        PoseStack poseStack = new PoseStack();
        poseStack.translate(width / 2.0F, getTranslateY(height, guiScale), 0.0F);
        float scale = guiScale * state.scale();
        poseStack.scale(scale, scale, -scale);
        renderToTexture(state, poseStack, featureRenderDispatcher.getSubmitNodeStorage());
        blitTexture(state, guiRenderState);
    }

    /** Adds the blit of the rendered texture over the element's area to the current layer. */
    protected void blitTexture(T state, GuiRenderState guiRenderState) {
        guiRenderState.addBlitToCurrentLayer(new BlitRenderState(RenderPipelines.GUI_TEXTURED, new TextureSetup(),
                new Matrix3x2f(), state.x0(), state.y0(), state.x1(), state.y1(), 0.0F, 1.0F, 1.0F, 0.0F, 0xFFFFFFFF,
                state.scissorArea(), state.bounds()));
    }

    protected abstract void renderToTexture(T state, PoseStack poseStack, SubmitNodeCollector collector);

    /** How far down the pose starts in the texture. */
    protected float getTranslateY(int height, int guiScale) {
        return height;
    }

    protected abstract String getTextureLabel();

    /** Frees the texture; there is none here. */
    @Override
    public void close() {
    }
}
