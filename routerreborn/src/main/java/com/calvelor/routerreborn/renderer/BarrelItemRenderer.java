/*
 * Draws a barrel item's front readout from the block-entity data saved on its stack.
 * extractArgument turns the stack into a Contents record, or into null when there is nothing to
 * show. submit copies that record into a TileBarrelRenderer.State and passes it to the block
 * renderer's front-face drawing under a fixed transform. Unbaked is the codec-registered factory
 * that bakes a new renderer each time.
 */
package com.calvelor.routerreborn.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.mojang.serialization.MapCodec;
import com.calvelor.routerreborn.blocks.BlockBarrel;
import com.calvelor.routerreborn.tileentity.TileEntityBarrel;

import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.special.SpecialModelRenderer;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.TypedEntityData;
import net.minecraft.world.level.block.Block;

import org.joml.Vector3f;
import org.joml.Vector3fc;
import org.jspecify.annotations.Nullable;

/**
 * Item renderer for barrels. Reads the stored item, count and lock flag from
 * the stack's BLOCK_ENTITY_DATA component and draws the barrel's front readout
 * with TileBarrelRenderer.
 */
public class BarrelItemRenderer implements SpecialModelRenderer<BarrelItemRenderer.Contents> {

    public record Contents(ItemStack item, int count, boolean locked, int tier) {}

    @Override
    public @Nullable Contents extractArgument(ItemStack stack) {
        TypedEntityData<?> data = stack.get(DataComponents.BLOCK_ENTITY_DATA);
        if (data == null) {
            return null;
        }

        // Reads from a copy of the tag; missing keys fall back to unlocked and a count of zero.
        CompoundTag tag = data.copyTagWithoutId();
        boolean locked = tag.getBooleanOr("locked", false);
        int count = tag.getIntOr("itemcount", 0);

        ItemStack item = ItemStack.EMPTY;
        ClientLevel level = Minecraft.getInstance().level;
        // Parsing needs the client level's registries, so with no level loaded or no slot key the
        // item stays empty, and a failed parse also gives EMPTY.
        if (level != null && tag.get("slot") != null) {
            item = ItemStack.CODEC.parse(level.registryAccess().createSerializationContext(NbtOps.INSTANCE), tag.get("slot")).result().orElse(ItemStack.EMPTY);
        }

        // A barrel with nothing stored and nothing locked has no payload to draw
        if (item.isEmpty() && !locked) {
            return null;
        }

        // Stacks whose block is not a BlockBarrel are treated as tier 1.
        int tier = Block.byItem(stack.getItem()) instanceof BlockBarrel b ? b.getTier() : 1;
        return new Contents(item, count, locked, tier);
    }

    @Override
    public void submit(@Nullable Contents contents, PoseStack poseStack, SubmitNodeCollector collector,
            int lightCoords, int overlayCoords, boolean hasFoil, int outlineColor) {
        if (contents == null) {
            return;
        }

        Minecraft mc = Minecraft.getInstance();

        TileBarrelRenderer.State state = new TileBarrelRenderer.State();
        state.lightCoords = lightCoords;
        state.locked = contents.locked();
        state.empty = contents.item().isEmpty();
        state.alpha = 1.0F;
        state.textAlpha = 1.0F;
        // An empty but locked barrel still draws its front; only the item model, the count and the
        // name text are skipped.
        if (!state.empty) {
            mc.getItemModelResolver().updateForTopItem(state.item, contents.item(), ItemDisplayContext.GUI, mc.level, null, 0);
            int tier = contents.tier();
            TileBarrelRenderer.setContents(state, tier, contents.count(), contents.item().getMaxStackSize(), TileEntityBarrel.tierLimit(tier));
            state.textName = contents.item().getHoverName().getString();
        }

        // Place the readout on the front face of the block
        poseStack.pushPose();
        // Moves to the block centre, then 0.47 toward negative z, so the readout sits at z = 0.5 -
        // 0.47 = 0.03, just inside the face. The z scale of 0.01 flattens it, and it is turned
        // 180° about Y.
        poseStack.translate(0.5F, 0.5F, 0.5F);
        poseStack.translate(0F, 0F, -0.47F);
        poseStack.scale(0.55F, 0.55F, 0.01F);
        poseStack.rotateDegrees(Axis.YP, 180F);
        TileBarrelRenderer.submitFront(state, poseStack, collector, mc.font);
        poseStack.popPose();
    }

    /**
     * Reports the corners of the full unit cube as the drawn bounds.
     */
    public void getExtents(Consumer<Vector3fc> output) {
        output.accept(new Vector3f(0F, 0F, 0F));
        output.accept(new Vector3f(1F, 1F, 1F));
    }

    public record Unbaked() implements SpecialModelRenderer.Unbaked<Contents> {

        /**
         * The codec has no fields, so every Unbaked decodes to the same empty record.
         */
        public static final MapCodec<Unbaked> MAP_CODEC = MapCodec.unit(new Unbaked());

        public MapCodec<Unbaked> type() {
            return MAP_CODEC;
        }

        @Override
        public BarrelItemRenderer bake(BakingContext context) {
            return new BarrelItemRenderer();
        }
    }
}
