/*
 * Draws a router tile each frame: the router model, the item in slot 0, a cover item built from
 * the cover stack, and, for a tile with a cammo while the player holds the itmCF item, a
 * translucent six-faced box over the block. setupCammo refreshes the cammo, playerItem and entItem
 * fields before any drawing, and the main method branches on them. These fields and the cached
 * EntityItem objects belong to the renderer instance, so they carry over from one tile to the
 * next. Static helpers each emit one face of the box as a separate batch.
 */
package com.calvelor.routerreborn.Render;

import com.calvelor.routerreborn.Render.Model.routerModel;
import com.calvelor.routerreborn.RouterReborn;
import com.calvelor.routerreborn.TileEntity.Router.TileEntityRouter;
import com.calvelor.routerreborn.lib.tile.ICammo;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.OpenGlHelper;
import net.minecraft.client.renderer.RenderHelper;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.VertexBuffer;
import net.minecraft.client.renderer.entity.Render;
import net.minecraft.client.renderer.tileentity.TileEntitySpecialRenderer;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.init.Blocks;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.opengl.GL11;

public class RenderRouter extends  TileEntitySpecialRenderer
{

    /**
     * Texture bound before the router model is drawn and also returned by getEntityTexture.
     */
    ResourceLocation res = null;
    routerModel router = null;

    public RenderRouter()
    {
        super();
        res = new ResourceLocation("routerreborn:textures/blocks/router/router.png");
        this.router = new routerModel();
    }

    /**
     * Returns the router texture whatever entity is passed.
     */
    protected ResourceLocation getEntityTexture(EntityItem entity)
    {
        return this.res;
    }
    /**
     * func_77964_b(11) is applied to this stack on every frame before glassCover uses it.
     */
    ItemStack cover = new ItemStack(Blocks.field_150399_cn);
    TileEntityRouter tileEntity;
    /**
     * Created on the first frame and then reused, so it keeps the world and position it was built
     * with.
     */
    EntityItem glassCover = null;
    EntityItem entItem = null;
    ItemStack playerItem = null;
    ItemStack cammo = null;

    /**
     * Needs tileEntity already assigned, since it reads tileEntity.slots; x, y and z are used only
     * when an EntityItem is built.
     */
    private void setupCammo(TileEntity tile, double x, double y, double z)
    {
        // A tile that is not ICammo gets a null cammo, which leads the caller to draw the router
        // normally.
        if(tile instanceof ICammo)
            cammo = ((ICammo) tile).getCammo();
        else
            cammo = null;

        ItemStack tmp;
        tmp = Minecraft.func_71410_x().field_71439_g.func_184614_ca();
        // playerItem is non-null only when the held stack is non-null and func_77969_a against a
        // fresh itmCF stack returns true.
        if (tmp == null || !tmp.func_77969_a(new ItemStack(RouterReborn.itmCF)))
        {
            playerItem = null;
        }
        else
        {
            playerItem = tmp;
        }

        // Only slot 0 is displayed.
        int slot = 0;
        if (tileEntity.slots[slot] != null) {
            if (entItem == null)
            {
                entItem = new EntityItem(tileEntity.func_145831_w(), x, y, z, new ItemStack(((TileEntityRouter) tileEntity).func_70301_a(slot).func_77973_b(), 1, ((TileEntityRouter) tileEntity).slots[slot].func_77952_i()));
            }
            if (entItem != null)
            {
                // The cached entity is rebuilt only when the slot's func_77973_b result changes;
                // otherwise only its stack is replaced.
                if(entItem.func_92059_d().func_77973_b() != tileEntity.func_70301_a(slot).func_77973_b())
                {
                    entItem = new EntityItem(tileEntity.func_145831_w(), x, y, z, new ItemStack(((TileEntityRouter) tileEntity).func_70301_a(slot).func_77973_b(), 1, ((TileEntityRouter) tileEntity).slots[slot].func_77952_i()));
                }
                ItemStack it = tileEntity.func_70301_a(slot).func_77946_l();
                // field_77994_a is forced to 1 on a copy, so the displayed stack is the same
                // whatever the slot holds in that field.
                it.field_77994_a = 1;
                entItem.func_92058_a(it);
            }
        }else{
            // An empty slot drops the cached entity, so no item is drawn above the router.
            entItem = null;
        }
    }

