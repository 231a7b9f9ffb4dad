/*
 * Runs the server half of a text page: it holds only the module id and passes messages to the base
 * class, with nothing to poll or apply.
 */
package com.calvelor.routerreborn.gui.block.modules;

import com.calvelor.routerreborn.gui.block.GuiModuleComon;
import com.calvelor.routerreborn.gui.block.container.GuiContainerBase;
import com.calvelor.routerreborn.tileentity.abstracttiles.AbstractGuiTile;

import net.minecraft.entity.player.PlayerInventory;
import net.minecraft.util.Direction;

public class ModuleTextServer extends GuiModuleComon {
    /**
     * getModuleID returns this value as given, so a client text module built with the same id has
     * the same module id.
     */
    String ID = "";

    public ModuleTextServer(String id, Direction side) {
        super(side);
        this.ID = id;
    }


    @Override
    public String getModuleID() {
        return ID;
    }

    @Override
    public void onNetworkMessage(int id, int value, String text) {
        super.onNetworkMessage(id, value, text);
    }

    @Override
    public void register(AbstractGuiTile tile, GuiContainerBase container, PlayerInventory inv) {
    }
}
