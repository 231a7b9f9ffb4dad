package com.calvelor.routerreborn.blocks;

import com.calvelor.routerreborn.ModBlocks;
import com.calvelor.routerreborn.gui.framework.ModularMenu;
import com.calvelor.routerreborn.tileentity.TileConduit;
import com.calvelor.routerreborn.tileentity.TileConduitBundle;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.PipeBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jspecify.annotations.Nullable;

/**
 * A block holding several conduit parts in one space. Each side can show a
 * machine plate (the {@link #PLATES} state); clicks are resolved against the
 * plates and the sleeves of the {@link TileConduitBundle}.
 */
public class BlockConduitBundle extends AbstractGuiBlock {

    /** The machine plate per side. */
    public static final Map<Direction, BooleanProperty> PLATES = PipeBlock.PROPERTY_BY_DIRECTION;

    /** Shape used when no bundle tile is available. */
    public static final VoxelShape HUB = BlockConduit.CORE_AABB;

    /** One machine plate: a flat panel with an inset face, laid out for north and turned to the given side. */
    public static VoxelShape plateShape(Direction d) {
        // Each row is {x0, y0, z0, x1, y1, z1} in 1/16 block units, laid out for the north side.
        // Both square axes share lo and hi, so each side only changes which axis carries the
        // near..far depth.
        double[][] north = {{4, 4, 0, 12, 12, 0.75},    // flat panel
                {4.5, 4.5, 0.75, 11.5, 11.5, 1.1}};     // inset face
        VoxelShape s = Shapes.empty();
        for (double[] p : north) {
            double lo = p[0], hi = p[3], near = p[2], far = p[5];
            // Opposite sides mirror the depth as 16 - far .. 16 - near, so the plate stays against
            // its own face. For example, the flat panel on SOUTH spans z 15.25..16, and the inset
            // face on UP spans y 14.9..15.25.
            s = Shapes.or(s, switch (d) {
                case NORTH -> Block.box(lo, lo, near, hi, hi, far);
                case SOUTH -> Block.box(lo, lo, 16 - far, hi, hi, 16 - near);
                case WEST -> Block.box(near, lo, lo, far, hi, hi);
                case EAST -> Block.box(16 - far, lo, lo, 16 - near, hi, hi);
                case DOWN -> Block.box(lo, near, lo, hi, far, hi);
                case UP -> Block.box(lo, 16 - far, lo, hi, 16 - near, hi);
            });
        }
        return s;
    }

    public BlockConduitBundle(BlockBehaviour.Properties p) {
        super(p);
        // All six plates start hidden. Every PLATES property must also be added in
        // createBlockStateDefinition, or setValue throws.
        BlockState s = stateDefinition.any();
        for (BooleanProperty plate : PLATES.values()) s = s.setValue(plate, false);
        registerDefaultState(s);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> b) {
        PLATES.values().forEach(b::add);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return new TileConduitBundle(pos, state); }

    /** True if the colliding entity is a player holding the cammo item in either hand. */
    private static boolean holdsCammo(net.minecraft.world.phys.shapes.CollisionContext ctx) {
        // Only entity contexts carry a player. Any other context counts as not holding the cammo
        // item.
        return ctx instanceof net.minecraft.world.phys.shapes.EntityCollisionContext ec
                && ec.getEntity() instanceof Player player
                && (player.getMainHandItem().is(com.calvelor.routerreborn.ModBlocks.ITEM_CAMMO.get())
                || player.getOffhandItem().is(com.calvelor.routerreborn.ModBlocks.ITEM_CAMMO.get()));
    }

