/*
 * Wall lamp that fills up to five cells in front of its FACING direction with a light block in air
 * or a light-water block in water, and clears them when it is removed. Relighting is driven by a
 * countdown in tick: onLoad waits 5 ticks, a removed light waits 20, and a neighbour change
 * relights at once. Air cells found while lighting go onto a stack, and each tick one of them has
 * its light block entity pointed back at this lamp as owner.
 */
package com.calvelor.routerreborn.tileentity;

import com.calvelor.routerreborn.ModBlocks;
import com.calvelor.routerreborn.blocks.AbstractBlockMachine;
import com.calvelor.routerreborn.blocks.BlockAirLightHor;

import java.util.Stack;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

public class TileEntityWallLamp extends BlockEntity implements TickableTile {

    public TileEntityWallLamp(BlockPos pos, BlockState state){
        super(ModBlocks.TILE_WALL_LAMP.get(), pos, state);
    }

    /**
     * Set by removeLights and cleared on load; while it is set, addLights and removeLight do
     * nothing.
     */
    private boolean isRemoving = false;

    private @Nullable Direction getFacing(){
        BlockState state = this.getBlockState();
        return (state.hasProperty(AbstractBlockMachine.FACING) ? state.getValue(AbstractBlockMachine.FACING) : null);
    }

    void addLights(){
        if(this.isRemoving || this.level == null || this.level.isClientSide())return;
        Direction facing = getFacing();
        if(facing == null)return;

        BlockState light = ModBlocks.BLOCK_LIGHT_HOR.get().defaultBlockState(), lstate;
        BlockState lightWater = ModBlocks.BLOCK_WATER.get().defaultBlockState();

        BlockPos tpos = this.getBlockPos();
        // Becomes false at the first cell that is not empty, water or light-water, and stays false
        // for the cells beyond it.
        boolean shouldSetLight = true;
        // Lights up to 5 blocks in front; beyond the first solid block existing lights are cleared.
        for (int x = 0; x < 5;x++){
            tpos = tpos.relative(facing);
            lstate = this.level.getBlockState(tpos);

            // A light block is only recognised here if the level counts it as empty.
            if(this.level.isEmptyBlock(tpos)) {
                if (lstate.is(light.getBlock())) {
                    if (!shouldSetLight) {
                        // Flag 3 notifies neighbours and sends the change to clients.
                        this.level.setBlock(tpos, Blocks.AIR.defaultBlockState(), 3);
                        this.level.removeBlockEntity(tpos);
                    }
                } else if (lstate.is(Blocks.AIR)) {
                    if (shouldSetLight) {
                        this.level.setBlock(tpos, light, 3);
                    }
                    // Queued whenever the cell was plain air, lit or not, e.g. air, air, stone,
                    // air: the first two are lit, and all three air cells are queued.
                    this.updateOwnerList.push(tpos.immutable());
                }
            }else if(lstate.is(Blocks.WATER)){
                if (shouldSetLight) {
                    this.level.setBlock(tpos, lightWater, 3);
                }
            }else if (lstate.is(lightWater.getBlock())) {
                if (!shouldSetLight) {
                    this.level.setBlock(tpos, Blocks.WATER.defaultBlockState(), 3);
                }
            }else
                shouldSetLight = false;
        }

    }


    /**
     * -1 means idle, a positive value counts down each tick, and 0 fires addLights once.
     */
    private int updateLightTimer = -1;

    /**
     * Stack, so queued positions are handled last-in first-out, one per tick.
     */
    private final Stack<BlockPos> updateOwnerList = new Stack<>();

    @Override
    public void onLoad(){
        super.onLoad();
        this.updateLightTimer = 5;
        this.isRemoving = false;
    }

    @Override
    public void preRemoveSideEffects(BlockPos pos, BlockState state) {
        super.preRemoveSideEffects(pos, state);
        removeLights(state);
    }

    public void removeLight(BlockPos pos){
        if(!this.isRemoving){
            // Relights 20 ticks later and refills the gap if the cell is still air.
            this.updateLightTimer = 5 * 4;
        }
    }

    private void removeLights(BlockState state){
        // Facing comes from the passed state, not from getBlockState.
        if(this.level == null || this.level.isClientSide() || !state.hasProperty(AbstractBlockMachine.FACING))return;
        this.isRemoving = true;
        Direction facing = state.getValue(AbstractBlockMachine.FACING);
        BlockPos tpos = this.getBlockPos();

        BlockState lstate;

        // Unlike addLights, this clears lights in all five cells and does not stop at solid
        // blocks.
        for (int x = 0; x < 5;x++){
            tpos = tpos.relative(facing);
            lstate = this.level.getBlockState(tpos);
            if(this.level.isEmptyBlock(tpos)) {
                if (lstate.getBlock() instanceof BlockAirLightHor) {
                    this.level.setBlock(tpos, Blocks.AIR.defaultBlockState(), 3);
                    this.level.removeBlockEntity(tpos);
                }
            } else if (lstate.is(ModBlocks.BLOCK_WATER.get())) {
                this.level.setBlock(tpos, Blocks.WATER.defaultBlockState(), 3);
            }
        }
    }

    @Override
    public void tick() {
        if(this.level == null)return;
        if(this.updateLightTimer > 0){
            this.updateLightTimer--;
        }
        if(this.updateLightTimer == 0){
            addLights();
            this.updateLightTimer = -1;
        }
        if(!this.updateOwnerList.isEmpty()){
            BlockPos n = this.updateOwnerList.pop();
            // Positions that no longer hold a light entity are popped and dropped.
            if(this.level.getBlockEntity(n) instanceof TileEntityLightHor t){
                t.setOwner(this);
            }
        }
    }

    public void TileNeighborChanged(BlockPos fromPos, @Nullable BlockEntity changed){
        addLights();
    }
}
