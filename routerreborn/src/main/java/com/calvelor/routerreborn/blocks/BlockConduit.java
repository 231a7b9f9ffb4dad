/*
 * Defines the shared block behaviour for conduits and conduit bundles. The outline is built from a
 * centre core plus, per side, a thin arm and an optional face-plate connector, chosen by each
 * side's ConnectionInfo value. One composite shape is cached per blockstate. Camouflage widens the
 * outline and collision box to a full cube. Right-clicks go through getHitType to find the struck
 * segment, then merge another conduit kind into the block, open a side GUI, or pass wrench actions
 * to the TileConduit.
 */
package com.calvelor.routerreborn.blocks;

import com.calvelor.routerreborn.ModBlocks;
import com.calvelor.routerreborn.blocks.property.ConnectionInfo;
import com.calvelor.routerreborn.gui.framework.ModularMenu;
import com.calvelor.routerreborn.iface.ICammo;
import com.calvelor.routerreborn.iface.IWrench;
import com.calvelor.routerreborn.tileentity.TileConduit;
import com.calvelor.routerreborn.tileentity.TileConduitBundle;

import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.EmptyBlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.EntityCollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jspecify.annotations.Nullable;

/**
 * Shared base for conduit and conduit-bundle. Owns the segmented (cable-panel)
 * outline: each face slot may render either a long CONDUIT segment or a short
 * CONNECTOR nub (chosen by the slot's {@link ConnectionInfo} state value), plus
 * a center CORE. Ray hits are resolved to the individual segment hit.
 */
public abstract class BlockConduit extends AbstractGuiBlock {
	/**
	 * Names each selectable segment; getHitType returns one of these, with NONE when the point is
	 * outside every tested box.
	 */
	public static enum HitType {
		CONDUIT_DOWN,
		CONDUIT_EAST,
		CONDUIT_NORTH,
		CONDUIT_SOUTH,
		CONDUIT_UP,
		CONDUIT_WEST,
		CONNECTOR_DOWN,
		CONNECTOR_EAST,
		CONNECTOR_NORTH,
		CONNECTOR_SOUTH,
		CONNECTOR_UP,
		CONNECTOR_WEST,
		CORE,
		NONE
	}

	/**
	 * Arms are 1.5-pixel-square rods running from a block face to 7 pixels, or from 9 pixels to
	 * the opposite face, so each one meets the 7..9 core.
	 */
	public static final VoxelShape CONDUIT_DOWN_AABB = Block.box(7.25, 0, 7.25, 8.75, 7, 8.75);
	public static final VoxelShape CONDUIT_EAST_AABB = Block.box(9.00, 7.25, 7.25, 16, 8.75, 8.75);
	public static final VoxelShape CONDUIT_NORTH_AABB = Block.box(7.25, 7.25, 0, 8.75, 8.75, 7);
	public static final VoxelShape CONDUIT_SOUTH_AABB = Block.box(7.25, 7.25, 9, 8.75, 8.75, 16);
	public static final VoxelShape CONDUIT_UP_AABB = Block.box(7.25, 9, 7.25, 8.75, 16, 8.75);
	public static final VoxelShape CONDUIT_WEST_AABB = Block.box(0, 7.25, 7.25, 7, 8.75, 8.75);

	/** The short plug part of each side for connectors */
	public static final VoxelShape CONNECTOR_DOWN_AABB = connectorShape(Direction.DOWN);
	public static final VoxelShape CONNECTOR_EAST_AABB = connectorShape(Direction.EAST);
	public static final VoxelShape CONNECTOR_NORTH_AABB = connectorShape(Direction.NORTH);
	public static final VoxelShape CONNECTOR_SOUTH_AABB = connectorShape(Direction.SOUTH);
	public static final VoxelShape CONNECTOR_UP_AABB = connectorShape(Direction.UP);
	public static final VoxelShape CONNECTOR_WEST_AABB = connectorShape(Direction.WEST);

	/** The central hub shared by every conduit state. */
	public static final VoxelShape CORE_AABB = Block.box(7, 7, 7, 9, 9, 9);

	/**
	 * Returned in place of the segmented outline or collision shape whenever the block is
	 * camouflaged.
	 */
	public static final VoxelShape FULL_AABB = Block.box(0, 0, 0, 16, 16, 16);

