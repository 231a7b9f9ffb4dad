package com.calvelor.routerreborn.blocks;

import com.calvelor.routerreborn.blocks.property.Tier;
import com.calvelor.routerreborn.iface.IStorageNode;
import com.calvelor.routerreborn.iface.IWrench;
import com.calvelor.routerreborn.tileentity.TickableTile;
import com.calvelor.routerreborn.tileentity.TileEntityBarrel;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.fml.loading.FMLEnvironment;

import org.jspecify.annotations.Nullable;

/**
 * The tier is fixed per block instance and is mirrored in the TIER state property.
 */
public class BlockBarrel extends Block implements EntityBlock {
    protected static final VoxelShape CORE_AABB = Block.box(0.2D, 0.2D, 0.2D, 15.8D, 15.8D, 15.8D);

    private static boolean isntSolid(BlockState state, BlockGetter reader, BlockPos pos) {
        return true;
    }

    public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;
    public static final Tier TIER = new Tier("tier");
    /**
     * Set by the tile while a storage controller has this barrel as one of its nodes.
     */
    public static final BooleanProperty LINKED = BooleanProperty.create("linked");

    private int tier = 1;

    public BlockBarrel(int tier, Properties properties) {
        super(properties.noOcclusion()
                .isSuffocating(BlockBarrel::isntSolid)
                .isRedstoneConductor(BlockBarrel::isntSolid));

        this.tier = tier;
        // The default state's TIER is set to match the field, so states built from it agree with
        // the tile created for this block. A new barrel is not linked.
        this.registerDefaultState(this.defaultBlockState().setValue(TIER, tier).setValue(LINKED, false));
    }

    public int getTier() {
        return tier;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // The tile always gets this block's tier, not the value stored in the state.
        TileEntityBarrel tile = new TileEntityBarrel(pos, state);
        tile.tier = tier;
        return tile;
    }

