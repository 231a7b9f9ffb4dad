package com.calvelor.routerreborn.tileentity.abstracttiles;

import com.calvelor.routerreborn.util.nbt.ValueInput;
import com.calvelor.routerreborn.util.nbt.ValueOutput;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.Container;
import net.minecraft.world.Containers;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Base block entity. The standard BlockEntity load/save overrides delegate to
 * loadAdditional/saveAdditional, which work on ValueInput/ValueOutput wrappers
 * around the CompoundTag.
 */
public abstract class ModBlockEntity extends BlockEntity {

    protected ModBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    /**
     * Final so subclasses hook loadAdditional instead. The base load runs before it.
     */
    @Override
    public final void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        loadAdditional(new ValueInput(tag));
    }

    /**
     * Final for the same reason. The base data is written first, then saveAdditional adds to the
     * same tag.
     */
    @Override
    protected final void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        saveAdditional(new ValueOutput(tag));
    }

    protected void loadAdditional(ValueInput input) {}

    protected void saveAdditional(ValueOutput output) {}

    public CompoundTag saveCustomOnly() {
        return m_187482_();
    }

    /**
     * Goes through the full load, so loadAdditional runs on the given tag.
     */
    public void loadCustomOnly(ValueInput input) {
        this.m_142466_(input.tag());
    }

    /** Side effects that must run before the block state is replaced (e.g. item dropping). */
    public void preRemoveSideEffects(BlockPos pos, BlockState state) {
        // Drops contents only for entities that are also a Container and are attached to a level.
        if (this instanceof Container container && this.f_58857_ != null) {
            Containers.m_19002_(this.f_58857_, pos, container);
        }
    }

    /** Call from Block#onRemove to run {@link #preRemoveSideEffects} on the removed block entity. */
    public static void onBlockRemoved(BlockState state, Level level, BlockPos pos, BlockState newState) {
        // Skips replacements where the new state is still the same block. A property change then
        // keeps the entity and its contents in place.
        if (!state.m_60713_(newState.m_60734_())
                && level.m_7702_(pos) instanceof ModBlockEntity be) {
            be.preRemoveSideEffects(pos, state);
        }
    }
}