	//properties
	public static final ConnectionInfo DOWN = ConnectionInfo.create("down");
	public static final ConnectionInfo EAST = ConnectionInfo.create("east");
	public static final ConnectionInfo NORTH = ConnectionInfo.create("north");
	public static final ConnectionInfo SOUTH = ConnectionInfo.create("south");
	public static final ConnectionInfo UP = ConnectionInfo.create("up");
	public static final ConnectionInfo WEST = ConnectionInfo.create("west");
	/**
	 * Registered with the state and defaulted to false; nothing in this class reads it.
	 */
	public static final BooleanProperty LIT = BlockStateProperties.LIT;

	/**
	 * Ordered DOWN, UP, NORTH, SOUTH, WEST, EAST to match Direction ordinals, so
	 * SIDES[d.ordinal()] is the property for side d.
	 */
	public static final ConnectionInfo[] SIDES = {DOWN, UP, NORTH, SOUTH, WEST, EAST};

	/**
	 * Both arrays use the same Direction-ordinal order as SIDES, which shapeFor relies on.
	 */
	private static final VoxelShape[] CONDUIT_SHAPES = {CONDUIT_DOWN_AABB, CONDUIT_UP_AABB, CONDUIT_NORTH_AABB, CONDUIT_SOUTH_AABB, CONDUIT_WEST_AABB, CONDUIT_EAST_AABB};
	private static final VoxelShape[] CONNECTOR_SHAPES = {CONNECTOR_DOWN_AABB, CONNECTOR_UP_AABB, CONNECTOR_NORTH_AABB, CONNECTOR_SOUTH_AABB, CONNECTOR_WEST_AABB, CONNECTOR_EAST_AABB};

	/** Identity-keyed cache: one composite shape per distinct blockstate. */
	private static final Map<BlockState, VoxelShape> SHAPE_CACHE = new IdentityHashMap<>();


	/**
	 * Panel-style connector: the union of three stepped square layers defined for
	 * the NORTH face and rotated/mirrored onto the requested side.
	 */
	public static VoxelShape connectorShape(Direction side) {
		// Each entry is {x0, y0, z0, x1, y1, z1} for the NORTH face, block-space 0..16 coords.
		double[][] northPanelLayers = {
			// Layer 1 — outer plate against the block wall.
			{4.0, 4.0, 0.00,  12.0, 12.0, 0.75},
			// Layer 2 — stepped cradle, slightly narrower than the plate.
			{4.5, 4.5, 0.75,  11.5, 11.5, 1.10},
			// Layer 3 — narrow stem toward the core.
			{7.0, 7.0, 1.10,  9.0, 9.0, 2.20},
		};
		// Starts empty and ORs in one cuboid per layer, so the result is the union of all three
		// layers on the requested side.
		VoxelShape shape = Shapes.empty();
		for (double[] b : northPanelLayers) {
			// The values are in pixels (0..16); Block.box divides them by 16 into block units.
			double x0 = b[0], y0 = b[1], z0 = b[2], x1 = b[3], y1 = b[4], z1 = b[5];
			VoxelShape cuboid = switch (side) {
				// NORTH: z = 0 is the wall face.
				case NORTH -> Block.box(x0, y0, z0, x1, y1, z1);
				// SOUTH: mirror z about block center.
				case SOUTH -> Block.box(x0, y0, 16 - z1, x1, y1, 16 - z0);
				// WEST/EAST: the depth runs along x.
				case WEST -> Block.box(z0, y0, x0, z1, y1, x1);
				// EAST mirrors WEST's depth about the centre, so layer 1 (depth 0..0.75) becomes x
				// 15.25..16.
				case EAST -> Block.box(16 - z1, y0, x0, 16 - z0, y1, x1);
				// DOWN/UP: the depth runs along y.
				case DOWN -> Block.box(x0, z0, y0, x1, z1, y1);
				// UP mirrors DOWN's depth, so layer 1 spans y 15.25..16. Its x and z both span
				// 4..12, because every layer is square.
				case UP -> Block.box(x0, 16 - z1, x0, x1, 16 - z0, x1);
			};
			shape = Shapes.or(shape, cuboid);
		}
		return shape;
	}

