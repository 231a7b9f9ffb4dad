/*
 * Draws barrel items by picking one of three barrel block models by item tier and drawing it. If
 * the stack carries a BlockEntityTag, it then overlays the stored item, a stack-count line and the
 * stored item's name, plus a lock icon when the tag's locked flag is set. Models, font, item
 * renderer and render type are cached in static fields on first use and shared by every instance.
 * The lock sprite is TileBarrelRenderer.lockIcon, which TextureAtlasReg adds to the same atlas
 * before stitching.
 */
package com.calvelor.routerreborn.renderer;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.IVertexBuilder;
import com.calvelor.routerreborn.ModBlocks;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.ItemRenderer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.RenderTypeLookup;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.model.IBakedModel;
import net.minecraft.client.renderer.model.ItemCameraTransforms;
import net.minecraft.client.renderer.texture.AtlasTexture;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.renderer.tileentity.ItemStackTileEntityRenderer;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.Direction;
import net.minecraft.util.math.vector.Vector3f;

import org.lwjgl.opengl.GL11;

public class BarrelItemBlockInventoryRenderer extends ItemStackTileEntityRenderer {
	/**
	 * Baked models for the three barrel tiers, looked up from each tier block's default state on
	 * the first render call and kept for all later calls.
	 */
	static IBakedModel barrelT1;
	static IBakedModel barrelT2;
	static IBakedModel barrelT3;
	static FontRenderer font = null;
	static Minecraft mc = null;
	static ItemRenderer renderer = null;
	/**
	 * Filled from the first stack ever rendered and then reused for every later stack, whatever
	 * its tier.
	 */
	static RenderType rendertype = null;

	private final String INFINITY = "\u221e";
	/**
	 * Width limit, in font units, for the count line; a line this wide or wider is replaced by
	 * INFINITY.
	 */
	private final int MAX_STRING_WIDTH = 85;

	/**
	 * Writes one vertex of the lock quad. Every vertex gets the same four 1.0 values and the same
	 * 0, 0, 1 triple, so only position, texture coordinates, light and overlay differ between
	 * corners.
	 */
	private void add(final IVertexBuilder renderer, final MatrixStack stack, final float x, final float y, final float z,
			final float textureX, final float textureY, int combinedLightIn, int combinedOverlayIn) {

		renderer.func_227888_a_(stack.func_227866_c_().func_227870_a_(), x, y, z).func_227885_a_(1.0f, 1.0f, 1.0f, 1.0f)
				.func_225583_a_(textureX, textureY).func_227886_a_(combinedLightIn).func_227891_b_(combinedOverlayIn)
				.func_225584_a_(0.0F, 0.0F, 1.0F).func_181675_d();

	}

