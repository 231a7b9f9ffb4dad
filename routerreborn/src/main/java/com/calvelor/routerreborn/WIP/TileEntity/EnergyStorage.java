/*
 * Block type whose placed blocks each get a new TileEnergyStorage and render as a model. Its shape
 * and side queries all answer false for every state and side. The constructor sets field_149783_u
 * to true once the superclass has run.
 */
package com.calvelor.routerreborn.WIP.TileEntity;

import net.minecraft.block.BlockContainer;
import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumBlockRenderType;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;

public class EnergyStorage extends BlockContainer {
    public EnergyStorage(Material materialIn) {
        super(materialIn);

        field_149783_u = true;
    }

    @Override
    public EnumBlockRenderType func_149645_b(IBlockState state) {
        return EnumBlockRenderType.MODEL;
    }

    /**
     * A new TileEnergyStorage is made on every call, and meta is not read.
     */
    public TileEntity func_149915_a(World worldIn, int meta) {
        return new TileEnergyStorage();
    }


    /**
     * Like the queries below, this gives a constant answer whatever state is passed in.
     */
    public boolean func_149637_q(IBlockState state) {
        return false;
    }

    public boolean func_176212_b(IBlockAccess worldIn, BlockPos pos, EnumFacing side) {
        return false;
    }

    @Override
    public boolean func_149730_j(IBlockState state) {
        return false;
    }

    public boolean func_149662_c(IBlockState state) {
        return false;
    }

    public boolean func_149686_d(IBlockState state) {
        return false;
    }

    public boolean func_149721_r(IBlockState state) {
        return false;
    }
}