	/**
	 * Returns only the core when there is no state or the state lacks the connection properties.
	 * Otherwise it builds and memoizes the composite shape. Blockstates are shared instances, so
	 * identity keys are enough.
	 */
	public static VoxelShape shapeFor(@Nullable BlockState state) {
		if (state == null || !state.hasProperty(NORTH)) return CORE_AABB;
		// IdentityHashMap is not thread-safe, so every read and insert into the cache goes through
		// this lock.
		synchronized (SHAPE_CACHE) {
			return SHAPE_CACHE.computeIfAbsent(state, s -> {
				VoxelShape r = CORE_AABB;
				for (Direction d : Direction.values()) {
					// A side value of at least 1 adds the arm, and at least 2 also adds the
					// connector plate. For example, NORTH = 2 with the rest 0 gives core ∪ north
					// plate ∪ north arm.
					int v = ConnectionInfo.type(s.getValue(SIDES[d.ordinal()]));
					if (v >= 2) r = Shapes.or(r, CONNECTOR_SHAPES[d.ordinal()]);
					if (v >= 1) r = Shapes.or(r, CONDUIT_SHAPES[d.ordinal()]);
				}
				return r;
			});
		}
	}

	//constructor
	public BlockConduit(BlockBehaviour.Properties properties) {
		super(properties);
		// All sides start at 0, so a freshly placed conduit shows only the core until its tile
		// entity changes the state.
		this.registerDefaultState(this.stateDefinition.any()
			.setValue(UP, 0)
			.setValue(DOWN, 0)
			.setValue(NORTH, 0)
			.setValue(EAST, 0)
			.setValue(SOUTH, 0)
			.setValue(WEST, 0)
			.setValue(LIT, false));
	}

