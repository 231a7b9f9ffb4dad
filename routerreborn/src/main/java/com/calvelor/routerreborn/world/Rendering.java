/*
 * Handles the client block highlight event. It first sets the text alpha of a targeted
 * TileEntityBarrel to 1. While a SuperPickaxe is in the main hand, it outlines each remaining
 * block in the flat square around the target that the tool's mode describes, then outlines the
 * target itself. The static count records how many neighbours were outlined in the latest pass.
 * renderBox and add form a separate path that writes a coloured, textured box vertex by vertex
 * into a given builder, using the BLANK sprite from the block atlas.
 */
package com.calvelor.routerreborn.world;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.IVertexBuilder;
import com.calvelor.routerreborn.items.tool.SuperPickaxe;
import com.calvelor.routerreborn.renderer.TileCammoRenderer;
import com.calvelor.routerreborn.tileentity.TileEntityBarrel;

import java.util.function.Function;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.WorldRenderer;
import net.minecraft.client.renderer.texture.AtlasTexture;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.Direction;
import net.minecraft.util.Hand;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.BlockRayTraceResult;
import net.minecraft.util.math.shapes.VoxelShape;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.math.vector.Vector3i;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.DrawHighlightEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@OnlyIn(Dist.CLIENT)
@Mod.EventBusSubscriber(modid = "routerreborn", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class Rendering {
    /**
     * Static rather than local because the forEach lambda below cannot increment a captured local;
     * it is reset to 0 before each pass and raised once per neighbour that is not skipped.
     */
    static int count = 0;

    @OnlyIn(Dist.CLIENT)
    @SubscribeEvent
    public static void drawHighlight(final DrawHighlightEvent.HighlightBlock event) {
        final BlockPos blockPos = event.getTarget().func_216350_a().func_185334_h();

        final Minecraft mc = Minecraft.func_71410_x();
        final TileEntity tile = mc.field_71441_e.func_175625_s((blockPos));
        // This happens whatever is held, before the pickaxe check.
        if (tile instanceof TileEntityBarrel)
            ((TileEntityBarrel) tile).setTextAlpha(1f);

        final ItemStack heldItem = mc.field_71439_g.func_184586_b(Hand.MAIN_HAND);
        boolean hasPickAxe = heldItem.func_77973_b() instanceof SuperPickaxe;
        if (hasPickAxe) {
            BlockRayTraceResult result = event.getTarget();

            int xRange, yRange, zRange;
            // Sneaking shows only the targeted block
            int mode = mc.field_71439_g.func_225608_bj_() ? 0 : heldItem.func_77978_p().func_74762_e("mode");
            // The mode value is used directly as the radius, so mode 2 spans -2 to +2 on two axes,
            // a 5 by 5 square; a depth of 0 keeps the third axis to the target's own layer.
            int breakRadius = mode;
            int breakDepth = 0;
            Direction sideHit = result.func_216354_b();
            xRange = breakRadius;
            yRange = breakRadius;
            zRange = breakDepth;
            // The depth axis follows the hit face. UP and DOWN make y the depth, giving an x-z
            // square, and EAST and WEST make x the depth, giving a y-z square. NORTH, SOUTH and
            // any other face keep the defaults above, an x-y square. Example: mode 1 hitting UP
            // spans target minus (1,0,1) to target plus (1,0,1), nine positions.
            switch (sideHit){
                case UP:
                case DOWN:
                    yRange = breakDepth;
                    zRange = breakRadius;
                    break;
                case NORTH:
                case SOUTH:
                    xRange = breakRadius;
                    zRange = breakDepth;
                    break;
                case EAST:
                case WEST:
                    xRange = breakDepth;
                    zRange = breakRadius;
                    break;
                default:
                    break;
            }
            MatrixStack matrix = event.getMatrix();
            mc.func_110434_K().func_110577_a(AtlasTexture.field_110575_b);
            Vector3d view = mc.field_71460_t.func_215316_n().func_216785_c();
            count = 0;
            // Nothing is drawn unless func_185887_b returns more than zero for the target and
            // func_175623_d is false for it; in that case the event is left uncancelled.
            if (mc.field_71439_g.field_70170_p.func_180495_p(blockPos).func_185887_b(mc.field_71441_e, blockPos) > 0 && !mc.field_71439_g.field_70170_p.func_175623_d((blockPos))) {

                // Paired with the matrix call at the end of this block, so the stack returns to
                // its starting depth whatever the lambda draws.
                matrix.func_227860_a_();

                // The corners are the target shifted by minus and plus the per-axis ranges; the
                // target is filtered out because it is outlined on its own after the loop.
                Stream<BlockPos> positions = BlockPos.func_218281_b(blockPos.func_177973_b(new Vector3i(xRange,yRange,zRange)), blockPos.func_177971_a(new Vector3i(xRange,yRange,zRange)));
                positions
                        .filter(cpos -> !cpos.equals(blockPos))
                        .forEach(arePos -> {
                            // Positions for which func_175623_d is true are skipped and not
                            // counted; the equality test repeats the filter above.
                            if (mc.field_71439_g.field_70170_p.func_175623_d(arePos) || arePos.equals(blockPos)) {
                                return;
                            }
                            count++;
                            VoxelShape shape1 = mc.field_71441_e.func_180495_p(arePos).func_196954_c(mc.field_71441_e, arePos);
                            if (!shape1.func_197766_b()) {
                                RenderSystem.pushMatrix();
                                // The shape's box is moved to world coordinates by adding the
                                // block position, then made relative to the view position by
                                // subtracting it, and then passed 0.002.
                                AxisAlignedBB axisalignedbb1 = shape1.func_197752_a().func_72317_d((double)arePos.func_177958_n(), (double)arePos.func_177956_o(), (double)arePos.func_177952_p()).func_72317_d(-view.field_72450_a, -view.field_72448_b, -view.field_72449_c).func_186662_g(0.002);

                                IVertexBuilder builder = event.getBuffers().getBuffer(RenderType.func_228659_m_());
                            WorldRenderer.func_228427_a_(matrix,builder,
                                    axisalignedbb1.field_72340_a, axisalignedbb1.field_72338_b,
                                    axisalignedbb1.field_72339_c, axisalignedbb1.field_72336_d,
                                    axisalignedbb1.field_72337_e, axisalignedbb1.field_72334_f,
                                    0.0F, 0.0F, 0.0F, 0.4f);
                                RenderSystem.popMatrix();
                            }
                        });

                VoxelShape shape = mc.field_71441_e.func_180495_p(blockPos).func_196954_c(mc.field_71441_e, blockPos);

                if (!shape.func_197766_b()) {
                    AxisAlignedBB axisalignedbb = shape.func_197752_a().func_72317_d((double)blockPos.func_177958_n(), (double)blockPos.func_177956_o(), (double)blockPos.func_177952_p()).func_72317_d(-view.field_72450_a, -view.field_72448_b, -view.field_72449_c).func_186662_g(0.002);

                    IVertexBuilder builder = event.getBuffers().getBuffer(RenderType.func_228659_m_());
                    WorldRenderer.func_228427_a_(matrix,builder,
                            axisalignedbb.field_72340_a, axisalignedbb.field_72338_b,
                            axisalignedbb.field_72339_c, axisalignedbb.field_72336_d,
                            axisalignedbb.field_72337_e, axisalignedbb.field_72334_f,
                            0.0F, 0.0F, 0.0F, 0.4f);
                    // The event is cancelled only when the target's own shape was drawn; if that
                    // shape fails the check, the event stays uncancelled even when neighbours were
                    // outlined.
                    event.setCanceled(true);
                }

                matrix.func_227865_b_();
            }


        }

    }

    /**
     * Both fields are refilled on every renderBox call and stay null until the first one.
     */
    static Function<ResourceLocation, TextureAtlasSprite> atlas = null;
    static TextureAtlasSprite sprite = null;
    /**
     * Writes 24 vertices in six runs of four, one run per face: z at min, z at max, x at min, x at
     * max, y at min, y at max. Texture coordinates switch among the values of the sprite's four
     * getter calls, and every vertex gets the same colour and alpha.
     */
    public static void renderBox(MatrixStack matrix, IVertexBuilder builder, float minX, float minY, float minZ, float maxX, float maxY, float maxZ, float red, float green, float blue, float alpha) {
       // The atlas and the BLANK sprite are looked up again on each call, not kept from an earlier
       // one.
       atlas = Minecraft.func_71410_x().func_228015_a_(AtlasTexture.field_110575_b);
        sprite = atlas.apply(TileCammoRenderer.BLANK);
        add(builder, matrix, minX, minY, minZ, sprite.func_94209_e(), sprite.func_94206_g(), red, green, blue, alpha);
        add(builder, matrix, minX, maxY, minZ, sprite.func_94209_e(), sprite.func_94210_h(), red, green, blue, alpha);
        add(builder, matrix, maxX, maxY, minZ, sprite.func_94212_f(), sprite.func_94210_h(), red, green, blue, alpha);
        add(builder, matrix, maxX, minY, minZ, sprite.func_94212_f(), sprite.func_94210_h(), red, green, blue, alpha);
        add(builder, matrix, minX, maxY, maxZ, sprite.func_94212_f(), sprite.func_94206_g(), red, green, blue, alpha);
        add(builder, matrix, minX, minY, maxZ, sprite.func_94212_f(), sprite.func_94210_h(), red, green, blue, alpha);
        add(builder, matrix, maxX, minY, maxZ, sprite.func_94209_e(), sprite.func_94210_h(), red, green, blue, alpha);
        add(builder, matrix, maxX, maxY, maxZ, sprite.func_94209_e(), sprite.func_94206_g(), red, green, blue, alpha);
        add(builder, matrix, minX, maxY, minZ, sprite.func_94209_e(), sprite.func_94210_h(), red, green, blue, alpha);
        add(builder, matrix, minX, minY, minZ, sprite.func_94212_f(), sprite.func_94210_h(), red, green, blue, alpha);
        add(builder, matrix, minX, minY, maxZ, sprite.func_94212_f(), sprite.func_94206_g(), red, green, blue, alpha);
        add(builder, matrix, minX, maxY, maxZ, sprite.func_94209_e(), sprite.func_94206_g(), red, green, blue, alpha);
        add(builder, matrix, maxX, minY, minZ, sprite.func_94212_f(), sprite.func_94210_h(), red, green, blue, alpha);
        add(builder, matrix, maxX, maxY, minZ, sprite.func_94209_e(), sprite.func_94210_h(), red, green, blue, alpha);
        add(builder, matrix, maxX, maxY, maxZ, sprite.func_94209_e(), sprite.func_94206_g(), red, green, blue, alpha);
        add(builder, matrix, maxX, minY, maxZ, sprite.func_94212_f(), sprite.func_94206_g(), red, green, blue, alpha);
        add(builder, matrix, minX, minY, minZ, sprite.func_94212_f(), sprite.func_94210_h(), red, green, blue, alpha);
        add(builder, matrix, maxX, minY, minZ, sprite.func_94209_e(), sprite.func_94210_h(), red, green, blue, alpha);
        add(builder, matrix, maxX, minY, maxZ, sprite.func_94209_e(), sprite.func_94206_g(), red, green, blue, alpha);
        add(builder, matrix, minX, minY, maxZ, sprite.func_94212_f(), sprite.func_94206_g(), red, green, blue, alpha);
        add(builder, matrix, minX, maxY, maxZ, sprite.func_94212_f(), sprite.func_94206_g(), red, green, blue, alpha);
        add(builder, matrix, maxX, maxY, maxZ, sprite.func_94209_e(), sprite.func_94206_g(), red, green, blue, alpha);
        add(builder, matrix, maxX, maxY, minZ, sprite.func_94209_e(), sprite.func_94210_h(), red, green, blue, alpha);
        add(builder, matrix, minX, maxY, minZ, sprite.func_94212_f(), sprite.func_94210_h(), red, green, blue, alpha);

    }

    /**
     * Emits one finished vertex. The position is transformed by the top matrix of the stack, then
     * come the colour, the u and v pair, the fixed pair 0 and 240, and the fixed vector 0, 1, 0,
     * so every face gets those last two values whatever its direction.
     */
    private static void add(IVertexBuilder renderer, MatrixStack stack, float x, float y, float z, float u, float v, float red, float green, float blue, float alpha) {
        renderer.func_227888_a_(stack.func_227866_c_().func_227870_a_(), x, y, z).func_227885_a_(red, green, blue, alpha).func_225583_a_(u, v).func_225587_b_(0, 240).func_225584_a_(0.0F, 1.0F, 0.0F).func_181675_d();
    }
}
