// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.client.gui;

import java.util.List;
import java.util.Optional;

import net.minecraft.client.renderer.RenderPipeline;
import net.minecraft.client.renderer.state.gui.GuiRenderState;
import net.minecraft.client.renderer.state.gui.pip.PictureInPictureRenderState;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

import org.joml.Matrix3x2fStack;
import org.jspecify.annotations.Nullable;

/**
 * The GUI draw-call sink. Nothing is drawn: draw calls and tooltips do nothing; the pose stack is
 * kept as plain state, and picture-in-picture elements go to the frame's {@link GuiRenderState}.
 */
public class GuiGraphicsExtractor {
    private final GuiRenderState guiRenderState;
    private final Matrix3x2fStack pose = new Matrix3x2fStack(16);

    public GuiGraphicsExtractor() {
        this(new GuiRenderState());
    }

    public GuiGraphicsExtractor(GuiRenderState guiRenderState) {
        this.guiRenderState = guiRenderState;
    }

    /** Host-internal: the frame's render state. */
    public GuiRenderState getGuiRenderState() {
        return guiRenderState;
    }

    public Matrix3x2fStack pose() {
        return pose;
    }

    // ---- shapes and textures

    public void fill(int x0, int y0, int x1, int y1, int color) {
    }

    public void outline(int x, int y, int width, int height, int color) {
    }

    public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v, int width, int height,
            int textureWidth, int textureHeight) {
    }

    public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v, int width, int height,
            int uWidth, int vHeight, int textureWidth, int textureHeight) {
    }

    public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v, int width, int height,
            int uWidth, int vHeight, int textureWidth, int textureHeight, int color) {
    }

    // ---- text

    public void text(Font font, String text, int x, int y, int color, boolean dropShadow) {
    }

    public void text(Font font, FormattedCharSequence text, int x, int y, int color, boolean dropShadow) {
    }

    public void text(Font font, Component text, int x, int y, int color, boolean dropShadow) {
    }

    public void centeredText(Font font, Component text, int x, int y, int color) {
    }

    // ---- items

    public void item(ItemStack stack, int x, int y) {
    }

    public void itemDecorations(Font font, ItemStack stack, int x, int y) {
    }

    public void itemDecorations(Font font, ItemStack stack, int x, int y, @Nullable String countText) {
    }

    // ---- tooltips

    public void setTooltipForNextFrame(Font font, Component text, int x, int y) {
    }

    public void setTooltipForNextFrame(Font font, List<Component> lines, Optional<?> image, int x, int y) {
    }

    public void setTooltipForNextFrame(Font font, List<Component> lines, Optional<?> image, ItemStack stack, int x, int y) {
    }

    public void setTooltipForNextFrame(Font font, ItemStack stack, int x, int y) {
    }

    // ---- picture in picture

    public void submitPictureInPictureRenderState(PictureInPictureRenderState state) {
        guiRenderState.addPictureInPicture(state);
    }
}