    /**
     * This is the outline and hit shape, and getCollisionShape falls back to it.
     */
    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos,
                                  net.minecraft.world.phys.shapes.CollisionContext ctx) {
        // Item renders / placement previews carry no block entity → hub shape.
        if (!(level instanceof net.minecraft.world.level.EmptyBlockGetter)
                && level.getBlockEntity(pos) instanceof TileConduitBundle b) {
            // A shown cammo makes the bundle a full block unless the player holds the cammo item.
            if (b.hasCammo() && b.showCammo() && !holdsCammo(ctx)) return BlockConduit.FULL_AABB;
            return b.getShape();
        }
        return HUB;
    }

    @Override
    protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos,
                                           net.minecraft.world.phys.shapes.CollisionContext ctx) {
        // Any cammo makes the bundle collide as a full block, shown or not and whatever the player
        // holds. Only when there is no cammo does collision follow the outline shape.
        if (level.getBlockEntity(pos) instanceof TileConduitBundle b && b.hasCammo()) return BlockConduit.FULL_AABB;
        return getShape(state, level, pos, ctx);
    }

    /**
     * Shape-based occlusion, sky light passing down and zero dampening keep a bundle from
     * darkening the space it fills.
     */
    @Override
    protected boolean useShapeForLightOcclusion(BlockState state) { return true; }

    @Override
    protected boolean propagatesSkylightDown(BlockState state) { return true; }

    @Override
    protected int getLightDampening(BlockState state) { return 0; }

    /** Forwards neighbour changes to the bundle tile on the server. */
    @Override
    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess ticks,
                                     BlockPos pos, Direction dir, BlockPos neighborPos, BlockState neighborState,
                                     RandomSource random) {
        // Neighbour changes are only forwarded on the server, and the neighbour's block entity may
        // be null. The state is returned unchanged, so plates never change here.
        if (!level.isClientSide() && level.getBlockEntity(pos) instanceof TileConduitBundle b)
            b.TileNeighborChanged(neighborPos, level.getBlockEntity(neighborPos));
        return state;
    }

    @Override
    protected List<ItemStack> getDrops(BlockState state, LootParams.Builder params) {
        // Each held kind drops one core item. With no bundle tile in the loot params, the list
        // stays empty.
        List<ItemStack> out = new ArrayList<>();
        if (params.getOptionalParameter(LootContextParams.BLOCK_ENTITY) instanceof TileConduitBundle b) {
            for (TileConduitBundle.Kind k : b.partMap().keySet()) out.add(new ItemStack(k.block()));
        }
        return out;
    }

    /** Bundle pick hands out a core of one of the held kinds (items dropped via
     *  {@link #getDrops} still give them all). */
    @Override
    protected ItemStack getCloneItemStack(net.minecraft.world.level.LevelReader level, BlockPos pos,
                                          BlockState state, boolean includeData) {
        // The map's key order decides which kind is handed out. An empty bundle, or no tile at
        // all, gives nothing.
        if (level.getBlockEntity(pos) instanceof TileConduitBundle b && !b.partMap().isEmpty())
            return new ItemStack(b.partMap().keySet().iterator().next().block());
        return ItemStack.EMPTY;
    }

    /** Which plate (if any) a click at this block-local point lands on. */
    public static @Nullable Direction plateAt(BlockState state, Vec3 local) {
        for (Direction d : Direction.values()) {
            // Only plates set in the state count, checked in Direction.values() order, and the
            // first hit wins. The 0.01 padding lets a click right on a plate's surface still land
            // on it.
            if (state.getValue(PLATES.get(d)) && plateShape(d).bounds().inflate(0.01).contains(local)) return d;
        }
        return null;
    }

    /** Use with an item in hand; handled by {@link #onBundleUse}. */
    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
                                          Player player, InteractionHand hand, BlockHitResult hit) {
        return onBundleUse(state, level, pos, player, hand, hit);
    }

    /** Bare-hand use, handled like {@link #useItemOn} with the main hand. */
    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
                                               BlockHitResult hit) {
        return onBundleUse(state, level, pos, player, InteractionHand.MAIN_HAND, hit);
    }

    /**
     * Common bundle-use handling for both {@link #useItemOn} and {@link #useWithoutItem}.
     * A held conduit item of a kind the bundle lacks is added to the bundle. Otherwise the click:
     * <ul>
     *   <li>plate or sleeve, without wrench or sneak → open that side's GUI (when one exists),</li>
     *   <li>sneak + wrench → remove the targeted conduit kind,</li>
     *   <li>wrench on a plate or sleeve → toggle that side's connector,</li>
     *   <li>wrench on an arm or core → cycle the arm or toggle the core side,</li>
     *   <li>anything else fails.</li>
     * </ul>
     */
    private InteractionResult onBundleUse(BlockState state, Level level, BlockPos pos, Player player,
                                          InteractionHand hand, BlockHitResult hit) {
        // A shown cammo refuses all interaction unless the cammo item is in the main hand.
        boolean hasItemCammo = player.getMainHandItem().is(ModBlocks.ITEM_CAMMO.get());
        if (level.getBlockEntity(pos) instanceof TileConduitBundle b) {
            // The cammo check looks only at the main hand, even when the off hand is used.
            if (b.hasCammo() && b.showCammo() && !hasItemCammo) return InteractionResult.FAIL;
            // A held conduit item of a missing kind joins the bundle; one of a held
            // kind falls through to the handling below.
            ItemStack held = player.getItemInHand(hand);
            TileConduitBundle.Kind add = held.getItem() instanceof net.minecraft.world.item.BlockItem bi
                    ? TileConduitBundle.Kind.of(bi.getBlock()) : null;
            // The part is added only on the server. The client also returns SUCCESS, so the hand
            // swings without acting twice, and creative players keep the item.
            if (add != null && b.part(add) == null) {
                if (!level.isClientSide()) {
                    b.addPart(add, null);
                    if (!player.isCreative()) held.shrink(1);
                    var sound = add.block().defaultBlockState().getSoundType();
                    // With a sound type of volume 1.0 and pitch 1.0, this plays at volume 1.0 and
                    // pitch 0.8.
                    level.playSound(null, pos, sound.getPlaceSound(), net.minecraft.sounds.SoundSource.BLOCKS,
                            (sound.getVolume() + 1f) / 2f, sound.getPitch() * 0.8f);
                }
                return InteractionResult.SUCCESS;
            }
            if (level.isClientSide()) return InteractionResult.SUCCESS; // consume; server acts
            boolean wrench = !held.isEmpty() && held.getItem() instanceof com.calvelor.routerreborn.iface.IWrench;
            boolean sneak = player.isShiftKeyDown();
            // The hit is made block-local, 0..1 per axis, which is the space plateShape bounds and
            // sleeveAt work in.
            Vec3 local = hit.getLocation().subtract(pos.getX(), pos.getY(), pos.getZ());
            TileConduitBundle.Connector h = b.sleeveAt(local);
            Direction clicked = h != null ? h.side() : plateAt(state, local); // sleeve wins
            if (clicked != null && !sneak && !wrench) {
                // GUIs are keyed by the side's ordinal. The click is consumed even when that side
                // has no GUI.
                if (b.hasGuiOnSide(clicked.ordinal()) && player instanceof ServerPlayer sp) {
                    ModularMenu.open(sp, b, clicked);
                }
                return InteractionResult.SUCCESS;
            }
            if (!wrench) return InteractionResult.FAIL; // anything else: inert
            // Wrench controls.
            TileConduitBundle.Kind kind = b.kindAt(local, hit.getDirection());
            if (sneak) {
                // Sneak + wrench removes the targeted conduit kind; the looked-at plate is ignored.
                if (kind != null) b.removeCable(kind);
                return InteractionResult.SUCCESS;
            }
            if (clicked != null) {
                // Toggle the targeted core's connector on that side.
                TileConduit c = b.part(h != null ? h.kind() : b.connectorNear(clicked, local));
                if (c != null) c.wrenchedConnector(clicked, false);
                return InteractionResult.SUCCESS;
            }
            TileConduit part = b.part(kind);
            if (part == null) return InteractionResult.SUCCESS;
            Direction arm = b.armAt(kind, local);
            if (arm != null) part.wrenchedConduit(arm, false); // cycle that arm's connection
            else part.wrenchedCore(hit.getDirection(), false); // toggle the side input/output
            return InteractionResult.SUCCESS;
        }
        return InteractionResult.FAIL;
    }
}