    @Override
    public void func_180535_a(TileEntity tile, double x, double y, double z, float partialTicks, int destroyStage)
    {

        // The cast assumes the tile is a TileEntityRouter; the assignment must come before
        // setupCammo, which reads this field.
        tileEntity = (TileEntityRouter)tile;
        cover.func_77964_b(11);
        if (this.glassCover == null)
        {
            glassCover = new EntityItem(tileEntity.func_145831_w(), x, y, z, cover);
        }

        setupCammo(tile,x,y,z);
        Minecraft.func_71410_x().field_71446_o.func_110577_a(this.res);
        // This outer push is popped at the end of the method and anchors everything at x + 0.5, y
        // + 2.0, z + 0.5.
        GlStateManager.func_179094_E();
        GlStateManager.func_179137_b(x + 0.5D, y + 2.0D, z + 0.5D);
        GlStateManager.func_179114_b(180, 0, 0.0F, 1.0F);


        // This push is popped right after the normal-drawing block, before the outline code runs.
        GlStateManager.func_179094_E();
        // Cammo null: model, item and cover are drawn. Cammo and playerItem both set: model, item
        // and cover are drawn, then the outline. Cammo set and playerItem null: nothing is drawn
        // here or below.
        if((playerItem != null && cammo != null) || cammo == null)
        {
            GlStateManager.func_179094_E();
            GlStateManager.func_179109_b(0.0F, 0.5F, 0.0F);
            this.router.func_78088_a(null, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0625F);
            GlStateManager.func_179121_F();


            Render rnd;
            if (entItem != null)
            {
                entItem.field_70290_d = 0.0F;
                GlStateManager.func_179094_E();
                GlStateManager.func_179152_a(1.2F, 1.2F, 1.2F);
                // The func_175050_a result picks the height; for example, a true result uses 1.55
                // instead of 1.75, after the 1.2 factor.
                if(!Minecraft.func_71410_x().func_175599_af().func_175050_a(entItem.func_92059_d()))
                    GlStateManager.func_179109_b(0.0F, 1.75F, 0.0F);
                else
                    GlStateManager.func_179109_b(0.0F, 1.55F, 0.0F);
                GlStateManager.func_179114_b(-180.0F, 0.0F, 0.0F, 1.0F);
                GlStateManager.func_179114_b(tileEntity.rotation, 0.0F, 1.0F, 0.0F);
                Minecraft.func_71410_x().func_175598_ae().func_78713_a(entItem).func_76986_a(entItem, 0.0D, 0.0D, 0.0D, 0.0F, 0.0F);

                GlStateManager.func_179121_F();
            }


            GlStateManager.func_179094_E();
            GlStateManager.func_179152_a(1.5F, 1.5F, 1.5F);
            glassCover.field_70290_d = 0.0F;
            // The factor 1.5 followed by 2.1, 2.0, 2.1 gives combined factors of 3.15, 3.0 and
            // 3.15 before the 0.85 offset.
            GlStateManager.func_179152_a(2.1F, 2.0F, 2.1F);
            GlStateManager.func_179109_b(0.0F, 0.85F, 0.0F);

            GlStateManager.func_179114_b(-180.0F, 0.0F, 0.0F, 1.0F);
            GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);

            rnd = Minecraft.func_71410_x().func_175598_ae().func_78713_a(glassCover);
            rnd.func_76986_a(glassCover, 0.0D, 0.0D, 0.0D, 0.0F, 0.0F);
            GlStateManager.func_179121_F();


        }

        GlStateManager.func_179121_F();


