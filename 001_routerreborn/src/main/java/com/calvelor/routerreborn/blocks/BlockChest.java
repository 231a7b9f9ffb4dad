package com.calvelor.routerreborn.blocks;

import com.calvelor.routerreborn.ModBlocks;
import com.calvelor.routerreborn.tileentity.TileSpecialChest;

import it.unimi.dsi.fastutil.floats.Float2FloatFunction;

import java.util.function.BiPredicate;

import net.minecraft.block.Block;
import net.minecraft.block.BlockRenderType;
import net.minecraft.block.BlockState;
import net.minecraft.block.ChestBlock;
import net.minecraft.block.SoundType;
import net.minecraft.block.material.Material;
import net.minecraft.inventory.InventoryHelper;
import net.minecraft.item.BlockItemUseContext;
import net.minecraft.state.DirectionProperty;
import net.minecraft.state.EnumProperty;
import net.minecraft.state.StateContainer;
import net.minecraft.state.properties.BlockStateProperties;
import net.minecraft.state.properties.ChestType;
import net.minecraft.tileentity.IChestLid;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.tileentity.TileEntityMerger;
import net.minecraft.util.Direction;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.shapes.ISelectionContext;
import net.minecraft.util.math.shapes.VoxelShape;
import net.minecraft.world.IBlockReader;
import net.minecraft.world.IWorld;
import net.minecraft.world.World;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

public class BlockChest<E extends TileEntity> extends AbstractGuiBlock {

    public static final DirectionProperty FACING = BlockStateProperties.field_208157_J;
    protected static final VoxelShape model = Block.func_208617_a(1.0D, 0.0D, 1.0D, 15.0D, 14.0D, 15.0D);
    public static final EnumProperty<ChestType> TYPE = BlockStateProperties.field_208140_ao;

    /**
     * When overrideChests is true the predicate always answers false. Otherwise
     * ChestBlock::func_220108_a decides.
     */
    @OnlyIn(Dist.CLIENT)
    public static TileEntityMerger.ICallbackWrapper<? extends TileSpecialChest> combine(BlockState state, World world, BlockPos pos, boolean overrideChests) {
        BiPredicate<IWorld, BlockPos> bipredicate;
        if (overrideChests) {
            bipredicate = (worldIn, posIn) -> {
                return false;
            };
        } else {
            bipredicate = ChestBlock::func_220108_a;
        }

        return TileEntityMerger.func_226924_a_(ModBlocks.CHEST_TILE, BlockChest::getChestMergerType, BlockChest::getDirectionToAttached, FACING, state, world, pos, bipredicate);
    }


    /**
     * Always SINGLE, so every chest is treated on its own whatever its TYPE says.
     */
    public static TileEntityMerger.Type getChestMergerType(BlockState state) {
        return TileEntityMerger.Type.SINGLE;
    }

    /**
     * A LEFT chest looks one way from FACING, any other TYPE the opposite way.
     */
    public static Direction getDirectionToAttached(BlockState state) {
        Direction direction = state.func_177229_b(FACING);
        return state.func_177229_b(TYPE) == ChestType.LEFT ? direction.func_176746_e() : direction.func_176735_f();
    }

    /**
     * A lone chest uses its own lid angle. A pair uses the larger of the two angles so both lids
     * move together. The fallback uses the given lid.
     */
    @OnlyIn(Dist.CLIENT)
    public static TileEntityMerger.ICallback<TileSpecialChest, Float2FloatFunction> getLidRotationCallback(IChestLid lid) {
        return new TileEntityMerger.ICallback<TileSpecialChest, Float2FloatFunction>() {
            @Override
            public Float2FloatFunction func_225537_b_() {
                return lid::func_195480_a;
            }

            @Override
            public Float2FloatFunction func_225538_a_(TileSpecialChest tile) {
                return tile::func_195480_a;
            }

            @Override
            public Float2FloatFunction func_225539_a_(TileSpecialChest first, TileSpecialChest second) {
                return (angle) -> {
                    return Math.max(first.func_195480_a(angle), second.func_195480_a(angle));
                };
            }
        };
    }

    public BlockChest() {
        super(Block.Properties.func_200945_a(Material.field_151578_c).func_200947_a(SoundType.field_185852_e).func_200943_b(2.0F));
        this.setRegistryName("specialchest");
        // The default state faces NORTH and is SINGLE.
        this.func_180632_j(this.field_176227_L.func_177621_b().func_206870_a(FACING, Direction.NORTH).func_206870_a(TYPE, ChestType.SINGLE));
    }

    @Override
    public TileEntity createTileEntity(BlockState state, IBlockReader world) {
        return new TileSpecialChest();
    }

    protected void func_206840_a(StateContainer.Builder<Block, BlockState> builder) {
        builder.func_206894_a(FACING, TYPE);
    }

    /**
     * The block is drawn by its tile renderer rather than a static block model.
     */
    public BlockRenderType func_149645_b(BlockState state) {
        return BlockRenderType.ENTITYBLOCK_ANIMATED;
    }

    @Override
    public VoxelShape func_220053_a(BlockState state, IBlockReader worldIn, BlockPos pos, ISelectionContext context) {
        return model;
    }

    @Override
    public BlockState func_196258_a(BlockItemUseContext context) {
        // Placement always yields SINGLE, so a new chest never pairs with a neighbour.
        ChestType chesttype = ChestType.SINGLE;
        Direction direction = context.func_195992_f().func_176734_d();
        return this.func_176223_P().func_206870_a(FACING, direction).func_206870_a(TYPE, chesttype);
    }


    @OnlyIn(Dist.CLIENT)
    public boolean hasCustomBreakingProgress(BlockState state) {
        return true;
    }

    @Override
    public boolean hasTileEntity(BlockState state) {
        return true;
    }

    /**
     * Contents are spilled only when the block itself is replaced. This happens before super so
     * the tile is still present to read from.
     */
    @Override
    public void func_196243_a(BlockState state, World worldIn, BlockPos pos, BlockState newState, boolean isMoving) {
        if (state.func_177230_c() != newState.func_177230_c()) {
            TileEntity tileentity = worldIn.func_175625_s(pos);
            if (tileentity instanceof TileSpecialChest) {
                InventoryHelper.func_180175_a(worldIn, pos, (TileSpecialChest) tileentity);
                worldIn.func_175666_e(pos, this);
            }
        }

        super.func_196243_a(state, worldIn, pos, newState, isMoving);
    }

}
