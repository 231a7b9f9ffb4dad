/*
 * Block entity for a light block set by a wall lamp. It keeps a link to that lamp, tells it when
 * it is removed, and asks it to relight when a neighbour changes.
 */
package com.calvelor.routerreborn.tileentity;

import com.calvelor.routerreborn.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

public class TileEntityLightHor extends BlockEntity {


    public TileEntityLightHor(BlockPos pos, BlockState state){
        super(ModBlocks.TILE_LIGHT_HOR.get(), pos, state);
    }

    /**
     * Stays null until the lamp's tick calls setOwner, and until then removal and neighbour
     * changes do nothing.
     */
    private @Nullable TileEntityWallLamp owner = null;

    @Override
    public void preRemoveSideEffects(BlockPos pos, BlockState state) {
        super.preRemoveSideEffects(pos, state);
        if(this.owner != null) {
            // The lamp only schedules a delayed relight; it does not clear this cell.
            this.owner.removeLight(this.worldPosition);
        }
    }

    public void setOwner(TileEntityWallLamp tile){
        this.owner = tile;
        setChanged();

    }

    public void TileNeighborChanged(BlockPos fromPos, @Nullable BlockEntity changed){
        if(owner != null){
            this.owner.addLights();
        }
    }
}
