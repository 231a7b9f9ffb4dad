package com.calvelor.routerreborn.items;

import com.calvelor.routerreborn.iface.ICammo;

import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.item.ItemUseContext;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ActionResult;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.Hand;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.BlockRayTraceResult;
import net.minecraft.util.math.RayTraceContext;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.world.IWorldReader;
import net.minecraft.world.World;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Camouflage tool: sneak-use on a plain block records it, and use on an ICammo tile applies it.
 */
public class ItemCammo extends Item {

    public ItemCammo(Item.Properties properties) {
        super(properties);
    }

    @Override
    public boolean doesSneakBypassUse(ItemStack stack, IWorldReader world, BlockPos pos, PlayerEntity player) {
        return false;
    }

    /**
     * Looks up the stored block by registry name; returns null if there is no tag or the name is
     * unknown.
     */
    private BlockState getCammostate(ItemStack stack) {

        String blockname = null;

        if (stack.func_77978_p() != null && stack.func_77978_p().func_74764_b("cammoblock")) {
            // Valid from NBT

            blockname = stack.func_77978_p().func_74779_i("cammoblock");

        }
        if (blockname != null) {

            Block bl = ForgeRegistries.BLOCKS.getValue(new ResourceLocation(blockname));

            if (bl != null) {

                return bl.func_176223_P();

            }
        }

        return null;
    }

    /**
     * Returns the stored colour, or -1 when none has been recorded.
     */
    private int getColor(ItemStack stack) {
        if (stack.func_77978_p() != null && stack.func_77978_p().func_74764_b("colorvalue")) {
            // Valid from NBT

            int id = stack.func_77978_p().func_74762_e("colorvalue");

            return id;

        }
        return -1;
    }

    @Override
    public ICapabilityProvider initCapabilities(ItemStack stack, CompoundNBT nbt) {
        return super.initCapabilities(stack, nbt);
    }

    @Override
    public ActionResult<ItemStack> func_77659_a(World worldIn, PlayerEntity playerIn, Hand handIn) {
        ItemStack itemstack = playerIn.func_184586_b(handIn);
        // Only the server changes tiles or NBT; the client falls straight through to success.
        if (!worldIn.field_72995_K) {
            // FluidMode.ANY lets fluid blocks be targeted too.
            BlockRayTraceResult raytraceresult = func_219968_a(worldIn, playerIn, RayTraceContext.FluidMode.ANY);
            if (raytraceresult.func_216346_c() == RayTraceResult.Type.MISS) {

                return ActionResult.func_226250_c_(itemstack);

            } else if (raytraceresult.func_216346_c() == RayTraceResult.Type.BLOCK) {

                BlockState block = worldIn.func_180495_p(new BlockPos(raytraceresult.func_216350_a()));

                // Tiles are only camouflaged, never recorded, so a block with a tile entity cannot
                // itself become a source.
                if (block.hasTileEntity()) {
                    TileEntity tile = worldIn.func_175625_s(new BlockPos(raytraceresult.func_216350_a()));

                    if (tile instanceof ICammo) {

                        ICammo cammo = (ICammo) tile;

                        // An empty or unknown stored block passes null as the state.
                        cammo.setCammo(getCammostate(itemstack), getColor(itemstack));

                    } else {

                        return ActionResult.func_226250_c_(itemstack);

                    }

                } else {
                    // Sneak-use on a plain block stores it as the camouflage source
                    if (playerIn.func_225608_bj_()) {
                        // Stores the block's material colour together with its name.
                        setCammostate(itemstack, block, block.func_185904_a().func_151565_r().field_76291_p);
                        playerIn.func_146105_b(new StringTextComponent("Loaded Block."), false);
                    } else {
                        return ActionResult.func_226250_c_(itemstack);

                    }

                }

            } else {

                return ActionResult.func_226250_c_(itemstack);

            }
        }
        return ActionResult.func_226248_a_(itemstack);
    }

    @Override
    public ActionResultType func_195939_a(ItemUseContext context) {
        // Block clicks are handled through the same ray trace as air use, so both behave the same
        // way.
        return func_77659_a(context.func_195991_k(), context.func_195999_j(), context.func_221531_n()).func_188397_a();
    }

    /**
     * Replaces the whole stack tag, dropping any other data on it.
     */
    private void setCammostate(ItemStack itemstack, BlockState block, int colorvalue) {

        CompoundNBT tag = new CompoundNBT();
        // Builds the "namespace:path" form that ResourceLocation parses back in getCammostate.
        String res = block.func_177230_c().getRegistryName().func_110624_b() + ":" + block.func_177230_c().getRegistryName()
                .func_110623_a();

        tag.func_74778_a("cammoblock", res);
        tag.func_74768_a("colorvalue", colorvalue);

        itemstack.func_77982_d(tag);

    }

}
