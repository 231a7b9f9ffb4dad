package com.calvelor.routerreborn.blocks;

import com.calvelor.routerreborn.tileentity.TileQuarry;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.PipeBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * One piece of a quarry's frame: a bar through the block centre, joined to the frame pieces on
 * its sides. A piece its quarry lets go of is DECAYING and goes away a little later, unless a
 * quarry claims its position again by then ({@link TileQuarry#isClaimed}); the quarry turns it
 * solid again when it rebuilds its frame.
 */
public class BlockQuarryFrame extends Block {

    public static final BooleanProperty DECAYING = BooleanProperty.create("decaying");

    /** Game ticks between a piece starting to decay and the check that removes it. */
    private static final int DECAY_TICKS = 20;

    /** The bar core, 7 pixels thick like the frame the quarry previews. */
    private static final VoxelShape CORE = Block.box(4.5, 4.5, 4.5, 11.5, 11.5, 11.5);

    public BlockQuarryFrame(BlockBehaviour.Properties properties) {
        super(properties);
        // Solid and joined to nothing until stateAt or a neighbour update says otherwise.
        BlockState s = this.stateDefinition.any().setValue(DECAYING, false);
        for (BooleanProperty side : PipeBlock.PROPERTY_BY_DIRECTION.values()) s = s.setValue(side, false);
        this.registerDefaultState(s);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(DECAYING);
        PipeBlock.PROPERTY_BY_DIRECTION.values().forEach(builder::add);
    }

    /** The solid frame piece for {@code pos}, joined to the frame pieces already beside it. */
    public BlockState stateAt(Level level, BlockPos pos) {
        BlockState s = this.defaultBlockState();
        for (Direction d : Direction.values())
            s = s.setValue(PipeBlock.PROPERTY_BY_DIRECTION.get(d), level.getBlockState(pos.relative(d)).getBlock() instanceof BlockQuarryFrame);
        return s;
    }

    /** Lets go of the frame piece at {@code pos}: it turns DECAYING and is checked again DECAY_TICKS later. */
    public static void decay(Level level, BlockPos pos, BlockState state) {
        // Flag 2 only sends the change to clients; the shape stays the same.
        if (!state.getValue(DECAYING)) level.setBlock(pos, state.setValue(DECAYING, true), Block.UPDATE_CLIENTS);
        level.scheduleTick(pos, state.getBlock(), DECAY_TICKS);
    }

    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // A piece made solid again in the meantime stays. A decaying piece stays while a quarry
        // claims its position and is checked again later; otherwise it goes, and the pieces
        // beside it drop their arm toward it.
        if (!state.getValue(DECAYING)) return;
        if (TileQuarry.isClaimed(level, pos)) level.scheduleTick(pos, this, DECAY_TICKS);
        else level.removeBlock(pos, false);
    }

    @Override
    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess ticks, BlockPos pos, Direction directionToNeighbour, BlockPos neighbourPos, BlockState neighbourState, RandomSource random) {
        // The arm toward that side is shown only while a frame piece sits there.
        return state.setValue(PipeBlock.PROPERTY_BY_DIRECTION.get(directionToNeighbour), neighbourState.getBlock() instanceof BlockQuarryFrame);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        VoxelShape shape = CORE;
        for (Direction d : Direction.values())
            if (state.getValue(PipeBlock.PROPERTY_BY_DIRECTION.get(d))) shape = Shapes.or(shape, arm(d));
        return shape;
    }

    /** The part of the bar that runs from the core to the given side. */
    private static VoxelShape arm(Direction d) {
        return switch (d) {
            case DOWN -> Block.box(4.5, 0, 4.5, 11.5, 4.5, 11.5);
            case UP -> Block.box(4.5, 11.5, 4.5, 11.5, 16, 11.5);
            case NORTH -> Block.box(4.5, 4.5, 0, 11.5, 11.5, 4.5);
            case SOUTH -> Block.box(4.5, 4.5, 11.5, 11.5, 11.5, 16);
            case WEST -> Block.box(0, 4.5, 4.5, 4.5, 11.5, 11.5);
            case EAST -> Block.box(11.5, 4.5, 4.5, 16, 11.5, 11.5);
        };
    }
}
