/*
 * Cable tile that keeps its place in a shared grid in step with the connection types on its sides,
 * and supplies the boxes for each side's cable and connector. Wrenching toggles a side between
 * disabled and enabled, or swaps a connection between output and extract. When the world's
 * field_72995_K flag is false, it then refreshes grid membership. In every case it marks the block
 * for update. Grids come from GridHandler keyed by the string form of networkID. A tile whose grid
 * is missing clears networkID and sets waitforUpdate. A set cammo item replaces all side geometry
 * with that block's box.
 */
package com.calvelor.routerreborn.WIP.TileEntity;

import com.calvelor.routerreborn.Network.NetworkHandler;
import com.calvelor.routerreborn.WIP.Blocks.Grid;
import com.calvelor.routerreborn.WIP.Blocks.GridHandler;
import com.calvelor.routerreborn.lib.util.BlockUtil;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;

public class TileCable extends CableHandler {

    public TileCable getTile() {
        return this;
    }

    @Override
    void stateChanged(EnumFacing facing) {
        boolean isOut=false;
        boolean isIn=false;
        Grid g;
        for(Connection con:sides) {
            // A null entry is a side with no connection record at all.
            if (con==null)
                continue;

            if(con.type==ConnectionType.OUTPUT)
                isOut=true;
            if(con.type==ConnectionType.EXTRACT)
                isIn=true;
        }

        // Looks the grid up by the string form of networkID; a null networkID counts as no grid.
        g=networkID==null ? null : GridHandler.getGrid(field_145850_b).get(networkID.toString());
        // With no grid found, the tile forgets its network and sets waitforUpdate. It returns
        // before touching any list and without telling clients.
        if(g==null) {
            networkID = null;
            waitforUpdate=true;
            return;
        }
        if(isOut) {
            if(!g.output.contains(this))
                g.output.add(this);
        } else {
            if(g.output.contains(this))
                g.output.remove(this);
        }
        if(isIn) {
            if(!g.input.contains(this))
                g.input.add(this);
        } else {
            if(g.input.contains(this))
                g.input.remove(this);
        }
        if(!(isOut || isIn)) {
            if(!g.cable.contains(this))
                g.cable.add(this);
        } else {
            if(g.cable.contains(this))
                g.cable.remove(this);
        }

        // Clients are only sent the new state once hasinit is set.
        if(hasinit) {
            NetworkHandler.UpdateClients(field_174879_c, field_145850_b);
        }

    }

