/*
 * Defines a block that draws nothing, lets redstone connect from every side, and is picked as a
 * thin 0.2-high slab at the top of its cell while letting entities pass through. When it is
 * placed, and again whenever a neighbour changes, it reads the redstone value at its own position.
 * If that value is positive, it removes a BlockAirLight directly beneath it. Otherwise it fills an
 * air block beneath it with RouterReborn.lightBlock's state, so the block below follows the lamp's
 * power level.
 */
package com.calvelor.routerreborn.Blocks;

import com.calvelor.routerreborn.RouterReborn;

import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.block.BlockAir;
import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.block.model.ModelResourceLocation;
import net.minecraft.entity.Entity;
import net.minecraft.item.Item;
import net.minecraft.util.EnumBlockRenderType;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

public class BlockLampInvisible extends Block {

    public BlockLampInvisible(Material materialIn) {
        super(materialIn);
    }

    @Override
    public boolean canConnectRedstone(IBlockState state, IBlockAccess world, BlockPos pos, EnumFacing side){
        // Returning true for every side and state lets redstone wiring on any face link to the
        // lamp, which the power checks below depend on.
        return true;
    }

    @Override
    public boolean func_149744_f(IBlockState state) {
        return false;
    }

    @Override
    public int func_149750_m(IBlockState state)
    {
        return this.field_149784_t;
    }

    @Override
    public EnumBlockRenderType func_149645_b(IBlockState state) {
        // The block has no model in the world, so only the outline and the block beneath it are
        // visible.
        return EnumBlockRenderType.INVISIBLE;
    }

    public AxisAlignedBB func_180640_a(IBlockState blockState, World worldIn, BlockPos pos) {
        // Built in world coordinates, so the position is added. For pos (10, 64, -3) the box runs
        // from (10, 64.8, -3) to (11, 65, -2): the top fifth of the cell. It must match the local
        // box in func_185496_a.
        AxisAlignedBB bb = new AxisAlignedBB(pos.func_177958_n(), pos.func_177956_o() + 0.8, pos.func_177952_p(),
                pos.func_177958_n() + 1, pos.func_177956_o() + 1, pos.func_177952_p() + 1);
        return bb;
    }

    @Override
    public boolean func_149703_v() {
        return false;
    }




    @Override
    public boolean func_176212_b(IBlockAccess worldIn, BlockPos pos, EnumFacing side) {
        return false;
    }

    @Override
    public boolean func_149662_c(IBlockState state) {
        return false;
    }

    @Override
    public boolean func_176205_b(IBlockAccess worldIn, BlockPos pos) {
        return true;
    }
    /**
     * Left empty, so entities inside the lamp's space trigger no effect.
     */
    @Override
    public  void func_180634_a(World worldIn, BlockPos pos, IBlockState state,Entity entityIn) {


    }

        @Override
    public void func_185477_a(IBlockState state, World worldIn, BlockPos pos, AxisAlignedBB entityBox, List<AxisAlignedBB> collidingBoxes, Entity entityIn) {

            super.func_185477_a(state, worldIn, pos, entityBox, collidingBoxes, entityIn);
    }
    @Override
    public boolean func_149730_j(IBlockState state) {
        return false;
    }

    @Override
    public boolean func_149686_d(IBlockState state) {
        return false;
    }

    @Override
    public boolean func_176209_a(IBlockState state, boolean hitIfLiquid) {
        return true;
    }

    @Override
    public AxisAlignedBB func_185496_a(IBlockState state, IBlockAccess worldIn, BlockPos pos) {
        // Local 0..1 coordinates covering y 0.8 to 1, the same slab as func_180640_a without the
        // position offset.
        AxisAlignedBB bb = new AxisAlignedBB(0,0.8,0,1,1,1);

        return bb;
    }




    @Override
    public AxisAlignedBB func_180646_a(IBlockState state, World worldIn, BlockPos pos) {
        // A null box gives entities nothing to collide with, so they move through the lamp despite
        // the slab outline.
        return null;
    }

    @Override
    public boolean isNormalCube(IBlockState state, IBlockAccess world, BlockPos pos) {
        return false;
    }
    @Override
    public void func_176213_c(World worldIn, BlockPos pos, IBlockState state) {
        // A value above zero takes the removal branch. Zero keeps or adds the block underneath.
        int rstone = worldIn.func_175676_y(pos);
        if (rstone > 0) {
            Block bl = worldIn.func_180495_p(pos.func_177977_b()).func_177230_c();

            // The instanceof test limits removal to BlockAirLight, so a real block placed under
            // the lamp is never cleared.
            if ((bl instanceof BlockAirLight)) {
                worldIn.func_175698_g(pos.func_177977_b());
            }
        }
        else

        {
            Block bl = worldIn.func_180495_p(pos.func_177977_b()).func_177230_c();

            // Placement happens only over a BlockAir, so it never overwrites a solid block beneath
            // the lamp.
            if ((bl instanceof BlockAir)) {
                worldIn.func_180501_a(pos.func_177977_b(),RouterReborn.lightBlock.func_176194_O().func_177621_b(),3);
            }

        }
        // The super call runs after the block below is adjusted, keeping the parent class's
        // placement behaviour.
        super.func_176213_c(worldIn,pos,state);
    }

    @Override
    public void func_189540_a(IBlockState state, World worldIn,BlockPos pos ,Block neighborBlock) {
        // Repeats the placement logic, so later power changes nearby add or remove the block below
        // to match.
        int rstone = worldIn.func_175676_y(pos);
        if (rstone > 0)
        {
            Block bl = worldIn.func_180495_p(pos.func_177977_b()).func_177230_c();

            if ((bl instanceof BlockAirLight)) {
                worldIn.func_175698_g(pos.func_177977_b());
            }
        }
        else

        {
            Block bl = worldIn.func_180495_p(pos.func_177977_b()).func_177230_c();

            if ((bl instanceof BlockAir)) {
                worldIn.func_180501_a(pos.func_177977_b(),RouterReborn.lightBlock.func_176194_O().func_177621_b(),3);
            }

        }
        super.func_189540_a(state, worldIn,pos,neighborBlock);

    }

    /**
     * Registers the inventory model for this block's item.
     */
    @SideOnly(Side.CLIENT)
    public void RegisterRenderer(String modelName)
    {
        // Always maps metadata 0 of this block's item to the fixed router_lampblock2 inventory
        // model, whatever modelName holds.
        Minecraft.func_71410_x().func_175599_af().func_175037_a().func_178086_a(Item.func_150898_a(this), 0, new ModelResourceLocation("routerreborn:router_lampblock2","inventory"));
    }

}
