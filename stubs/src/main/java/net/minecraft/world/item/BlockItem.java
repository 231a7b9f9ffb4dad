// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.component.TypedEntityData;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.TagValueOutput;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.BlockEvent;
import org.jspecify.annotations.Nullable;

/** An item that places its block. */
public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Properties properties) {
        super(properties);
        this.block = block;
    }

    public Block getBlock() {
        return block;
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        return place(new BlockPlaceContext(context));
    }

    /**
     * Places the block: its placement state, set into the level, the stack's block-entity data
     * loaded, setPlacedBy called, then BlockEvent.EntityPlaceEvent posted (cancelling it undoes the
     * placement). One item is used up unless the player is creative.
     */
    public InteractionResult place(BlockPlaceContext context) {
        if (!context.canPlace()) {
            return InteractionResult.FAIL;
        }
        BlockState state = getPlacementState(context);
        if (state == null) {
            return InteractionResult.FAIL;
        }
        Level level = context.getLevel();
        BlockPos pos = context.getClickedPos();
        BlockState previous = level.getBlockState(pos);
        BlockState against = level.getBlockState(context.replacingClickedOnBlock() ? pos : pos.relative(context.getClickedFace().getOpposite()));
        if (!level.setBlock(pos, state, Block.UPDATE_ALL)) {
            return InteractionResult.FAIL;
        }
        Player player = context.getPlayer();
        ItemStack stack = context.getItemInHand();
        // Minecraft also applies the stack's block-state component to the placed state at this
        // point. This stub skips that step, so item-stored block properties are not carried over.
        BlockState placed = level.getBlockState(pos);
        if (placed.is(state.getBlock())) {
            updateCustomBlockEntityTag(level, pos, stack);
            placed.getBlock().setPlacedBy(level, pos, placed, player, stack);
        }
        if (!level.isClientSide()) {
            BlockEvent.EntityPlaceEvent event = new BlockEvent.EntityPlaceEvent(level, pos, placed, against, player);
            NeoForge.EVENT_BUS.post(event);
            if (event.isCanceled()) {
                level.setBlock(pos, previous, Block.UPDATE_ALL);
                return InteractionResult.FAIL;
            }
        }
        // Minecraft's place also plays the block's place sound, emits a block-place game event and
        // triggers the placed-block criterion for server players. This stub does none of these
        // before consuming the item.
        stack.consume(1, player);
        return InteractionResult.SUCCESS;
    }

    protected @Nullable BlockState getPlacementState(BlockPlaceContext context) {
        BlockState state = block.getStateForPlacement(context);
        return state != null && state.canSurvive(context.getLevel(), context.getClickedPos()) ? state : null;
    }

    /** Loads the stack's BLOCK_ENTITY_DATA into the placed block entity of that type. */
    private static void updateCustomBlockEntityTag(Level level, BlockPos pos, ItemStack stack) {
        TypedEntityData<BlockEntityType<?>> data = stack.get(DataComponents.BLOCK_ENTITY_DATA);
        if (data == null) {
            return;
        }
        // Minecraft refuses to load this data on the server when the block entity only lets
        // operators set its data and the player is missing or may not use game-master blocks. This
        // stub loads it whenever the types match.
        BlockEntity be = level.getBlockEntity(pos);
        if (be != null && be.getType() == data.type()) {
            be.loadCustomOnly(TagValueInput.create(ProblemReporter.DISCARDING, level.registryAccess(), data.copyTagWithoutId()));
            be.setChanged();
        }
    }

    /** Stores the output's data on the stack as block-entity data of the type (removes it if empty). */
    public static void setBlockEntityData(ItemStack stack, BlockEntityType<?> type, TagValueOutput output) {
        CompoundTag tag = output.buildResult();
        tag.remove("id");
        if (tag.isEmpty()) {
            stack.remove(DataComponents.BLOCK_ENTITY_DATA);
        } else {
            stack.set(DataComponents.BLOCK_ENTITY_DATA, TypedEntityData.of(type, tag));
        }
    }
}