    /**
     * Returns the boxes for one side: a CABLE part running from the core out to the block face,
     * and a CONNECTOR part made of two stacked plates at that face. Every part is tagged UP
     * whatever the facing. With camouflage set, facing is ignored and a single CABLE part holding
     * the camouflage block's box is returned. Coordinates run from 0 to 1 across the block.
     */
    @Override
    public List<CablePart> getParts(EnumFacing facing) {
        List<AxisAlignedBB> ls = new ArrayList<>();
        List<CablePart> lst = new ArrayList<>();



        // Camouflage only takes over when the item maps to a block. The state built from
        // func_77952_i then supplies the box.
        if (getCammo() != null && Block.func_149634_a(getCammo().func_77973_b()) != null) {
            ls = new ArrayList<>();
            lst = new ArrayList<>();
            Block i = Block.func_149634_a(getCammo().func_77973_b());
            AxisAlignedBB bb = i.func_180646_a(i.func_176203_a(getCammo().func_77952_i()), field_145850_b, field_174879_c);
            ls.add(bb);
            lst.add(new CablePart(ls, EnumPart.CABLE, EnumFacing.UP));
            return lst;
        }
        float connector1H; //The hight of the connection box
        float connector2H; //The hight of the second connection box
        float connector1D; //The width of the connection box
        float connector2D; //The width of the second connection box
        float cableD; //The width of the cable
        float coreD; //The width of the center box
        // With these sizes the UP cable spans x and z from 0.46 to 0.54 (0.5 ± 0.08/2) and y from
        // 0.55 to 1. Its outer plate is 0.5 wide at y 0.97 to 1, and its inner plate 0.25 wide at
        // y 0.94 to 0.97.
        connector1H = 0.03F;
        connector2H = 0.03F;
        connector1D = 0.5F;
        connector2D = 0.25F;
        cableD = 0.08F;
        coreD = 0.1F;

        // Each case builds the same shapes turned toward its face. DOWN, WEST and NORTH sit at
        // coordinate 0, and UP, EAST and SOUTH at coordinate 1. AxisAlignedBB orders each pair of
        // corners, so boxes given larger value first, as in DOWN and EAST, still come out as
        // intended.
        switch (facing) {
            case UP:
                ls = new ArrayList<>();
                lst = new ArrayList<>();
                ls.add(new AxisAlignedBB(0.5F - cableD / 2, 0.5F + coreD / 2, 0.5F - cableD / 2, 0.5F + cableD / 2, 1, 0.5F + cableD / 2));
                lst.add(new CablePart(ls, EnumPart.CABLE, EnumFacing.UP));

                ls = new ArrayList<>();
                ls.add(new AxisAlignedBB(0.5F - connector1D / 2, 1 - connector1H, 0.5F - connector1D / 2, 0.5F + connector1D / 2, 1, 0.5F + connector1D / 2));
                ls.add(new AxisAlignedBB(0.5F - connector2D / 2, 1 - connector2H - connector1H, 0.5F - connector2D / 2, 0.5F + connector2D / 2, 1 - connector1H, 0.5F + connector2D / 2));
                lst.add(new CablePart(ls, EnumPart.CONNECTOR, EnumFacing.UP));

                return lst;
            case DOWN:
                ls = new ArrayList<>();
                lst = new ArrayList<>();
                ls.add(new AxisAlignedBB(0.5F - cableD / 2, 0, 0.5F - cableD / 2, 0.5F + cableD / 2, 0.5F - coreD / 2, 0.5F + cableD / 2));
                lst.add(new CablePart(ls, EnumPart.CABLE, EnumFacing.UP));

                ls = new ArrayList<>();
                ls.add(new AxisAlignedBB(0.5F - connector1D / 2, connector1H, 0.5F - connector1D / 2, 0.5F + connector1D / 2, 0, 0.5F + connector1D / 2));
                ls.add(new AxisAlignedBB(0.5F - connector2D / 2, connector2H + connector1H, 0.5F - connector2D / 2, 0.5F + connector2D / 2, +connector1H, 0.5F + connector2D / 2));
                lst.add(new CablePart(ls, EnumPart.CONNECTOR, EnumFacing.UP));

                return lst;
            case WEST:
                ls = new ArrayList<>();
                lst = new ArrayList<>();
                ls.add(new AxisAlignedBB(0, 0.5F - connector1D / 2, 0.5F - connector1D / 2, connector1H, 0.5F + connector1D / 2, 0.5F + connector1D / 2));
                ls.add(new AxisAlignedBB(connector1H, 0.5F - connector2D / 2, 0.5F - connector2D / 2, connector1H + connector2H, 0.5F + connector2D / 2, 0.5F + connector2D / 2));
                lst.add(new CablePart(ls, EnumPart.CONNECTOR, EnumFacing.UP));

                ls = new ArrayList<>();
                ls.add(new AxisAlignedBB(0, 0.5F - cableD / 2, 0.5F - cableD / 2, 0.5F - coreD / 2, 0.5F + cableD / 2, 0.5F + cableD / 2));
                lst.add(new CablePart(ls, EnumPart.CABLE, EnumFacing.UP));


                return lst;
            case EAST:
                ls = new ArrayList<>();
                lst = new ArrayList<>();
                ls.add(new AxisAlignedBB(1 - connector1H, 0.5F - connector1D / 2, 0.5F - connector1D / 2, 1, 0.5F + connector1D / 2, 0.5F + connector1D / 2));
                ls.add(new AxisAlignedBB(1 - connector1H, 0.5F - connector2D / 2, 0.5F - connector2D / 2, 1 - connector1H - connector2H, 0.5F + connector2D / 2, 0.5F + connector2D / 2));
                lst.add(new CablePart(ls, EnumPart.CONNECTOR, EnumFacing.UP));

                ls = new ArrayList<>();
                ls.add(new AxisAlignedBB(1, 0.5F - cableD / 2, 0.5F - cableD / 2, 0.5F + coreD / 2, 0.5F + cableD / 2, 0.5F + cableD / 2));
                lst.add(new CablePart(ls, EnumPart.CABLE, EnumFacing.UP));

                return lst;
            case NORTH:
                ls = new ArrayList<>();
                lst = new ArrayList<>();
                ls.add(new AxisAlignedBB(0.5F - connector1D / 2, 0.5F - connector1D / 2, 0, 0.5F + connector1D / 2, 0.5F + connector1D / 2, connector1H));
                ls.add(new AxisAlignedBB(0.5F - connector2D / 2, 0.5F - connector2D / 2, connector1H, 0.5F + connector2D / 2, 0.5F + connector2D / 2, connector1H + connector2H));
                lst.add(new CablePart(ls, EnumPart.CONNECTOR, EnumFacing.UP));

                ls = new ArrayList<>();
                ls.add(new AxisAlignedBB(0.5F - cableD / 2, 0.5F - cableD / 2, 0, 0.5F + cableD / 2, 0.5F + cableD / 2, 0.5F - coreD / 2));
                lst.add(new CablePart(ls, EnumPart.CABLE, EnumFacing.UP));

                return lst;
            case SOUTH:
                ls = new ArrayList<>();
                lst = new ArrayList<>();
                ls.add(new AxisAlignedBB(0.5F - connector1D / 2, 0.5F - connector1D / 2, 1 - connector1H, 0.5F + connector1D / 2, 0.5F + connector1D / 2, 1));
                ls.add(new AxisAlignedBB(0.5F - connector2D / 2, 0.5F - connector2D / 2, 1 - connector1H - connector2H, 0.5F + connector2D / 2, 0.5F + connector2D / 2, 1 - connector1H));
                lst.add(new CablePart(ls, EnumPart.CONNECTOR, EnumFacing.UP));

                ls = new ArrayList<>();
                ls.add(new AxisAlignedBB(0.5F - cableD / 2, 0.5F - cableD / 2, 1, 0.5F + cableD / 2, 0.5F + cableD / 2, 0.5F + coreD / 2));
                lst.add(new CablePart(ls, EnumPart.CABLE, EnumFacing.UP));

                return lst;
        }

        return null;
    }

