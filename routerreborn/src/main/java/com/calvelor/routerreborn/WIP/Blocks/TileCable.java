/*
 * Describes the box geometry of a cable block and handles wrench clicks on its sides. getParts
 * builds, for one face, a thin cable arm running from the core out to the block edge and a
 * two-layer connector plate flush with that face. getCorePart gives the small centre cube, and all
 * coordinates are fractions of a unit block centred on 0.5. cableWrenched changes the inherited
 * per-side sides array, then runs a neighbour update, func_70296_d and a block update. The
 * remaining overrides have empty bodies or return fixed values.
 */
package com.calvelor.routerreborn.WIP.Blocks;

import com.calvelor.routerreborn.API.BlockUtil;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.block.state.IBlockState;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;

public class TileCable extends CableHandler {

	@Override
	public List<CablePart> getParts(EnumFacing facing) {
		List<AxisAlignedBB> ls=new ArrayList<AxisAlignedBB>();
		List<CablePart> lst = new ArrayList<CablePart>();
		// Sizes are in block units: the H values are plate thicknesses and the D values are widths
		// of square cross-sections. connector1 is the outer, wider plate and connector2 the
		// narrower plate stacked just inside it.
		float connector1H=0.03F;
		float connector2H=0.03F;
		float connector1D=0.5F;
		float connector2D=0.25F;
		float cableD=0.08F;
		float coreD=0.1F;
		switch (facing) {
		case UP:
			ls = new ArrayList<AxisAlignedBB>();
			lst = new ArrayList<CablePart>();
			// The arm spans x and z 0.5±0.04 (0.46 to 0.54) and y from 0.5+coreD/2 = 0.55 up to
			// 1.0.
			ls.add(new AxisAlignedBB(0.5F-cableD/2f, 0.5f+coreD/2f, 0.5F-cableD/2f, 0.5F+cableD/2f, 1.0, 0.5F+cableD/2f));
			lst.add(new CablePart(ls,EnumPart.CABLE,EnumFacing.UP));
			
			ls = new ArrayList<AxisAlignedBB>();
			// The outer plate spans 0.25 to 0.75 across and y 0.97 to 1.0. The inner plate below
			// it spans 0.375 to 0.625 across and y 0.94 to 0.97, so the two stack without overlap.
			ls.add(new AxisAlignedBB(0.5F-connector1D/2f, 1f-connector1H, 0.5F-connector1D/2f, 0.5F+connector1D/2f, 1f, 0.5F+connector1D/2f));
			ls.add(new AxisAlignedBB(0.5F-connector2D/2f, 1f-connector2H-connector1H, 0.5F-connector2D/2f, 0.5F+connector2D/2f, 1f-connector1H, 0.5F+connector2D/2f));
			// Both plate boxes share one CablePart, so the connector is a single part made of two
			// boxes.
			lst.add(new CablePart(ls,EnumPart.CONNECTOR,EnumFacing.UP));
			
			return lst;
		
		case DOWN:
			ls = new ArrayList<AxisAlignedBB>();
			lst = new ArrayList<CablePart>();
			// This mirrors the UP arm along y, running from 0.0 to 0.45.
			ls.add(new AxisAlignedBB(0.5f-cableD/2f, 0.0, 0.5f-cableD/2f, 0.5f+cableD/2f, 0.5f-coreD/2f, 0.5f+cableD/2f));
			lst.add(new CablePart(ls,EnumPart.CABLE,EnumFacing.UP));
			
			ls = new ArrayList<AxisAlignedBB>();
			// The outer plate covers y 0 to 0.03 and the inner plate y 0.03 to 0.06.
			ls.add(new AxisAlignedBB(0.5f-connector1D/2f, connector1H, 0.5f-connector1D/2f, 0.5f+connector1D/2f, 0.0, 0.5f+connector1D/2f));
			ls.add(new AxisAlignedBB(0.5f-connector2D/2f, connector2H+connector1H, 0.5f-connector2D/2f, 0.5f+connector2D/2f, connector1H, 0.5f+connector2D/2f));
			lst.add(new CablePart(ls,EnumPart.CONNECTOR,EnumFacing.UP));

			return lst;
		
		case WEST:
			ls = new ArrayList<AxisAlignedBB>();
			lst = new ArrayList<CablePart>();
			// In the four horizontal cases the connector part is added before the cable part, the
			// reverse of UP and DOWN, so the element at index 0 differs by face. For WEST the
			// plates take x 0 to 0.03 and 0.03 to 0.06.
			ls.add(new AxisAlignedBB(0.0, 0.5f-connector1D/2f, 0.5f-connector1D/2f, connector1H, 0.5f+connector1D/2f, 0.5f+connector1D/2f));
			ls.add(new AxisAlignedBB(connector1H, 0.5f-connector2D/2f, 0.5f-connector2D/2f, connector1H+connector2H, 0.5f+connector2D/2f, 0.5f+connector2D/2f));
			lst.add(new CablePart(ls,EnumPart.CONNECTOR,EnumFacing.UP));
			
			ls = new ArrayList<AxisAlignedBB>();

			// The arm runs along x from 0.0 to 0.45, ending at the core.
			ls.add(new AxisAlignedBB(0.0, 0.5f-cableD/2f, 0.5f-cableD/2f,0.5f-coreD/2f, 0.5f+cableD/2f, 0.5f+cableD/2f));
			lst.add(new CablePart(ls,EnumPart.CABLE,EnumFacing.UP));
			
			return lst;
			
		case EAST:
			ls = new ArrayList<AxisAlignedBB>();
			lst = new ArrayList<CablePart>();
			// The EAST plates sit at the x = 1.0 end, with the outer plate at 0.97 to 1.0.
			ls.add(new AxisAlignedBB(1.0f-connector1H, 0.5f-connector1D/2f, 0.5f-connector1D/2f, 1.0, 0.5f+connector1D/2f, 0.5f+connector1D/2f));
			ls.add(new AxisAlignedBB(1.0f-connector1H, 0.5f-connector2D/2f, 0.5f-connector2D/2f, 1.0f-connector1H-connector2H, 0.5f+connector2D/2f, 0.5f+connector2D/2f));
			lst.add(new CablePart(ls,EnumPart.CONNECTOR,EnumFacing.UP));

			ls = new ArrayList<AxisAlignedBB>();
			
			ls.add(new AxisAlignedBB(1.0, 0.5f-cableD/2f, 0.5f-cableD/2f,0.5f+coreD/2f, 0.5f+cableD/2f, 0.5f+cableD/2f));
			lst.add(new CablePart(ls,EnumPart.CABLE,EnumFacing.UP));
			
			return lst;
		case NORTH:
			ls = new ArrayList<AxisAlignedBB>();
			lst = new ArrayList<CablePart>();
			// NORTH repeats the pattern along z starting from 0.0.
			ls.add(new AxisAlignedBB(0.5f-connector1D/2f, 0.5f-connector1D/2f, 0.0, 0.5f+connector1D/2f, 0.5f+connector1D/2f, connector1H));
			ls.add(new AxisAlignedBB(0.5f-connector2D/2f, 0.5f-connector2D/2f, connector1H, 0.5f+connector2D/2f, 0.5f+connector2D/2f, connector1H+connector2H));
			lst.add(new CablePart(ls,EnumPart.CONNECTOR,EnumFacing.UP));
			
			ls = new ArrayList<AxisAlignedBB>();

			ls.add(new AxisAlignedBB(0.5f-cableD/2f, 0.5f-cableD/2f, 0.0, 0.5f+cableD/2f, 0.5f+cableD/2f, 0.5f-coreD/2f));
			lst.add(new CablePart(ls,EnumPart.CABLE,EnumFacing.UP));
			return lst;
		case SOUTH:
			ls = new ArrayList<AxisAlignedBB>();
			lst = new ArrayList<CablePart>();
			// SOUTH repeats it along z at the 1.0 end, with the outer plate at 0.97 to 1.0.
			ls.add(new AxisAlignedBB(0.5f-connector1D/2f, 0.5f-connector1D/2f, 1.0f-connector1H, 0.5f+connector1D/2f, 0.5f+connector1D/2f, 1.0));
			ls.add(new AxisAlignedBB(0.5f-connector2D/2f, 0.5f-connector2D/2f, 1.0f-connector1H-connector2H, 0.5f+connector2D/2f, 0.5f+connector2D/2f, 1.0f-connector1H));
			lst.add(new CablePart(ls,EnumPart.CONNECTOR,EnumFacing.UP));

			ls = new ArrayList<AxisAlignedBB>();
			
			ls.add(new AxisAlignedBB(0.5f-cableD/2f, 0.5f-cableD/2f, 1.0, 0.5f+cableD/2f, 0.5f+cableD/2f, 0.5f+coreD/2f));
			lst.add(new CablePart(ls,EnumPart.CABLE,EnumFacing.UP));
			return lst;
		// Every EnumFacing constant has its own case above, so no face value reaches this return.
		default:
			return null;
		}
		
	}

