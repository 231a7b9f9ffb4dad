/*
 * Defines a cable block whose shape, look and clicks are driven by the cable tile entity at its
 * position. The block state has no listed properties, and getExtendedState fills in two unlisted
 * ones on each call. One is the connection array read from the CableHandler's sides, and the other
 * is a camouflage block state built from the ICammo item. The collision callback and the ray trace
 * walk the same per-side parts arrays and keep only parts whose type fits that side's connection
 * type, plus every part in slot 6; a block-backed camouflage item takes over instead. Neighbour
 * changes, removal and wrench clicks are passed on to the tile's handler methods.
 */
package com.calvelor.routerreborn.WIP.Blocks;

import com.calvelor.routerreborn.API.BlockConatinerBlockBounds;
import com.calvelor.routerreborn.Blocks.Property.propertyCableConnection;
import com.calvelor.routerreborn.Util.Raytrace;
import com.calvelor.routerreborn.WIP.TileEntity.CableHandler;
import com.calvelor.routerreborn.WIP.TileEntity.TileCable;
import com.calvelor.routerreborn.WIP.item.ItemBase;
import com.calvelor.routerreborn.lib.block.property.UnlistedPropertyCopiedBlock;
import com.calvelor.routerreborn.lib.item.IToolWrench;
import com.calvelor.routerreborn.lib.tile.ICammo;
import com.calvelor.routerreborn.lib.tile.IWrenchable;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.block.material.MapColor;
import net.minecraft.block.material.Material;
import net.minecraft.block.properties.IProperty;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.IBlockState;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.color.IBlockColor;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.BlockRenderLayer;
import net.minecraft.util.EnumBlockRenderType;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.Explosion;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;
import net.minecraftforge.common.property.ExtendedBlockState;
import net.minecraftforge.common.property.IExtendedBlockState;
import net.minecraftforge.common.property.IUnlistedProperty;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

public class CableCore extends BlockConatinerBlockBounds implements IWrenchable {

	/**
	 * Carries the tile's CableHandler.Connection array into the extended state; it holds null when
	 * the tile is not a CableHandler or has no sides.
	 */
	public static final propertyCableConnection CONNECTION = new propertyCableConnection();
	/**
	 * Carries the camouflage block state, or this block's default state when no camouflage
	 * applies.
	 */
	public static final UnlistedPropertyCopiedBlock COPIEDBLOCK = new UnlistedPropertyCopiedBlock();
	
	/**
	 * Only read by getBlockColor and getRenderColor; nothing in this class writes it, so it stays
	 * 0 unless set from outside.
	 */
	public int RenderColor = 0;
	/**
	 * When non-null, replaces the map colour reported by func_180659_g; null keeps the parent's
	 * value.
	 */
	public MapColor mapColor = null;
	/**
	 * When non-null, replaces the material reported by func_149688_o; null keeps the parent's
	 * value.
	 */
	public Material mat = null;
	
	public BlockRenderLayer setLayer  = null;
	
	public CableCore(Material blockMaterial) {
		super(blockMaterial);
		this.func_149713_g(0);
		this.field_149783_u = true;
	}

    @Override
    public boolean func_176198_a(World worldIn, BlockPos pos, EnumFacing side)
    {
        return super.func_176198_a(worldIn, pos, side);
    }

	@Override
	public boolean isSideSolid(IBlockState state, IBlockAccess world, BlockPos pos, EnumFacing side) {
		return false;
	}
	
	@Override
    protected BlockStateContainer func_180661_e()
    {
        IProperty[] listedProperties = new IProperty[0]; // no listed properties
        // Both properties are unlisted, so they take no part in metadata and only get values in
        // getExtendedState.
        IUnlistedProperty[] unlistedProperties = new IUnlistedProperty[] { CONNECTION, COPIEDBLOCK };
        return new ExtendedBlockState(this, listedProperties, unlistedProperties);
    }
	
