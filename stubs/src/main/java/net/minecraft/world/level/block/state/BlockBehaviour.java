// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.world.level.block.state;

import java.util.List;
import java.util.Map;
import java.util.function.ToIntFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.EmptyBlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.redstone.Orientation;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jspecify.annotations.Nullable;

/**
 * The behaviour of a block: the callbacks the host calls on a block's behalf (through
 * {@link BlockStateBase}) with plain defaults, and the {@link Properties} it was built with.
 */
public abstract class BlockBehaviour {
    protected final Properties properties;
    protected final boolean hasCollision;

    protected BlockBehaviour(Properties properties) {
        this.properties = properties;
        // A Properties never given setId is accepted here, while Minecraft's constructor fails
        // with "Block id not set" because it derives the block's loot table key from that id.
        this.hasCollision = properties.hasCollision;
    }

    /** Host-internal: the properties this block was built with. */
    public Properties properties() {
        return properties;
    }

    protected abstract Block asBlock();

    // ---- callbacks the host calls (through the state) ----

    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player,
            InteractionHand hand, BlockHitResult hit) {
        return InteractionResult.TRY_WITH_EMPTY_HAND;
    }

    protected void attack(BlockState state, Level level, BlockPos pos, Player player) {
    }

    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
    }

    protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighborBlock,
            @Nullable Orientation orientation, boolean movedByPiston) {
    }

    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess ticks, BlockPos pos,
            Direction directionToNeighbour, BlockPos neighbourPos, BlockState neighbourState, RandomSource random) {
        return state;
    }

    protected void affectNeighborsAfterRemoval(BlockState state, ServerLevel level, BlockPos pos, boolean movedByPiston) {
    }

    /** A tick scheduled with {@code scheduleTick} for this block at {@code pos} is due. */
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
    }

    protected boolean triggerEvent(BlockState state, Level level, BlockPos pos, int id, int param) {
        // Here any EntityBlock forwards the event to its block entity, whereas in Minecraft this
        // base method returns false and only BaseEntityBlock overrides it to forward.
        if (state.getBlock() instanceof EntityBlock) {
            BlockEntity be = level.getBlockEntity(pos);
            return be != null && be.triggerEvent(id, param);
        }
        return false;
    }

    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return Shapes.block();
    }

    protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return hasCollision ? state.getShape(level, pos, context) : Shapes.empty();
    }

    protected List<ItemStack> getDrops(BlockState state, LootParams.Builder params) {
        if (properties.noLootTable) return List.of();
        params.withParameter(LootContextParams.BLOCK_STATE, state);
        params.create(LootContextParamSets.BLOCK);
        Identifier id = BuiltInRegistries.BLOCK.getKey(asBlock());
        // The LootParams built above are never passed on, so the table is rolled without the block
        // state or other context, unlike Minecraft, which rolls the block's loot table with those
        // params through the server's reloadable registries.
        return LootTable.get(id.withPrefix("blocks/")).getRandomItems();
    }

    protected ItemStack getCloneItemStack(LevelReader level, BlockPos pos, BlockState state, boolean includeData) {
        return new ItemStack(asBlock());
    }

    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        return true;
    }

    protected boolean canBeReplaced(BlockState state, BlockPlaceContext context) {
        return properties.replaceable && (context.getItemInHand().isEmpty() || !context.getItemInHand().is(asBlock().asItem()));
    }

    protected FluidState getFluidState(BlockState state) {
        return Fluids.EMPTY.defaultFluidState();
    }

    protected boolean isSignalSource(BlockState state) {
        return false;
    }

    protected int getSignal(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
        return 0;
    }

    protected int getDirectSignal(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
        return 0;
    }

    protected boolean shouldRedstoneWireConnectTo(BlockState state, BlockGetter level, BlockPos pos, @Nullable Direction side) {
        return state.isSignalSource() && side != null;
    }

    protected RenderShape getRenderShape(BlockState state) {
        return RenderShape.MODEL;
    }

    protected boolean useShapeForLightOcclusion(BlockState state) {
        return false;
    }

    protected boolean propagatesSkylightDown(BlockState state) {
        return !state.isSolidRender() && state.getFluidState().isEmpty();
    }

    protected int getLightDampening(BlockState state) {
        return state.isSolidRender() ? 15 : (propagatesSkylightDown(state) ? 0 : 1);
    }

    // ---- properties ----

    /** Predicate over a state at a position. */
    @FunctionalInterface
    public interface StatePredicate {
        boolean test(BlockState state, BlockGetter level, BlockPos pos);
    }

    /** Predicate over a state at a position, seen from a side. */
    @FunctionalInterface
    public interface SidedStatePredicate {
        boolean test(BlockState state, BlockGetter level, BlockPos pos, @Nullable Direction side);
    }

    public static class Properties {
        @Nullable ResourceKey<Block> id;
        boolean hasCollision = true;
        boolean canOcclude = true;
        boolean isAir;
        boolean liquid;
        boolean replaceable;
        boolean dynamicShape;
        boolean noLootTable;
        boolean requiresCorrectToolForDrops;
        float destroyTime;
        SoundType soundType = SoundType.STONE;
        ToIntFunction<BlockState> lightEmission = s -> 0;
        StatePredicate isRedstoneConductor = (s, l, p) -> s.isCollisionShapeFullBlock(l, p);

        private Properties() {
        }

        public static Properties of() {
            return new Properties();
        }

        public Properties setId(ResourceKey<Block> id) {
            this.id = id;
            return this;
        }

        /** Host-internal: the id given with {@link #setId}, or null. */
        public @Nullable ResourceKey<Block> id() {
            return id;
        }

        public Properties air() {
            this.isAir = true;
            return this;
        }

        public Properties liquid() {
            this.liquid = true;
            return this;
        }

        public Properties replaceable() {
            this.replaceable = true;
            return this;
        }

        public Properties dynamicShape() {
            this.dynamicShape = true;
            return this;
        }

        public Properties noCollision() {
            this.hasCollision = false;
            this.canOcclude = false;
            return this;
        }

        public Properties noOcclusion() {
            this.canOcclude = false;
            return this;
        }

        public Properties noLootTable() {
            this.noLootTable = true;
            return this;
        }

        public Properties requiresCorrectToolForDrops() {
            this.requiresCorrectToolForDrops = true;
            return this;
        }

        /** The explosion resistance is not kept: the stand-in has no explosions. */
        public Properties strength(float destroyTime, float explosionResistance) {
            this.destroyTime = destroyTime;
            return this;
        }

        public Properties strength(float strength) {
            return strength(strength, strength);
        }

        public Properties sound(SoundType soundType) {
            this.soundType = soundType;
            return this;
        }

        /** Not kept: the stand-in has no pistons. */
        public Properties pushReaction(PushReaction pushReaction) {
            return this;
        }

        public Properties lightLevel(ToIntFunction<BlockState> lightEmission) {
            this.lightEmission = lightEmission;
            return this;
        }

        public Properties isRedstoneConductor(StatePredicate predicate) {
            this.isRedstoneConductor = predicate;
            return this;
        }

        /** Not kept: the stand-in has no suffocation. */
        public Properties isSuffocating(StatePredicate predicate) {
            return this;
        }

        /** Not kept: the stand-in draws no view. */
        public Properties isViewBlocking(SidedStatePredicate predicate) {
            return this;
        }
    }

    // ---- states ----

    /** The state-side face of a block: every query the host makes goes through here to the block. */
    public abstract static class BlockStateBase extends StateHolder<Block, BlockState> {
        protected BlockStateBase(Block owner, Map<Property<?>, Comparable<?>> values) {
            super(owner, values);
        }

        protected abstract BlockState asState();

        private Properties props() {
            return owner.properties();
        }

        public Block getBlock() {
            return owner;
        }

        public boolean is(Block block) {
            return owner == block;
        }

        public boolean is(TagKey<Block> tag) {
            return owner.builtInRegistryHolder().is(tag);
        }

        public boolean isAir() {
            return props().isAir;
        }

        public boolean liquid() {
            return props().liquid;
        }

        public boolean canBeReplaced() {
            return props().replaceable;
        }

        public boolean canBeReplaced(BlockPlaceContext context) {
            return owner.canBeReplaced(asState(), context);
        }

        public boolean canSurvive(LevelReader level, BlockPos pos) {
            return owner.canSurvive(asState(), level, pos);
        }

        public float getDestroySpeed(BlockGetter level, BlockPos pos) {
            return props().destroyTime;
        }

        public boolean requiresCorrectToolForDrops() {
            return props().requiresCorrectToolForDrops;
        }

        /**
         * Host-internal: the share of this block one tick of digging by {@code player} breaks (1 or
         * more: at once): the player's dig speed over the hardness, over 30 with the right tool for
         * drops and 100 without; 0 for an unbreakable block.
         */
        public float getDestroyProgress(Player player, BlockGetter level, BlockPos pos) {
            float hardness = getDestroySpeed(level, pos);
            if (hardness < 0.0F) return 0.0F;
            float speed = player.getDestroySpeed(asState(), pos);
            if (hardness == 0.0F) return speed < 0.0F ? 0.0F : 1.0F;
            return speed / hardness / (player.hasCorrectToolForDrops(asState()) ? 30 : 100);
        }

        public SoundType getSoundType() {
            return props().soundType;
        }

        /** The colour the block shows on maps: none, as no block here sets one. */
        public MapColor getMapColor(BlockGetter level, BlockPos pos) {
            return MapColor.NONE;
        }

        public boolean hasBlockEntity() {
            return owner instanceof EntityBlock;
        }

        public RenderShape getRenderShape() {
            return owner.getRenderShape(asState());
        }

        public FluidState getFluidState() {
            return owner.getFluidState(asState());
        }

        public int getLightEmission() {
            return props().lightEmission.applyAsInt(asState());
        }

        public int getLightEmission(BlockGetter level, BlockPos pos) {
            return owner.getLightEmission(asState(), level, pos);
        }

        public VoxelShape getShape(BlockGetter level, BlockPos pos) {
            return getShape(level, pos, CollisionContext.empty());
        }

        public VoxelShape getShape(BlockGetter level, BlockPos pos, CollisionContext context) {
            return owner.getShape(asState(), level, pos, context);
        }

        public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos) {
            return getCollisionShape(level, pos, CollisionContext.empty());
        }

        public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos, CollisionContext context) {
            return owner.getCollisionShape(asState(), level, pos, context);
        }

        /** Host-internal: whether the collision shape fills the whole block. */
        public boolean isCollisionShapeFullBlock(BlockGetter level, BlockPos pos) {
            return isFullBlock(getCollisionShape(level, pos));
        }

        /** Whether one box of the collision shape touches the {@code direction} side and covers that whole face. */
        public boolean isFaceSturdy(BlockGetter level, BlockPos pos, Direction direction) {
            Direction.Axis axis = direction.getAxis();
            for (AABB b : getCollisionShape(level, pos).toAabbs()) {
                boolean touches = direction.getAxisDirection() == Direction.AxisDirection.POSITIVE
                        ? axis.choose(b.maxX, b.maxY, b.maxZ) >= 1 : axis.choose(b.minX, b.minY, b.minZ) <= 0;
                boolean spans = (axis == Direction.Axis.X || b.minX <= 0 && b.maxX >= 1)
                        && (axis == Direction.Axis.Y || b.minY <= 0 && b.maxY >= 1)
                        && (axis == Direction.Axis.Z || b.minZ <= 0 && b.maxZ >= 1);
                if (touches && spans) return true;
            }
            return false;
        }

        /** Whether the block is an opaque full cube (occludes its neighbours completely). */
        public boolean isSolidRender() {
            return props().canOcclude && !props().dynamicShape
                    && isFullBlock(getShape(EmptyBlockGetter.INSTANCE, BlockPos.ZERO));
        }

        private static boolean isFullBlock(VoxelShape shape) {
            if (shape.isEmpty()) return false;
            AABB b = shape.bounds();
            return b.minX <= 0 && b.minY <= 0 && b.minZ <= 0 && b.maxX >= 1 && b.maxY >= 1 && b.maxZ >= 1;
        }

        public boolean isRedstoneConductor(BlockGetter level, BlockPos pos) {
            return props().isRedstoneConductor.test(asState(), level, pos);
        }

        public boolean isSignalSource() {
            return owner.isSignalSource(asState());
        }

        public int getSignal(BlockGetter level, BlockPos pos, Direction direction) {
            return owner.getSignal(asState(), level, pos, direction);
        }

        public int getDirectSignal(BlockGetter level, BlockPos pos, Direction direction) {
            return owner.getDirectSignal(asState(), level, pos, direction);
        }

        public void onPlace(Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
            owner.onPlace(asState(), level, pos, oldState, movedByPiston);
        }

        public void handleNeighborChanged(Level level, BlockPos pos, Block neighborBlock, @Nullable Orientation orientation,
                boolean movedByPiston) {
            owner.neighborChanged(asState(), level, pos, neighborBlock, orientation, movedByPiston);
        }

        public BlockState updateShape(LevelReader level, ScheduledTickAccess ticks, BlockPos pos, Direction directionToNeighbour,
                BlockPos neighbourPos, BlockState neighbourState, RandomSource random) {
            return owner.updateShape(asState(), level, ticks, pos, directionToNeighbour, neighbourPos, neighbourState, random);
        }

        /** Tells the six neighbours that this state now sits at {@code pos}, so they can update their shape. */
        public void updateNeighbourShapes(LevelAccessor level, BlockPos pos, int flags, int recursionLeft) {
            for (Direction d : Block.UPDATE_SHAPE_ORDER) {
                BlockPos neighbourPos = pos.relative(d);
                level.neighborShapeChanged(d.getOpposite(), neighbourPos, pos, asState(), flags, recursionLeft);
            }
        }

        public void affectNeighborsAfterRemoval(ServerLevel level, BlockPos pos, boolean movedByPiston) {
            owner.affectNeighborsAfterRemoval(asState(), level, pos, movedByPiston);
        }

        public void tick(ServerLevel level, BlockPos pos, RandomSource random) {
            owner.tick(asState(), level, pos, random);
        }

        public boolean triggerEvent(Level level, BlockPos pos, int id, int param) {
            return owner.triggerEvent(asState(), level, pos, id, param);
        }

        public InteractionResult useItemOn(ItemStack stack, Level level, Player player, InteractionHand hand, BlockHitResult hit) {
            return owner.useItemOn(stack, asState(), level, hit.getBlockPos(), player, hand, hit);
        }

        public InteractionResult useWithoutItem(Level level, Player player, BlockHitResult hit) {
            return owner.useWithoutItem(asState(), level, hit.getBlockPos(), player, hit);
        }

        public void attack(Level level, BlockPos pos, Player player) {
            owner.attack(asState(), level, pos, player);
        }

        public List<ItemStack> getDrops(LootParams.Builder params) {
            return owner.getDrops(asState(), params);
        }

        public ItemStack getCloneItemStack(LevelReader level, BlockPos pos, boolean includeData) {
            return owner.getCloneItemStack(level, pos, asState(), includeData);
        }
    }
}