	@Override
	public List<CablePart> getCorePart() {
		List<AxisAlignedBB> ls=new ArrayList<>();
		List<CablePart> lst = new ArrayList<>();

		// This is a cube of side 0.11 centred on 0.5, spanning 0.445 to 0.555.
		ls.add(new AxisAlignedBB(0.445, 0.445D, 0.445D, 0.555D, 0.555D, 0.555D));
		lst.add(new CablePart(ls,EnumPart.CABLE,EnumFacing.UP));
		return lst;
	}

	@Override
	protected boolean cableWrenched(EnumFacing side,boolean isConnection) {
		// A plain wrench click toggles a side between DISABLED and NONE. A side with no Connection
		// yet first gets a NORMAL one, which then falls into the else branch and becomes DISABLED
		// in the same call.
		if(!isConnection){
			if(sides[side.ordinal()] == null){
				sides[side.ordinal()] = new Connection(ConnectionType.NORMAL, null, null, null);
			}
			// Re-enabling clears forced and calls stateChanged, while disabling sets forced and
			// calls invalidateNetwork. Each call runs only when field_145850_b.field_72995_K is
			// false.
			if(sides[side.ordinal()].type==ConnectionType.DISABLED){
				sides[side.ordinal()].type=ConnectionType.NONE;
				sides[side.ordinal()].forced=false;	
				if(!field_145850_b.field_72995_K){
					stateChanged(side);
				}
			}else{
				sides[side.ordinal()].type=ConnectionType.DISABLED;
				sides[side.ordinal()].forced=true;
				if(!field_145850_b.field_72995_K){
					invalidateNetwork();
				}
			}
		}else{
			// A connection click swaps INPUT and OUTPUT and sets forced. Any other type is left as
			// it is, but the updates below still run.
			if(sides[side.ordinal()].type==ConnectionType.INPUT){
				sides[side.ordinal()].type=ConnectionType.OUTPUT;
				sides[side.ordinal()].forced=true;
				if(!field_145850_b.field_72995_K){
					stateChanged(side);
				}
			}else if(sides[side.ordinal()].type==ConnectionType.OUTPUT){
				sides[side.ordinal()].type=ConnectionType.INPUT;
				sides[side.ordinal()].forced=true;
				if(!field_145850_b.field_72995_K){
					stateChanged(side);
				}
			}
		}
        // This runs whatever branch was taken: it passes the position from
        // field_174879_c.func_177972_a(side) to onNeighborTileChange, then calls func_70296_d and
        // a block update. The method always returns true.
        onNeighborTileChange(field_145850_b,field_174879_c,field_174879_c.func_177972_a(side));
		func_70296_d();
		
		BlockUtil.markBlockForUpdate(field_145850_b, field_174879_c);
		return true;
	}

	/**
	 * The body is empty, so the stateChanged calls from cableWrenched do nothing here.
	 */
	@Override
	void stateChanged(EnumFacing facing) {

	}

	/**
	 * This returns false for every tile, state, position and side.
	 */
	@Override
	public boolean canConnectTo(TileEntity tile, IBlockState state, BlockPos pos, EnumFacing enumFacing) {
		return false;
	}

	@Override
	public Connection getConnectionTypeTo(TileEntity tile, IBlockState state,Block block, EnumFacing enumFacing) {
			return null;
	}

}
