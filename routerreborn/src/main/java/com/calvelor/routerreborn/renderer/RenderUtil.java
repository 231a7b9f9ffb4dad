/*
 * Writes single vertices with colors packed by argb. Both vertex methods transform the position by
 * the pose matrix and the normal by its normal matrix, then unpack the int into red, green, blue
 * and alpha bytes. Only vertex also writes uv, a fixed overlay and light, so each method must
 * match the layout of the buffer it is given.
 */
package com.calvelor.routerreborn.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.texture.OverlayTexture;

/** Shared vertex helpers for the renderers. */
final class RenderUtil {
    private RenderUtil() {}

    /**
     * Each component should lie in 0..1 and is rounded to the nearest byte: 0.5*255+0.5 = 128, so
     * argb(1, 1, 0.5, 0) is 0xFFFF8000.
     */
    static int argb(float a, float r, float g, float b) {
        return ((int) (a * 255f + 0.5f) << 24)
                | ((int) (r * 255f + 0.5f) << 16)
                | ((int) (g * 255f + 0.5f) << 8)
                | (int) (b * 255f + 0.5f);
    }

    /** Full-format vertex (position + color + uv + overlay + light + normal). */
    static void vertex(VertexConsumer b, PoseStack.Pose pose,
            float x, float y, float z, int argb,
            float u, float v, int light, float nx, float ny, float nz) {
        b.m_252986_(pose.m_252922_(), x, y, z)
                .m_6122_(argb >> 16 & 0xFF, argb >> 8 & 0xFF, argb & 0xFF, argb >>> 24)
                .m_7421_(u, v)
                .m_86008_(OverlayTexture.f_118083_)
                .m_85969_(light)
                .m_252939_(pose.m_252943_(), nx, ny, nz)
                .m_5752_();
    }

    /** Position + color + normal, for line vertices without uv/overlay/light. */
    static void lineVertex(VertexConsumer b, PoseStack.Pose pose,
            float x, float y, float z, int argb, float nx, float ny, float nz) {
        b.m_252986_(pose.m_252922_(), x, y, z)
                .m_6122_(argb >> 16 & 0xFF, argb >> 8 & 0xFF, argb & 0xFF, argb >>> 24)
                .m_252939_(pose.m_252943_(), nx, ny, nz)
                .m_5752_();
    }
}