	@Override
	public void func_239207_a_(ItemStack stack, ItemCameraTransforms.TransformType transformType, MatrixStack matrixStack,
			IRenderTypeBuffer buffer, int combinedLight, int combinedOverlay) {
		if (mc == null)
			mc = Minecraft.func_71410_x();
		if (font == null)
			font = mc.field_71466_p;
		if (barrelT1 == null)
			barrelT1 = mc.func_175602_ab().func_184389_a(ModBlocks.BLOCK_BARREL_T1.func_176223_P());
		if (barrelT2 == null)
			barrelT2 = mc.func_175602_ab().func_184389_a(ModBlocks.BLOCK_BARREL_T2.func_176223_P());
		if (barrelT3 == null)
			barrelT3 = mc.func_175602_ab().func_184389_a(ModBlocks.BLOCK_BARREL_T3.func_176223_P());

		// Tiers 1 and 2 are matched by item; any other item, not only the tier 3 barrel, falls
		// through to tier 3 and its model.
		int tier = stack.func_77973_b() == ModBlocks.ITEM_BARREL_T1.getItem() ? 1
				: (stack.func_77973_b() == ModBlocks.ITEM_BARREL_T2.getItem() ? 2 : 3);
		if (rendertype == null)
			rendertype = RenderTypeLookup.func_239219_a_(stack, false);
		matrixStack.func_227860_a_();
		if(renderer == null)
			renderer = mc.func_175599_af();
		renderer.func_229114_a_(tier == 1 ? barrelT1 : (tier == 2 ? barrelT2 : barrelT3), stack, combinedLight,
				combinedOverlay, matrixStack, buffer.getBuffer(rendertype));
		matrixStack.func_227865_b_();

		// Without a BlockEntityTag only the bare model is drawn. The overlay reads the stored item
		// from the slot compound, the count from itemcount and the lock state from locked.
		if (stack.func_179543_a("BlockEntityTag") != null) {

			CompoundNBT nbt = stack.func_179543_a("BlockEntityTag");
			CompoundNBT itemslot = nbt.func_74775_l("slot");
			ItemStack slot = ItemStack.func_199557_a(itemslot);
			boolean isEmpty = slot.func_190926_b();
			int itemCount = nbt.func_74762_e("itemcount");
			boolean locked = nbt.func_74767_n("locked");

			matrixStack.func_227860_a_();
			matrixStack.func_227861_a_(0.5, 0.5, 0.5);
			matrixStack.func_227861_a_(0, 0, -0.45f);
			float d = 0.55f;
			matrixStack.func_227862_a_(d, d, 0.01F);
			matrixStack.func_227860_a_();
			matrixStack.func_227863_a_(Vector3f.field_229181_d_.func_229187_a_(180.0F));

			// The count is split into full stacks plus a remainder using the stored item's
			// func_77976_d value. For example, 130 items with a value of 64 give stacks = 2 and
			// items = 2, and the line reads (2 * 64) 2. Integer division already floors, so
			// Math.floor changes nothing.
			int stacks = (int) Math.floor(itemCount / slot.func_77976_d());
			int items = (itemCount - (stacks * slot.func_77976_d()));

			if (!isEmpty) {

				RenderSystem.pushLightingAttributes();
				TileBarrelRenderer.renderFastItem(slot, matrixStack, buffer, combinedLight, combinedOverlay,
						Direction.NORTH, 0, 1);
				RenderSystem.popAttributes();

			}
			if (!isEmpty) {
				renderText(font, "(" + stacks + " * " + slot.func_77976_d() + ") " + items, matrixStack, combinedOverlay,
						combinedLight); // render text front side on push pop

			}

			matrixStack.func_227861_a_(0.0D, -1.4f, 0.00D);

			if (!isEmpty)
				renderTextWithResize(font, slot.func_200301_q().getString(), matrixStack, combinedOverlay,
						combinedLight); // render with dynamic size on same layer as before
			// The lock is drawn even for an empty barrel, unlike the item, count and name.
			if (locked)
				renderLock(matrixStack, combinedLight, combinedOverlay, buffer);

			matrixStack.func_227865_b_();
			matrixStack.func_227865_b_();

			// Rebinds the AtlasTexture.field_110575_b atlas and resets the colour to full white,
			// so drawing that follows does not inherit state left by the text and item passes.
			Minecraft.func_71410_x().func_110434_K().func_110577_a(AtlasTexture.field_110575_b);
			RenderSystem.color4f(1.0F, 1.0F, 1.0F, 1.0F);
		}

	}

	private void renderLock(MatrixStack matrix, int combinedLight, int combinedOverlay, IRenderTypeBuffer buffer) {

		matrix.func_227860_a_();
		GL11.glPushMatrix();
		matrix.func_227861_a_(0.6, 2.04f, 4.9f);
		TextureAtlasSprite lockIcon = Minecraft.func_71410_x().func_228015_a_(AtlasTexture.field_110575_b)
				.apply(TileBarrelRenderer.lockIcon);

		matrix.func_227862_a_(0.2F, 0.2F, 0.2F);

		// --- Z Axis ( Z = 1 ) --------------------------------------------------------------------------------------------------
		IVertexBuilder builder = buffer.getBuffer(RenderType.func_228643_e_());

		final float Z_AXIS = 1.0f;

		// Four corners of a unit square on the plane z = 1, listed in order around it. The x = 0
		// corners share one U edge value and the x = 1 corners the other, and the y = 0 and y = 1
		// corners likewise share V values.
		add(builder, matrix, 0, 0, Z_AXIS, lockIcon.func_94212_f(), lockIcon.func_94210_h(), combinedLight,
				combinedOverlay);
		add(builder, matrix, 1, 0, Z_AXIS, lockIcon.func_94209_e(), lockIcon.func_94210_h(), combinedLight,
				combinedOverlay);
		add(builder, matrix, 1, 1, Z_AXIS, lockIcon.func_94209_e(), lockIcon.func_94206_g(), combinedLight,
				combinedOverlay);
		add(builder, matrix, 0, 1, Z_AXIS, lockIcon.func_94212_f(), lockIcon.func_94206_g(), combinedLight,
				combinedOverlay);

		
		
		GL11.glPopMatrix();
		
		matrix.func_227865_b_();

	}

