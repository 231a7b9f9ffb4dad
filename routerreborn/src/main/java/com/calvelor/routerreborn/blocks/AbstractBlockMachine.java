package com.calvelor.routerreborn.blocks;

import com.calvelor.routerreborn.gui.framework.ModularMenu;
import com.calvelor.routerreborn.tileentity.TickableTile;
import com.calvelor.routerreborn.tileentity.abstracttiles.AbstractGuiTile;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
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
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;

import org.jspecify.annotations.Nullable;

/**
 * Base of the machine blocks: a horizontal FACING (the front, turned to the player who placed it)
 * and RUNNING, which the tile sets while it works. Subclasses only name their tile.
 */
public abstract class AbstractBlockMachine extends Block implements EntityBlock {

    public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;
    public static final BooleanProperty RUNNING = BooleanProperty.create("running");

    public AbstractBlockMachine(BlockBehaviour.Properties properties) {
        super(properties);
        // Idle and facing north until placement sets a facing.
        this.registerDefaultState(this.stateDefinition.any()
                .setValue(FACING, Direction.NORTH)
                .setValue(RUNNING, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, RUNNING);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // The front points back at the player who placed it.
        return this.defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    /**
     * Ticks the tile when it is a TickableTile, on both sides; the tiles check the side themselves.
     */
    @Override
    public <T extends BlockEntity> @Nullable BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        return (l, p, s, tile) -> {
            if (tile instanceof TickableTile t) t.tick();
        };
    }

    /**
     * Opens the machine's GUI on the server, tied to no face. A tile that is not an
     * AbstractGuiTile has no GUI, so the click passes.
     */
    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        BlockEntity tile = level.getBlockEntity(pos);
        if (!(tile instanceof AbstractGuiTile)) return InteractionResult.PASS;
        if (!level.isClientSide() && player instanceof ServerPlayer serverPlayer) {
            ModularMenu.open(serverPlayer, tile, null);
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess ticks, BlockPos pos, Direction directionToNeighbour, BlockPos neighbourPos, BlockState neighbourState, RandomSource random) {
        // The server tells the tile which neighbour changed; its tile may be null.
        if (!level.isClientSide() && level.getBlockEntity(pos) instanceof AbstractGuiTile tile) {
            tile.TileNeighborChanged(neighbourPos, level.getBlockEntity(neighbourPos));
        }
        return state;
    }
}
