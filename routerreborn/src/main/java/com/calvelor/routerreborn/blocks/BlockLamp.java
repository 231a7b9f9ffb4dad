/*
 * Lamp that lights the space beneath it by managing a light block there. On placement and on each
 * neighbour change, updateLight reads the direct redstone signal. When powered, it removes a
 * BlockLight below. When unpowered, it fills air below with the light block. Any other block below
 * is left alone. The lamp's own emission follows the same rule: 15 while a BlockLight sits below
 * it, 0 otherwise.
 */
package com.calvelor.routerreborn.blocks;

import com.calvelor.routerreborn.ModBlocks;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.redstone.Orientation;
import net.minecraft.world.level.storage.loot.LootParams;

import org.jspecify.annotations.Nullable;

public class BlockLamp extends Block {

    public BlockLamp(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /**
     * Redstone wire connects to the lamp from any side, yet isSignalSource returns false, so the
     * lamp only receives power and never emits it.
     */
    @Override
    protected boolean shouldRedstoneWireConnectTo(BlockState state, BlockGetter level, BlockPos pos, @Nullable Direction side) {
        return true;
    }

    @Override
    protected boolean isSignalSource(BlockState state) {
        return false;
    }

    @SuppressWarnings("deprecation")
    @Override
    protected List<ItemStack> getDrops(BlockState state, LootParams.Builder params) {
        // Copies the loot-table drops and appends one lamp item, so a broken lamp always yields
        // itself on top of whatever the table gives.
        List<ItemStack> lst = new ArrayList<>(super.getDrops(state, params));
        lst.add(new ItemStack(this));
        return lst;
    }

    @Override
    public int getLightEmission(BlockState state, BlockGetter level, BlockPos pos) {
        // Re-reads the block below on every query rather than storing any state.
        return (level.getBlockState(pos.below()).getBlock() instanceof BlockLight) ? 15 : 0;
    }

    private void updateLight(Level level, BlockPos pos){
        // A direct redstone signal removes the light block below; without one, a light block is placed in the air below.
        BlockPos below = pos.below();
        BlockState downState = level.getBlockState(below);
        if (level.getDirectSignalTo(pos) > 0 ){
            if (downState.getBlock() instanceof BlockLight) {
                level.removeBlock(below, false);
                // Asks the light engine to recompute light at the emptied position so the glow
                // disappears at once.
                level.getLightEngine().checkBlock(below);
            }
        } else if (downState.isAir()) {
            // Flag 3 both updates neighbours and sends the change to clients.
            level.setBlock(below, ModBlocks.LIGHT_BLOCK.get().defaultBlockState(), 3);
            level.getLightEngine().checkBlock(below);
        }
    }

    @Override
    protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block block, @Nullable Orientation orientation, boolean movedByPiston) {
        // Neighbour changes include changes in redstone power, so this is where powering or
        // unpowering the lamp takes effect.
        updateLight(level, pos);
        super.neighborChanged(state, level, pos, block, orientation, movedByPiston);
    }

    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        updateLight(level, pos);
        super.onPlace(state, level, pos, oldState, movedByPiston);
    }

}