    /**
     * Ticks the barrel tile on both sides; the tile checks the side itself.
     */
    @Override
    public <T extends BlockEntity> @Nullable BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        return (l, p, s, tile) -> {
            if (tile instanceof TickableTile t) t.tick();
        };
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, TIER, LINKED);
    }

    @Override
    protected int getLightDampening(BlockState state) {
        return 0;
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter worldIn, BlockPos pos, CollisionContext context) {
        return CORE_AABB;
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        return this.defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite()).setValue(TIER, tier);
    }

    @Override
    protected boolean useShapeForLightOcclusion(BlockState state) {
        return true;
    }

    @Override
    protected BlockState updateShape(BlockState state, LevelReader worldIn, ScheduledTickAccess ticks, BlockPos pos, Direction directionToNeighbour, BlockPos fromPos, BlockState neighbourState, RandomSource random) {
        // Only the server passes the change on; the neighbour's tile may be null.
        if (worldIn.isClientSide()) return state;
        BlockEntity changed = worldIn.getBlockEntity(fromPos);
        BlockEntity myTile = worldIn.getBlockEntity(pos);
        if (myTile instanceof IStorageNode) {
            ((IStorageNode) myTile).TileNeighborChanged(fromPos, changed);
        }
        return state;
    }

    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        return activate(state, level, pos, player, hand);
    }

    /**
     * Sneaking with any item other than a wrench or a barrel skips all the barrel handling below
     * and passes, so the held item is used as usual. A finished tier upgrade returns CONSUME.
     */
    public InteractionResult activate(BlockState state, Level worldIn, BlockPos pos, Player player, InteractionHand handIn) {
        if (player.isShiftKeyDown() && !player.getItemInHand(handIn).isEmpty()
                && !(player.getItemInHand(handIn).getItem() instanceof IWrench)
                && !(Block.byItem(player.getItemInHand(handIn).getItem()) instanceof BlockBarrel)) {

            return InteractionResult.PASS;
        }


        // Debug shortcut: fills the barrel to its tier capacity for the named players in a development environment
        if (!FMLEnvironment.isProduction() && !player.isShiftKeyDown() && player.getItemInHand(handIn).getItem() instanceof IWrench && (
                player.getName().getString().equalsIgnoreCase("exampledev") ||
                        player.getName().getString().equalsIgnoreCase("dev"))) {

            int tier = state.getValue(TIER);
            TileEntityBarrel tile = (TileEntityBarrel) worldIn.getBlockEntity(pos);
            // Capacity is the tier factor (64, 1024 or 4096) times the slot value. For example,
            // tier 2 with 64 gives 65536.
            tile.itemCount = tier == 1 ? 64 * tile.slot.getMaxStackSize() :
                    tier == 2 ? 1024 * tile.slot.getMaxStackSize() :
                            4096 * tile.slot.getMaxStackSize();

            tile.setChanged();

            return InteractionResult.FAIL;
        }

        // A barrel item can only go forward if it carries no block entity data and has a higher
        // tier than this barrel. Otherwise the click returns FAIL.
        if (player.isShiftKeyDown() && (Block.byItem(player.getItemInHand(handIn).getItem()) instanceof BlockBarrel)) {
            if (player.getItemInHand(handIn).has(DataComponents.BLOCK_ENTITY_DATA))
                return InteractionResult.FAIL;
            int tier = state.getValue(TIER);
            Block itemState = Block.byItem(player.getItemInHand(handIn).getItem());
            int newTier = itemState.defaultBlockState().getValue(TIER);

            if (newTier <= tier) return InteractionResult.FAIL;
        }

        BlockEntity tile = worldIn.getBlockEntity(pos);

        if (tile instanceof TileEntityBarrel) {
            // Sneaking with an empty hand toggles the lock. Sneaking with a wrench picks the
            // barrel up. Sneaking with a barrel item upgrades. Anything else goes to
            // blockActivated.
            if (player.isShiftKeyDown() && player.getItemInHand(handIn).isEmpty()) {
                ((TileEntityBarrel) tile).lockUnlock(player, handIn);
            } else if (player.isShiftKeyDown() && player.getItemInHand(handIn).getItem() instanceof IWrench) {
                // Tile data is kept on the item only when the barrel is locked or holds items. An
                // empty, unlocked barrel drops a plain item that stacks with fresh ones.
                ItemStack toDrop = ((TileEntityBarrel) tile).createDropStack();
                Containers.dropItemStack(worldIn, pos.getX(), pos.getY(), pos.getZ(), toDrop);

                worldIn.setBlock(pos, Blocks.AIR.defaultBlockState(), 3);

            } else if (player.isShiftKeyDown() && (Block.byItem(player.getItemInHand(handIn).getItem()) instanceof BlockBarrel)) {
                // Stacks of more than one barrel are refused for upgrading.
                if (player.getItemInHand(handIn).getCount() > 1) return InteractionResult.FAIL;
                int tier = state.getValue(TIER);
                Block itemState = Block.byItem(player.getItemInHand(handIn).getItem());
                int newTier = itemState.defaultBlockState().getValue(TIER);
                if (player.getItemInHand(handIn).has(DataComponents.BLOCK_ENTITY_DATA)) return InteractionResult.FAIL;
                if (newTier <= tier) return InteractionResult.FAIL;


                // The block is swapped for the upgrade's state, keeping FACING, and the new tile at
                // the same position takes the old contents, so items and lock survive.
                if (newTier > tier) {
                    TileEntityBarrel old = (TileEntityBarrel) tile;
                    ItemStack slot = old.slot;
                    int itemCount = old.itemCount;
                    boolean locked = old.locked;

                    BlockState newState = itemState.defaultBlockState().setValue(TIER, newTier).setValue(FACING, state.getValue(FACING));
                    worldIn.setBlock(pos, newState, 3);
                    tile = worldIn.getBlockEntity(pos);
                    if (tile instanceof TileEntityBarrel upgraded) upgraded.copyContentsFrom(slot, itemCount, locked);
                    return InteractionResult.CONSUME;
                }

                ((TileEntityBarrel) tile).blockActivated(player, handIn);

            } else {
                ((TileEntityBarrel) tile).blockActivated(player, handIn);
            }

        }
        return InteractionResult.SUCCESS;
    }

    @Override
    protected void attack(BlockState state, Level worldIn, BlockPos pos, Player player) {
        // Left clicks are handled on the server side only.
        if (worldIn.isClientSide()) return;

        BlockEntity tile = worldIn.getBlockEntity(pos);
        if (tile instanceof TileEntityBarrel) {
            ((TileEntityBarrel) tile).blockClicked(player);
        }
    }


    /**
     * Same drop rule as the wrench pickup: tile data goes into the item only when locked or
     * non-empty. The position is set to air before super runs.
     */
    @Override
    public BlockState playerWillDestroy(Level worldIn, BlockPos pos, BlockState state, Player player) {
        if (!worldIn.isClientSide()) {
            TileEntityBarrel t = (TileEntityBarrel) worldIn.getBlockEntity(pos);
            ItemStack toDrop = t.createDropStack();

            Containers.dropItemStack(worldIn, pos.getX(), pos.getY(), pos.getZ(), toDrop);

            worldIn.setBlock(pos, Blocks.AIR.defaultBlockState(), 3);

        }
        return super.playerWillDestroy(worldIn, pos, state, player);
    }

}
