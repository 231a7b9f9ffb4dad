// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.ServerPlayerGameMode;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Host: how the local player acts on the world. Each action first runs on the client, which
 * predicts its result in the client level (as the game does), then goes to the server, whose
 * player does it for real ({@code ServerGamePacketListenerImpl.handleUseItemOn/handleUseItem},
 * {@code ServerPlayerGameMode.startDestroyBlock/stopDestroyBlock/abortDestroyBlock}); what the
 * server changes comes back as packets, handled on the client's next tick.
 */
public class MultiPlayerGameMode {
    /** Flags the client removes a block it predicts broken with: neighbours, clients, immediately. */
    private static final int PREDICTED_REMOVAL_FLAGS = 11;

    private final Minecraft minecraft;
    private final ClientPacketListener connection;
    private BlockPos destroyBlockPos = new BlockPos(-1, -1, -1);
    private ItemStack destroyingItem = ItemStack.EMPTY;
    private float destroyProgress;
    private int destroyTicks;
    private int destroyDelay;
    private boolean isDestroying;

    public MultiPlayerGameMode(Minecraft minecraft, ClientPacketListener connection) {
        this.minecraft = minecraft;
        this.connection = connection;
    }

    private ServerPlayer server() {
        return connection.getServerPlayer();
    }

    private LocalPlayer player() {
        LocalPlayer player = minecraft.player;
        if (player == null) throw new IllegalStateException("The client has no player");
        return player;
    }

    private ClientLevel level() {
        ClientLevel level = minecraft.level;
        if (level == null) throw new IllegalStateException("The client has no level");
        return level;
    }

    // ---- right-click

    /**
     * A right-click on a block with the stack in {@code hand}: on the client, the item's
     * onItemUseFirst, then the block (useItemOn, then useWithoutItem for the main hand) unless the
     * player sneaks holding something that does not let sneaking through, then the item's useOn;
     * then the server does the same.
     *
     * @return the client's result
     */
    public InteractionResult useItemOn(LocalPlayer player, InteractionHand hand, BlockHitResult hit) {
        InteractionResult result = performUseItemOn(player, hand, hit);
        server().connection.handleUseItemOn(hand, hit);
        return result;
    }

    private InteractionResult performUseItemOn(LocalPlayer player, InteractionHand hand, BlockHitResult hit) {
        if (player.isSpectator()) return InteractionResult.CONSUME;
        return ServerPlayerGameMode.useItemOnBlock(player, level(), player.getItemInHand(hand), hand, hit);
    }

    /**
     * A right-click in the air with the stack in {@code hand}: the item's use on the client, then on
     * the server.
     *
     * @return the client's result
     */
    public InteractionResult useItem(LocalPlayer player, InteractionHand hand) {
        if (player.isSpectator()) return InteractionResult.PASS;
        ItemStack stack = player.getItemInHand(hand);
        InteractionResult result = stack.isEmpty() ? InteractionResult.PASS : stack.use(level(), player, hand);
        server().connection.handleUseItem(hand);
        return result;
    }

    // ---- left-click

    /**
     * The player starts digging at {@code pos} (a left-click): a creative player breaks the block at
     * once; otherwise the block is attacked ({@code attack}, on a fresh dig) and broken at once when
     * one tick of digging is enough. The server then starts digging too.
     */
    public boolean startDestroyBlock(BlockPos pos, Direction face) {
        LocalPlayer player = player();
        ClientLevel level = level();
        if (player.isSpectator() || level.isOutsideBuildHeight(pos)) return false;
        if (player.isCreative()) {
            destroyBlock(pos);
            server().gameMode.startDestroyBlock(pos, face);
            destroyDelay = 5;
        } else if (!isDestroying || !sameDestroyTarget(pos)) {
            if (isDestroying) server().gameMode.abortDestroyBlock(destroyBlockPos);
            BlockState state = level.getBlockState(pos);
            boolean notAir = !state.isAir();
            if (notAir && destroyProgress == 0.0F) state.attack(level, pos, player);
            if (notAir && state.getDestroyProgress(player, level, pos) >= 1.0F) {
                destroyBlock(pos);
            } else {
                isDestroying = true;
                destroyBlockPos = pos.immutable();
                destroyingItem = player.getMainHandItem();
                destroyProgress = 0.0F;
                destroyTicks = 0;
            }
            server().gameMode.startDestroyBlock(pos, face);
        }
        return true;
    }

    /**
     * One tick of holding the attack button on {@code pos}: the dig progresses by the block's
     * destroy progress; at 1 the client breaks the block and the server is told the digging
     * finished. Digging another block (or with a stack that resets the digging) starts anew.
     *
     * @return whether the player is still digging (false once the block is gone)
     */
    public boolean continueDestroyBlock(BlockPos pos, Direction face) {
        if (destroyDelay > 0) {
            destroyDelay--;
            return true;
        }
        LocalPlayer player = player();
        ClientLevel level = level();
        if (player.isCreative()) {
            destroyDelay = 5;
            destroyBlock(pos);
            server().gameMode.startDestroyBlock(pos, face);
            return true;
        }
        if (!sameDestroyTarget(pos)) return startDestroyBlock(pos, face);
        BlockState state = level.getBlockState(pos);
        if (state.isAir()) {
            isDestroying = false;
            return false;
        }
        destroyProgress += state.getDestroyProgress(player, level, pos);
        destroyTicks++;
        if (destroyProgress >= 1.0F) {
            isDestroying = false;
            destroyBlock(pos);
            server().gameMode.stopDestroyBlock(pos);
            destroyProgress = 0.0F;
            destroyTicks = 0;
            destroyDelay = 5;
        }
        return true;
    }

    /** The attack button is released: unfinished digging is abandoned on both sides. */
    public void stopDestroyBlock() {
        if (isDestroying) server().gameMode.abortDestroyBlock(destroyBlockPos);
        isDestroying = false;
        destroyProgress = 0.0F;
    }

    /**
     * The client's predicted break: the block is told (playerWillDestroy), removed from the client
     * level and told again (destroy). No event is posted here; the server's break posts it.
     */
    public boolean destroyBlock(BlockPos pos) {
        LocalPlayer player = player();
        ClientLevel level = level();
        BlockState state = level.getBlockState(pos);
        if (state.isAir()) return false;
        Block block = state.getBlock();
        BlockState destroyed = block.playerWillDestroy(level, pos, state, player);
        FluidState fluid = level.getFluidState(pos);
        boolean removed = level.setBlock(pos, fluid.createLegacyBlock(), PREDICTED_REMOVAL_FLAGS);
        if (removed) block.destroy(level, pos, destroyed);
        return removed;
    }

    /** Same position, and the main-hand stack has not changed in a way that restarts the digging. */
    private boolean sameDestroyTarget(BlockPos pos) {
        ItemStack current = player().getMainHandItem();
        boolean reset = destroyingItem.isEmpty() ? !current.isEmpty()
                : destroyingItem.getItem().shouldCauseBlockBreakReset(destroyingItem, current);
        return pos.equals(destroyBlockPos) && !reset;
    }

    public boolean isDestroying() {
        return isDestroying;
    }

    /** The share of the block dug so far (0 to 1). */
    public float getDestroyProgress() {
        return destroyProgress;
    }

    /** The ticks dug at the current block. */
    public int getDestroyTicks() {
        return destroyTicks;
    }
}
