/*
 * Draws a storage barrel's front panel: an overlay string along the top, the stored item's display
 * name underneath, a lock icon when the barrel is locked, and the stored item in the middle.
 * func_180535_a chooses which of the four horizontal faces to draw from cfg.renderAllSides,
 * te.getRotation() and a per-side check on the block state. For each chosen face it moves the
 * origin to that face's centre and turns it so local -Z points outward. It then calls renderText,
 * renderTextWithResize and renderItem in that order. renderItem draws a map from its MapData, or a
 * 3D fixed-view model with a durability bar, or a flattened GUI-style model through
 * renderItemOntoBarrel2D. Per-call state (itemstack, entityitem, item) lives in instance fields
 * that func_180535_a sets and renderItem reads.
 */
package com.calvelor.routerreborn.Render;

import com.calvelor.routerreborn.Render.Inventory.BarrelItemRenderT1;
import com.calvelor.routerreborn.Render.Inventory.BarrelItemRenderT2;
import com.calvelor.routerreborn.Render.Inventory.BarrelItemRenderT3;
import com.calvelor.routerreborn.TileEntity.StorageUnit.TileEntityBarrel;
import com.calvelor.routerreborn.cfg;

import net.minecraft.block.state.IBlockState;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.RenderHelper;
import net.minecraft.client.renderer.RenderItem;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.VertexBuffer;
import net.minecraft.client.renderer.block.model.IBakedModel;
import net.minecraft.client.renderer.block.model.ItemCameraTransforms;
import net.minecraft.client.renderer.block.model.ModelResourceLocation;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.renderer.texture.TextureMap;
import net.minecraft.client.renderer.tileentity.TileEntitySpecialRenderer;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemMap;
import net.minecraft.item.ItemSkull;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.storage.MapData;
import net.minecraftforge.client.ForgeHooksClient;

import org.lwjgl.opengl.GL11;

public class RenderBarrel extends TileEntitySpecialRenderer<TileEntityBarrel> {

    /**
     * scale and scaledepth are public and static, so a change reaches every barrel drawn
     * afterwards. renderItem applies them to every non-map item before the per-type sizing.
     */
    public static float scale = 1f, scaledepth = 0.5f;
    /**
     * Reset to 0.7 at the start of each func_180535_a call. renderItem uses it as the x/y factor
     * and itemscaledepth as the z factor for the item.
     */
    private static float itemscale = 0.7F;
    private static float itemscaledepth = 0.7F;
    /**
     * Measured in font units. renderText replaces any overlay string at least this wide with
     * INFINITY.
     */
    private final int MAX_STRING_WIDTH = 85;
    private final String INFINITY = "\u221E";
    private final Minecraft mc = Minecraft.func_71410_x();
    private final ModelResourceLocation itemFrameModel = new ModelResourceLocation("item_frame", "normal");
    private final ModelResourceLocation mapModel = new ModelResourceLocation("item_frame", "map");
    private final ResourceLocation lockIcon = new ResourceLocation("routerreborn:textures/blocks/LockGrey.png");
    private RenderItem itemRenderer = mc.func_175599_af();
    private RenderManager renderManager = null;
    /**
     * Set from te.getItemType() on every call of func_180535_a, and read by the name label and
     * renderItem instead of being passed as a parameter.
     */
    ItemStack itemstack;
    /**
     * Taken from te.getEntityItem(), or built at the world origin around itemstack when that
     * returns null. item is the Item of this entity's stack, and renderItem branches on it.
     */
    EntityItem entityitem;
    Item item;

    public RenderBarrel() {
        super();
        renderManager = mc.func_175598_ae();
    }

