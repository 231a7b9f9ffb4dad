// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.lighting.LevelLightEngine;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.redstone.Orientation;
import net.minecraft.world.phys.AABB;

import net.neoforged.neoforge.capabilities.BlockCapability;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.LevelEvent;

import org.jspecify.annotations.Nullable;

/**
 * A world: block states and block entities stored by position (air where nothing is stored),
 * the entities in it, and the game time. {@link #tick()} advances time and runs the block-entity
 * tickers and the entities.
 */
public abstract class Level implements LevelAccessor, AutoCloseable {
    private static final Direction[] NEIGHBOUR_UPDATE_ORDER = {Direction.WEST, Direction.EAST, Direction.DOWN, Direction.UP, Direction.NORTH, Direction.SOUTH};
    public static final int MIN_Y = -64;
    public static final int HEIGHT = 384;

    private final boolean clientSide;
    private final RegistryAccess registryAccess;
    private final Map<BlockPos, BlockState> states = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private final RandomSource random = RandomSource.create();
    private final LevelLightEngine lightEngine = new LevelLightEngine();
    private long gameTime;
    /** The block ticks scheduled on this level, in the order they were scheduled. */
    private final List<ScheduledBlockTick> blockTicks = new ArrayList<>();

    private record ScheduledBlockTick(BlockPos pos, Block block, long due) {
    }

    protected Level(boolean clientSide, RegistryAccess registryAccess) {
        this.clientSide = clientSide;
        this.registryAccess = registryAccess;
    }

    @Override
    public boolean isClientSide() {
        return clientSide;
    }

    public RegistryAccess registryAccess() {
        return registryAccess;
    }

    public abstract RecipeAccess recipeAccess();

    public RandomSource getRandom() {
        return random;
    }

    public LevelLightEngine getLightEngine() {
        return lightEngine;
    }

    @Override
    public long getGameTime() {
        return gameTime;
    }

    /** Host-internal: sets the game time (e.g. the client taking the server's time). */
    public void setGameTime(long gameTime) {
        this.gameTime = gameTime;
    }

    // ---- bounds ----

    @Override
    public int getMinY() {
        return MIN_Y;
    }

    public int getMaxY() {
        return MIN_Y + HEIGHT - 1;
    }

    public boolean isOutsideBuildHeight(BlockPos pos) {
        return pos.getY() < getMinY() || pos.getY() > getMaxY();
    }

    /** Every position inside the build height is loaded. */
    public boolean isLoaded(BlockPos pos) {
        return !isOutsideBuildHeight(pos);
    }

    // ---- blocks ----

