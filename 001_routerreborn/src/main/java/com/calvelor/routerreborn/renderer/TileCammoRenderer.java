package com.calvelor.routerreborn.renderer;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.IVertexBuilder;
import com.calvelor.routerreborn.iface.ICammo;

import java.util.function.Consumer;
import java.util.function.Function;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.AtlasTexture;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.renderer.tileentity.TileEntityRenderer;
import net.minecraft.client.renderer.tileentity.TileEntityRendererDispatcher;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.Direction;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.vector.Vector3f;

public class TileCammoRenderer<T extends TileEntity> extends TileEntityRenderer<T> {

    public TileCammoRenderer(TileEntityRendererDispatcher rendererDispatcherIn) {
        super(rendererDispatcherIn);
    }

    private void add(IVertexBuilder renderer, MatrixStack stack, float x, float y, float z, float u, float v,
                     int combinedLight, int combinedOverlay, float alpha) {
        // Normal points up for every face, so shading does not change with the face drawn.
        renderer.func_227888_a_(stack.func_227866_c_().func_227870_a_(), x, y, z)
                .func_227885_a_(1.0F, 1.0F, 1.0F, alpha)
                .func_225583_a_(u, v)
                .func_227886_a_(combinedLight)
                .func_227891_b_(combinedOverlay)
                .func_225584_a_(0, 1, 0).
                func_181675_d();
    }

    public static final ResourceLocation BLANK = new ResourceLocation("routerreborn", "blocks/blank");
    Function<ResourceLocation, TextureAtlasSprite> atlas = null;
    TextureAtlasSprite sprite = null;

    @Override
    public void func_225616_a_(T tileEntityIn, float partialTicks, MatrixStack matrix, IRenderTypeBuffer buffer, int combinedLight,
                       int combinedOverlay) {
        // Only tiles implementing ICammo are drawn.
        if (!(tileEntityIn instanceof ICammo))
            return;

        // The blank sprite is loaded once on first render and reused afterwards.
        if (atlas == null) {
            atlas = Minecraft.func_71410_x().func_228015_a_(AtlasTexture.field_110575_b);
            sprite = atlas.apply(BLANK);
        }

        ICammo cammo = (ICammo) tileEntityIn;
        // The overlay shows only when a camo is set but hidden; otherwise nothing is drawn.
        if (!cammo.hasCammo() || cammo.showCammo())
            return;

        matrix.func_227860_a_();

        Consumer<IRenderTypeBuffer> finish = buf -> {
            if (buf instanceof IRenderTypeBuffer.Impl)
                ((IRenderTypeBuffer.Impl) buf).func_228461_a_();
        };
        // Half alpha makes the overlay translucent over the block.
        float alpha = 0.5f;

        Minecraft.func_71410_x().func_110434_K().func_110577_a(AtlasTexture.field_110575_b);
        try {
            // Flushes earlier geometry before adding these quads.
            finish.accept(buffer);
            IVertexBuilder builder = buffer.getBuffer(RenderType.func_228647_g_());
            // draw one face, then rotate the cube around its centre to reach the next face
            if (cammo.shouldRender(Direction.NORTH))
                renderside(matrix, builder, combinedLight, combinedOverlay, alpha);
            // Each turn pivots about the block centre, so one face routine covers N, W, S and E in
            // order.
            matrix.func_227861_a_(0.5, 0.5, 0.5);
            matrix.func_227863_a_(Vector3f.field_229181_d_.func_229187_a_(90));
            matrix.func_227861_a_(-0.5, -0.5, -0.5);
            if (cammo.shouldRender(Direction.WEST))
                renderside(matrix, builder, combinedLight, combinedOverlay, alpha);
            matrix.func_227861_a_(0.5, 0.5, 0.5);
            matrix.func_227863_a_(Vector3f.field_229181_d_.func_229187_a_(90));
            matrix.func_227861_a_(-0.5, -0.5, -0.5);
            if (cammo.shouldRender(Direction.SOUTH))
                renderside(matrix, builder, combinedLight, combinedOverlay, alpha);
            matrix.func_227861_a_(0.5, 0.5, 0.5);
            matrix.func_227863_a_(Vector3f.field_229181_d_.func_229187_a_(90));
            matrix.func_227861_a_(-0.5, -0.5, -0.5);
            if (cammo.shouldRender(Direction.EAST))
                renderside(matrix, builder, combinedLight, combinedOverlay, alpha);
            // Turning about the X axis then reaches the bottom, and 180 more the top; the order
            // must match the direction checks.
            matrix.func_227861_a_(0.5, 0.5, 0.5);
            matrix.func_227863_a_(Vector3f.field_229179_b_.func_229187_a_(90));
            matrix.func_227861_a_(-0.5, -0.5, -0.5);
            if (cammo.shouldRender(Direction.DOWN))
                renderside(matrix, builder, combinedLight, combinedOverlay, alpha);
            matrix.func_227861_a_(0.5, 0.5, 0.5);
            matrix.func_227863_a_(Vector3f.field_229179_b_.func_229187_a_(180));
            matrix.func_227861_a_(-0.5, -0.5, -0.5);
            if (cammo.shouldRender(Direction.UP))
                renderside(matrix, builder, combinedLight, combinedOverlay, alpha);
            finish.accept(buffer);
        } catch (Exception e) {
        }

        // Alpha test is turned off after drawing, and the pop restores the caller's matrix.
        RenderSystem.disableAlphaTest();
        matrix.func_227865_b_();
    }

    /**
     * Draws one unit square in the z = 0 plane of the current matrix with the blank sprite.
     */
    public void renderside(MatrixStack matrix, IVertexBuilder builder, int combinedLight, int combinedOverlay,
                           float alpha) {
        add(builder, matrix, 0, 0, 0, sprite.func_94209_e() , sprite.func_94206_g(), combinedLight,
                combinedOverlay, alpha);
        add(builder, matrix, 0, 1, 0, sprite.func_94209_e(), sprite.func_94210_h(), combinedLight,
                combinedOverlay, alpha);
        add(builder, matrix, 1, 1, 0, sprite.func_94212_f() , sprite.func_94210_h(), combinedLight,
                combinedOverlay, alpha);
        add(builder, matrix, 1, 0, 0, sprite.func_94212_f() , sprite.func_94206_g(), combinedLight,
                combinedOverlay, alpha);
    }
}
