/*
 * Router machine block whose work is done by a TileEntityRouter block entity. The block itself
 * only carries the BLOCKED flag in its state, false by default, and decides how light and its
 * outline behave. Light passes through it untouched: it has zero dampening and lets sky light fall
 * through.
 */
package com.calvelor.routerreborn.blocks;

import com.calvelor.routerreborn.tileentity.TileEntityRouter;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class BlockRouter extends AbstractGuiBlock {

    /**
     * Set by the router tile while its buffer is clogged.
     */
    public static final BooleanProperty BLOCKED = BooleanProperty.create("blocked");

    /**
     * Spans 0.2 to 15.8 pixels on each axis, just inside the cube.
     */
    protected static final VoxelShape CORE_AABB = Block.box(0.2D, 0.2D, 0.2D, 15.8D, 15.8D, 15.8D);
    protected static final VoxelShape CORE2_AABB = Block.box(0D, 0D, 0D, 16D, 2D, 16D);
    protected static final VoxelShape CORE3_AABB = Block.box(1D, 2D, 1D, 15D, 14D, 15D);

    protected static final VoxelShape ROUTER = Shapes.or(Shapes.or(CORE_AABB, CORE2_AABB), CORE3_AABB);

    public BlockRouter(BlockBehaviour.Properties properties) {
        super(properties);
        // BLOCKED already exists in stateDefinition at this point, because the Block constructor
        // calls createBlockStateDefinition before this line runs.
        this.registerDefaultState(this.stateDefinition.any().setValue(BLOCKED, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(BLOCKED);
    }

	@Override
	public BlockEntity newBlockEntity(final BlockPos pos, final BlockState state) {
		return new TileEntityRouter(pos, state);
	}

    /**
     * Zero dampening lets block light cross the router without losing a level, and
     * propagatesSkylightDown below lets sky light fall through it unreduced.
     */
    @Override
    protected int getLightDampening(final BlockState state) {
        return 0;
    }

    /**
     * The outline is the slightly inset cube whatever the BLOCKED value, so a clogged router looks
     * the same to selection and ray tests.
     */
    @Override
    protected VoxelShape getShape(final BlockState state,final BlockGetter worldIn, final BlockPos pos, final CollisionContext context) {
        return CORE_AABB;
    }

    @Override
    protected boolean propagatesSkylightDown(final BlockState state) {
        return true;
    }
}
