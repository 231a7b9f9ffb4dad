/*
 * Provides an item conduit whose network counts as active only with at least two distinct
 * endpoints and either an adjacent router or a storage controller that spans one of its cables.
 * Controllers register through addController. The conduit tells them when it is removed, and when
 * a neighboring storage node or router conduit changes. Connection types are 1 to another router
 * conduit, 2 to a block exposing the item capability on the facing side, and 0 otherwise. Wrench
 * actions and extra drops are no-ops.
 */
package com.calvelor.routerreborn.tileentity;

import com.calvelor.routerreborn.ModBlocks;
import com.calvelor.routerreborn.cablenetwork.Grid;
import com.calvelor.routerreborn.iface.IStorageController;
import com.calvelor.routerreborn.iface.IStorageNode;
import com.calvelor.routerreborn.transfer.Caps;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

public class TileRouterConduit extends TileConduit {
    /**
     * Controllers that registered with this cable. addController keeps out duplicates, and
     * isNetworkActive prunes entries whose block entity has been removed.
     */
    final List<IStorageController> controllers = new ArrayList<>();

    public TileRouterConduit(BlockPos pos, BlockState state) {
        super(ModBlocks.ROUTER_CONDUIT_TILE.get(), pos, state);
        // Gives each of the six sides its own connector instance instead of sharing one.
        this._connection = new EmtyConduitConnector[6];
        for (int i = 0; i < 6; i++) this._connection[i] = new EmtyConduitConnector();
    }

    public void addController(IStorageController controller) {
        if (!controllers.contains(controller)) controllers.add(controller);
    }

    @Override
    protected boolean isEnd(Direction d) {
        // Besides the parent's ends, an adjacent router or controller also ends the run. It counts
        // only when its chunk is loaded, so the check never reaches into unloaded positions.
        if (super.isEnd(d)) return true;
        BlockPos p = worldPosition.relative(d);
        return level != null && level.isLoaded(p)
                && (level.getBlockEntity(p) instanceof TileEntityRouter
                    || level.getBlockEntity(p) instanceof TileEntityController);
    }

    @Override
    protected boolean isNetworkActive(Grid g) {
        if (level == null) return false;
        // A set, so a block touching several cables of the grid counts once. Example: a chest
        // beside two cables plus a router gives two ends, not three.
        Set<BlockPos> ends = new HashSet<>();
        boolean router = false;
        for (TileConduit c : g.cable) {
            for (Direction d : Direction.values()) {
                BlockPos p = c.getBlockPos().relative(d);
                if (!level.isLoaded(p)) continue;
                BlockEntity be = level.getBlockEntity(p);
                if (be instanceof TileEntityRouter) {
                    router = true;
                    ends.add(p);
                } else if (be instanceof TileEntityController
                        || (be != null && !(be instanceof TileConduit)
                            && !(be instanceof TileConduitBundle)
                            && Caps.has(Caps.ITEM, be, d.getOpposite()))) {
                    ends.add(p);
                }
            }
        }
        // With fewer than two ends there is nowhere to move items. With a router among them, the
        // network is active without checking controllers.
        if (ends.size() < 2) return false;
        if (router) return true;
        // No router in network: require a loaded controller that spans this cable.
        for (TileConduit c : g.cable) {
            if (c instanceof TileRouterConduit rc) {
                // Mutates each cable's controller list, so removed controllers are dropped for
                // good and not only skipped for this check.
                rc.controllers.removeIf(ctl -> ctl instanceof BlockEntity be && be.isRemoved());
                for (IStorageController ctl : rc.controllers)
                    if (ctl.hasCableNode(rc.getBlockPos())) return true;
            }
        }
        return false;
    }

    @Override
    public void dropExtraItems() {}

    @Override
    protected int getConnectionTypeTo(BlockEntity tile, Direction side) {
        if (tile instanceof TileRouterConduit) return 1;
        // Queries the neighbor's capability on the face pointing back at this conduit.
        if (Caps.has(Caps.ITEM, tile, side.getOpposite())) return 2;
        return 0;
    }

    @Override
    public boolean hasGuiOnSide(int ordinal) {
        return false;
    }

    @Override
    public void wrenchedConduit(Direction side, boolean isSneaking) {}

    @Override
    public void wrenchedConnector(Direction side, boolean isSneaking) {}

    @Override
    public void wrenchedCore(Direction face, boolean isSneaking) {}

    @Override
    public void setRemoved() {
        // Controllers are told to unload this position before the parent's removal runs.
        for (IStorageController controller : controllers) controller.unloadCableNode(worldPosition);
        super.setRemoved();
    }

    @Override
    public void TileNeighborChanged(BlockPos target, @Nullable BlockEntity changed) {
        super.TileNeighborChanged(target, changed);
        // Uses the changed position: a storage-node neighbor is offered to every registered
        // controller as storage, and a router-conduit neighbor is offered as a cable node.
        if (changed instanceof IStorageNode) {
            for (IStorageController controller : controllers) controller.addStorageNode(target);
        } else if (TileConduit.conduitOf(changed, TileRouterConduit.class) != null) {
            for (IStorageController controller : controllers) controller.addCableNode(target);
        }
    }
}
