/*
 * Supplies an item model for the barrel that draws immediately instead of returning baked quads.
 * The override entry point stores the stack being rendered in the shared static items stack. When
 * a quad query then arrives for the NORTH side, it reads the top of that stack and picks top and
 * side textures from the item damage. It then draws a textured unit cube directly through the
 * tessellator, passes the item to itemBarrelRenderer, and still returns an empty list. The
 * particle texture and camera transforms come from the wrapped model.
 */
package com.calvelor.routerreborn.Render.Inventory;

import com.calvelor.routerreborn.Render.RenderBarrel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Stack;

import net.minecraft.block.state.IBlockState;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockModelShapes;
import net.minecraft.client.renderer.BlockRendererDispatcher;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.VertexBuffer;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.block.model.IBakedModel;
import net.minecraft.client.renderer.block.model.ItemCameraTransforms;
import net.minecraft.client.renderer.block.model.ItemOverrideList;
import net.minecraft.client.renderer.block.model.ModelResourceLocation;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.renderer.texture.TextureMap;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.init.Blocks;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.World;

import org.lwjgl.opengl.GL11;

public class BarrelItemRender implements IBakedModel, IOverrideFix {

    public static final ModelResourceLocation modelResourceLocation1 = new ModelResourceLocation("routerreborn:barrel_TIER1", "inventory");
    public static final ModelResourceLocation modelResourceLocation2 = new ModelResourceLocation("routerreborn:barrel_TIER2", "inventory");
    public static final ModelResourceLocation modelResourceLocation3 = new ModelResourceLocation("routerreborn:barrel_TIER3", "inventory");
    public static final ResourceLocation t1top = new ResourceLocation("routerreborn", "textures/blocks/T1Top.png");
    public static final ResourceLocation t1north = new ResourceLocation("routerreborn", "textures/blocks/T1Side.png");
    public static final ResourceLocation t2top = new ResourceLocation("routerreborn", "textures/blocks/T2Top.png");
    public static final ResourceLocation t2north = new ResourceLocation("routerreborn", "textures/blocks/T2Side.png");
    public static final ResourceLocation t3top = new ResourceLocation("routerreborn", "textures/blocks/T3Top.png");
    public static final ResourceLocation t3north = new ResourceLocation("routerreborn", "textures/blocks/T3Side.png");
    /**
     * Returned by every quad query, so the model never contributes baked quads;
     * Collections.emptyList is immutable and can be shared.
     */
    private static List<BakedQuad> dummyList = Collections.emptyList();
    /**
     * Static, so all instances share it; the override handler keeps at most one entry and the quad
     * query only peeks, so an entry stays until the next override call replaces it.
     */
    public static Stack<ItemStack> items = new Stack<ItemStack>();
    /**
     * Set by handleItemState and read by drawGenericCube: top is bound for the bottom and top
     * faces, north for the four side faces.
     */
    public ResourceLocation top = null;
    public ResourceLocation north = null;
    private ItemStack item;
    /**
     * Raised when the quad query starts drawing and lowered before it returns, so it is back at
     * its starting value after each call.
     */
    private int renderDepth =0;
    /**
     * Only the one-argument constructor sets this; the particle texture and camera transform
     * getters delegate to it.
     */
    private IBakedModel baseChessboardModel;
    private int numberOfChessPieces;

    public BarrelItemRender(){
    }

