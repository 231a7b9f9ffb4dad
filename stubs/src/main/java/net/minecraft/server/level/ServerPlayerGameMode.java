// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundBlockUpdatePacket;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.block.BreakBlockEvent;

/** How a server player acts on blocks. */
public class ServerPlayerGameMode {
    private final ServerPlayer player;
    private boolean isDestroyingBlock;
    private BlockPos destroyPos = BlockPos.ZERO;
    private int destroyProgressStart;

    public ServerPlayerGameMode(ServerPlayer player) {
        this.player = player;
    }

    /**
     * The player breaks the block at {@code pos}: BreakBlockEvent is posted (cancelling keeps the
     * block), then the block is removed and, for a survival player who may harvest it, drops its
     * loot for the tool. True when broken.
     */
    public boolean destroyBlock(BlockPos pos) {
        ServerLevel level = player.level();
        BlockState state = level.getBlockState(pos);
        if (state.isAir()) return false;
        BreakBlockEvent event = new BreakBlockEvent(level, pos, state, player);
        NeoForge.EVENT_BUS.post(event);
        if (event.isCanceled()) return false;
        ItemStack tool = player.getMainHandItem();

        BlockEntity blockEntity = level.getBlockEntity(pos);
        Block block = state.getBlock();
        BlockState destroyed = block.playerWillDestroy(level, pos, state, player);
        boolean canHarvest = !destroyed.requiresCorrectToolForDrops() || tool.isCorrectToolForDrops(destroyed);
        boolean removed = level.setBlock(pos, level.getFluidState(pos).createLegacyBlock(), Block.UPDATE_ALL);
        if (removed) block.destroy(level, pos, destroyed);
        if (player.isCreative()) return true;
        ItemStack toolCopy = tool.copy();
        tool.mineBlock(level, destroyed, pos, player);
        if (removed && canHarvest) block.playerDestroy(level, player, pos, destroyed, blockEntity, toolCopy);
        return true;
    }

    /**
     * Host-internal: the player starts digging the block at {@code pos} (left-click). A creative
     * player breaks it at once; otherwise the block is attacked ({@code attack}), and broken at once
     * when one tick of digging is enough, else the digging is remembered until
     * {@link #stopDestroyBlock}.
     */
    public void startDestroyBlock(BlockPos pos, Direction face) {
        ServerLevel level = player.level();
        if (level.isOutsideBuildHeight(pos)) return;
        if (player.isCreative()) {
            destroyAndAck(pos);
            return;
        }
        if (player.isSpectator()) {
            sendBlock(pos);
            return;
        }
        destroyProgressStart = gameTicks();
        float progress = 1.0F;
        BlockState state = level.getBlockState(pos);
        if (!state.isAir()) {
            state.attack(level, pos, player);
            progress = state.getDestroyProgress(player, level, pos);
        }
        if (!state.isAir() && progress >= 1.0F) {
            destroyAndAck(pos);
        } else {
            if (isDestroyingBlock && !destroyPos.equals(pos)) sendBlock(destroyPos);
            isDestroyingBlock = true;
            destroyPos = pos.immutable();
        }
    }

    /**
     * Host-internal: the player finished digging at {@code pos}: the block breaks when the ticks dug
     * since {@link #startDestroyBlock} (one more for this one) give at least 0.7 of it; otherwise the
     * client is told the block is still there.
     */
    public void stopDestroyBlock(BlockPos pos) {
        ServerLevel level = player.level();
        if (isDestroyingBlock && pos.equals(destroyPos)) {
            isDestroyingBlock = false;
            BlockState state = level.getBlockState(pos);
            if (!state.isAir()) {
                float progress = state.getDestroyProgress(player, level, pos) * (gameTicks() - destroyProgressStart + 1);
                if (progress >= 0.7F) {
                    destroyAndAck(pos);
                    return;
                }
            }
        }
        sendBlock(pos);
    }

    /** Host-internal: the player stopped digging at {@code pos} before the block broke. */
    public void abortDestroyBlock(BlockPos pos) {
        if (pos.equals(destroyPos)) isDestroyingBlock = false;
        sendBlock(pos);
    }

    /** Breaks the block; when it stays (the break was refused), the client is told the block and its data again. */
    private void destroyAndAck(BlockPos pos) {
        if (!destroyBlock(pos)) sendBlock(pos);
    }

    /** Sends the block at {@code pos}, and its block entity's data, to this player's client. */
    private void sendBlock(BlockPos pos) {
        ServerLevel level = player.level();
        player.connection.send(new ClientboundBlockUpdatePacket(pos, level.getBlockState(pos)));
        BlockEntity be = level.getBlockEntity(pos);
        if (be != null) {
            Packet<?> packet = be.getUpdatePacket();
            if (packet != null) player.connection.send(packet);
        }
    }

    private int gameTicks() {
        return player.getServer().getTickCount();
    }

    /** Host-internal (group B): the player right-clicks the air with the stack in the hand. */
    public InteractionResult useItem(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand) {
        if (player.isSpectator() || stack.isEmpty()) return InteractionResult.PASS;
        return stack.use(level, player, hand);
    }

    /** Host-internal (group B): the player right-clicks a block with the stack in the hand ({@link #useItemOnBlock}). */
    public InteractionResult useItemOn(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand,
            BlockHitResult hit) {
        if (player.isSpectator()) return InteractionResult.PASS;
        return useItemOnBlock(player, level, stack, hand, hit);
    }

    /**
     * Host-internal: a right-click on a block with the stack in the hand, on either side (the client
     * predicts it the same way). The item's onItemUseFirst goes first; then the block (useItemOn,
     * then useWithoutItem for the main hand) unless the player sneaks with something in a hand that
     * does not let sneaking through; then the item's useOn.
     */
    public static InteractionResult useItemOnBlock(Player player, Level level, ItemStack stack, InteractionHand hand,
            BlockHitResult hit) {
        BlockPos pos = hit.getBlockPos();
        UseOnContext context = new UseOnContext(level, player, hand, stack, hit);
        if (!stack.isEmpty()) {
            InteractionResult first = stack.onItemUseFirst(context);
            if (first != InteractionResult.PASS) return first;
        }
        ItemStack main = player.getMainHandItem();
        ItemStack off = player.getOffhandItem();
        boolean holding = !main.isEmpty() || !off.isEmpty();
        boolean bypass = (main.isEmpty() || main.getItem().doesSneakBypassUse(main, level, pos, player))
                && (off.isEmpty() || off.getItem().doesSneakBypassUse(off, level, pos, player));
        if (!(player.isShiftKeyDown() && holding) || bypass) {
            BlockState state = level.getBlockState(pos);
            InteractionResult onBlock = state.useItemOn(stack, level, player, hand, hit);
            if (onBlock.consumesAction()) return onBlock;
            if (onBlock == InteractionResult.TRY_WITH_EMPTY_HAND && hand == InteractionHand.MAIN_HAND) {
                InteractionResult empty = state.useWithoutItem(level, player, hit);
                if (empty.consumesAction()) return empty;
            }
        }
        if (stack.isEmpty()) return InteractionResult.PASS;
        int count = stack.getCount();
        InteractionResult result = stack.useOn(context);
        if (player.isCreative()) stack.setCount(count);
        return result;
    }
}
