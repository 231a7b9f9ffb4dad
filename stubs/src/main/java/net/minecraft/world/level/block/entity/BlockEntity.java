// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.Container;
import net.minecraft.world.Containers;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.TagValueOutput;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import net.neoforged.neoforge.model.data.ModelData;

import org.jspecify.annotations.Nullable;

/**
 * Data and behaviour attached to one block position. The level sets {@link #level} when it adds
 * the block entity, calls {@link #onLoad()} then, {@link #preRemoveSideEffects} before the block is
 * replaced and {@link #setRemoved()} when it is taken out.
 */
public abstract class BlockEntity {
    private final BlockEntityType<?> type;
    protected @Nullable Level level;
    protected final BlockPos worldPosition;
    protected boolean remove;
    private BlockState blockState;

    public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        this.type = type;
        this.worldPosition = pos.immutable();
        this.blockState = state;
    }

    public BlockEntityType<?> getType() {
        return type;
    }

    public @Nullable Level getLevel() {
        return level;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    public BlockPos getBlockPos() {
        return worldPosition;
    }

    public BlockState getBlockState() {
        return blockState;
    }

    public void setBlockState(BlockState state) {
        this.blockState = state;
    }

    public boolean isValidBlockState(BlockState state) {
        return type.isValid(state);
    }

    // ---- saving and loading ----

    protected void loadAdditional(ValueInput in) {
    }

    protected void saveAdditional(ValueOutput out) {
    }

    /** Loads the data written by {@link #saveAdditional} (and the metadata, which is ignored). */
    public final void loadWithComponents(ValueInput in) {
        loadAdditional(in);
    }

    public final void loadCustomOnly(ValueInput in) {
        loadAdditional(in);
    }

    public final void saveCustomOnly(ValueOutput out) {
        saveAdditional(out);
    }

    public final CompoundTag saveCustomOnly(HolderLookup.Provider registries) {
        TagValueOutput out = TagValueOutput.createWithContext(ProblemReporter.DISCARDING, registries);
        saveCustomOnly(out);
        return out.buildResult();
    }

    /** The same as {@link #saveCustomOnly(HolderLookup.Provider)}: the stand-in saves no metadata. */
    public final CompoundTag saveWithoutMetadata(HolderLookup.Provider registries) {
        return saveCustomOnly(registries);
    }

    // ---- client sync ----

    /** The packet that brings this block entity's data to clients, or null for none. */
    public @Nullable Packet<ClientGamePacketListener> getUpdatePacket() {
        return null;
    }

    /** The data sent to clients when they first see this block entity. */
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        return new CompoundTag();
    }

    /** Host-internal: applies the data of a block-entity data packet on the client. */
    public void onDataPacket(ValueInput in) {
        loadWithComponents(in);
    }

    public void requestModelDataUpdate() {
    }

    /** The data the block's model is built with on the client (NeoForge); none by default. */
    public ModelData getModelData() {
        return ModelData.EMPTY;
    }

    // ---- lifecycle ----

    public void setChanged() {
        if (level != null) setChanged(level, worldPosition, blockState);
    }

    protected static void setChanged(Level level, BlockPos pos, BlockState state) {
        level.blockEntityChanged(pos);
    }

    public boolean isRemoved() {
        return remove;
    }

    public void setRemoved() {
        this.remove = true;
    }

    public void clearRemoved() {
        this.remove = false;
    }

    /** Called by the level once the block entity is in the level. */
    public void onLoad() {
    }

    /** Called when the chunk holding the block entity is unloaded (the level is closed). */
    public void onChunkUnloaded() {
    }

    /**
     * Called on the server before the block at {@code pos} (the state given) is replaced and this block
     * entity removed: a block entity that is a container spills its contents.
     */
    public void preRemoveSideEffects(BlockPos pos, BlockState state) {
        if (this instanceof Container container && level != null) {
            Containers.dropContents(level, pos, container);
        }
    }

    /** Handles a block event sent through {@code Level.blockEvent}; true when it was handled. */
    public boolean triggerEvent(int id, int type) {
        return false;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" + worldPosition + "}";
    }
}
