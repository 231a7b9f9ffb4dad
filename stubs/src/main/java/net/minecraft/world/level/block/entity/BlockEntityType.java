// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.world.level.block.entity;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/**
 * A kind of block entity: on which blocks it may sit. The factory is not kept: the level creates
 * block entities through their block ({@code EntityBlock.newBlockEntity}).
 */
public final class BlockEntityType<T extends BlockEntity> {
    private final Set<Block> validBlocks;

    public BlockEntityType(BlockEntitySupplier<? extends T> factory, Set<Block> validBlocks) {
        this.validBlocks = Set.copyOf(validBlocks);
    }

    public boolean isValid(BlockState state) {
        return validBlocks.contains(state.getBlock());
    }

    /** The registry id of this type, or null while unregistered. */
    public @Nullable Identifier getKey() {
        return BuiltInRegistries.BLOCK_ENTITY_TYPE.getKey(this);
    }

    @Override
    public String toString() {
        Identifier key = getKey();
        return "BlockEntityType{" + (key == null ? "unregistered" : key) + "}";
    }

    @FunctionalInterface
    public interface BlockEntitySupplier<T extends BlockEntity> {
        T create(BlockPos pos, BlockState state);
    }
}