	@Override
    public IBlockState getExtendedState(IBlockState state, IBlockAccess world, BlockPos pos)
    {
        // The state container built in func_180661_e is an ExtendedBlockState, so this branch is
        // the normal path.
        if (state instanceof IExtendedBlockState) {
            IExtendedBlockState retval = (IExtendedBlockState)state;
    		// Both values are re-read from the tile on every call, so tile changes show on the
    		// next query without storing anything in the state.
    		IBlockState bestAdjacentBlock = selectBestAdjacentBlock(world, pos);
    		CableHandler.Connection[] con = getConnections(world, pos);
            retval = retval.withProperty(CONNECTION, con).withProperty(COPIEDBLOCK, bestAdjacentBlock);
    		return retval;
        }
        return state;  // this won't happen...
    }
	
	 @Override
	    public IBlockState func_176221_a(IBlockState state, IBlockAccess worldIn, BlockPos pos)
	    {
	        // Returns the state unchanged; all per-position data reaches rendering through
	        // getExtendedState instead.
	        return state;
	    }

	/**
	 * Reads only the tile at blockPos, not any neighbour. It returns the camouflage item's block
	 * in the state for the item's metadata, or the default state when there is no usable
	 * camouflage.
	 */
	private IBlockState selectBestAdjacentBlock(IBlockAccess world, BlockPos blockPos) {
		IBlockState UNCAMOUFLAGED_BLOCK = this.func_176223_P();
		TileEntity tile = world.func_175625_s(blockPos);
		if (tile instanceof ICammo) {
			ICammo t = (ICammo) tile;
			if (t.getCammo() != null) {
				Block block = Block.func_149634_a(t.getCammo().func_77973_b());
				if (block != null) {
					return block.func_176203_a(t.getCammo().func_77952_i());
				}
				// The camouflage item has no block form, so it is cleared on the tile and the
				// default state is returned; this lookup therefore can write to the tile.
				t.setCammo(null, null);
			}
		}
		return UNCAMOUFLAGED_BLOCK;
	}
	
	/**
	 * Returns the tile's own sides array, not a copy, so later changes to the tile's array are
	 * seen through the CONNECTION property.
	 */
	private CableHandler.Connection[] getConnections(IBlockAccess world,BlockPos blockPos) {
		TileEntity tile = world.func_175625_s(blockPos);
		if (tile instanceof CableHandler) {
			CableHandler t = (CableHandler) tile;
			if (t.sides != null) {
				return t.sides;
			}
		}
		return null;
	}
	
