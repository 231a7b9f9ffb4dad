package com.calvelor.routerreborn.blocks;

import com.calvelor.routerreborn.gui.block.ISixSideInventory;
import com.calvelor.routerreborn.gui.framework.ModularMenu;
import com.calvelor.routerreborn.tileentity.TickableTile;
import com.calvelor.routerreborn.tileentity.abstracttiles.AbstractGuiTile;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.phys.BlockHitResult;

import org.jspecify.annotations.Nullable;

/**
 * Base of the blocks whose tile is an AbstractGuiTile. The tile's extra items are dropped by
 * AbstractGuiTile.preRemoveSideEffects, which the host runs only when the block itself is
 * replaced, not on a state change of the same block.
 */
public abstract class AbstractGuiBlock extends Block implements EntityBlock {

    public AbstractGuiBlock(Properties properties) {
        super(properties);

    }

    /**
     * Always adds one item of this block on top of whatever the parent produces, so the block
     * drops itself in addition to that result.
     */
    @Override
    protected List<ItemStack> getDrops(BlockState state, LootParams.Builder builder) {
        List<ItemStack> lst = new ArrayList<>(super.getDrops(state, builder));
        lst.add(new ItemStack(this));

        return lst;
    }

    /**
     * Ticks every tile that is a TickableTile, on both sides; the tiles check the side themselves.
     */
    @Override
    public <T extends BlockEntity> @Nullable BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        return (l, p, s, tile) -> {
            if (tile instanceof TickableTile t) t.tick();
        };
    }

    @Override
    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess ticks, BlockPos pos, Direction directionToNeighbour, BlockPos neighbourPos, BlockState neighbourState, RandomSource random) {
        // The neighbour may have no tile, so `changed` can be absent. Blocks whose own tile is not
        // an AbstractGuiTile ignore the change. Only the server passes it on.
        if (level.isClientSide()) return state;
        BlockEntity changed = level.getBlockEntity(neighbourPos);
        BlockEntity myTile = level.getBlockEntity(pos);
        if (myTile instanceof AbstractGuiTile) {
            ((AbstractGuiTile) myTile).TileNeighborChanged(neighbourPos, changed);
        }
        return state;
    }

    /**
     * The tile must be an AbstractGuiTile, otherwise this returns FAIL. The menu is only opened
     * on the server, for a ServerPlayer. The other side just reports SUCCESS.
     */
    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level world, BlockPos pos, Player player, BlockHitResult hit) {

        BlockEntity tile = world.getBlockEntity(pos);
        if (tile instanceof AbstractGuiTile) {

            if (!world.isClientSide()) {
                // Whether the opened GUI is bound to the clicked face.
                boolean sendFace = false;
                if (tile instanceof ISixSideInventory)
                    sendFace = player.isShiftKeyDown();

                if (!((AbstractGuiTile) tile).hasGuiOnSide(hit.getDirection().ordinal()))
                    return InteractionResult.FAIL;

                // The menu is tied to the clicked face, or to no face (null). For example, sneaking
                // on the UP face of a chest opens that face's GUI.
                if (player instanceof ServerPlayer serverPlayer)
                    ModularMenu.open(serverPlayer, tile, (sendFace) ? hit.getDirection() : null);
            }

            return InteractionResult.SUCCESS;
        }
        return InteractionResult.FAIL;

    }

}