    @Override
    public BlockState getBlockState(BlockPos pos) {
        BlockState state = states.get(pos);
        return state == null ? Blocks.AIR.defaultBlockState() : state;
    }

    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        return setBlock(pos, state, flags, 512);
    }

    /**
     * Replaces the state at {@code pos}. The old block entity is removed (after its
     * preRemoveSideEffects, unless flag 256) when the block changes; the new state's onPlace runs on
     * the server (unless flag 512) and its block entity is created; then, as the flags say, clients
     * are told (2), neighbours are notified (1) and neighbour shapes updated (unless 16). False when
     * nothing changed.
     */
    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags, int recursionLeft) {
        if (isOutsideBuildHeight(pos)) return false;
        pos = pos.immutable();
        BlockState old = getBlockState(pos);
        if (old == state) return false;
        Block newBlock = state.getBlock();
        boolean blockChanged = !old.is(newBlock);
        boolean movedByPiston = (flags & Block.UPDATE_MOVE_BY_PISTON) != 0;

        if (state.is(Blocks.AIR)) states.remove(pos);
        else states.put(pos, state);

        if (blockChanged && old.hasBlockEntity()) {
            BlockEntity be = blockEntities.get(pos);
            if (be != null && !clientSide && (flags & Block.UPDATE_SKIP_BLOCK_ENTITY_SIDEEFFECTS) == 0) be.preRemoveSideEffects(pos, old);
            removeBlockEntity(pos);
        }
        if (blockChanged && this instanceof ServerLevel serverLevel && ((flags & Block.UPDATE_NEIGHBORS) != 0 || movedByPiston)) {
            old.affectNeighborsAfterRemoval(serverLevel, pos, movedByPiston);
        }
        if (!getBlockState(pos).is(newBlock)) return false;
        if (!clientSide && (flags & Block.UPDATE_SKIP_ON_PLACE) == 0) state.onPlace(this, pos, old, movedByPiston);
        if (state.hasBlockEntity() && getBlockState(pos) == state) {
            BlockEntity be = blockEntities.get(pos);
            if (be != null && !be.isValidBlockState(state)) {
                removeBlockEntity(pos);
                be = null;
            }
            if (be == null) {
                BlockEntity created = ((EntityBlock) newBlock).newBlockEntity(pos, state);
                if (created != null) setBlockEntity(created);
            } else {
                be.setBlockState(state);
            }
        }

        BlockState actual = getBlockState(pos);
        if (actual == state) {
            if (old != actual) setBlocksDirty(pos, old, actual);
            if ((flags & Block.UPDATE_CLIENTS) != 0 && (!clientSide || (flags & Block.UPDATE_INVISIBLE) == 0)) {
                sendBlockUpdated(pos, old, state, flags);
            }
            if ((flags & Block.UPDATE_NEIGHBORS) != 0) updateNeighborsAt(pos, old.getBlock());
            if ((flags & Block.UPDATE_KNOWN_SHAPE) == 0 && recursionLeft > 0) {
                int shapeFlags = flags & ~(Block.UPDATE_NEIGHBORS | Block.UPDATE_SUPPRESS_DROPS);
                state.updateNeighbourShapes(this, pos, shapeFlags, recursionLeft - 1);
            }
        }
        return true;
    }

    /** Replaces the block with the fluid it held (air for none), notifying neighbours and clients. */
    @Override
    public boolean removeBlock(BlockPos pos, boolean movedByPiston) {
        FluidState fluid = getFluidState(pos);
        return setBlock(pos, fluid.createLegacyBlock(), Block.UPDATE_ALL | (movedByPiston ? Block.UPDATE_MOVE_BY_PISTON : 0));
    }

    /** Breaks the block (with the break level event), dropping its loot when asked. */
    public boolean destroyBlock(BlockPos pos, boolean dropBlock, @Nullable Entity breaker, int recursionLeft) {
        BlockState state = getBlockState(pos);
        if (state.isAir()) return false;
        FluidState fluid = getFluidState(pos);
        levelEvent(2001, pos, Block.getId(state));
        if (dropBlock) {
            BlockEntity be = state.hasBlockEntity() ? getBlockEntity(pos) : null;
            Block.dropResources(state, this, pos, be, breaker, ItemStack.EMPTY);
        }
        return setBlock(pos, fluid.createLegacyBlock(), Block.UPDATE_ALL, recursionLeft);
    }

    /** Whether any block touching the box holds a fluid. */
    public boolean containsAnyLiquid(AABB box) {
        int x0 = (int) Math.floor(box.minX), x1 = (int) Math.ceil(box.maxX);
        int y0 = (int) Math.floor(box.minY), y1 = (int) Math.ceil(box.maxY);
        int z0 = (int) Math.floor(box.minZ), z1 = (int) Math.ceil(box.maxZ);
        for (int x = x0; x < x1; x++)
            for (int y = y0; y < y1; y++)
                for (int z = z0; z < z1; z++)
                    if (!getBlockState(new BlockPos(x, y, z)).getFluidState().isEmpty()) return true;
        return false;
    }

    /** The capability the block at {@code pos} offers for the context, or null (NeoForge). */
    public <T, C> @Nullable T getCapability(BlockCapability<T, C> capability, BlockPos pos, @Nullable BlockState state,
            @Nullable BlockEntity blockEntity, C context) {
        return capability.getCapability(this, pos, state, blockEntity, context);
    }

    // ---- block entities ----

    @Override
    public @Nullable BlockEntity getBlockEntity(BlockPos pos) {
        return blockEntities.get(pos);
    }

    /**
     * Host-internal: puts the block entity into the level at its position (replacing and removing
     * any other), sets its level and calls its onLoad. Ignored when the block there has no block entity.
     */
    public void setBlockEntity(BlockEntity blockEntity) {
        BlockPos pos = blockEntity.getBlockPos();
        if (!getBlockState(pos).hasBlockEntity()) return;
        blockEntity.setLevel(this);
        blockEntity.clearRemoved();
        BlockEntity old = blockEntities.put(pos, blockEntity);
        if (old != null && old != blockEntity) old.setRemoved();
        blockEntity.onLoad();
    }

    public void removeBlockEntity(BlockPos pos) {
        BlockEntity be = blockEntities.remove(pos);
        if (be != null) be.setRemoved();
    }

    /** Host-internal: every stored (non-air) block state by position, read-only (a joining client copies them). */
    public Map<BlockPos, BlockState> blockStates() {
        return java.util.Collections.unmodifiableMap(states);
    }

    /** Host-internal: the block entities of the level, in the order they were added. */
    public List<BlockEntity> blockEntities() {
        return List.copyOf(blockEntities.values());
    }

    /** Called when a block entity's data changed (its chunk would be saved). */
    public void blockEntityChanged(BlockPos pos) {
    }

    // ---- notifications ----

    /** Tells clients that the block at {@code pos} changed; the server level sends the packets. */
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
    }

    /** Marks the blocks for re-rendering (no rendering here). */
    public void setBlocksDirty(BlockPos pos, BlockState oldState, BlockState newState) {
    }

    public void updateNeighborsAt(BlockPos pos, Block block) {
        updateNeighborsAt(pos, block, null);
    }

    /** Calls neighborChanged on the six neighbours of {@code pos} (server side). */
    public void updateNeighborsAt(BlockPos pos, Block block, @Nullable Orientation orientation) {
        if (clientSide) return;
        for (Direction d : NEIGHBOUR_UPDATE_ORDER) neighborChanged(pos.relative(d), block, orientation);
    }

    /** Host-internal: the block at {@code pos} is told that its neighbour (a {@code block}) changed. */
    public void neighborChanged(BlockPos pos, Block block, @Nullable Orientation orientation) {
        if (clientSide) return;
        getBlockState(pos).handleNeighborChanged(this, pos, block, orientation, false);
    }

    @Override
    public void neighborShapeChanged(Direction direction, BlockPos pos, BlockPos neighbourPos, BlockState neighbourState, int flags,
            int recursionLeft) {
        BlockState state = getBlockState(pos);
        BlockState updated = state.updateShape(this, this, pos, direction, neighbourPos, neighbourState, random);
        if (updated == state) return;
        if (updated.isAir()) {
            if (!clientSide) destroyBlock(pos, (flags & Block.UPDATE_SUPPRESS_DROPS) == 0, null, recursionLeft);
        } else {
            setBlock(pos, updated, flags & ~Block.UPDATE_SUPPRESS_DROPS, recursionLeft);
        }
    }

    /** Runs a block event: the block at {@code pos}, if it is {@code block}, handles it through triggerEvent. */
    public void blockEvent(BlockPos pos, Block block, int id, int param) {
        BlockState state = getBlockState(pos);
        if (state.is(block)) state.triggerEvent(this, pos, id, param);
    }

    public void levelEvent(int type, BlockPos pos, int data) {
        levelEvent(null, type, pos, data);
    }

    /** A world event (sounds and particles on clients); the server level sends it to the players. */
    public void levelEvent(@Nullable Entity source, int type, BlockPos pos, int data) {
    }

    public void playSound(@Nullable Entity source, BlockPos pos, SoundEvent sound, SoundSource category, float volume, float pitch) {
        playSound(source, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sound, category, volume, pitch);
    }

    /** Plays a sound (no audio here). */
    public void playSound(@Nullable Entity source, double x, double y, double z, SoundEvent sound, SoundSource category, float volume,
            float pitch) {
    }

    // ---- redstone ----

    public int getSignal(BlockPos pos, Direction direction) {
        BlockState state = getBlockState(pos);
        int signal = state.getSignal(this, pos, direction);
        return state.isRedstoneConductor(this, pos) ? Math.max(signal, getDirectSignalTo(pos)) : signal;
    }

    public int getDirectSignal(BlockPos pos, Direction direction) {
        return getBlockState(pos).getDirectSignal(this, pos, direction);
    }

    /** The strongest direct (strong) signal a neighbour gives into {@code pos}. */
    public int getDirectSignalTo(BlockPos pos) {
        int best = 0;
        for (Direction d : Direction.values()) {
            best = Math.max(best, getDirectSignal(pos.relative(d), d));
            if (best >= 15) return best;
        }
        return best;
    }

    public boolean hasSignal(BlockPos pos, Direction direction) {
        return getSignal(pos, direction) > 0;
    }

    public boolean hasNeighborSignal(BlockPos pos) {
        for (Direction d : Direction.values()) if (hasSignal(pos.relative(d), d)) return true;
        return false;
    }

    public int getBestNeighborSignal(BlockPos pos) {
        int best = 0;
        for (Direction d : Direction.values()) {
            best = Math.max(best, getSignal(pos.relative(d), d));
            if (best >= 15) return 15;
        }
        return best;
    }

    // ---- entities ----

    /** Adds the entity to the level. */
    public boolean addFreshEntity(Entity entity) {
        if (entities.contains(entity)) return false;
        entities.add(entity);
        return true;
    }

    /** Host-internal: the entities in the level that are not removed. */
    public List<Entity> entities() {
        List<Entity> out = new ArrayList<>();
        for (Entity e : entities) if (!e.isRemoved()) out.add(e);
        return out;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> clazz, AABB area) {
        return getEntitiesOfClass(clazz, area, e -> true);
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> clazz, AABB area, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : entities) {
            if (e.isRemoved() || !clazz.isInstance(e)) continue;
            T t = clazz.cast(e);
            if (e.getBoundingBox().intersects(area) && filter.test(t)) out.add(t);
        }
        return out;
    }

    // ---- ticking ----

    /** Advances the game time by one, runs the due block ticks and every block-entity ticker, then ticks the entities. */
    public void tick() {
        gameTime++;
        runBlockTicks();
        tickBlockEntities();
        tickEntities();
    }

    /** Scheduled ticks are kept on the server only; a client level ignores them. */
    @Override
    public void scheduleTick(BlockPos pos, Block block, int delay) {
        if (clientSide) return;
        blockTicks.add(new ScheduledBlockTick(pos.immutable(), block, gameTime + Math.max(1, delay)));
    }

    /** Runs the block ticks that are due, each only if its block still stands at its position. */
    protected void runBlockTicks() {
        if (!(this instanceof ServerLevel serverLevel) || blockTicks.isEmpty()) return;
        List<ScheduledBlockTick> due = new ArrayList<>();
        blockTicks.removeIf(t -> t.due() <= gameTime && due.add(t));
        for (ScheduledBlockTick t : due) {
            BlockState state = getBlockState(t.pos());
            if (state.is(t.block())) state.tick(serverLevel, t.pos(), random);
        }
    }

    protected void tickBlockEntities() {
        for (BlockEntity be : new ArrayList<>(blockEntities.values())) {
            BlockPos pos = be.getBlockPos();
            if (be.isRemoved() || blockEntities.get(pos) != be) continue;
            BlockState state = getBlockState(pos);
            if (state.getBlock() instanceof EntityBlock entityBlock && be.getType().isValid(state)) {
                tickBlockEntity(entityBlock, state, be);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private <T extends BlockEntity> void tickBlockEntity(EntityBlock block, BlockState state, T be) {
        BlockEntityTicker<T> ticker = block.getTicker(this, state, (BlockEntityType<T>) be.getType());
        if (ticker != null) ticker.tick(this, be.getBlockPos(), state, be);
    }

    protected void tickEntities() {
        for (Entity e : new ArrayList<>(entities)) {
            if (!e.isRemoved()) e.tick();
        }
        entities.removeIf(Entity::isRemoved);
    }

    /** Unloads the level: every block entity is told its chunk unloaded, then LevelEvent.Unload is posted. */
    @Override
    public void close() {
        for (BlockEntity be : new ArrayList<>(blockEntities.values())) be.onChunkUnloaded();
        NeoForge.EVENT_BUS.post(new LevelEvent.Unload(this));
    }
}