	private void renderText(FontRenderer font, String text, MatrixStack matrix, int combinedLight, int combinedOverlay) {

		matrix.func_227860_a_();

		int stringWidth = font.func_78256_a(text);

		// At 1.0 both branches below end up with the same 0.02 scale.
		float SIZE_MULTIPLIER = 1.0F; // complete multiplier for bigger text over long string

		matrix.func_227863_a_(Vector3f.field_229181_d_.func_229187_a_(180.0F));
		matrix.func_227863_a_(Vector3f.field_229183_f_.func_229187_a_(180.0F));
		matrix.func_227861_a_(0.0D, -0.85f, -5.2f);

		// too wide to fit on the front: show the infinity sign instead
		if (stringWidth >= (MAX_STRING_WIDTH )) {
			text = INFINITY;
			stringWidth = font.func_78256_a(text);

			matrix.func_227862_a_(0.02f, 0.02f, 0.0F);

		} else
			matrix.func_227862_a_(0.02f * SIZE_MULTIPLIER, 0.02f * SIZE_MULTIPLIER, 0F);

		IRenderTypeBuffer.Impl iRenderTypeBuffer$impl = IRenderTypeBuffer
				.func_228455_a_(Tessellator.func_178181_a().func_178180_c());
		// Starting x at minus half the width centres the text on the origin; integer division
		// drops half a unit for odd widths.
		font.func_238411_a_(text, -stringWidth / 2, 2.0F , 16777215, false,
				matrix.func_227866_c_().func_227870_a_(), iRenderTypeBuffer$impl, false, combinedLight, combinedOverlay,
				false);
		iRenderTypeBuffer$impl.func_228461_a_();
		
		matrix.func_227865_b_();
	}

	private void renderTextWithResize(FontRenderer font, String text, MatrixStack matrix, int combinedLight,
			int combinedOverlay) {
		// A null name draws nothing and leaves the matrix stack untouched.
		if (text != null) {
			matrix.func_227860_a_();

			int stringWidth = font.func_78256_a(text);

			
			matrix.func_227861_a_(0.00D, 0.74f, 5.1f);

			// The scale shrinks with name width but is capped at 0.02. A 40-unit name gives 1.5 /
			// 50 = 0.03, capped to 0.02, while a 140-unit name gives 1.5 / 150 = 0.01, so only
			// names wider than 65 units shrink.
			float d = Math.min(1.5f / (stringWidth + 10f), 0.02f);
			matrix.func_227863_a_(Vector3f.field_229181_d_.func_229187_a_(180.0F));
			matrix.func_227863_a_(Vector3f.field_229183_f_.func_229187_a_(180.0F));

			matrix.func_227862_a_(d, d, 1F);

			// The middle argument is proportional to d: -4 at d = 0.02 and -2 at d = 0.01.
			matrix.func_227861_a_(0.0D, -(d * 200), 0.0D);

			IRenderTypeBuffer.Impl iRenderTypeBuffer$impl = IRenderTypeBuffer
					.func_228455_a_(Tessellator.func_178181_a().func_178180_c());
			font.func_238411_a_(text, -stringWidth / 2, 2.0F, 16777215, false,
					matrix.func_227866_c_().func_227870_a_(), iRenderTypeBuffer$impl, false, combinedLight,
					combinedOverlay, false);
			iRenderTypeBuffer$impl.func_228461_a_();

			matrix.func_227865_b_();
		}
	}

}
