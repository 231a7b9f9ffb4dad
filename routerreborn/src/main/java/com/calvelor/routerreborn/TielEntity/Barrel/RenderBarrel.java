/*
 * Draws a barrel's contents on all four vertical faces of its block. For each face the render
 * entry point moves and turns the GL matrix onto that face, then writes the count overlay near the
 * top, a string from the stored stack near the bottom when cfg.renderName is set, and the item or
 * map in the middle, with a lock icon when the barrel is locked. The stack and the overlay text
 * come from the TileEntityBarrel getters. Each face is drawn inside its own push/pop pair, so the
 * helper methods can translate, rotate and scale freely without disturbing the other faces.
 */
package com.calvelor.routerreborn.TielEntity.Barrel;

import com.calvelor.routerreborn.cfg;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.RenderHelper;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.WorldRenderer;
import net.minecraft.client.renderer.block.model.ItemCameraTransforms;
import net.minecraft.client.renderer.entity.RenderItem;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.renderer.texture.TextureCompass;
import net.minecraft.client.renderer.texture.TextureMap;
import net.minecraft.client.renderer.tileentity.TileEntitySpecialRenderer;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemMap;
import net.minecraft.item.ItemSkull;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.storage.MapData;

import org.lwjgl.opengl.GL11;

public class RenderBarrel extends TileEntitySpecialRenderer<TileEntityBarrel> {
	/**
	 * Scale for non-map items on each face: x and y use scale and z uses scaledepth. Because these
	 * are public static, a change here affects every barrel renderer at once.
	 */
	public static float scale = 1.0f;
	public static float scaledepth = 0.5f;

	/**
	 * Extra scale for maps and for items taking the second branch in renderItem. With the
	 * defaults, such an item ends at 0.5 by 0.5 by 0.25 once both scales multiply.
	 */
	public static float itemscale = 0.5f;
	public static float itemscaledepth = 0.5f;

	private final Minecraft mc = Minecraft.func_71410_x();
	private final ModelResourceLocation itemFrameModel = new ModelResourceLocation("item_frame", "normal");
	private final ModelResourceLocation mapModel = new ModelResourceLocation("item_frame", "map");

	private RenderItem itemRenderer;

	public RenderBarrel() {
		itemRenderer = this.mc.func_175599_af();
		// setting the render manager
		renderManager = mc.func_175598_ae();
	}

	/**
	 * Field initializers run before the constructor body, so this null is set first and the
	 * constructor's assignment is the value that stays.
	 */
	private RenderManager renderManager = null;

	@Override
	public void func_180535_a(TileEntityBarrel te, double x, double y, double z, float partialTicks, int destroyStage) {

		// Read once and reused for all four faces. A null stack skips the name text and the item,
		// but the overlay and the lock are still drawn.
		ItemStack item = te.getItemType();

		GL11.glPushMatrix();

		// First face: the origin sits at the block's centre in x and y, on the face at z. The
		// later faces reach the other three sides by moving to z+1, x and x+1 and turning 180, 90
		// and -90 degrees about the vertical axis.
		GL11.glTranslated(x + 0.5D, y + 0.5D, z);

		GL11.glPushMatrix();
		// Moving up 0.48 puts the overlay near the top edge. The -0.01 shift lifts the text just
		// off the block surface so the face does not cover it.
		GL11.glTranslated(0, 0.48, -0.01);
		renderText(te.getOverlay());
		GL11.glPopMatrix();

		if (item != null && cfg.renderName) {
			GL11.glPushMatrix();
			// -0.37 places the name below the item, in the lower part of the face.
			GL11.glTranslatef(0, -0.37F, -0.01F);
			renderTextWithResize(item.func_82833_r());
			GL11.glPopMatrix();
		}

		renderItem(te);

		GL11.glPopMatrix();

		GL11.glPushMatrix();

		GL11.glTranslated(x + 0.5D, y + 0.5D, z + 1D);
		GL11.glRotatef(180F, 0, 1, 0);

		GL11.glPushMatrix();
		GL11.glTranslated(0, 0.48, -0.01);
		renderText(te.getOverlay());
		GL11.glPopMatrix();

		if (item != null && cfg.renderName) {
			GL11.glPushMatrix();
			GL11.glTranslatef(0, -0.37F, -0.01F);
			renderTextWithResize(item.func_82833_r());
			GL11.glPopMatrix();
		}

		renderItem(te);

		GL11.glPopMatrix();

		GL11.glPushMatrix();
		GL11.glTranslated(x, y + 0.5D, z + 0.5D);
		GL11.glRotatef(90F, 0, 1, 0);

		GL11.glPushMatrix();
		GL11.glTranslated(0, 0.48, -0.01);
		renderText(te.getOverlay());
		GL11.glPopMatrix();

		if (item != null && cfg.renderName) {
			GL11.glPushMatrix();
			GL11.glTranslatef(0, -0.37F, -0.01F);
			renderTextWithResize(item.func_82833_r());
			GL11.glPopMatrix();
		}

		renderItem(te);

		GL11.glPopMatrix();

		GL11.glPushMatrix();
		GL11.glTranslated(x + 1D, y + 0.5D, z + 0.5D);
		GL11.glRotatef(-90F, 0, 1, 0);

		GL11.glPushMatrix();
		GL11.glTranslated(0, 0.48, -0.01);
		renderText(te.getOverlay());
		GL11.glPopMatrix();

		if (item != null && cfg.renderName) {
			GL11.glPushMatrix();
			GL11.glTranslatef(0, -0.37F, -0.01F);
			renderTextWithResize(item.func_82833_r());
			GL11.glPopMatrix();
		}

		renderItem(te);

		GL11.glPopMatrix();

	}

