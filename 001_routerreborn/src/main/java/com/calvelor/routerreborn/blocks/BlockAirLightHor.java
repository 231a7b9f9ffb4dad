package com.calvelor.routerreborn.blocks;

import com.calvelor.routerreborn.tileentity.TileEntityLightHor;

import javax.annotation.Nullable;

import net.minecraft.block.AirBlock;
import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.block.material.Material;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IBlockReader;
import net.minecraft.world.World;

/**
 * An air block that gives light level 15 in every state and always carries a TileEntityLightHor.
 */
public class BlockAirLightHor extends AirBlock {

    public BlockAirLightHor() {
        super(Block.Properties.func_200945_a(Material.field_151579_a).func_235838_a_((blockState) -> {
            return 15;
        }).func_200942_a().func_222380_e().func_235859_g_());

        this.setRegistryName("airlighthor");
    }

    @Nullable
    @Override
    public TileEntity createTileEntity(BlockState state, IBlockReader world) {
        return new TileEntityLightHor();
    }

    @Override
    public boolean hasTileEntity(BlockState state) {
        return true;
    }

    /**
     * Neighbour changes go to the tile together with the neighbour's tile, which can be absent.
     * Any other tile type at this position is ignored.
     */
    @Override
    public void func_220069_a(BlockState state, World worldIn, BlockPos pos, Block blockIn, BlockPos fromPos, boolean isMoving) {
        TileEntity changed = worldIn.func_175625_s(fromPos);
        TileEntity myTile = worldIn.func_175625_s(pos);
        if (myTile instanceof TileEntityLightHor) {
            ((TileEntityLightHor) myTile).TileNeighborChanged(fromPos, changed);
        }

    }

}