    public BarrelItemRender(IBakedModel model)
    {
        this.baseChessboardModel = model;
    }
    /**
     * Stores a copy of the stack in item and chooses the texture pair from its damage value;
     * returns this so the caller keeps the same model.
     */
    public IBakedModel handleItemState(ItemStack stack)
    {
        this.numberOfChessPieces = 0;
        if(stack != null)
            numberOfChessPieces = 2;
        this.item = stack.func_77946_l();
        // pick textures by barrel tier (item damage)
        switch ((this.item.func_77952_i())) {
            case (0):
                top=t1top;
                north=t1north;
                break;
            case(1):
                top=t2top;
                north=t2north;
                break;
            case(2):
                top=t3top;
                north=t3north;
                break;
            // Any damage outside 0 to 2, for example 5 or -1, falls back to the tier 1 textures,
            // the same as damage 0.
            default:
                top=t1top;
                north=t1north;
        }



        return this;
    }
    /**
     * Positions a unit model in a GUI slot: moves to the slot corner at depth 200, shifts 8 to the
     * centre, flips the y axis, then scales by 16 so that a 0..1 model spans a 16-unit slot.
     */
    public void setupGuiTransform(int xPosition, int yPosition, boolean isGui3d)
    {
        GlStateManager.func_179109_b(xPosition, yPosition, 200.0F);
        GlStateManager.func_179109_b((float)8.0, (float)8.0, 0.0F);
        GlStateManager.func_179152_a(1.0F, -1.0F, 1.0F);
        GlStateManager.func_179152_a(16.0F, 16.0F, 16.0F);
        if (isGui3d) {
            GlStateManager.func_179145_e();
        }
        else {
            GlStateManager.func_179140_f();
        }
    }
    @Override
    public List<BakedQuad> func_188616_a(IBlockState state, EnumFacing side, long rand)
    {
        // Nothing is drawn until the override handler has stored a stack.
        if (items.empty()){
            return dummyList;
        }
        // Drawing is tied to the NORTH query alone, so it happens on one side query rather than on
        // each of them.
        if (side!=EnumFacing.NORTH){
            return dummyList;
        }
        // Sets item, top and north from the queued stack before drawGenericCube reads top and
        // north.
        ItemStack it=items.peek(); {
            this.handleItemState(it);
        }



        renderDepth++;
        List<BakedQuad> output = new ArrayList<BakedQuad>();
            Tessellator tessellator = Tessellator.func_178181_a();
            VertexBuffer worldrenderer = tessellator.func_178180_c();
            // The tessellator's pending batch is ended before the GL state changes here; a new
            // batch is begun near the end so the caller finds the buffer open again.
            tessellator.func_78381_a();

            // Saves all GL attribute state; the matching glPopAttrib after the item renderer
            // restores it, which also undoes the lighting change below.
            GL11.glPushAttrib(GL11.GL_ALL_ATTRIB_BITS);

            //DRAW BARREL:
            GlStateManager.func_179094_E();
            // Together with the pushes here and just below, the two func_179121_F calls further
            // down must stay paired, or the caller's matrix stack is left deeper than it found it.
            GlStateManager.func_179137_b(0.5,0.5,0.5);
            GlStateManager.func_179152_a(1,1,1);

            RenderBarrel brend = new RenderBarrel();
            GlStateManager.func_179094_E();
            // Added to the first translate (with a scale of 1 between), the cube's origin lands at
            // (1, 1, 0) before the 0..1 cube is drawn.
            GlStateManager.func_179109_b(0.5F, 0.5F, -0.5F);
            GL11.glDisable(GL11.GL_LIGHTING);
            // Half a turn about z for the cube and half a turn back right after, so the item
            // renderer below sees the earlier orientation.
            GlStateManager.func_179114_b(-180,0,0,1);
            this.drawGenericCube(tessellator, 0, 0, 0, 1 , 1 , 1 );
            GlStateManager.func_179114_b(180,0,0,1);

            GlStateManager.func_179121_F();


            // The item renderer gets the RenderBarrel built above and draws inside the matrix
            // still pushed by the outer push.
            itemBarrelRenderer render = new itemBarrelRenderer(brend);


            // item was set by handleItemState from the peeked stack, so this is the stack the
            // override handler stored.
            ItemStack toRender=item;
            render.renderItem(toRender,null);

            GL11.glPopAttrib();


            // These calls run after glPopAttrib, so the state they set stays in effect for the
            // caller.
            GlStateManager.func_179091_B();
            GlStateManager.func_179141_d();
            GlStateManager.func_179092_a(GL11.GL_GREATER, 0.1F);


            GlStateManager.func_179147_l();
            GlStateManager.func_179112_b(770, 771);
            GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);

            GlStateManager.func_179121_F();

            // Begins a fresh batch in DefaultVertexFormats.field_176599_b to replace the one ended
            // at the start of drawing.
            worldrenderer.func_181668_a(7, DefaultVertexFormats.field_176599_b);

        // Rebinds the TextureMap atlas in place of the barrel textures that drawGenericCube left
        // bound.
        Minecraft.func_71410_x().field_71446_o.func_110577_a(TextureMap.field_110575_b);




