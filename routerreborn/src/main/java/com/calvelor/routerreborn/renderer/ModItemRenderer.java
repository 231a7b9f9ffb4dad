/*
 * Draws mod block items in hand and inventory by reusing the block renderers. One lazily created
 * instance is shared. Its render entry looks up the item's block: barrels go to renderBarrel,
 * which draws the tier's baked model and then the front contents rebuilt from NBT on the item, and
 * every other item goes to renderChest. The tier 1 to 3 barrel models must be registered through
 * onRegisterAdditional before getModel can find them while rendering.
 */
package com.calvelor.routerreborn.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.calvelor.routerreborn.blocks.BlockBarrel;
import com.calvelor.routerreborn.tileentity.TileEntityBarrel;
import com.calvelor.routerreborn.tileentity.TileSpecialChest;
import com.calvelor.routerreborn.util.nbt.ValueInput;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.client.event.ModelEvent;

import org.jspecify.annotations.Nullable;

/**
 * Renders router-reborn BlockItems in their 3D form by composing the
 * existing block renderers: barrels via the barrel model plus
 * TileBarrelRenderer's front contents, every other item via
 * TileSpecialChestRenderer.
 */
public class ModItemRenderer extends BlockEntityWithoutLevelRenderer {

    /**
     * Created on the first call to get and returned from then on; creation is not synchronized.
     */
    private static @Nullable ModItemRenderer instance;

    /**
     * Built on the first chest render and reused after that.
     */
    private @Nullable TileSpecialChestRenderer<TileSpecialChest> chest;

    private ModItemRenderer() {
        super(Minecraft.m_91087_().m_167982_(),
                Minecraft.m_91087_().m_167973_());
    }

    public static ModItemRenderer get() {
        if (instance == null) {
            instance = new ModItemRenderer();
        }
        return instance;
    }

    /**
     * Maps a tier to its model location, e.g. tier 2 gives routerreborn:block/barrel_t2;
     * registration and lookup both call this, so they agree.
     */
    private static ResourceLocation barrelModel(int tier) {
        return new ResourceLocation("routerreborn", "block/barrel_t" + tier);
    }

    /**
     * Registers tiers 1, 2 and 3 only; a barrel whose getTier returns another value looks up a
     * location that was never registered.
     */
    public static void onRegisterAdditional(ModelEvent.RegisterAdditional event) {
        for (int tier = 1; tier <= 3; tier++) {
            event.register(barrelModel(tier));
        }
    }

    @Override
    public void m_108829_(ItemStack stack, ItemDisplayContext displayContext, PoseStack poseStack,
            MultiBufferSource buffers, int light, int overlay) {
        Block block = Block.m_49814_(stack.m_41720_());
        // Any item whose block is not a BlockBarrel takes the chest path.
        if (block instanceof BlockBarrel barrel) {
            renderBarrel(stack, barrel.getTier(), poseStack, buffers, light, overlay);
        } else {
            renderChest(poseStack, buffers, light, overlay);
        }
    }

    private void renderChest(PoseStack poseStack, MultiBufferSource buffers, int light, int overlay) {
        if (chest == null) {
            chest = new TileSpecialChestRenderer<>(
                    Minecraft.m_91087_().m_167973_().m_171103_(ModelLayers.f_171275_));
        }
        // The chest always faces south with the same fixed angle argument; nothing from the stack
        // affects it.
        chest.renderChest(poseStack, buffers, Direction.SOUTH, 0.0F, light, overlay);
    }

    private void renderBarrel(ItemStack stack, int tier, PoseStack poseStack,
            MultiBufferSource buffers, int light, int overlay) {
        Minecraft mc = Minecraft.m_91087_();
        BakedModel model = mc.m_91304_().getModel(barrelModel(tier));
        // One draw pass per render type the model reports for this stack, each with a buffer for
        // that type.
        for (RenderType type : model.getRenderTypes(stack, true)) {
            mc.m_91291_().m_115189_(model, stack, light, overlay, poseStack,
                    ItemRenderer.m_115222_(buffers, type, true, stack.m_41790_()));
        }

        // Contents: rebuilt from the barrel NBT stored on the item, so
        // items display in hand too.
        TileBarrelRenderer.State state = contents(stack, tier);
        if (state == null) {
            return;
        }
        poseStack.m_85836_();
        poseStack.m_252880_(0.5F, 0.5F, 0.5F);
        // With the origin at the block centre, -0.47 on z puts the contents plane 0.03 from the
        // face at z = 0.
        poseStack.m_252880_(0.0F, 0.0F, -0.47F); // the block's face depth
        // Shrinks x and y to 0.55 and flattens z to 0.01, so the contents lie as a thin layer just
        // off the face.
        poseStack.m_85841_(0.55F, 0.55F, 0.01F);
        // turn the contents 180° around the y axis to face the front
        poseStack.m_252781_(Axis.f_252436_.m_252977_(180.0F));
        TileBarrelRenderer.renderFront(state, poseStack, buffers, mc.f_91062_);
        poseStack.m_85849_();
    }

    /**
     * Returns null when the item has no barrel tag, or when its slot is empty and it is not
     * locked. Missing keys fall back to false, 0 and the empty stack.
     */
    private static TileBarrelRenderer.@Nullable State contents(ItemStack stack, int tier) {
        CompoundTag tag = BlockItem.m_186336_(stack);
        if (tag == null) {
            return null;
        }
        ValueInput in = ValueInput.of(tag);
        boolean locked = in.getBooleanOr("locked", false);
        int count = in.getIntOr("itemcount", 0);
        ItemStack item = in.read("slot", ItemStack.f_41582_).orElse(ItemStack.f_41583_);
        // A locked barrel with an empty slot still gets a state, so its locked front shows without
        // an item.
        if (item.m_41619_() && !locked) {
            return null;
        }
        TileBarrelRenderer.State state = new TileBarrelRenderer.State();
        state.locked = locked;
        state.empty = item.m_41619_();
        state.alpha = 1.0F;
        state.textAlpha = 1.0F;
        state.level = Minecraft.m_91087_().f_91073_;
        // Item, fill and name are set only for a filled slot; setContents takes the tier, count,
        // the item's max stack size and the tier's limit.
        if (!state.empty) {
            state.item = item;
            TileBarrelRenderer.setContents(state, tier, count, item.m_41741_(), TileEntityBarrel.tierLimit(tier));
            state.textName = item.m_41786_().getString();
        }
        return state;
    }
}
