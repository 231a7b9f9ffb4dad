/*
 * Server half of the "inout" module, which stores one side's values in the container's fake tile
 * inventory. Command 10 asks for the current mode, which is sent back as command 0. Any other
 * command stores val under that command for this side, then sends back the stored value.
 */
package com.calvelor.routerreborn.gui.block.modules;

import com.calvelor.routerreborn.gui.block.GuiModuleComon;
import com.calvelor.routerreborn.gui.block.container.GuiContainerBase;
import com.calvelor.routerreborn.tileentity.abstracttiles.AbstractGuiTile;

import net.minecraft.entity.player.PlayerInventory;
import net.minecraft.util.Direction;

public class ModuleInputOutPutServer extends GuiModuleComon {



    /**
     * Ordinal of the side this module handles; used as the side argument on every fake-inventory
     * read and write.
     */
    int side = -1;

    public ModuleInputOutPutServer(Direction side){
        super(side);
        this.side = side.ordinal();
    }

    @Override
    public String getModuleID() {
        return "inout";
    }

    @Override
    public void register(AbstractGuiTile tile, GuiContainerBase container, PlayerInventory invPlayer) {
    }
    @Override
    public void onNetworkMessage(int cmd, int val, String str) {
        // command 10 is a request for the current mode
        if (cmd == 10) {
            sendToClient(0, this.container.getTileFakeInventory().getGuiValueOf(0,side));
        } else {
            // Example: a client message (0, 2) stores 2 as value 0 for this side. It then sends
            // command 0 with whatever the fake inventory now holds, so the client shows the stored
            // result, not its request.
            this.container.getTileFakeInventory().setValue(cmd, val,side);
            sendToClient(cmd, this.container.getTileFakeInventory().getGuiValueOf(cmd,side));
        }

    }
}