	/**
	 * Each part box is first set as this block's bounds with setBlockBounds, and then the parent
	 * method is called once for it. The set and the call must stay paired in that order.
	 */
	@Override
	public void func_185477_a(IBlockState state, World worldIn, BlockPos pos, AxisAlignedBB mask, List<AxisAlignedBB> list, Entity collidingEntity)
	{
		ArrayList<AxisAlignedBB> arraylist = new ArrayList<AxisAlignedBB>();
		CableHandler c = (CableHandler) worldIn.func_175625_s(pos);
		// Without a tile at pos, no boxes are added at all.
		if (c == null)
		{
			return;
		}
		// A camouflage item with a block form supplies that block's own collision boxes, and the
		// part boxes are skipped. Its bounding box is left as this block's bounds, because the
		// return skips the reset at the end.
		if (c.getCammo() != null && Block.func_149634_a(c.getCammo().func_77973_b()) != null) {
			Block block = Block.func_149634_a(c.getCammo().func_77973_b());
			block.func_185477_a(block.func_176203_a(c.getCammo().func_77952_i()), worldIn, pos, mask, list, collidingEntity);
			AxisAlignedBB bb = block.func_180646_a(block.func_176203_a(c.getCammo().func_77952_i()), worldIn, pos);
			this.setBlockBounds((float) bb.field_72340_a, (float) bb.field_72338_b, (float) bb.field_72339_c, (float) bb.field_72336_d, (float) bb.field_72337_e, (float) bb.field_72334_f);
			return;
		}

		// Index i is a slot shared by sides and parts; a slot whose connection is null adds
		// nothing.
		for (int i = 0; i < c.sides.length; i++) {
			CableHandler.Connection con = c.sides[i];
			if (con == null)
			{
				continue;
			}
			for (CableHandler.CablePart part : c.parts[i])
			{
				// Connector and sleeve parts collide only on EXTRACT or OUTPUT sides. For example,
				// a NORMAL side adds its CABLE parts but not its connector or sleeve.
				if ( (part.partType == CableHandler.EnumPart.CONNECTOR || part.partType == CableHandler.EnumPart.SLEVE) && (con.type == CableHandler.ConnectionType.EXTRACT || con.type == CableHandler.ConnectionType.OUTPUT)
						)
				{
					for (AxisAlignedBB axisAlignedBB : part.bounds)
					{
						this.setBlockBounds((float) axisAlignedBB.field_72340_a, (float) axisAlignedBB.field_72338_b,
								(float) axisAlignedBB.field_72339_c, (float) axisAlignedBB.field_72336_d, (float) axisAlignedBB.field_72337_e, (float) axisAlignedBB.field_72334_f);
						super.func_185477_a(state, worldIn, pos, mask, list, collidingEntity);
					}
				}
				// Cable parts collide on EXTRACT, OUTPUT and NORMAL sides; any other connection
				// type adds none.
				if ((part.partType == CableHandler.EnumPart.CABLE) && (con.type == CableHandler.ConnectionType.EXTRACT || con.type == CableHandler.ConnectionType.OUTPUT || con.type == CableHandler.ConnectionType.NORMAL)) 
				{
					for (AxisAlignedBB axisAlignedBB : part.bounds)
					{
						this.setBlockBounds((float) axisAlignedBB.field_72340_a, (float) axisAlignedBB.field_72338_b,
								(float) axisAlignedBB.field_72339_c, (float) axisAlignedBB.field_72336_d, (float) axisAlignedBB.field_72337_e, (float) axisAlignedBB.field_72334_f);
						super.func_185477_a(state, worldIn, pos, mask, list, collidingEntity);
					}
				}
			}
		}
		
		// Parts in slot 6 are added whatever the connections are; the null check lets a tile
		// without them skip this step.
		if (c.parts[6] != null) {
			for (CableHandler.CablePart part : c.parts[6]) {
				for (AxisAlignedBB axisAlignedBB : part.bounds) {
					this.setBlockBounds((float) axisAlignedBB.field_72340_a, (float) axisAlignedBB.field_72338_b,
							(float) axisAlignedBB.field_72339_c, (float) axisAlignedBB.field_72336_d, (float) axisAlignedBB.field_72337_e, (float) axisAlignedBB.field_72334_f);
					super.func_185477_a(state, worldIn, pos, mask, list, collidingEntity);
				}
			}
		}
		// Restores full-cube bounds so the last part's box is not left on this block object for
		// later calls.
		this.setBlockBounds(0.0F, 0.0F, 0.0F, 1.0F, 1.0F, 1.0F);
	}
	
    @Override
    public void func_180652_a(World worldIn, BlockPos pos, Explosion explosionIn) {
    	super.func_180652_a(worldIn, pos, explosionIn);
    	
    }
    
    @Override
    public void func_176206_d(World worldIn, BlockPos pos, IBlockState state)
    {
    	super.func_176206_d(worldIn, pos, state);
    }

	@Override
	public boolean func_180639_a(World worldIn, BlockPos pos, IBlockState state, EntityPlayer playerIn, EnumHand hand,
			ItemStack heldItem, EnumFacing side, float hitX, float hitY, float hitZ) {
		TileEntity tile = worldIn.func_175625_s(pos);
		if (tile instanceof CableHandler) {
				ItemStack used  = playerIn.func_184614_ca();
				// A held IToolWrench hands the click to the tile's onBlockActivated only when
				// field_72995_K is false; otherwise the click is just reported as handled.
				if (used != null && (used == null || used.func_77973_b() instanceof IToolWrench)) {
					if (!worldIn.field_72995_K) {
						return ((CableHandler) tile).onBlockActivated(worldIn, pos, state, playerIn, side, hitX, hitY, hitZ);
					}
					return true;
				}
				// For any other held item, the tile may open a GUI; if it returns false, the
				// parent handles the click.
				boolean res = ((CableHandler) tile).onOpenGui(worldIn, pos, state, playerIn, side, hitX, hitY, hitZ);
				if (!res) {
					return super.func_180639_a(worldIn, pos, state, playerIn, hand, heldItem, side, hitX, hitY, hitZ);
				}
			return res;
		}
		return super.func_180639_a(worldIn, pos, state, playerIn, hand, heldItem, side, hitX, hitY, hitZ);
	}

