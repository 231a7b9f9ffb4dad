/*
 * Runs the server half of the "test" module: it only reports the id "test" and ignores every
 * message, including the base class handling that other server modules invoke.
 */
package com.calvelor.routerreborn.gui.block.modules;

import com.calvelor.routerreborn.gui.block.GuiModuleComon;
import com.calvelor.routerreborn.gui.block.container.GuiContainerBase;
import com.calvelor.routerreborn.tileentity.abstracttiles.AbstractGuiTile;

import net.minecraft.entity.player.PlayerInventory;
import net.minecraft.util.Direction;

public class TestModuleServer extends GuiModuleComon {
    public TestModuleServer(Direction side) {
        super(side);
    }

    @Override
    public String getModuleID() {
        return "test";
    }

    @Override
    public void onNetworkMessage(int id, int value, String text) {
    }

    @Override
    public void register(AbstractGuiTile tile, GuiContainerBase container, PlayerInventory inv) {
    }
}