    @Override
    public void func_180535_a(TileEntityBarrel te, double x, double y, double z, float partialTicks, int destroyStage)
    {
        // Both item scales are restored here, so every barrel starts from the same 0.7 sizing.
        itemscale = 0.7F;
        itemscaledepth = 0.7F;
        itemstack = te.getItemType();
        // The block state at the barrel's position. Each side block below tests it with
        // func_185894_c before drawing that face.
        IBlockState state = Minecraft.func_71410_x().field_71441_e.func_180495_p(te.func_174877_v());
        // rot selects a single face to draw, and null means every face that passes the state
        // check. With cfg.renderAllSides on, rot stays null. With it off, rot is NORTH when
        // te.func_145830_o() is false, and te.getRotation() otherwise. UP and DOWN become null,
        // since panels exist only on the four horizontal faces.
        EnumFacing rot = null;

        if (!te.func_145830_o() && cfg.renderAllSides) {
            rot = null;
        }

        if (!te.func_145830_o() && !cfg.renderAllSides) {
            rot = EnumFacing.NORTH;
        }

        if (te.func_145830_o() && !cfg.renderAllSides) {
            rot =  te.getRotation();
            if(rot == EnumFacing.DOWN || rot ==EnumFacing.UP)
                rot =null;
        }

        // Only a non-empty barrel needs an EntityItem. Its stack's Item decides which branch
        // renderItem takes.
        if (itemstack != null) {
            entityitem = te.getEntityItem();
            if (entityitem == null) {
                entityitem = new EntityItem(Minecraft.func_71410_x().field_71441_e, 0, 0, 0, itemstack);
            }
            item = entityitem.func_92059_d().func_77973_b();
        }
        // An empty, unlocked barrel draws nothing. Each of the four blocks below skips its face
        // when te.func_145830_o() is true and func_185894_c is false for that face, or when rot
        // names another face. Otherwise it draws the panel.
        if (itemstack != null || te.isLocked) {

            if(!state.func_185894_c(Minecraft.func_71410_x().field_71441_e, te.func_174877_v(), EnumFacing.NORTH) && te.func_145830_o())
            { }
            else if(rot!=null && rot!=EnumFacing.NORTH) { }
            else {
                GL11.glPushMatrix();
                {

                    // Moves to the centre of the north face (z = 0). The other faces use z + 1, x
                    // and x + 1 with a matching turn, so the same local offsets work for all four.
                    GL11.glTranslated(x + 0.5, y + 0.5, z);
                    GL11.glPushMatrix();
                    // The overlay text sits 0.45 above centre and 0.01 out from the face, so it is
                    // drawn just in front of the block surface.
                    GL11.glTranslated(0, 0.45f, -0.01f);
                    renderText(te.getOverlay());
                    GL11.glPopMatrix();

                    if (itemstack != null) {
                        if (cfg.renderName) {
                            GL11.glPushMatrix();
                            // The name label goes 0.35 below centre, under the item.
                            GL11.glTranslatef(0.0f, -0.35f, -0.01f);
                            renderTextWithResize(this.itemstack.func_82833_r());
                            GL11.glPopMatrix();
                        }
                    }
                    renderItem(te);

                }
                GL11.glPopMatrix();
            }

            if(!state.func_185894_c(Minecraft.func_71410_x().field_71441_e, te.func_174877_v(), EnumFacing.SOUTH) && te.func_145830_o())
            { }
                else if(rot!=null&&rot!= EnumFacing.SOUTH) { }
            else {
                GL11.glPushMatrix();
                {

                    GL11.glTranslated(x + 0.5, y + 0.5, z + 1);
                    // A half turn about Y makes local -Z point south, so the north-face offsets
                    // can be reused unchanged.
                    GL11.glRotatef(180, 0, 1, 0);
                    GL11.glPushMatrix();
                    GL11.glTranslated(0, 0.45f, -0.01f);
                    renderText(te.getOverlay());
                    GL11.glPopMatrix();

                    if (itemstack != null) {
                        if (cfg.renderName) {
                            GL11.glPushMatrix();
                            GL11.glTranslatef(0.0f, -0.35f, -0.01f);
                            renderTextWithResize(this.itemstack.func_82833_r());
                            GL11.glPopMatrix();
                        }
                    }
                    renderItem(te);
                }
                GL11.glPopMatrix();
            }

            if(!state.func_185894_c(Minecraft.func_71410_x().field_71441_e, te.func_174877_v(), EnumFacing.WEST) && te.func_145830_o())
            { }
            else if(rot!=null&&rot!= EnumFacing.WEST) { }
            else {
                GL11.glPushMatrix();
                {

                    GL11.glTranslated(x, y + 0.5, z + 0.5);
                    // +90 degrees about Y maps local (0,0,-1) to (-1,0,0), so the panel faces
                    // west.
                    GL11.glRotatef(90, 0, 1, 0);
                    GL11.glPushMatrix();
                    GL11.glTranslated(0, 0.45f, -0.01f);
                    renderText(te.getOverlay());
                    GL11.glPopMatrix();

                    if (itemstack != null) {
                        if (cfg.renderName) {
                            GL11.glPushMatrix();
                            GL11.glTranslatef(0.0f, -0.35f, -0.01f);
                            renderTextWithResize(this.itemstack.func_82833_r());
                            GL11.glPopMatrix();
                        }
                    }
                    renderItem(te);

                }
                GL11.glPopMatrix();
            }

            if(!state.func_185894_c(Minecraft.func_71410_x().field_71441_e, te.func_174877_v(), EnumFacing.EAST) && te.func_145830_o())
            { }
            else if(rot!=null&&rot!= EnumFacing.EAST) { }
            else {
                GL11.glPushMatrix();
                {

                    GL11.glTranslated(x+1, y + 0.5, z + 0.5);
                    // -90 degrees about Y maps local (0,0,-1) to (+1,0,0), so the panel faces
                    // east.
                    GL11.glRotatef(-90, 0, 1, 0);
                    GL11.glPushMatrix();
                    GL11.glTranslated(0, 0.45f, -0.01f);
                    renderText(te.getOverlay());
                    GL11.glPopMatrix();

                    if (itemstack != null) {
                        if (cfg.renderName) {
                            GL11.glPushMatrix();
                            GL11.glTranslatef(0.0f, -0.35f, -0.01f);
                            renderTextWithResize(this.itemstack.func_82833_r());
                            GL11.glPopMatrix();
                        }
                    }
                    renderItem(te);
                }
                GL11.glPopMatrix();
            }

        }
    }

