// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.client.renderer.state.gui;

import net.minecraft.client.gui.navigation.ScreenRectangle;
import net.minecraft.client.renderer.RenderPipeline;
import net.minecraft.client.renderer.texture.TextureSetup;

import org.joml.Matrix3x2f;
import org.jspecify.annotations.Nullable;

/** One textured rectangle of the GUI: screen corners, texture corners and a tint. */
public record BlitRenderState(RenderPipeline pipeline, TextureSetup textureSetup, Matrix3x2f pose,
        int x0, int y0, int x1, int y1, float u0, float u1, float v0, float v1, int color,
        @Nullable ScreenRectangle scissorArea, @Nullable ScreenRectangle bounds) {
}
