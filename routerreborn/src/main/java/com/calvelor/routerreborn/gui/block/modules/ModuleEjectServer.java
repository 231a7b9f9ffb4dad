/*
 * Server half of the "eject" module, which keeps a client's view of the tile's eject side in step
 * and applies the side the client picks. Each sync pass compares the tile's side with the last one
 * sent and sends command 1 only when it has changed. Incoming command-1 messages set the tile's
 * side, or clear it on -1.
 */
package com.calvelor.routerreborn.gui.block.modules;

import com.calvelor.routerreborn.gui.block.GuiModuleComon;
import com.calvelor.routerreborn.gui.block.container.GuiContainerBase;
import com.calvelor.routerreborn.tileentity.abstracttiles.AbstractGuiTile;

import net.minecraft.entity.player.PlayerInventory;
import net.minecraft.util.Direction;

public class ModuleEjectServer extends GuiModuleComon {


    IEjectTile tile;

    /**
     * Last side sent to the client. It starts null, matching the client's initial value, so a tile
     * with no side sends nothing on the first pass.
     */
    Direction ejectSide;


    public ModuleEjectServer(IEjectTile tile, Direction side) {
        super(side);
        this.tile = tile;
    }

    @Override
    public String getModuleID() {
        return "eject";
    }

    @Override
    public void register(AbstractGuiTile tile, GuiContainerBase container, PlayerInventory invPlayer) {
    }

    @Override
    public void detectAndSendChanges(PlayerInventory invPlayer, AbstractGuiTile liquidHandlerBaseTile) {
        super.detectAndSendChanges(invPlayer, liquidHandlerBaseTile);


        Direction newSide = tile.getEjectVal();

        if (newSide != ejectSide) {
            if (newSide == null) {
                sendToClient(1, -1);
            } else {
                // The client reads this value back as an index into Direction.values().
                sendToClient(1, newSide.func_176745_a());
            }
            ejectSide = newSide;
        }
    }

    @Override
    public void onNetworkMessage(int cmd, int val, String str) {
        super.onNetworkMessage(cmd, val, str);

        if (cmd == 1) {
            if (val == -1) {
                tile.setEjectValue(null);
            } else if (val >= 0 && val < Direction.values().length) {
                tile.setEjectValue(Direction.values()[val]);
            }
        }
    }

}
