package com.calvelor.routerreborn.blocks;

import com.calvelor.routerreborn.blocks.property.Tier;
import com.calvelor.routerreborn.iface.IStorageNode;
import com.calvelor.routerreborn.items.ItemWrench;
import com.calvelor.routerreborn.tileentity.TileEntityBarrel;

import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.block.Blocks;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.inventory.InventoryHelper;
import net.minecraft.item.BlockItemUseContext;
import net.minecraft.item.ItemStack;
import net.minecraft.loot.LootContext;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.state.DirectionProperty;
import net.minecraft.state.StateContainer;
import net.minecraft.state.properties.BlockStateProperties;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.Hand;
import net.minecraft.util.NonNullList;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.BlockRayTraceResult;
import net.minecraft.util.math.shapes.ISelectionContext;
import net.minecraft.util.math.shapes.VoxelShape;
import net.minecraft.world.IBlockReader;
import net.minecraft.world.World;
import net.minecraftforge.fml.loading.FMLEnvironment;

/**
 * The tier is fixed per block instance and is mirrored in the TIER state property.
 */
public class BlockBarrel extends Block {
    protected static final VoxelShape CORE_AABB = Block.func_208617_a(15.8D, 15.8D, 15.8D, 0.2D, 0.2D, 0.2D);

    private static boolean isntSolid(BlockState state, IBlockReader reader, BlockPos pos) {
        return true;
    }

    public static final DirectionProperty FACING = BlockStateProperties.field_208157_J;
    public static final Tier TIER = new Tier("tier");

    private int tier = 1;

    public BlockBarrel(int tier, Properties properties) {
        super(properties.func_226896_b_()
                .func_235847_c_(BlockBarrel::isntSolid)
                .func_235828_a_(BlockBarrel::isntSolid));

        this.tier = tier;
        // The default state's TIER is set to match the field, so states built from it agree with
        // the tile created for this block.
        this.func_180632_j(this.func_176223_P().func_206870_a(TIER, tier));
    }

    @Override
    public TileEntity createTileEntity(BlockState state, IBlockReader world) {
        // The tile always gets this block's tier, not the value stored in the state.
        return new TileEntityBarrel(tier);
    }

    protected void func_206840_a(StateContainer.Builder<Block, BlockState> builder) {
        builder.func_206894_a(FACING, TIER);
    }

    @Override
    public List<ItemStack> func_220076_a(BlockState state, LootContext.Builder builder) {
        return super.func_220076_a(state, builder);
    }

    public int func_200011_d(BlockState state, IBlockReader worldIn, BlockPos pos) {
        return 0;
    }

    public VoxelShape func_220053_a(BlockState state, IBlockReader worldIn, BlockPos pos, ISelectionContext context) {
        return CORE_AABB;
    }

    @Override
    public BlockState func_196258_a(BlockItemUseContext context) {
        return this.func_176223_P().func_206870_a(FACING, context.func_195992_f().func_176734_d()).func_206870_a(TIER, tier);
    }


    @Override
    public boolean hasTileEntity(BlockState state) {
        return true;
    }

    public boolean func_220074_n(BlockState state) {
        return true;
    }

    @Override
    public void func_220069_a(BlockState state, World worldIn, BlockPos pos, Block blockIn, BlockPos fromPos, boolean isMoving) {
        TileEntity changed = worldIn.func_175625_s(fromPos);
        TileEntity myTile = worldIn.func_175625_s(pos);
        if (myTile instanceof IStorageNode) {
            ((IStorageNode) myTile).TileNeighborChanged(fromPos, changed);
        }
    }

