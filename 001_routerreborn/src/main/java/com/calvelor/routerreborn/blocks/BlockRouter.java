package com.calvelor.routerreborn.blocks;

import com.calvelor.routerreborn.tileentity.TileEntityRouter;

import net.minecraft.block.AbstractBlock;
import net.minecraft.block.Block;
import net.minecraft.block.BlockRenderType;
import net.minecraft.block.BlockState;
import net.minecraft.block.SoundType;
import net.minecraft.block.material.Material;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.shapes.ISelectionContext;
import net.minecraft.util.math.shapes.VoxelShape;
import net.minecraft.util.math.shapes.VoxelShapes;
import net.minecraft.world.IBlockReader;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Router block made of a thin base slab and an inset core, with a tile entity.
 */
public class BlockRouter<E extends TileEntity> extends AbstractGuiBlock {

    /**
     * Corners are given from high to low; this spans 0.2 to 15.8 pixels on each axis, just inside
     * the cube.
     */
    protected static final VoxelShape CORE_AABB = Block.func_208617_a(15.8D, 15.8D, 15.8D, 0.2D, 0.2D, 0.2D);
    /**
     * Base slab covering the whole footprint, 2 pixels high.
     */
    protected static final VoxelShape CORE2_AABB = Block.func_208617_a(16D, 0D, 16D, 0D, 2D, 0D);
    /**
     * Inner core from 1 to 15 pixels across and 2 to 14 pixels high.
     */
    protected static final VoxelShape CORE3_AABB = Block.func_208617_a(15D, 2D, 15D, 1D, 14D, 1D);

    /**
     * Union of the three boxes.
     */
    protected static final VoxelShape ROUTER = VoxelShapes.func_197872_a(VoxelShapes.func_197872_a(CORE_AABB, CORE2_AABB), CORE3_AABB);

    /**
     * Used for the solid, suffocating and view blocking predicates, so each always returns true
     * whatever the block's state.
     */
    private static boolean isntSolid(BlockState state, IBlockReader reader, BlockPos pos) {
        return true;
    }

    public BlockRouter() {
        super(AbstractBlock.Properties.func_200945_a(Material.field_151592_s).func_200947_a(SoundType.field_185852_e).func_200943_b(1.0f).func_226896_b_()
        		.func_235847_c_(BlockRouter::isntSolid).func_235828_a_(BlockRouter::isntSolid).func_235852_d_(BlockRouter::isntSolid));
        setRegistryName("router");
    }

	@Override
	public TileEntity createTileEntity(final BlockState state, final IBlockReader world) {
		return new TileEntityRouter();
	}

    @Override
    public int func_200011_d(final BlockState state,final IBlockReader worldIn, final BlockPos pos) {
        return 0;
    }

    @Override
    public BlockRenderType func_149645_b(final BlockState state) {
        return BlockRenderType.MODEL;
    }

    /**
     * The outline uses the near full core box rather than the combined router shape.
     */
    @Override
    public VoxelShape func_220053_a(final BlockState state,final IBlockReader worldIn, final BlockPos pos, final ISelectionContext context) {
        return CORE_AABB;
    }

    @OnlyIn(Dist.CLIENT)
    public boolean hasCustomBreakingProgress(BlockState state) {
        return true;
    }

    @Override
    public boolean hasTileEntity(final BlockState state)
    {
    	return true;
    }

    public boolean func_220074_n(final BlockState state) {
        return false;
    }

    @Override
    public boolean func_200123_i(final BlockState state, final IBlockReader reader, final BlockPos pos) {
        return true;
    }
}
