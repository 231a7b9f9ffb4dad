/*
 * Renders the tier-1 barrel item by wrapping another baked model and drawing the barrel's contents
 * with extra GL calls. The four-argument handleItemState pushes each incoming stack onto the
 * static items stack. Later, func_188616_a pops one stack per NORTH request, draws it through
 * itemBarrelRenderer between glPushAttrib and glPopAttrib, and then returns the wrapped model's
 * quads for barrel state 0. Sprite and camera transforms come from the wrapped model.
 */
package com.calvelor.routerreborn.Render.Inventory;

import com.calvelor.routerreborn.Blocks.BlockBarrel;
import com.calvelor.routerreborn.Render.RenderBarrel;
import com.calvelor.routerreborn.RouterReborn;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Stack;

import net.minecraft.block.state.IBlockState;
import net.minecraft.client.Minecraft;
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
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.World;

import org.lwjgl.opengl.GL11;

public class BarrelItemRenderT1 implements IBakedModel, IOverrideFix
{

    public static final ModelResourceLocation modelResourceLocation1 = new ModelResourceLocation("routerreborn:barrel_TIER1", "inventory");
    /**
     * The stack is static, so every instance shares it; the newest stack pushed is the first one
     * drawn.
     */
    public static Stack<ItemStack> items = new Stack<ItemStack>();

    private ItemStack item;
    private int renderDepth = 0;
    private IBakedModel baseChessboardModel;
    private IBakedModel tier1;
    private int numberOfChessPieces;

    public BarrelItemRenderT1()
    {
    }



    /**
     * Both fields get the same model; use this constructor, because the no-argument one leaves
     * both null and the delegating methods read them.
     */
    public BarrelItemRenderT1(IBakedModel model)
    {
        this.baseChessboardModel = model;
        this.tier1 = model;
    }

    /**
     * Stores a func_77946_l result of the stack in item, which is the stack the NORTH branch
     * draws; numberOfChessPieces is 0 for null and 2 otherwise.
     */
    public IBakedModel handleItemState(ItemStack stack)
    {
        numberOfChessPieces = 0;
        if (stack != null)
        {
            numberOfChessPieces = 2;
        }
        item = stack.func_77946_l();
        return this;
    }

    /**
     * Offsets by the slot position at depth 200, then by 8, 8 (half of the 16 factor applied
     * last); the -1 factor flips Y, and isGui3d selects func_179145_e or func_179140_f.
     */
    public void setupGuiTransform(int xPosition, int yPosition, boolean isGui3d)
    {
        GlStateManager.func_179109_b(xPosition, yPosition, 200f);
        GlStateManager.func_179109_b(8f, 8f, 0f);
        GlStateManager.func_179152_a(1f, -1f, 1f);
        GlStateManager.func_179152_a(16f, 16f, 16f);
        if (isGui3d)
            GlStateManager.func_179145_e();
        else
            GlStateManager.func_179140_f();
    }

    /**
     * Shared empty list, returned until a stack has been popped.
     */
    private static List<BakedQuad> dummyList = Collections.emptyList();

    public ResourceLocation top = null;
    public ResourceLocation north = null;
    /**
     * The last popped stack; once it is set it stays set, so later requests for any side get tier1
     * quads.
     */
    ItemStack it;
    @Override
    public List<BakedQuad> func_188616_a(IBlockState state, EnumFacing side, long rand)
    {
        // the barrel contents are drawn once per item, on the north face request
        if(side == EnumFacing.NORTH && !items.empty())
        {
            // Only NORTH requests pop, so each pushed stack is drawn once even though quads are
            // requested per side.
            it = items.pop();
            handleItemState(it);
            renderDepth++;
            List<BakedQuad> ret = new ArrayList<BakedQuad>();
            Tessellator tessellator = Tessellator.func_178181_a();
            VertexBuffer worldrenderer = tessellator.func_178180_c();
            // The Tessellator call comes before glPushAttrib, and the func_181668_a call with
            // GL_QUADS comes after glPopAttrib, so both run under the caller's GL attributes.
            tessellator.func_78381_a();
            GL11.glPushAttrib(GL11.GL_ALL_ATTRIB_BITS);

            // This matrix push is matched by func_179121_F after the state calls, so the 0.5
            // offsets affect only the contents drawing.
            GlStateManager.func_179094_E();
            GlStateManager.func_179137_b(0.5D, 0.5D, 0.5D);
            GlStateManager.func_179152_a(1.0F, 1.0F, 1.0F);


            // A fresh renderer pair is built for each popped stack and draws item, the stack
            // stored by handleItemState.
            RenderBarrel brend = new RenderBarrel();
            itemBarrelRenderer render = new itemBarrelRenderer(brend);
            render.renderItem(item, null);


            GlStateManager.func_179091_B();
            GlStateManager.func_179141_d();
            GlStateManager.func_179092_a(516, 0.1F);
            GlStateManager.func_179147_l();
            GlStateManager.func_179112_b(770, 771);
            GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);
            GlStateManager.func_179121_F();

            GL11.glPopAttrib();
            worldrenderer.func_181668_a(GL11.GL_QUADS, DefaultVertexFormats.field_176599_b);
            // Rebinds TextureMap.field_110575_b after the contents are drawn, before the quads
            // below are returned.
            Minecraft.func_71410_x().func_110434_K().func_110577_a(TextureMap.field_110575_b);
            renderDepth--;
        }

        // Meta 0 from func_176203_a selects the barrel state whose quads tier1 supplies.
        if(it != null)
            return tier1.func_188616_a(((BlockBarrel)RouterReborn.barrel).func_176203_a(0), side, rand);
        else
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

    /**
     * Delegates to the wrapped model, so the particle sprite matches it.
     */
    @Override
    public TextureAtlasSprite func_177554_e()
    {
        return baseChessboardModel.func_177554_e();
    }

    @Override
    public ItemCameraTransforms func_177552_f()
    {
        return baseChessboardModel.func_177552_f();
    }

    /**
     * stack must be non-null since func_77946_l is called on it; returning this means one instance
     * serves every stack.
     */
    @Override
    public IBakedModel handleItemState(IBakedModel originalModel, ItemStack stack, World world, EntityLivingBase entity)
    {
        items.push(stack.func_77946_l());
        return this;
    }


    /**
     * Builds a new ItemOverrideFix around this on each call.
     */
    @Override
    public ItemOverrideList func_188617_f()
    {
        return new ItemOverrideFix(this);
    }




}