    @Override
    public List<CablePart> getCorePart() {
        if (getCammo() != null) {
            return new ArrayList<>();
        }
        List<AxisAlignedBB> ls = new ArrayList<>();
        List<CablePart> lst = new ArrayList<>();

        ls.add(new AxisAlignedBB(0.445, 0.445, 0.445, 0.555, 0.555, 0.555));
        lst.add(new CablePart(ls, EnumPart.CABLE, EnumFacing.UP));

        return lst;

    }

    @Override
    protected boolean cableWrenched(EnumFacing side, boolean isConnection) {
        if(!isConnection) {
            if(sides[side.ordinal()]==null)
                sides[side.ordinal()]=new Connection(ConnectionType.NORMAL,null,null,null);
            if(sides[side.ordinal()].type==ConnectionType.DISABLED) {
                sides[side.ordinal()].type=ConnectionType.NONE;
                sides[side.ordinal()].forced=false;
                if(!field_145850_b.field_72995_K)
                    stateChanged(side);
            } else {
                // Disabling a side calls invalidateNetwork instead of only updating this tile's
                // grid lists.
                sides[side.ordinal()].type=ConnectionType.DISABLED;
                sides[side.ordinal()].forced=true;
                if(!field_145850_b.field_72995_K)
                    invalidateNetwork();
            }
        } else {
            if (sides[side.ordinal()].type==ConnectionType.EXTRACT) {
                sides[side.ordinal()].type=ConnectionType.OUTPUT;
                sides[side.ordinal()].forced=true;
                if(!field_145850_b.field_72995_K)
                    stateChanged(side);
            } else if(sides[side.ordinal()].type==ConnectionType.OUTPUT) {
                sides[side.ordinal()].type=ConnectionType.EXTRACT;
                sides[side.ordinal()].forced=true;
                if(!field_145850_b.field_72995_K)
                    stateChanged(side);
            }
        }
        // Re-checks the neighbour at the wrenched side with the side's new type already stored.
        onNeighborTileChange(field_145850_b, field_174879_c, field_174879_c.func_177972_a(side));
        this.func_70296_d();
        BlockUtil.markBlockForUpdate(field_145850_b, field_174879_c);
        return true;
    }

    @Override
    public boolean canConnectTo(TileEntity tile, IBlockState state, BlockPos pos, EnumFacing enumFacing) {
        return false;
    }

    // Returns the forced connection configured on the opposite side, if any
    public Connection getConnection(TileEntity tile, IBlockState state, Block block, EnumFacing enumFacing) {
        // Only type and forced are copied from the stored side. Tile, state and position come from
        // the arguments. An empty or non-forced side yields null, leaving the caller to pick a
        // type.
        if(sides[enumFacing.func_176734_d().ordinal()]!=null) {
            ConnectionType t=sides[enumFacing.func_176734_d().ordinal()].type;
            boolean forced=sides[enumFacing.func_176734_d().ordinal()].forced;
            if(forced) {
                Connection c=new Connection(t,tile,state,tile.func_174877_v());
                c.forced=true;
                return c;
            }
        }

        return null;
    }
    @Override
    public Connection getConnectionTypeTo(TileEntity tile, IBlockState state, Block block, EnumFacing enumFacing) {
        return null;
    }


    @Override
    protected boolean OpenGui(EnumFacing side, boolean isConnection, EntityPlayer player) {
        return false;
    }
}