	@Override
	public RayTraceResult func_180636_a(IBlockState blockState, World worldIn, BlockPos pos, Vec3d start, Vec3d end) {
		List<AxisAlignedBB> bounds = new ArrayList<AxisAlignedBB>();
		TileEntity t = worldIn.func_175625_s(pos);
		// With a block-backed camouflage, the parent's trace is tried first and returned on a hit.
		// On a miss, bb stays in bounds, and a TileCable then traces against it together with its
		// parts.
		if (t instanceof ICammo && ((ICammo) t).getCammo() != null && Block.func_149634_a(((ICammo) t).getCammo().func_77973_b()) != null) {
				Block block = Block.func_149634_a(((ICammo) t).getCammo().func_77973_b());
				AxisAlignedBB bb = block.func_180646_a(block.func_176203_a(((ICammo) t).getCammo().func_77952_i()), worldIn, pos);
			bounds.add(bb);
			RayTraceResult res = super.func_180636_a(blockState, worldIn, pos, start, end);
			if (res != null)
				return res;
		}
		// Only a TileCable gets the part-based trace, which uses the same side and connection-type
		// filter as the collision code.
		if (t instanceof TileCable) {
			TileCable c = (TileCable) t;
			
			for (int i = 0; i < c.sides.length; i++) {
				CableHandler.Connection con = c.sides[i];
				if (con ==null) continue;
				for (CableHandler.CablePart part : c.parts[i])
				{
					if ( (part.partType == CableHandler.EnumPart.CONNECTOR || part.partType == CableHandler.EnumPart.SLEVE) && (con.type == CableHandler.ConnectionType.EXTRACT || con.type == CableHandler.ConnectionType.OUTPUT))
					{
						bounds.addAll(part.bounds);
					}
					if ((part.partType == CableHandler.EnumPart.CABLE) && (con.type == CableHandler.ConnectionType.EXTRACT || con.type == CableHandler.ConnectionType.OUTPUT || con.type == CableHandler.ConnectionType.NORMAL)) 
					{
						bounds.addAll(part.bounds);
					}
				}
				
			}
			
			if (c.parts[6] != null) {
				for (CableHandler.CablePart part : c.parts[6]) {
					bounds.addAll(part.bounds);
				}
			}
			// The ray is tested against all gathered boxes, and null is returned when none of them
			// is struck.
			Raytrace.RayTraceResult res = Raytrace.collisionRayTrace(worldIn, pos, start, end, bounds);
			return res != null ?res.hit:null;
		}
		// A tile that is not a TileCable falls back to the parent's trace.
		return super.func_180636_a(blockState, worldIn, pos, start, end);
	}



	@Override
	public EnumBlockRenderType func_149645_b(IBlockState state) {		 
		return EnumBlockRenderType.MODEL;

	}

	@Override
	public TileEntity func_149915_a(World worldIn, int meta) {
		// Every placement creates a TileCable, which is the type the part-based ray trace checks
		// for.
		return new TileCable();
	}
	
	 @Override
	 public boolean func_149637_q(IBlockState state)
	    {
	        return false;
	    }
	 @Override
	 public boolean func_176212_b(IBlockAccess worldIn, BlockPos pos, EnumFacing side)
	    {
	        return false;
	    }
	 @Override
	 public boolean func_176205_b(IBlockAccess worldIn, BlockPos pos)
	    {
	        return false;
	    }

	@Override
	public boolean func_149751_l(IBlockState state) {
		return true;
	}

