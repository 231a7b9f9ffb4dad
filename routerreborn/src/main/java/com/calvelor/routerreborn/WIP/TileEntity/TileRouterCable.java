/*
 * A cable tile for the router network that connects to neighbouring item inventories and keeps
 * routers informed when a side is wrenched. A side link is decided by canConnectTo and typed by
 * getConnectionTypeTo: a connection from the inherited getConnection comes first, and inventories
 * fall back to OUTPUT. After a wrench, cableWrenched tells each live router in the same dimension
 * about the side's new state, and canScanSide uses the same state test.
 */
package com.calvelor.routerreborn.WIP.TileEntity;

import com.calvelor.routerreborn.Interface.IInventoryCable;
import com.calvelor.routerreborn.RouterReborn;
import com.calvelor.routerreborn.TileEntity.Router.TileEntityRouterBase;

import net.minecraft.block.Block;
import net.minecraft.block.state.IBlockState;
import net.minecraft.inventory.IInventory;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.BlockPos;
import net.minecraftforge.event.world.BlockEvent;
import net.minecraftforge.items.CapabilityItemHandler;
import net.minecraftforge.items.IItemHandler;

public class TileRouterCable extends TileCable implements IInventoryCable {
    /**
     * The base constructor runs first, so assigning ROUTER here replaces any network type that
     * super() set.
     */
    public TileRouterCable() {
        super();
        this.networkType = CableHandler.NetworkType.ROUTER;
    }

    @Override
    public boolean canConnectTo(TileEntity tile, IBlockState state, BlockPos pos, EnumFacing enumFacing) {
        // The capability is checked against the given side first, then tiles that implement the
        // inventory interfaces directly are accepted; tile must be non-null because it is
        // dereferenced at once.
        if (tile.hasCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, enumFacing))
            return true;
        if (tile instanceof IInventory || tile instanceof IItemHandler)
            return true;
        return false;
    }

    @Override
    public CableHandler.Connection getConnectionTypeTo(TileEntity tile, IBlockState state, Block block, EnumFacing enumFacing) {
        // A connection from the inherited getConnection takes priority; only when it returns null
        // do the OUTPUT fallbacks below apply, both built with this cable's field_174879_c.
        CableHandler.Connection tmp = getConnection(tile, state, block, enumFacing);
        if (tmp != null) return tmp;
        if (tile instanceof IInventory)
            return new CableHandler.Connection(CableHandler.ConnectionType.OUTPUT, tile, state, field_174879_c);
        if (tile.hasCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, enumFacing))
            return new CableHandler.Connection(CableHandler.ConnectionType.OUTPUT, tile, state, field_174879_c);
        return null;
    }

    @Override
    public boolean getSelectedRender() {
        return false;
    }

    @Override
    public void setSelectedRender(boolean val) {

    }

    @Override
    public clsRenderSide renderSide() {
        return null;
    }

    @Override
    protected boolean cableWrenched(EnumFacing side, boolean isConnection) {
        // The base handling runs first so that sides[] already holds the side's new state when the
        // routers are told about it; its result is returned unchanged.
        boolean ret = super.cableWrenched(side, isConnection);
        // One break event, with null block state and null player, is built once and passed to
        // every matching router.
        BlockEvent.BreakEvent e = new BlockEvent.BreakEvent(field_145850_b, field_174879_c, null, null);
        int dimID = func_145831_w().field_73011_w.getDimension();
        for (int i = 0; i < RouterReborn.routers.size(); i++) {
            TileEntityRouterBase r = RouterReborn.routers.get(i);
            // Null entries and routers for which func_145837_r() is true are skipped; the rest are
            // matched by dimension ID.
            if (r == null || r.func_145837_r()) continue;
            if (r.func_145831_w().field_73011_w.getDimension() == dimID) {
                // A side that is null, DISABLED or NONE counts as disconnected. For example,
                // wrenching a side to DISABLED calls BlockBreak on each router, while a side that
                // now holds OUTPUT calls BlockPlace with this cable's position.
                if (this.sides[side.ordinal()] == null || this.sides[side.ordinal()].type == CableHandler.ConnectionType.DISABLED || this.sides[side.ordinal()].type == CableHandler.ConnectionType.NONE) {
                    r.BlockBreak(e, this);
                } else {
                    r.BlockPlace(field_174879_c, this);
                }
            }
        }
        return ret;
    }

    @Override
    public boolean canScanSide(EnumFacing face) {
        // This is the same test used in cableWrenched: a face can be scanned only when it holds a
        // connection whose type is neither DISABLED nor NONE.
        return sides[face.ordinal()] != null && sides[face.ordinal()].type != CableHandler.ConnectionType.DISABLED &&
                sides[face.ordinal()].type != CableHandler.ConnectionType.NONE;
    }
}