	@Override
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
		builder.add(UP, DOWN, NORTH, EAST, SOUTH, WEST, LIT);
	}

	@Override
	public BlockState getStateForPlacement(BlockPlaceContext context) {
		return this.defaultBlockState();
	}

	/**
	 * Checks both hands, but only when the collision context comes from a player entity. Any other
	 * context counts as not holding camouflage.
	 */
	private static boolean holdsCammo(CollisionContext context) {
		if (context instanceof EntityCollisionContext ec
			&& ec.getEntity() instanceof Player player) {
			return player.getMainHandItem().is(ModBlocks.ITEM_CAMMO.get())
				|| player.getOffhandItem().is(ModBlocks.ITEM_CAMMO.get());
		}
		return false;
	}

	/**
	 * Only hasCammo is tested here, not showCammo or the held item, so a camouflaged conduit
	 * blocks movement like a cube even when its outline is segmented.
	 */
	@Override
	protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
		// A camouflaged conduit collides like a full block.
		if (level.getBlockEntity(pos) instanceof TileConduit tile && tile.hasCammo()) {
			return FULL_AABB;
		}
		return getShape(state, level, pos, context);
	}

	@Override
	protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
		// An EmptyBlockGetter has no block entity to check for camouflage, so only the core is
		// returned.
		if (level instanceof EmptyBlockGetter) {
			return CORE_AABB;
		}
		BlockEntity tile = level.getBlockEntity(pos);
		boolean hasCammo = tile instanceof ICammo cammo && cammo.hasCammo() && cammo.showCammo();
		// A player holding the camouflage item sees the real segments, so the pieces under the
		// camouflage stay selectable.
		if (hasCammo && !holdsCammo(context)) {
			return FULL_AABB;
		}
		return shapeFor(state);
	}

	/**
	 * These three overrides make light occlusion follow the outline shape, let skylight pass
	 * straight down, and dampen no light.
	 */
	@Override
	protected boolean useShapeForLightOcclusion(BlockState state) {
		return true;
	}

	@Override
	protected boolean propagatesSkylightDown(BlockState state) {
		return true;
	}

	@Override
	protected int getLightDampening(BlockState state) {
		return 0;
	}

	// Server side: let the tile entity react to the neighbour change; the state itself is kept.
	@Override
	protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess ticks, BlockPos pos, Direction directionToNeighbour, BlockPos neighbourPos, BlockState neighbourState, RandomSource random) {
		// The client never reacts here. The server passes the neighbour's position and block
		// entity, which may be null, to the tile. The state is always returned unchanged, so
		// connection values are never recomputed in this method.
		if (level.isClientSide()) return state;
		if (level.getBlockEntity(pos) instanceof TileConduit tile) {
			tile.TileNeighborChanged(neighbourPos, level.getBlockEntity(neighbourPos));
		}
		return state;
	}

	/** The side whose conduit arm (CONDUIT_* hits) was struck, or {@code null}. */
	public @Nullable Direction getConduitDirectionHit(BlockState state, BlockPos pos, Vec3 hitLocation) {
		// The hit location is converted to block-local coordinates so it can be tested against the
		// 0..1 shape bounds.
		HitType hit = getHitType(hitLocation.subtract(pos.getX(), pos.getY(), pos.getZ()), state);
		return switch (hit) {
			case CONDUIT_DOWN -> Direction.DOWN;
			case CONDUIT_EAST -> Direction.EAST;
			case CONDUIT_NORTH -> Direction.NORTH;
			case CONDUIT_SOUTH -> Direction.SOUTH;
			case CONDUIT_UP -> Direction.UP;
			case CONDUIT_WEST -> Direction.WEST;
			default -> null;
		};
	}

	/** The occupied slot whose face plate was struck (CONNECTOR_* hits), or {@code null}. */
	public @Nullable Direction getConnectorDirectionHit(BlockState state, BlockPos pos, Vec3 hitLocation) {
		HitType hit = getHitType(hitLocation.subtract(pos.getX(), pos.getY(), pos.getZ()), state);
		return switch (hit) {
			case CONNECTOR_DOWN -> Direction.DOWN;
			case CONNECTOR_EAST -> Direction.EAST;
			case CONNECTOR_NORTH -> Direction.NORTH;
			case CONNECTOR_SOUTH -> Direction.SOUTH;
			case CONNECTOR_UP -> Direction.UP;
			case CONNECTOR_WEST -> Direction.WEST;
			default -> null;
		};
	}

	public @Nullable Direction getConduitDirectionHit(BlockState state, BlockPos pos, BlockHitResult hitResult) {
		return getConduitDirectionHit(state, pos, hitResult.getLocation());
	}

	public @Nullable Direction getConnectorDirectionHit(BlockState state, BlockPos pos, BlockHitResult hitResult) {
		return getConnectorDirectionHit(state, pos, hitResult.getLocation());
	}

	/**
	 * Tests against the shape's bounding box grown by 0.01 blocks, so a click just outside a face
	 * still counts. For a connector that box spans the whole union, 4..12 by 4..12 pixels and 2.2
	 * pixels deep.
	 */
	private static boolean hits(VoxelShape s, Vec3 v) {
		return s.bounds().inflate(0.01).contains(v);
	}

	/** Find which piece of the segmented outline was struck (near miss allowed). */
	private HitType getHitType(Vec3 hit, BlockState state) {
		// Connectors are tested before conduit arms, the core last.
		if (ConnectionInfo.type(state.getValue(NORTH)) > 1 && hits(CONNECTOR_NORTH_AABB, hit)) return HitType.CONNECTOR_NORTH;
		// A connector's stem and plate overlap its side's arm, so connectors are checked first.
		// For example, a point at (0.5, 0.5, 0.05) gives CONNECTOR_NORTH when NORTH is 2, but
		// CONDUIT_NORTH when NORTH is 1.
		if (ConnectionInfo.type(state.getValue(SOUTH)) > 1 && hits(CONNECTOR_SOUTH_AABB, hit)) return HitType.CONNECTOR_SOUTH;
		if (ConnectionInfo.type(state.getValue(UP)) > 1 && hits(CONNECTOR_UP_AABB, hit)) return HitType.CONNECTOR_UP;
		if (ConnectionInfo.type(state.getValue(DOWN)) > 1 && hits(CONNECTOR_DOWN_AABB, hit)) return HitType.CONNECTOR_DOWN;
		if (ConnectionInfo.type(state.getValue(EAST)) > 1 && hits(CONNECTOR_EAST_AABB, hit)) return HitType.CONNECTOR_EAST;
		if (ConnectionInfo.type(state.getValue(WEST)) > 1 && hits(CONNECTOR_WEST_AABB, hit)) return HitType.CONNECTOR_WEST;
		// An arm is tested only when its side value is above 0, which matches the sides that
		// shapeFor draws.
		if (ConnectionInfo.type(state.getValue(NORTH)) > 0 && hits(CONDUIT_NORTH_AABB, hit)) return HitType.CONDUIT_NORTH;
		if (ConnectionInfo.type(state.getValue(SOUTH)) > 0 && hits(CONDUIT_SOUTH_AABB, hit)) return HitType.CONDUIT_SOUTH;
		if (ConnectionInfo.type(state.getValue(UP)) > 0 && hits(CONDUIT_UP_AABB, hit)) return HitType.CONDUIT_UP;
		if (ConnectionInfo.type(state.getValue(DOWN)) > 0 && hits(CONDUIT_DOWN_AABB, hit)) return HitType.CONDUIT_DOWN;
		if (ConnectionInfo.type(state.getValue(EAST)) > 0 && hits(CONDUIT_EAST_AABB, hit)) return HitType.CONDUIT_EAST;
		if (ConnectionInfo.type(state.getValue(WEST)) > 0 && hits(CONDUIT_WEST_AABB, hit)) return HitType.CONDUIT_WEST;
		// The core is tested last and unconditionally, because every outline contains it.
		if (hits(CORE_AABB, hit)) return HitType.CORE;
		return HitType.NONE;
	}

	@Override
	protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
		// Both interaction entry points funnel into onConduitUse. A use without an item is treated
		// as a main-hand use.
		return onConduitUse(state, level, pos, player, hand, hit);
	}

	@Override
	protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
		return onConduitUse(state, level, pos, player, InteractionHand.MAIN_HAND, hit);
	}

	/** Wrench-break a whole conduit/bundle back into its item. */
	private void breakAndDrop(Level level, BlockPos pos) {
		// The block is removed before the drop, and the drop is always one item of this block.
		level.removeBlock(pos, false);
		Containers.dropItemStack(level, pos.getX(), pos.getY(), pos.getZ(), new ItemStack(this));
	}

	protected InteractionResult onConduitUse(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
		// Only the main hand is checked here, unlike holdsCammo, which accepts either hand.
		boolean hasItemCammo = player.getMainHandItem().is(ModBlocks.ITEM_CAMMO.get());
		BlockEntity tileentity = level.getBlockEntity(pos);
		boolean hasCammo = tileentity instanceof ICammo cammo && cammo.hasCammo() && cammo.showCammo();
		// A visible camouflage blocks every interaction unless the camouflage item is in the main
		// hand.
		if(hasCammo && !hasItemCammo) return InteractionResult.FAIL;

		if (tileentity instanceof TileConduit tile) {
			ItemStack held = player.getItemInHand(hand);
			TileConduitBundle.Kind add = held.getItem() instanceof BlockItem bi
					? TileConduitBundle.Kind.of(bi.getBlock()) : null;

			// Right-clicking with a different kind of conduit merges it into this block.
			if (add != null && add != TileConduitBundle.Kind.of(tile)) {
				// The client reports success without acting, and the server performs the merge.
				if (level.isClientSide()) return InteractionResult.SUCCESS;
				if (TileConduitBundle.merge(level, pos, tile, add)) {
					// One item is consumed and a place sound is played only when the merge
					// succeeds. The result is SUCCESS either way. The sound uses volume (v + 1) /
					// 2 and pitch × 0.8.
					if (!player.isCreative()) held.shrink(1);
					SoundType sound = add.block().defaultBlockState().getSoundType();
					level.playSound(null, pos, sound.getPlaceSound(), SoundSource.BLOCKS,
							(sound.getVolume() + 1.0F) / 2.0F, sound.getPitch() * 0.8F);
				}
				return InteractionResult.SUCCESS;
			}
			// From here on every decision is made on the server; the client just reports success.
			if (level.isClientSide()) return InteractionResult.SUCCESS;

			// Clicking a connector opens its GUI unless sneaking or holding a wrench.
			boolean wrench = !held.isEmpty() && held.getItem() instanceof IWrench;
			boolean sneaking = player.isShiftKeyDown();
			Direction connector = getConnectorDirectionHit(state, pos, hit);
			// The GUI opens only for a struck connector whose side reports a GUI, and only when
			// the player is neither sneaking nor holding a wrench. The side index is the Direction
			// ordinal.
			if (connector != null && !sneaking && !wrench && tile.hasGuiOnSide(connector.ordinal())) {
				if (player instanceof ServerPlayer sp) {
					ModularMenu.open(sp, tile, connector);
				}
				return InteractionResult.SUCCESS;
			}

			// Everything else requires a wrench.
			if (!wrench) return InteractionResult.FAIL;

			// Sneaking is tested only after the wrench check, so sneaking without a wrench fails
			// rather than breaking the block.
			if (sneaking) { // sneak-wrench breaks the whole block
				breakAndDrop(level, pos);
				return InteractionResult.SUCCESS;
			}

			// Wrench a conduit arm, a connector, or the core (using the clicked face).
			Direction conduit = getConduitDirectionHit(state, pos, hit);
			// getHitType yields a single segment, so at most one of the arm and connector
			// directions is set. Core hits and near misses (NONE) fall to wrenchedCore, using the
			// face the ray struck.
			if (conduit != null) tile.wrenchedConduit(conduit, false);
			else if (connector != null) tile.wrenchedConnector(connector, false);
			else tile.wrenchedCore(hit.getDirection(), false);

			return InteractionResult.SUCCESS;
		}
		// A block entity that is not a TileConduit, including none at all, gives no interaction.
		return InteractionResult.FAIL;
	}
}
