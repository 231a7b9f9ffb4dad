package com.calvelor.routerreborn.blocks;

import com.calvelor.routerreborn.gui.block.ISixSideInventory;
import com.calvelor.routerreborn.tileentity.abstracttiles.AbstractGuiTile;

import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.inventory.container.INamedContainerProvider;
import net.minecraft.item.ItemStack;
import net.minecraft.loot.LootContext;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.Hand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.BlockRayTraceResult;
import net.minecraft.world.IWorldReader;
import net.minecraft.world.World;
import net.minecraftforge.fml.network.NetworkHooks;

public abstract class AbstractGuiBlock extends Block {

    /**
     * Whether the opened GUI is bound to the clicked face. It is recomputed on every server-side
     * activation before the lambda below reads it.
     */
    boolean sendFace = false;

    public AbstractGuiBlock(Properties properties) {
        super(properties);

    }

    /**
     * Always adds one item of this block on top of whatever the parent produces, so the block
     * drops itself in addition to that result.
     */
    @Override
    public List<ItemStack> func_220076_a(BlockState state, LootContext.Builder builder) {
        List<ItemStack> lst = super.func_220076_a(state, builder);
        lst.add(new ItemStack(this));

        return lst;
    }

    @Override
    public void func_220069_a(BlockState state, World worldIn, BlockPos pos, Block blockIn, BlockPos fromPos, boolean isMoving) {
        // The neighbour may have no tile, so `changed` can be absent. Blocks whose own tile is not
        // an AbstractGuiTile ignore the change.
        TileEntity changed = worldIn.func_175625_s(fromPos);
        TileEntity myTile = worldIn.func_175625_s(pos);
        if (myTile instanceof AbstractGuiTile) {
            ((AbstractGuiTile) myTile).TileNeighborChanged(fromPos, changed);
        }

    }

    /**
     * The tile must be both an AbstractGuiTile and an INamedContainerProvider, otherwise this
     * returns FAIL. The player is cast to ServerPlayerEntity below, so the container is only
     * opened where field_72995_K is false. The other side just reports SUCCESS.
     */
    @Override
    public ActionResultType func_225533_a_(BlockState state, World world, BlockPos pos, PlayerEntity player, Hand hand, BlockRayTraceResult hit) {

        TileEntity tile = world.func_175625_s(pos);
        if ((tile instanceof AbstractGuiTile) && tile instanceof INamedContainerProvider) {

            if (!world.field_72995_K) {
                sendFace = false;
                if (tile instanceof ISixSideInventory)
                    sendFace = player.func_225608_bj_();

                // The face is checked before setGuiDir, so a refused click leaves the previously
                // stored direction untouched.
                if (!((AbstractGuiTile) tile).hasGuiOnSide(hit.func_216354_b().ordinal()))
                    return ActionResultType.FAIL;

                ((AbstractGuiTile) tile).setGuiDir((sendFace) ? hit.func_216354_b() : null);

                // The reader must consume the extra data in the same order: block position first,
                // then the face ordinal, or -1 when the GUI is not tied to a face. For example,
                // sneaking on the UP face writes 1.
                NetworkHooks.openGui((ServerPlayerEntity) player, (INamedContainerProvider) tile, buf -> {
                    buf.func_179255_a(tile.func_174877_v());  // writeBlockPos
                    buf.writeInt((sendFace) ? hit.func_216354_b().ordinal() : -1);

                });
            }

            return ActionResultType.SUCCESS;
        }
        return ActionResultType.FAIL;

    }

    @Override
    public void onNeighborChange(BlockState state, IWorldReader world, BlockPos pos, BlockPos neighbor) {
        super.onNeighborChange(state, world, pos, neighbor);
    }

    /**
     * Extra items are dropped only when the block itself changes, not on a state change of the
     * same block. This runs before super so the tile can still be found.
     */
    @Override
    public void func_196243_a(BlockState state, World worldIn, BlockPos pos, BlockState newState, boolean isMoving) {
        if (state.func_177230_c() != newState.func_177230_c()) {
            TileEntity tileentity = worldIn.func_175625_s(pos);
            if (tileentity instanceof AbstractGuiTile) {
                ((AbstractGuiTile) tileentity).dropExtraItems();
                worldIn.func_175666_e(pos, this);
            }
        }
        super.func_196243_a(state, worldIn, pos, newState, isMoving);
    }

}
