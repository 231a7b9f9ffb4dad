package com.calvelor.routerreborn.blocks;

import com.calvelor.routerreborn.iface.IStorageController;
import com.calvelor.routerreborn.tileentity.TileEntityController;

import java.util.List;

import net.minecraft.block.AbstractBlock;
import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.inventory.container.INamedContainerProvider;
import net.minecraft.item.BlockItemUseContext;
import net.minecraft.item.ItemStack;
import net.minecraft.loot.LootContext;
import net.minecraft.state.DirectionProperty;
import net.minecraft.state.Property;
import net.minecraft.state.StateContainer;
import net.minecraft.state.properties.BlockStateProperties;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.Direction;
import net.minecraft.util.Hand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.BlockRayTraceResult;
import net.minecraft.world.IBlockReader;
import net.minecraft.world.World;
import net.minecraftforge.fml.network.NetworkHooks;

/**
 * Horizontally facing block that opens the controller GUI and forwards neighbour changes to its
 * tile.
 */
public class BlockController extends Block {
    public static final DirectionProperty FACING = BlockStateProperties.field_208157_J;

    public BlockController(AbstractBlock.Properties properties) {
        super(properties);
        // Defaults to facing north until placement sets a facing.
        this.func_180632_j((BlockState)this.func_176223_P().func_206870_a(FACING, Direction.NORTH));
    }

    @Override
    protected void func_206840_a(StateContainer.Builder<Block, BlockState> builder) {
        builder.func_206894_a(new Property[]{FACING});
    }
    @Override
    public BlockState func_196258_a(BlockItemUseContext context) {
        // Faces opposite the player's horizontal facing, so the front points back at the player
        // who placed it.
        return this.func_176223_P().func_206870_a(FACING, context.func_195992_f().func_176734_d());
    }
    @Override
    public ActionResultType func_225533_a_(BlockState state, World world, BlockPos pos, PlayerEntity player, Hand handIn, BlockRayTraceResult hit) {
        TileEntity tile = world.func_175625_s(pos);
        if(tile instanceof TileEntityController) {
            // The client returns success without opening anything; the server opens the GUI.
            if(!world.field_72995_K) {
                NetworkHooks.openGui((ServerPlayerEntity) player, (INamedContainerProvider)tile, (buf) -> {
                    buf.func_179255_a(tile.func_174877_v());
                    // Position first, then inventory size; the client must read them in this
                    // order.
                    buf.writeInt(((TileEntityController) tile).getSizeInventory());
                });
            }
            return ActionResultType.SUCCESS;
        }
        return super.func_225533_a_(state, world, pos, player, handIn, hit);
    }

    @Override
    public TileEntity createTileEntity(BlockState state, IBlockReader world) {
        return new TileEntityController();
    }
    @Override
    public List<ItemStack> func_220076_a(BlockState state, LootContext.Builder builder) {
        List<ItemStack> lst = super.func_220076_a(state, builder);
        // The block's own item is added on top of whatever the loot table gives. If the table also
        // drops it, two copies result.
        lst.add(new ItemStack(this));
        return lst;
    }

    @Override
    public boolean hasTileEntity(BlockState state) {
        return true;
    }

    @Override
    public void func_220069_a(BlockState state, World worldIn, BlockPos pos, Block blockIn, BlockPos fromPos, boolean isMoving) {
        // Can be null when the neighbour has no tile, for example after it was removed.
        TileEntity changed = worldIn.func_175625_s(fromPos);
        TileEntity myTile = worldIn.func_175625_s(pos);
        if(myTile instanceof IStorageController) {
            ((IStorageController) myTile).TileNeighborChanged(fromPos, changed);
        }
    }
}