        // Runs inside the outer matrix only, so its 1.01 factors and its -0.5, 0.99, -0.5 offsets
        // are undone by the final pop.
        if(playerItem != null && cammo != null)
        {
            GlStateManager.func_179139_a(1.01D, 1.01D, 1.01D);
            GlStateManager.func_179137_b(-0.5D, 0.99D, -0.5D);
            GlStateManager.func_179147_l();
            // Passing false here is undone by passing true at the end of the block; the block
            // reverses its own state calls instead of using a matrix pop, so each pair must stay
            // matched.
            GlStateManager.func_179132_a(false);
            GlStateManager.func_179141_d();
            GlStateManager.func_179090_x();
            GlStateManager.func_179089_o();
            // Alpha 0.4 makes the box translucent; the colour is reset to 1, 1, 1, 1 after the box
            // is drawn.
            GlStateManager.func_179131_c(0.5F, 0.5F, 0.5F, 0.4F);
            OpenGlHelper.func_148821_a(770, 771, 1, 0);
            GlStateManager.func_179140_f();

            // The ICammo cast is valid because cammo is non-null only for ICammo tiles; the box
            // spans the unit cube 0 to 1.
            drawOutlinedBoundingBox(((ICammo) tile),Tessellator.func_178181_a(), 0,0,0,1,1,1);
            GlStateManager.func_179129_p();
            GlStateManager.func_179084_k();
            GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);
            GlStateManager.func_179098_w();
            GlStateManager.func_179141_d();
            GlStateManager.func_179132_a(true);
        }


        GlStateManager.func_179121_F();
        // These state calls run after every branch, including the case where nothing was drawn.
        GlStateManager.func_179145_e();
        RenderHelper.func_74519_b();
    }

    /**
     * Each face helper opens its own batch with func_181668_a and ends it with
     * tessellator.func_78381_a, so every face is a separate draw; this one lies in the y0 plane.
     */
    private static void drawOutlinedBottom(VertexBuffer worldRenderer, Tessellator tessellator, double x0, double y0, double z0, double x1, double y1, double z1, ItemStack currentCammo)
    {

        worldRenderer.func_181668_a(7,DefaultVertexFormats.field_181707_g);

            worldRenderer.func_181662_b(x0, y0, z0).func_187315_a(1.0, 1.0).func_181675_d();
            worldRenderer.func_181662_b(x1, y0, z0).func_187315_a(0.0, 1.0).func_181675_d();
            worldRenderer.func_181662_b(x1, y0, z1).func_187315_a(0.0, 0.0).func_181675_d();
            worldRenderer.func_181662_b(x0, y0, z1).func_187315_a(1.0, 0.0).func_181675_d();

        tessellator.func_78381_a();
    }
    /**
     * Face in the y1 plane; its vertex order is reversed relative to the bottom face.
     */
    private static void drawOutlinedTop(VertexBuffer worldRenderer, Tessellator tessellator, double x0, double y0, double z0, double x1, double y1, double z1, ItemStack currentCammo)
    {
        worldRenderer.func_181668_a(7,DefaultVertexFormats.field_181707_g);
            worldRenderer.func_181662_b(x0, y1, z0).func_187315_a( 1.0, 1.0).func_181675_d();
            worldRenderer.func_181662_b(x0, y1, z1).func_187315_a( 0.0, 1.0).func_181675_d();
            worldRenderer.func_181662_b(x1, y1, z1).func_187315_a( 0.0, 0.0).func_181675_d();
            worldRenderer.func_181662_b(x1, y1, z0).func_187315_a( 1.0, 0.0).func_181675_d();
        tessellator.func_78381_a();

    }

    /**
     * Face in the x1 plane, with texture V following y from 0 at y0 to 1 at y1.
     */
    private static void drawOutlinedPosX(VertexBuffer worldRenderer, Tessellator tessellator, double x0, double y0, double z0, double x1, double y1, double z1, ItemStack currentCammo)
    {
        worldRenderer.func_181668_a(7,DefaultVertexFormats.field_181707_g);
            worldRenderer.func_181662_b(x1, y1, z1).func_187315_a( 1.0, 1.0).func_181675_d();
            worldRenderer.func_181662_b(x1, y0, z1).func_187315_a( 1.0, 0.0).func_181675_d();
            worldRenderer.func_181662_b(x1, y0, z0).func_187315_a( 0.0, 0.0).func_181675_d();
            worldRenderer.func_181662_b(x1, y1, z0).func_187315_a( 0.0, 1.0).func_181675_d();
        tessellator.func_78381_a();

    }
    /**
     * Face in the x0 plane, with texture V following y from 0 at y0 to 1 at y1.
     */
    private static void drawOutlinedNegX(VertexBuffer worldRenderer, Tessellator tessellator, double x0, double y0, double z0, double x1, double y1, double z1, ItemStack currentCammo)
    {


            worldRenderer.func_181668_a(7,DefaultVertexFormats.field_181707_g);
            worldRenderer.func_181662_b(x0, y0, z0).func_187315_a( 1.0, 0.0).func_181675_d();
            worldRenderer.func_181662_b(x0, y0, z1).func_187315_a( 0.0, 0.0).func_181675_d();
            worldRenderer.func_181662_b(x0, y1, z1).func_187315_a( 0.0, 1.0).func_181675_d();
            worldRenderer.func_181662_b(x0, y1, z0).func_187315_a( 1.0, 1.0).func_181675_d();
            tessellator.func_78381_a();

    }

    /**
     * Draws bottom, top, x1 and x0 through the helpers, then the z1 and z0 faces inline, each as
     * four vertices with 0/1 texture coordinates; tile must be non-null because getCammo is called
     * on it.
     */
    public static void drawOutlinedBoundingBox(ICammo tile, Tessellator tessellator, double x0, double y0, double z0, double x1, double y1, double z1)
    {
        VertexBuffer worldRenderer = tessellator.func_178180_c();
        ItemStack currentCammo = ((ICammo) tile).getCammo();

        drawOutlinedBottom(worldRenderer, tessellator, x0, y0, z0, x1, y1, z1, currentCammo);
        drawOutlinedTop(worldRenderer,tessellator,  x0,  y0,  z0,  x1,  y1,  z1, currentCammo);
        drawOutlinedPosX(worldRenderer,tessellator,  x0,  y0,  z0,  x1,  y1,  z1, currentCammo);
        drawOutlinedNegX(worldRenderer,tessellator,  x0,  y0,  z0,  x1,  y1,  z1, currentCammo);



        // Face in the z1 plane, with texture U going from 0 at x1 to 1 at x0.
        worldRenderer.func_181668_a(7,DefaultVertexFormats.field_181707_g);
        worldRenderer.func_181662_b(x1, y1, z1).func_187315_a( 0.0, 1.0).func_181675_d();
        worldRenderer.func_181662_b(x0, y1, z1).func_187315_a( 1.0, 1.0).func_181675_d();
        worldRenderer.func_181662_b(x0, y0, z1).func_187315_a( 1.0, 0.0).func_181675_d();
        worldRenderer.func_181662_b(x1, y0, z1).func_187315_a( 0.0, 0.0).func_181675_d();
        tessellator.func_78381_a();


        // Face in the z0 plane, with texture U going from 1 at x1 to 0 at x0.
        worldRenderer.func_181668_a(7,DefaultVertexFormats.field_181707_g);
        worldRenderer.func_181662_b(x1, y1, z0).func_187315_a( 1.0, 1.0).func_181675_d();
        worldRenderer.func_181662_b(x1, y0, z0).func_187315_a( 1.0, 0.0).func_181675_d();
        worldRenderer.func_181662_b(x0, y0, z0).func_187315_a( 0.0, 0.0).func_181675_d();
        worldRenderer.func_181662_b(x0, y1, z0).func_187315_a( 0.0, 1.0).func_181675_d();
        tessellator.func_78381_a();
    }

    /**
     * Acts only on TileEntityRouter tiles; the matrix push and pop are paired, so the caller's
     * matrix is unchanged afterwards.
     */
    public void renderItemEntityAt(TileEntity te, double x, double y, double z, float partialTicks)
    {
        if (te instanceof TileEntityRouter)
        {
            this.func_147499_a(res);

            GL11.glPushMatrix();
            GL11.glTranslated(x + 0.5, y + 1.5, z + 0.5);
            GL11.glRotatef(180, 0, 0, 1);


            GL11.glPopMatrix();
        }
    }

}
