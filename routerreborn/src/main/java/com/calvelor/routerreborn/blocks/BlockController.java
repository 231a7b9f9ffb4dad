/*
 * Defines a horizontally facing controller block whose behaviour comes from the
 * TileEntityController tile it creates. On placement it turns toward the player, and a bare-hand
 * use on the server opens the tile's menu with the tile's position and container size sent to the
 * client. Each tick is passed to the tile when it is a TickableTile, and neighbour shape updates
 * are forwarded on the server to a tile that is an IStorageController. Drops are the loot result
 * plus one item of this block.
 */
package com.calvelor.routerreborn.blocks;

import com.calvelor.routerreborn.iface.IStorageController;
import com.calvelor.routerreborn.tileentity.TickableTile;
import com.calvelor.routerreborn.tileentity.TileEntityController;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.phys.BlockHitResult;

import org.jspecify.annotations.Nullable;

public class BlockController extends Block implements EntityBlock {
    /**
     * Horizontal only, so the state can hold the four compass sides but never up or down.
     */
    public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;

    public BlockController(BlockBehaviour.Properties properties) {
        super(properties);
        this.registerDefaultState(this.defaultBlockState().setValue(FACING, Direction.NORTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Facing is the opposite of the direction the player looks: a player looking north places
        // a controller facing south, toward them.
        return this.defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }
    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level world, BlockPos pos, Player player, BlockHitResult hit) {
        BlockEntity tile = world.getBlockEntity(pos);
        // Without a controller tile, the plain block behaviour from the superclass handles the
        // use.
        if(tile instanceof TileEntityController controller) {
            if(!world.isClientSide() && player instanceof ServerPlayer serverPlayer) {
                // The position is written before the size, so whatever reads this buffer must read
                // them in that order.
                serverPlayer.openMenu(controller, (buf) -> {
                    buf.writeBlockPos(controller.getBlockPos());
                    buf.writeInt(controller.getContainerSize());
                });
            }
            // Returned on the client too, though only the server opens the menu.
            return InteractionResult.SUCCESS;
        }
        return super.useWithoutItem(state, world, pos, player, hit);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityController(pos, state);
    }

    /**
     * Ticks the controller tile (its network scan) on both sides; the tile checks the side itself.
     */
    @Override
    public <T extends BlockEntity> @Nullable BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // The returned ticker never checks the block entity type, so any tile at this block that
        // is a TickableTile gets ticked.
        return (l, p, s, tile) -> {
            if (tile instanceof TickableTile t) t.tick();
        };
    }

    @Override
    protected List<ItemStack> getDrops(BlockState state, LootParams.Builder builder) {
        // Copied into an ArrayList so the add below works whatever list the superclass returns.
        List<ItemStack> lst = new ArrayList<>(super.getDrops(state, builder));
        // One controller item is always added on top of whatever the loot table gave.
        lst.add(new ItemStack(this));
        return lst;
    }

    @Override
    protected BlockState updateShape(BlockState state, LevelReader worldIn, ScheduledTickAccess ticks, BlockPos pos, Direction directionToNeighbour, BlockPos fromPos, BlockState neighbourState, RandomSource random) {
        // Only the server passes the change on. The neighbour's tile can be null, for example
        // after it was removed.
        if(worldIn.isClientSide()) return state;
        BlockEntity changed = worldIn.getBlockEntity(fromPos);
        BlockEntity myTile = worldIn.getBlockEntity(pos);
        // The type check also skips a missing tile; the changed neighbour tile is passed even when
        // it is null.
        if(myTile instanceof IStorageController) {
            ((IStorageController) myTile).TileNeighborChanged(fromPos, changed);
        }
        return state;
    }
}