        renderDepth--;
        // Drawing was a side effect; the caller receives no quads either way.
        return dummyList;
        }

        @Override
        public boolean func_177555_b()
        {
            return true;
        }

        @Override
        public boolean func_177556_c()
        {
            return true;
        }

        @Override
        public boolean func_188618_c()
        {
            return false;
        }

        @Override
        public TextureAtlasSprite func_177554_e()
        {
            return baseChessboardModel.func_177554_e();
        }


        /**
         * Ignores its state argument and returns the model registered for the default state of
         * Blocks.field_150484_ah, looked up through the block renderer's model shapes.
         */
        public IBakedModel handleBlockState(IBlockState state) {
            Minecraft mc = Minecraft.func_71410_x();
            BlockRendererDispatcher blockRendererDispatcher = mc.func_175602_ab();
            BlockModelShapes blockModelShapes = blockRendererDispatcher.func_175023_a();

            IBakedModel copiedBlockModel = blockModelShapes.func_178125_b(Blocks.field_150484_ah.func_176223_P());
            if (copiedBlockModel instanceof IBakedModel) {
            }
            return copiedBlockModel;
        }

        @Override
        public ItemCameraTransforms func_177552_f()
        {
            return baseChessboardModel.func_177552_f();
        }





    /**
     * Draws an axis-aligned box from (x0,y0,z0) to (x1,y1,z1) one face per batch. Each face begins
     * on w, adds four vertices with texture coordinates, and is finished by t.func_78381_a before
     * the next face begins, which lets the bound texture change between faces.
     */
    private void drawGenericCube(Tessellator t, double x0, double y0, double z0, double x1, double y1, double z1)
    {


        VertexBuffer w = t.func_178180_c();
        Minecraft.func_71410_x().field_71446_o.func_110577_a(this.top);

        // Bottom
        w.func_181668_a(7, DefaultVertexFormats.field_181707_g);
        // The UVs visit (1,1), (0,1), (0,0) and (1,0), so the whole texture is mapped once across
        // the face; the other faces use the same four corners in different orders.
        w.func_181662_b(x0, y0, z0).func_187315_a(1, 1).func_181675_d();
        w.func_181662_b(x1, y0, z0).func_187315_a(0, 1).func_181675_d();
        w.func_181662_b(x1, y0, z1).func_187315_a(0, 0).func_181675_d();
        w.func_181662_b(x0, y0, z1).func_187315_a(1, 0).func_181675_d();
        t.func_78381_a();

        // TOP

        w.func_181668_a(7, DefaultVertexFormats.field_181707_g);
        w.func_181662_b(x0, y1, z0).func_187315_a(1, 1).func_181675_d();
        w.func_181662_b(x0, y1, z1).func_187315_a(0, 1).func_181675_d();
        w.func_181662_b(x1, y1, z1).func_187315_a(0, 0).func_181675_d();
        w.func_181662_b(x1, y1, z0).func_187315_a(1, 0).func_181675_d();
        t.func_78381_a();


        // From here on the side texture covers east, west, south and north.
        Minecraft.func_71410_x().field_71446_o.func_110577_a(this.north);


        // EAST
        w.func_181668_a(7, DefaultVertexFormats.field_181707_g);
        w.func_181662_b(x1, y1, z1).func_187315_a(1, 1).func_181675_d();
        w.func_181662_b(x1, y0, z1).func_187315_a(1, 0).func_181675_d();
        w.func_181662_b(x1, y0, z0).func_187315_a(0, 0).func_181675_d();
        w.func_181662_b(x1, y1, z0).func_187315_a(0, 1).func_181675_d();
        t.func_78381_a();

        // WEST
        w.func_181668_a(7, DefaultVertexFormats.field_181707_g);
        w.func_181662_b(x0, y0, z0).func_187315_a(1, 0).func_181675_d();
        w.func_181662_b(x0, y0, z1).func_187315_a(0, 0).func_181675_d();
        w.func_181662_b(x0, y1, z1).func_187315_a(0, 1).func_181675_d();
        w.func_181662_b(x0, y1, z0).func_187315_a(1, 1).func_181675_d();
        t.func_78381_a();

        // SOUTH
        w.func_181668_a(7, DefaultVertexFormats.field_181707_g);
        w.func_181662_b(x1, y1, z1).func_187315_a(0, 1).func_181675_d();
        w.func_181662_b(x0, y1, z1).func_187315_a(1, 1).func_181675_d();
        w.func_181662_b(x0, y0, z1).func_187315_a(1, 0).func_181675_d();
        w.func_181662_b(x1, y0, z1).func_187315_a(0, 0).func_181675_d();
        t.func_78381_a();

        // NORTH
        w.func_181668_a(7, DefaultVertexFormats.field_181707_g);
        w.func_181662_b(x1, y1, z0).func_187315_a(1, 1).func_181675_d();
        w.func_181662_b(x1, y0, z0).func_187315_a(1, 0).func_181675_d();
        w.func_181662_b(x0, y0, z0).func_187315_a(0, 0).func_181675_d();
        w.func_181662_b(x0, y1, z0).func_187315_a(0, 1).func_181675_d();
        t.func_78381_a();


    }




        // queue a copy of the stack in place of the last one; every copy drawn after this query reads it
        @Override
        public IBakedModel handleItemState(IBakedModel originalModel, ItemStack stack, World world, EntityLivingBase entity) {
            // Clearing before the push keeps a single entry, so the quad query always peeks the
            // most recently stored stack.
            this.items.clear();
            this.items.push(stack.func_77946_l());
            return this;
        }


        @Override
        public ItemOverrideList func_188617_f()
        {
            // A new override list wrapping this model is built on every call.
            ItemOverrideList overrideList = new ItemOverrideFix(this);
            return overrideList;
        }


}