	private final ResourceLocation lockIcon = new ResourceLocation("routerreborn:textures/blocks/LockGrey.png");

	/**
	 * Draws the lock texture as a 0.1 by 0.1 square spanning x -0.48 to -0.38 and y -0.1 to 0.
	 * renderItem has already moved up 0.5, and with the -0.02 step here the square's top sits at
	 * 0.48, the top-left corner of the face. Lighting is off while drawing so the grey tint shows
	 * flat, and it is turned back on afterwards.
	 */
	private void renderLock() {

		double offset = 1;
		float v1 = 0, v2 = 0, v3 = 1, v4 = 1;
		float u1 = 0, u2 = 0, u3 = 1, u4 = 1;

		Minecraft.func_71410_x().field_71446_o.func_110577_a(lockIcon);
		GL11.glDisable(GL11.GL_LIGHTING);
		GL11.glColor4f(0.5f, 0.5f, 0.5f, 1);
		GL11.glEnable(GL11.GL_ALPHA_TEST);

		GL11.glTranslatef(0, -0.02f, 0);

		Tessellator tessellator = Tessellator.func_178181_a();
		WorldRenderer worldrenderer = tessellator.func_178180_c();
		worldrenderer.func_181668_a(7, DefaultVertexFormats.field_181707_g);
		worldrenderer.func_181662_b(-0.48, -0.1, 0.0D).func_181673_a(0, 1).func_181675_d();
		worldrenderer.func_181662_b(-0.48, -0.0, 0.0D).func_181673_a(0, 0).func_181675_d();
		worldrenderer.func_181662_b(-0.38, -0.0, 0.0D).func_181673_a(1, 0).func_181675_d();
		worldrenderer.func_181662_b(-0.38, -0.1, 0.0D).func_181673_a(1, 1).func_181675_d();
		tessellator.func_78381_a();

		GL11.glEnable(GL11.GL_LIGHTING);

		// The block texture atlas is bound again because renderItem draws the item straight after
		// this, and the lock texture would otherwise still be bound.
		Minecraft.func_71410_x().field_71446_o.func_110577_a(TextureMap.field_110575_b);

	}

	/**
	 * Draws the lock when the barrel is locked, then the stored stack centred on the current face.
	 * Maps take the map branch; everything else goes through the item renderer with the FIXED
	 * transform. The item's matrix changes are wrapped in a GlStateManager push/pop so they do not
	 * carry into the next face.
	 */
	private void renderItem(TileEntityBarrel itemFrame) {
		ItemStack itemstack = itemFrame.getItemType();

		if (itemFrame.isLocked) {
			GL11.glPushMatrix();
			GL11.glTranslated(0, 0.5D, -0.01D);

			renderLock();

			GL11.glPopMatrix();
		}

		if (itemstack != null) {
			EntityItem entityitem = new EntityItem(itemFrame.func_145831_w(), 0.0D, 0.0D, 0.0D, itemstack);
			Item item = entityitem.func_92059_d().func_77973_b();
			// The drawn stack is set to a count of 1, so one item is shown however many are
			// stored.
			entityitem.func_92059_d().field_77994_a = 1;
			entityitem.field_70290_d = 0.0F;
			GlStateManager.func_179094_E();
			GlStateManager.func_179140_f();
			int i = 0;

			if (item instanceof ItemMap) {
				i = i % 4 * 2;
			}

			GlStateManager.func_179114_b((float) i * 360.0F / 8.0F, 0.0F, 0.0F, 1.0F);

			if (item instanceof ItemMap) {
				GlStateManager.func_179114_b(180.0F, 0.0F, 0.0F, 1.0F);
				// 0.0078125 is 1/128, so the 128-unit map becomes one block unit. The itemscale of
				// 0.5 that follows makes it half a block, and the -64 shift centres it on the
				// face.
				float f = 0.0078125F;
				GlStateManager.func_179152_a(f, f, f);

				GlStateManager.func_179152_a(itemscale, itemscale, itemscaledepth);
				GlStateManager.func_179109_b(-64.0F, -64.0F, 0.0F);

				MapData mapdata = Items.field_151098_aY.func_77873_a(itemstack, itemFrame.func_145831_w());
				GlStateManager.func_179109_b(0.0F, 0.0F, -1.0F);

				if (mapdata != null) {
					this.mc.field_71460_t.func_147701_i().func_148250_a(mapdata, true);
				}
			} else {
				TextureAtlasSprite textureatlassprite = null;

				if (item == Items.field_151111_aL) {
					textureatlassprite = this.mc.func_147117_R().func_110572_b(TextureCompass.field_176608_l);
					this.mc.func_110434_K().func_110577_a(TextureMap.field_110575_b);

					if (textureatlassprite instanceof TextureCompass) {
						TextureCompass texturecompass = (TextureCompass) textureatlassprite;
						double d0 = texturecompass.field_94244_i;
						double d1 = texturecompass.field_94242_j;
						texturecompass.field_94244_i = 0.0D;
						texturecompass.field_94242_j = 0.0D;
						texturecompass.field_94244_i = d0;
						texturecompass.field_94242_j = d1;
					} else {
						textureatlassprite = null;
					}
				}

				// With the defaults the item is drawn at full size in x and y and half depth. The
				// second branch then turns it half a turn about the vertical axis and halves it
				// again.
				GlStateManager.func_179152_a(scale, scale, scaledepth);
				if (!this.itemRenderer.func_175050_a(entityitem.func_92059_d()) || item instanceof ItemSkull) {
					GlStateManager.func_179114_b(180.0F, 0.0F, 1.0F, 0.0F);
					GlStateManager.func_179152_a(itemscale, itemscale, itemscaledepth);
				}

				GlStateManager.func_179123_a();
				RenderHelper.func_74519_b();
				this.itemRenderer.func_181564_a(itemstack, ItemCameraTransforms.TransformType.FIXED);

				RenderHelper.func_74518_a();
				GlStateManager.func_179099_b();

				if (textureatlassprite != null && textureatlassprite.func_110970_k() > 0) {
					textureatlassprite.func_94219_l();
				}
			}

			GlStateManager.func_179145_e();
			GlStateManager.func_179121_F();
		}
	}