	@Override
	public boolean func_149730_j(IBlockState state) {
		return false;
	}

	@Override
	public boolean func_149662_c(IBlockState state)
    {
        return false;
    }

	@Override
	public boolean func_149686_d(IBlockState state) {
		return false;
	}

	@Override
	public boolean func_149721_r(IBlockState state) {
		return false;
	}
	
    @Override
    public void func_189540_a(IBlockState state, World worldIn, BlockPos pos, Block blockIn) {
    	// Does nothing while field_72995_K is set; the removal and neighbour-change handlers below
    	// use the same guard.
    	if (worldIn.field_72995_K) {
    		return;
    	}
    	TileEntity tile = worldIn.func_175625_s(pos);
    	if (tile instanceof CableHandler) {
    		// The changed position is not passed to this method, so all six adjacent positions are
    		// sent to onNeighborTileChange.
    		for (EnumFacing facing : EnumFacing.field_82609_l)
    		{
    			((CableHandler) tile).onNeighborTileChange(worldIn, pos, pos.func_177972_a(facing));
    		}
    	}
    	super.func_189540_a(state, worldIn, pos, blockIn);
    }
    
    @Override
    public void func_180663_b(World worldIn, BlockPos pos, IBlockState state) {
    	// invalidateNetwork runs before the parent call.
    	if (!worldIn.field_72995_K) {
    		TileEntity t = worldIn.func_175625_s(pos);
    		if (t instanceof CableHandler) {
    			((CableHandler) t).invalidateNetwork();
    		}
    	}
    	super.func_180663_b(worldIn, pos, state);
    }
	@Override
	public void onNeighborChange(IBlockAccess world, BlockPos pos, BlockPos neighbor) {
		
		if (((World) world).field_72995_K) {
    		return;
    	}
		TileEntity tile = world.func_175625_s(pos);
		// Unlike func_189540_a, this forwards only the single changed neighbour.
		if (tile instanceof CableHandler) {
			((CableHandler) tile).onNeighborTileChange(world, pos, neighbor);
		}
	}
	
	

	@Override
	public boolean canRenderInLayer(BlockRenderLayer layer)
	{
		// Drawn only in the cutout layer.
		return layer == BlockRenderLayer.CUTOUT;
	}
	
	@Override
	public Material func_149688_o(IBlockState state)
    {
        return mat != null?mat:super.func_149688_o(state);
    }
	
	@Override
	public MapColor func_180659_g(IBlockState state)
    {
	
        return mapColor != null?mapColor:super.func_180659_g(state);
    }
	
	
	public int getBlockColor() {
		return RenderColor;
	}
	
	public int getRenderColor() {
		return RenderColor;
	}
	
	/**
	 * Tints by the camouflage block's colour. It falls back to white (0xFFFFFF) when there is no
	 * ICammo tile or item, when the colour is not positive, or on any exception, for example an
	 * item without a block form.
	 */
	@SideOnly(Side.CLIENT)
	public class BlockColorHandler implements IBlockColor {
		public BlockColorHandler(ItemBase base) {
			this.base = base;
		}
		
		public ItemBase base = null;
		@SideOnly(Side.CLIENT)
		public int func_186720_a(IBlockState state, IBlockAccess worldIn, BlockPos pos, int renderPass)
		{
			try {
				TileEntity tile = worldIn.func_175625_s(pos);
				if (!(tile instanceof ICammo))
					return 0xFFFFFF;
				ItemStack itm = ((ICammo) tile).getCammo();
				if (itm == null)
					return 0xFFFFFF;
				Block b = Block.func_149634_a(itm.func_77973_b());
				// Colours the camouflage block's default state with tint index 0, not the metadata
				// state used in getExtendedState.
				int c = Minecraft.func_71410_x().func_184125_al().func_186724_a(b.func_176223_P(), worldIn, pos, 0);
				// Any colour of zero or below, including values with the top bit set, falls back
				// to white.
				return c > 0 ? c : 0xFFFFFF;
			} catch (Exception e)
			{
				return 0xFFFFFF;
			}
			
		}
	}


}