    /**
     * Draws lockIcon as a small textured quad under the current transform: x from -0.48 to -0.38,
     * and y from -0.1 to 0 after a further 0.04 drop, at the panel's left edge. It rebinds the
     * block atlas afterwards.
     */
    private void renderLock() {
        double offset = 1.0D;
        float v1 = 0.0F;
        float v2 = 0.0F;
        float v3 = 1.0F;
        float v4 = 1.0F;
        float u1 = 0.0F;
        float u2 = 0.0F;
        float u3 = 1.0F;
        float u4 = 1.0F;
        Minecraft.func_71410_x().field_71446_o.func_110577_a(this.lockIcon);
        // The state disabled here is enabled again after the quad is drawn. The 0.5 grey tint
        // matches the text colour used by the two text methods.
        GL11.glDisable(2896);
        GL11.glColor4f(0.5F, 0.5F, 0.5F, 1.0F);
        GL11.glEnable(3008);
        GL11.glTranslatef(0.0F, -0.04F, 0.0F);

        Tessellator tessellator = Tessellator.func_178181_a();
        VertexBuffer worldrenderer = tessellator.func_178180_c();
        worldrenderer.func_181668_a(7, DefaultVertexFormats.field_181707_g);
        // Each corner pairs a position with a texture coordinate from 0 to 1, so the whole
        // lockIcon image spans the quad.
        worldrenderer.func_181662_b(-0.48D, -0.1D, 0.0D).func_187315_a(0.0D, 1.0D).func_181675_d();
        worldrenderer.func_181662_b(-0.48D, -0.0D, 0.0D).func_187315_a(0.0D, 0.0D).func_181675_d();
        worldrenderer.func_181662_b(-0.38D, -0.0D, 0.0D).func_187315_a(1.0D, 0.0D).func_181675_d();
        worldrenderer.func_181662_b(-0.38D, -0.1D, 0.0D).func_187315_a(1.0D, 1.0D).func_181675_d();
        tessellator.func_78381_a();

        GL11.glEnable(2896);
        // Rebinding the block atlas keeps later item drawing from sampling the lock texture.
        Minecraft.func_71410_x().field_71446_o.func_110577_a(TextureMap.field_110575_b);
    }
    /**
     * Emits one solid-colour quad at depth -0.07, with corners (x, y) and (x + width, y + height),
     * and draws it at once. renderDurability turns texturing off before calling it, so only the
     * vertex colour shows.
     */
    private void draw(final VertexBuffer renderer, double x, double y, double width, double height, int red, int green, int blue, int alpha)
    {
        renderer.func_181668_a(7, DefaultVertexFormats.field_181706_f);
        renderer.func_181662_b(x + 0, y + 0, -0.07).func_181669_b(red, green, blue, alpha).func_181675_d();
        renderer.func_181662_b(x + 0, y + height, -0.07).func_181669_b(red, green, blue, alpha).func_181675_d();
        renderer.func_181662_b(x + width, y + height, -0.07).func_181669_b(red, green, blue, alpha).func_181675_d();
        renderer.func_181662_b(x + width, y + 0, -0.07).func_181669_b(red, green, blue, alpha).func_181675_d();
        Tessellator.func_178181_a().func_78381_a();
    }
    /**
     * Draws the stack with its GUI camera transform, squeezed flat onto the panel. Models of the
     * three BarrelItemRender types first receive handleItemState with the stack. Then the atlas is
     * bound, alpha and blend state are set, setupGuiTransform runs, and the model is rendered.
     */
    private void renderItemOntoBarrel2D(ItemStack stack, int x, int y, int z)
    {
        IBakedModel ibakedmodel = mc.func_175599_af().func_175037_a().func_178089_a(stack);

        if (ibakedmodel instanceof BarrelItemRenderT1) {
            ((BarrelItemRenderT1)ibakedmodel).handleItemState(ibakedmodel, stack, null, null);
        }

        if (ibakedmodel instanceof BarrelItemRenderT2) {
            ((BarrelItemRenderT2)ibakedmodel).handleItemState(ibakedmodel, stack, null, null);
        }



        if (ibakedmodel instanceof BarrelItemRenderT3) {
            ((BarrelItemRenderT3)ibakedmodel).handleItemState(ibakedmodel, stack, null, null);
        }
        GlStateManager.func_179094_E();
        mc.func_110434_K().func_110577_a(TextureMap.field_110575_b);
        // This atlas setting is changed before drawing and restored with func_174935_a after
        // drawing, both here and around the durability bar.
        mc.func_110434_K().func_110581_b(TextureMap.field_110575_b).func_174936_b(false, false);
        GlStateManager.func_179091_B();
        GlStateManager.func_179141_d();
        GlStateManager.func_179092_a(516, 0.1F);
        GlStateManager.func_179147_l();
        GlStateManager.func_179112_b(770, 771);
        GlStateManager.func_179131_c(1f, 1f, 1f, 1f);
        // Order matters here. The barrel's position and scale are applied first, so
        // handleCameraTransforms nests the model's GUI transform inside them.
        this.setupGuiTransform(x, y, z, ibakedmodel.func_177556_c());
        ibakedmodel = ForgeHooksClient.handleCameraTransforms(ibakedmodel, ItemCameraTransforms.TransformType.GUI, false);

        if (stack != null && ibakedmodel != null)
        {

            this.itemRenderer.func_180454_a(stack, ibakedmodel);

            GlStateManager.func_179141_d();
            GlStateManager.func_179126_j();
            // Items that report a durability bar get one, drawn under the same transform as the
            // model.
            if (stack.func_77973_b().showDurabilityBar(stack))
            {
                mc.func_110434_K().func_110581_b(TextureMap.field_110575_b).func_174935_a();
                renderDurability(stack, x, y, z);
                mc.func_110434_K().func_110581_b(TextureMap.field_110575_b).func_174936_b(false, false);
            }

            // Undoes the drawing state set above and pops the matrix pushed at the start of this
            // method.
            GlStateManager.func_179101_C();
            GlStateManager.func_179145_e();
            GlStateManager.func_179118_c();
            GlStateManager.func_179084_k();
            GlStateManager.func_179121_F();
            mc.func_110434_K().func_110577_a(TextureMap.field_110575_b);
            mc.func_110434_K().func_110581_b(TextureMap.field_110575_b).func_174935_a();
        }
    }
    /**
     * Draws a durability bar along the bottom of the panel in three layers: a black backing strip,
     * a dim track, and a fill whose width follows getDurabilityForDisplay. BarrelItemRender models
     * again receive handleItemState first.
     */
    private void renderDurability(ItemStack stack, int xPosition, int yPosition, int xOffset) {

        IBakedModel ibakedmodel = mc.func_175599_af().func_175037_a().func_178089_a(stack);

        if (ibakedmodel instanceof BarrelItemRenderT1) {
            ((BarrelItemRenderT1)ibakedmodel).handleItemState(ibakedmodel, stack, null, null);
        }

        if (ibakedmodel instanceof BarrelItemRenderT2) {
            ((BarrelItemRenderT2)ibakedmodel).handleItemState(ibakedmodel, stack, null, null);
        }



        if (ibakedmodel instanceof BarrelItemRenderT3) {
            ((BarrelItemRenderT3)ibakedmodel).handleItemState(ibakedmodel, stack, null, null);
        }
        GlStateManager.func_179094_E();
        mc.func_110434_K().func_110577_a(TextureMap.field_110575_b);
        mc.func_110434_K().func_110581_b(TextureMap.field_110575_b).func_174936_b(false, false);

        if (stack.func_77973_b().showDurabilityBar(stack))
        {
            // health is the value from getDurabilityForDisplay. w = 0.78 - 0.8 * health, so health
            // 0 gives the full 0.78 track and 0.5 gives 0.38. At 0.975 or more, w is 0 or less and
            // the fill is skipped.
            double health = stack.func_77973_b().getDurabilityForDisplay(stack);
            float w = 0F;

            w =0.78f - (float)(0.8 * health);
            int j = (int)Math.round(13.0D - health * 13.0D);
            // i fades from 255 to 0 as health rises, and the fill uses red 255 - i and green i.
            // Health 0 gives pure green; 0.5 gives i = round(127.5) = 128, a near-even mix.
            int i = (int)Math.round(255.0D - health * 255.0D);
            GlStateManager.func_179094_E();
            // The bar is drawn inside its own pushed matrix, with a half turn about Y that is
            // reversed before the pop.
            GlStateManager.func_179114_b(180, 0, 1, 0);
            GlStateManager.func_179140_f();
            GlStateManager.func_179090_x();
            GlStateManager.func_179118_c();
            GlStateManager.func_179084_k();
            Tessellator tessellator = Tessellator.func_178181_a();
            VertexBuffer vertexbuffer = tessellator.func_178180_c();

            draw(vertexbuffer, -0.42, -0.45, 0.82, 0.1, 0, 0, 0, 255);
            // Each later quad is shifted along Z, by 0.01 and then 0.02 more, so the three layers
            // never share a depth.
            GlStateManager.func_179137_b(0,0,-0.01);
            draw(vertexbuffer, -0.38, -0.42, 0.78, 0.07, (255 - i) / 4, (64), 0, 255);
            GlStateManager.func_179137_b(0,0,-0.02);
            // The fill is right-aligned in the track: it starts at -0.38 + (0.78 - w) and always
            // ends at 0.40, the track's right edge.
            if(w>0)
            draw(vertexbuffer,  -0.38+ (0.78 - w), -0.42, w, 0.07, (255 - i), i, 0, 255);

            GlStateManager.func_179141_d();
            GlStateManager.func_179098_w();
            GlStateManager.func_179145_e();
            GlStateManager.func_179126_j();
            GlStateManager.func_179114_b(-180, 0, 1, 0);

            GlStateManager.func_179121_F();
        }
        // This pop closes the push made at the top of the method, whether or not a bar was drawn.
        GlStateManager.func_179101_C();
        GlStateManager.func_179145_e();
        GlStateManager.func_179121_F();
        mc.func_110434_K().func_110577_a(TextureMap.field_110575_b);
        mc.func_110434_K().func_110581_b(TextureMap.field_110575_b).func_174935_a();
    }
    /**
     * Moves to the given position, 0.01 forward, and halves the scale. 3D GUI models are then
     * turned 180 degrees about Y and scaled by 1.3, a net 0.65, with depth cut to 0.01 so they lie
     * flat. Flat items are scaled by 2 back to full width, with depth 0.5 * 1.8 = 0.9.
     */
    private void setupGuiTransform(int xPosition, int yPosition, int zPosition, boolean isGui3d)
    {
        GlStateManager.func_179109_b((float)xPosition, (float)yPosition, (float)zPosition- 0.01f);


        GlStateManager.func_179152_a(0.5F, 0.5F, 0.5F);

        if (isGui3d)
        {
            GlStateManager.func_179114_b(-180, 0.0F, 1.0F, 0.0F);
            GlStateManager.func_179152_a(1.3f, 1.3f, 0.01f);
            GlStateManager.func_179145_e();
        }
        else
        {
            GlStateManager.func_179152_a(2.0F, 2.0F, 1.8f);
            GlStateManager.func_179140_f();
        }
    }
    /**
     * Draws the lock icon when isLocked is set, then the stored item at the panel centre. Maps are
     * drawn from their MapData. Other items first take scale/scaledepth, then one of three sizing
     * rules, and are drawn through the 3D fixed transform or through renderItemOntoBarrel2D.
     */
    private void renderItem(final TileEntityBarrel itemFrame)
    {
        if(itemFrame.isLocked)
        {  GL11.glPushMatrix();{

            // The lock goes to the top of the panel, 0.01 outward, and renderLock then shifts it
            // to the left edge.
            GL11.glTranslated(0,0.5,-0.01f);
            renderLock();
        }
        GL11.glPopMatrix();}
        if (itemstack != null) {
            this.entityitem.func_92059_d().field_77994_a = 1;

            this.entityitem.field_70290_d = 0.0F;
            GlStateManager.func_179094_E();
            GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 0.0F);
            GlStateManager.func_179140_f();

            int i = 0;

            if (this.item instanceof ItemMap) {
                i = i % 4 * 2;
            }
            GlStateManager.func_179114_b(i * 360.0F / 8.0F, 0.0F, 0.0F, 1.0F);

            if (this.item instanceof ItemMap && itemFrame.func_145831_w() != null) {

                // Flip the map the right way round, scale it down and move it to the top-left corner.
                GlStateManager.func_179114_b(180f, 0.0F, 0.0F, 1.0F);
                // f is 1/128, so a 128-unit map becomes one block wide before the 0.7 item scale.
                // The -64 translation then centres it on the origin.
                float f = 0.0078125F;
                GlStateManager.func_179152_a(f, f, f);
                GlStateManager.func_179152_a(itemscale, itemscale, itemscaledepth);

                GlStateManager.func_179109_b(-64.0F, -64.0F, 0.0F);
                // MapData is looked up against the barrel's world, and nothing is drawn when the
                // lookup returns null.
                MapData mapdata = Items.field_151098_aY.func_77873_a(this.itemstack, itemFrame.func_145831_w());
                GlStateManager.func_179109_b(0.0F, 0.0F, -1.0F);

                if (mapdata != null) {
                    this.mc.field_71460_t.func_147701_i().func_148250_a(mapdata, true);
                }
            } else {
                TextureAtlasSprite textureatlassprite = null;

                GlStateManager.func_179152_a(scale, scale, scaledepth);

                // Three sizing rules apply. Items whose model func_175050_a accepts, excluding
                // skulls and names containing tile.chisel, get itemscale and a half turn.
                // tile.chisel items in 2D mode are pushed back, scaled to 0.6 with 0.01 depth, and
                // tilted 45 and -25 degrees. All others get half of itemscale, 0.35, in X and Y.
                if (itemRenderer.func_175050_a(this.entityitem.func_92059_d())  && !(this.item instanceof ItemSkull) && !(item.func_77658_a().contains("tile.chisel"))) {
                    GlStateManager.func_179152_a(itemscale, itemscale, itemscaledepth);
                    GlStateManager.func_179114_b(-180, 0.0F, 1.0F, 0.0F);
                }   else if(item.func_77658_a().contains("tile.chisel")&&!cfg.renderin3D) {
                    GlStateManager.func_179109_b(0.0F, 0.0F, -0.05F);
                    GlStateManager.func_179139_a(itemscale - 0.1F, itemscale - 0.1F, 0.01);
                    GlStateManager.func_179114_b(45, 0.0F, 1.0F, 0.0F);
                    GlStateManager.func_179114_b(-25, 1.0F, 0.0F, 1.0F);
                }    else {
                    GlStateManager.func_179152_a(itemscale / 2, itemscale / 2, itemscaledepth);
                }

                GlStateManager.func_179123_a();
                RenderHelper.func_74519_b();

                GlStateManager.func_179114_b(-180, 0.0F, 1.0F, 0.0F);

                // tile.chisel items always take the 3D path, even with cfg.renderin3D off, so the
                // tilt set above is shown on a model. This path draws its own durability bar,
                // because renderItemOntoBarrel2D is skipped.
                if (cfg.renderin3D ||item.func_77658_a().contains("tile.chisel") )
                { GlStateManager.func_179094_E(); itemRenderer.func_181564_a(itemstack, ItemCameraTransforms.TransformType.FIXED);  renderDurability(itemstack,0,0,0);GlStateManager.func_179121_F();}
                else
                    renderItemOntoBarrel2D(itemstack,0,0,0);

                RenderHelper.func_74518_a();
                GlStateManager.func_179099_b();
            }

            GlStateManager.func_179124_c(1.0F, 1.0F, 1.0F);
            GlStateManager.func_179145_e();

            GlStateManager.func_179121_F();
        }
    }

    /**
     * Returns field_71466_p of the client instance. Both text methods measure and draw through
     * this one font.
     */
    public FontRenderer func_147498_b()
    {
        return Minecraft.func_71410_x().field_71466_p;
    }

    /**
     * Draws the overlay string centred at the current origin, and draws nothing for null. A string
     * measuring 85 units or more becomes INFINITY, drawn 0.21 higher at 0.04 scale. Shorter
     * strings use 0.01, so an 84-unit string spans 0.84 of the face.
     */
    private void renderText(String string) {
        if (string != null) {

            int len = func_147498_b().func_78256_a(string) / 1;
            if (len >= MAX_STRING_WIDTH) {
                string = INFINITY;
                len = func_147498_b().func_78256_a(string) / 1;
                GL11.glTranslatef(0, 0.21f, 0f);
                GL11.glScalef(0.04f, 0.04f, 1);
            } else {
                GL11.glScalef(0.01f, 0.01f, 1);
            }
            // A half turn about Z flips both text axes, so the string reads upright from outside
            // the face.
            GL11.glRotatef(180f, 0f, 0f, 1.0f);


            GlStateManager.func_179140_f();


            GL11.glDisable(GL11.GL_BLEND);
            GL11.glDisable(GL11.GL_LIGHTING);
            float tex = 0.5f;
            GL11.glColor4f(tex, tex, tex, 1);
            GL11.glEnable(GL11.GL_ALPHA_TEST);


            // Starting at -len / 2 centres the text; a 40-unit string, for example, starts at x =
            // -20.
            func_147498_b().func_78276_b(string, -len / 2, 2, 0x7f7f7f);

            GL11.glEnable(GL11.GL_LIGHTING);
            GL11.glEnable(GL11.GL_BLEND);

            GlStateManager.func_179132_a(true);
            GlStateManager.func_179145_e();
            GlStateManager.func_179084_k();
        }
    }
    /**
     * Scales by 1 / (len + 10), capped at 0.01, so long names shrink to stay within the face. A
     * 40-unit name would get 0.02, capped to 0.01. A 150-unit name gets 1/160 = 0.00625 and spans
     * about 0.94. Null draws nothing.
     */
    private void renderTextWithResize(String string) {
        if (string != null) {
            int len = func_147498_b().func_78256_a(string);
            float scale = 1f / (len+10);
            scale= Math.min(scale,0.01f);
            GL11.glScalef(scale, scale, 1);
            GL11.glRotatef(180f, 0f, 0f, 1.0f);
            GL11.glDisable(GL11.GL_LIGHTING);
            GL11.glDisable(GL11.GL_BLEND);

            float tex = 0.5f;
            GL11.glColor4f(tex, tex, tex, 1);
            GL11.glEnable(GL11.GL_ALPHA_TEST);


            func_147498_b().func_78276_b(string, -len / 2, 2, 0x7f7f7f);

            GL11.glEnable(GL11.GL_LIGHTING);
            GL11.glEnable(GL11.GL_BLEND);

        }
    }
}