	/**
	 * At the 0.01 text scale, a width of 90 is 0.9 of a block. Any text at least this wide is
	 * swapped for INFINITY in renderText.
	 */
	public final int MAX_STRING_WIDTH = 90;
	public final String INFINITY = "\u221e";

	public FontRenderer func_147498_b() {
		return Minecraft.func_71410_x().field_71466_p;
	}

	/**
	 * Draws text centred horizontally at the current origin. Example: an overlay 100 wide is
	 * replaced by the single INFINITY glyph, drawn at scale 0.04 and moved up 0.21. An overlay 60
	 * wide stays as it is at 0.01, which makes it 0.6 of a block across.
	 */
	private void renderText(String text) {
		if (text != null) {
			FontRenderer fontRenderer = this.func_147498_b();
			int stringWidth = fontRenderer.func_78256_a(text);
			if (stringWidth >= MAX_STRING_WIDTH) {
				text = INFINITY;
				stringWidth = fontRenderer.func_78256_a(text);
				GL11.glTranslatef(0.0F, 0.21F, 0.0F);
				GL11.glScalef(0.04F, 0.04F, 1.0F);
			} else {
				GL11.glScalef(0.01F, 0.01F, 1.0F);
			}
			// Font coordinates grow downward, so this half turn about z is needed for the text to
			// come out upright rather than inverted on the face.
			GL11.glRotatef(180, 0, 0, 1);
			GlStateManager.func_179140_f();
			GlStateManager.func_179132_a(false);
			GlStateManager.func_179147_l();
			GlStateManager.func_179112_b(770, 771);
			fontRenderer.func_78276_b(text, -stringWidth / 2, 2, 0xFFFFFFFF);
			GlStateManager.func_179098_w();
			GlStateManager.func_179132_a(true);
			GlStateManager.func_179145_e();
			GlStateManager.func_179084_k();
		}
	}

	/**
	 * Shrinks long names instead of replacing them, using the smaller of 1/(width+10) and 0.01 as
	 * the scale. A 40-wide name gives 1/50, so 0.01 is used. A 150-wide name gives 1/160 =
	 * 0.00625, so it is drawn 150/160 of a block wide. Any width therefore stays under one block.
	 */
	private void renderTextWithResize(String text) {
		if (text != null) {
			FontRenderer fontRenderer = this.func_147498_b();
			int stringWidth = fontRenderer.func_78256_a(text);
			// This local hides the static scale field; the static value plays no part here.
			float scale = Math.min(1f / (stringWidth + 10), 0.01f);
			GL11.glScalef(scale, scale, 1.0F);
			GL11.glRotatef(180, 0, 0, 1);
			GlStateManager.func_179140_f();
			GlStateManager.func_179132_a(false);
			GlStateManager.func_179147_l();
			GlStateManager.func_179112_b(770, 771);
			fontRenderer.func_78276_b(text, -stringWidth / 2, 2, 0xFFFFFFFF);
			GlStateManager.func_179098_w();
			GlStateManager.func_179132_a(true);
			GlStateManager.func_179145_e();
			GlStateManager.func_179084_k();
		}
	}
}
