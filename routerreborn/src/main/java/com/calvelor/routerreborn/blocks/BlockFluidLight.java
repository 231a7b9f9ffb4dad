/*
 * Liquid block for a given flowing fluid that passes the fluid and properties straight to
 * LiquidBlock and adds nothing else.
 */
package com.calvelor.routerreborn.blocks;

import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.FlowingFluid;

public class BlockFluidLight extends LiquidBlock {

    public BlockFluidLight(FlowingFluid fluid, BlockBehaviour.Properties properties) {
        super(fluid, properties);
    }
}