    /**
     * Sneaking with any item other than a wrench or a barrel skips all the barrel handling below
     * and defers to the default Block behaviour.
     */
    @Override
    public ActionResultType func_225533_a_(BlockState state, World worldIn, BlockPos pos, PlayerEntity player, Hand handIn, BlockRayTraceResult hit) {
        if (player.func_225608_bj_() && !player.func_184586_b(handIn).func_190926_b()
                && !(player.func_184586_b(handIn).func_77973_b() instanceof ItemWrench)
                && !(Block.func_149634_a(player.func_184586_b(handIn).func_77973_b()) instanceof BlockBarrel)) {

            return super.func_225533_a_(state, worldIn, pos, player, handIn, hit);
        }


        // Debug shortcut: fills the barrel to its tier capacity for the named players in a development environment
        if (!FMLEnvironment.production && !player.func_225608_bj_() && player.func_184586_b(handIn).func_77973_b() instanceof ItemWrench && (
                player.func_200200_C_().getString().equalsIgnoreCase("exampledev") ||
                        player.func_200200_C_().getString().equalsIgnoreCase("dev"))) {

            int tier = state.func_177229_b(TIER);
            TileEntityBarrel tile = (TileEntityBarrel) worldIn.func_175625_s(pos);
            // Capacity is the tier factor (64, 1024 or 4096) times the slot value. For example,
            // tier 2 with 64 gives 65536.
            tile.itemCount = tier == 1 ? 64 * tile.slot.func_77976_d() :
                    tier == 2 ? 1024 * tile.slot.func_77976_d() :
                            4096 * tile.slot.func_77976_d();

            tile.func_70296_d();

            return ActionResultType.FAIL;
        }

        // A barrel item can only go forward if it carries no BlockEntityTag and has a higher tier
        // than this barrel. Otherwise the click returns FAIL.
        if (player.func_225608_bj_() && (Block.func_149634_a(player.func_184586_b(handIn).func_77973_b()) instanceof BlockBarrel)) {
            if (player.func_184586_b(handIn).func_179543_a("BlockEntityTag") != null)
                return ActionResultType.FAIL;
            int tier = state.func_177229_b(TIER);
            Block itemState = Block.func_149634_a(player.func_184586_b(handIn).func_77973_b());
            int newTier = itemState.func_176223_P().func_177229_b(TIER);

            if (newTier <= tier) return ActionResultType.FAIL;
        }

        TileEntity tile = worldIn.func_175625_s(pos);

        if (tile instanceof TileEntityBarrel) {
            // Sneaking with an empty hand toggles the lock. Sneaking with a wrench picks the
            // barrel up. Sneaking with a barrel item upgrades. Anything else goes to
            // blockActivated.
            if (player.func_225608_bj_() && player.func_184586_b(handIn).func_190926_b()) {
                ((TileEntityBarrel) tile).lockUnlock(player, handIn);
            } else if (player.func_225608_bj_() && player.func_184586_b(handIn).func_77973_b() instanceof ItemWrench) {
                // Tile data is kept in BlockEntityTag only when the barrel is locked or holds
                // items. An empty, unlocked barrel drops a plain item that stacks with fresh ones.
                ItemStack toDrop = new ItemStack(this);
                CompoundNBT tag = new CompoundNBT();
                tag = tile.func_189515_b(tag);
                if (((TileEntityBarrel) tile).locked || ((TileEntityBarrel) tile).itemCount > 0) {
                    toDrop.func_77982_d(new CompoundNBT());
                    toDrop.func_77983_a("BlockEntityTag", tag);
                }

                NonNullList<ItemStack> lst = NonNullList.func_191196_a();
                lst.add(toDrop);
                InventoryHelper.func_219961_a(worldIn, pos, lst);

                worldIn.func_180501_a(pos, Blocks.field_150350_a.func_176223_P(), 3);

            } else if (player.func_225608_bj_() && (Block.func_149634_a(player.func_184586_b(handIn).func_77973_b()) instanceof BlockBarrel)) {
                // Stacks of more than one barrel are refused for upgrading.
                if (player.func_184586_b(handIn).func_190916_E() > 1) return ActionResultType.FAIL;
                int tier = state.func_177229_b(TIER);
                Block itemState = Block.func_149634_a(player.func_184586_b(handIn).func_77973_b());
                int newTier = itemState.func_176223_P().func_177229_b(TIER);
                if (player.func_184586_b(handIn).func_179543_a("BlockEntityTag") != null) return ActionResultType.FAIL;
                if (newTier <= tier) return ActionResultType.FAIL;


                // The tile's tier is raised before it is saved, so the tag carries the new tier.
                // The block is then swapped for the upgrade's state, keeping FACING, and the new
                // tile at the same position loads the tag, so items and lock survive.
                if (newTier > tier) {
                    ((TileEntityBarrel) tile).tier = newTier;
                    CompoundNBT tag = new CompoundNBT();
                    tag = ((TileEntityBarrel) tile).func_189515_b(tag);

                    BlockState newState = itemState.func_176223_P().func_206870_a(TIER, newTier).func_206870_a(FACING, state.func_177229_b(FACING));
                    worldIn.func_180501_a(pos, newState, 3);
                    tile = worldIn.func_175625_s(pos);
                    tile.func_230337_a_(newState, tag);
                    return ActionResultType.CONSUME;
                }

                ((TileEntityBarrel) tile).blockActivated(player, handIn);

            } else {
                ((TileEntityBarrel) tile).blockActivated(player, handIn);
            }

        }
        return ActionResultType.SUCCESS;
    }

    @Override
    public void func_196270_a(BlockState state, World worldIn, BlockPos pos, PlayerEntity player) {
        // Left clicks are handled on the server side only.
        if (worldIn.field_72995_K) return;

        TileEntity tile = worldIn.func_175625_s(pos);
        if (tile instanceof TileEntityBarrel) {
            ((TileEntityBarrel) tile).blockClicked(player);
        }
    }


    /**
     * Same drop rule as the wrench pickup: tile data goes into the item only when locked or
     * non-empty. The position is set to air before super runs.
     */
    @Override
    public void func_176208_a(World worldIn, BlockPos pos, BlockState state, PlayerEntity player) {
        if (!worldIn.field_72995_K) {
            ItemStack toDrop = new ItemStack(this);
            NonNullList<ItemStack> lst = NonNullList.func_191196_a();
            TileEntityBarrel t = (TileEntityBarrel) worldIn.func_175625_s(pos);

            if (t.locked || t.itemCount > 0) {
                CompoundNBT tag = new CompoundNBT();
                tag = t.func_189515_b(tag);
                toDrop.func_77982_d(new CompoundNBT());
                toDrop.func_77983_a("BlockEntityTag", tag);
            }

            lst.add(toDrop);
            InventoryHelper.func_219961_a(worldIn, pos, lst);

            worldIn.func_180501_a(pos, Blocks.field_150350_a.func_176223_P(), 3);

        }
        super.func_176208_a(worldIn, pos, state, player);
    }

    /**
     * A state change within the same block returns early without calling super, so the tile and
     * its contents stay in place.
     */
    @Override
    public void func_196243_a(BlockState state, World worldIn, BlockPos pos, BlockState newState, boolean isMoving) {
        if (state.func_177230_c().equals(newState.func_177230_c())) return;
        super.func_196243_a(state, worldIn, pos, newState, isMoving);

    }

}
