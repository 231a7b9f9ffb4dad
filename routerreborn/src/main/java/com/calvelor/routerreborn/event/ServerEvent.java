/*
 * Forwards block placement and block breaking to the routers in RouterReborn.routers. A router is
 * called only if it is non-null, its func_145837_r check is false, and it is in the event's
 * dimension. Placements are forwarded with the snapshot's tile entity, even when that is null.
 * Breaks are forwarded only for inventory or cable tile entities.
 */
package com.calvelor.routerreborn.event;

import com.calvelor.routerreborn.RouterReborn;
import com.calvelor.routerreborn.TileEntity.Router.TileEntityRouterBase;
import com.calvelor.routerreborn.TileEntity.TileEntityInventoryCable;

import net.minecraft.inventory.IInventory;
import net.minecraft.tileentity.TileEntity;
import net.minecraftforge.event.world.BlockEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

public class ServerEvent {
    @SubscribeEvent
    public void BlockPlace(BlockEvent.PlaceEvent e) {
        TileEntity tile = e.blockSnapshot.getTileEntity();
        int dimID = e.blockSnapshot.dimId;

        for(int i = 0; i < RouterReborn.routers.size(); ++i) {
            TileEntityRouterBase r = RouterReborn.routers.get(i);
            // Comparing dimension ids keeps routers in other worlds from seeing the event; the
            // list is read by index on each pass.
            if (r != null && !r.func_145837_r() && r.func_145831_w().field_73011_w.func_177502_q() == dimID) {
                r.BlockPlace(e, tile);
            }
        }

    }

    @SubscribeEvent
    public void BlockBreak(BlockEvent.BreakEvent e) {
        TileEntity tile = e.world.func_175625_s(e.pos);
        // Other broken blocks are ignored; a null tile fails both checks as well.
        if (tile instanceof IInventory || tile instanceof TileEntityInventoryCable) {
            int dimID = e.world.field_73011_w.func_177502_q();

            for(int i = 0; i < RouterReborn.routers.size(); ++i) {
                TileEntityRouterBase r = RouterReborn.routers.get(i);
                if (r != null && !r.func_145837_r() && r.func_145831_w().field_73011_w.func_177502_q() == dimID) {
                    r.BlockBreak(e, tile);
                }
            }

        }
    }
}
