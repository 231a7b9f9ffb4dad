package com.calvelor.routerreborn.items;

import com.calvelor.routerreborn.iface.ICammo;
import com.calvelor.routerreborn.tileentity.TileConduit;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

import org.jspecify.annotations.Nullable;

/**
 * Camouflage tool: sneak-use on a plain block records it, and use on an ICammo tile applies it.
 */
public class ItemCammo extends Item {

    public ItemCammo(Item.Properties properties) {
        super(properties);
    }

    @Override
    public boolean doesSneakBypassUse(ItemStack stack, LevelReader world, BlockPos pos, Player player) {
        return false;
    }

    /**
     * Looks up the stored block by registry name; returns null if there is no stored name or the
     * name is unknown.
     */
    private @Nullable BlockState getCammostate(ItemStack stack) {

        String blockname = null;

        CustomData data = stack.get(DataComponents.CUSTOM_DATA);
        if (data != null && data.contains("cammoblock")) {
            // Valid from the custom data

            blockname = data.copyTag().getStringOr("cammoblock", "");

        }
        // A null, unparseable or unregistered name gives null.
        return TileConduit.blockFromId(blockname);
    }

    /**
     * Returns the stored colour, or -1 when none has been recorded.
     */
    private int getColor(ItemStack stack) {
        CustomData data = stack.get(DataComponents.CUSTOM_DATA);
        if (data != null && data.contains("colorvalue")) {
            // Valid from the custom data

            int id = data.copyTag().getIntOr("colorvalue", -1);

            return id;

        }
        return -1;
    }

    @Override
    public InteractionResult use(Level worldIn, Player playerIn, InteractionHand handIn) {
        ItemStack itemstack = playerIn.getItemInHand(handIn);
        // Only the server changes tiles or item data; the client falls straight through to success.
        if (!worldIn.isClientSide()) {
            // Fluid.ANY lets fluid blocks be targeted too.
            BlockHitResult raytraceresult = getPlayerPOVHitResult(worldIn, playerIn, ClipContext.Fluid.ANY);
            if (raytraceresult.getType() == HitResult.Type.MISS) {

                return InteractionResult.PASS;

            } else if (raytraceresult.getType() == HitResult.Type.BLOCK) {

                BlockPos pos = raytraceresult.getBlockPos();
                BlockState block = worldIn.getBlockState(pos);

                // Tiles are only camouflaged, never recorded, so a block with a block entity
                // cannot itself become a source.
                if (block.hasBlockEntity()) {
                    BlockEntity tile = worldIn.getBlockEntity(pos);

                    if (tile instanceof ICammo cammo) {

                        // An empty or unknown stored block passes null as the state.
                        cammo.setCammo(getCammostate(itemstack), getColor(itemstack));

                    } else {

                        return InteractionResult.PASS;

                    }

                } else {
                    // Sneak-use on a plain block stores it as the camouflage source
                    if (playerIn.isShiftKeyDown()) {
                        // Stores the block's map colour together with its name.
                        setCammostate(itemstack, block, block.getMapColor(worldIn, pos).col);
                        playerIn.sendSystemMessage(Component.literal("Loaded Block."));
                    } else {
                        return InteractionResult.PASS;

                    }

                }

            } else {

                return InteractionResult.PASS;

            }
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        // Block clicks are handled through the same ray trace as air use, so both behave the same
        // way.
        return use(context.getLevel(), context.getPlayer(), context.getHand());
    }

    /**
     * Replaces the stack's whole custom data, dropping any other data in it.
     */
    private void setCammostate(ItemStack itemstack, BlockState block, int colorvalue) {

        CompoundTag tag = new CompoundTag();
        // Stores the "namespace:path" form that getCammostate parses back.
        String res = TileConduit.idOf(block);

        tag.putString("cammoblock", res);
        tag.putInt("colorvalue", colorvalue);

        CustomData.set(DataComponents.CUSTOM_DATA, itemstack, tag);

    }

}
