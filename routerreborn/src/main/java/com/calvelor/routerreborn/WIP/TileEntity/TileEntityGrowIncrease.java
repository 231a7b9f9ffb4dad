/*
 * Tile entity that, after the base energy-consumer update, visits one block per pass in a square
 * around itself on its own layer, and calls that block's func_180650_b when it is an IPlantable.
 * Xp and Zp are a cursor kept between updates that walks the square row by row, with range as its
 * upper bound.
 */
package com.calvelor.routerreborn.WIP.TileEntity;

import com.calvelor.routerreborn.API.energy.TileEnergyConsumerBase;

import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.block.state.IBlockState;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.common.IPlantable;

public class TileEntityGrowIncrease extends TileEnergyConsumerBase {
    // Used when a saved world is loaded; the same values as BlockGrowIncrease gives.
    public TileEntityGrowIncrease() {
        this(30000, 3000);
    }

    public TileEntityGrowIncrease(int storage, int maxTransfer) {
        super(storage, maxTransfer);
    }

    int Xp = -1;
    int Zp = -1;

    int range = 1;
    @Override
    public void func_73660_a() {

        super.func_73660_a();
        // The cursor advances only where field_72995_K is false.
        if(field_145850_b.field_72995_K) return;


        // Visits one position of the surrounding area per pass, stepping X then Z
        if(((field_145850_b.func_82737_E())+func_174877_v().func_177958_n()+func_174877_v().func_177952_p())%1 == 0){
            // Y offset is 0, so only the tile's own layer is swept, including its own position at
            // (0,0).
            BlockPos p = field_174879_c.func_177982_a(Xp,0,Zp);
            IBlockState state = field_145850_b.func_180495_p(p);
            if(state != null){
                Block b = state.func_177230_c();
                if(b != null) {
                    if(b instanceof IPlantable) {
                        GrowPlantAt(field_145850_b, p, state, b);
                    }

                }
            }


            // From (1,-1), Xp becomes 2, which is greater than 1, so the cursor moves to (-1,0);
            // after (1,1) it wraps to (-1,-1), making a sweep of nine passes.
            Xp++;
            if(Xp > range){
                Zp ++;
                Xp = -1;
            }
            if(Zp > range){
                Zp = -1;
                Xp  = -1;
            }
        }

    }

    private void GrowPlantAt(World world, BlockPos p, IBlockState state, Block block) {
        block.func_180650_b(world,p,state,new Random());
    }
}
