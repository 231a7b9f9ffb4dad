/*
 * Adds a row of nine upgrade slots for one side of the tile to the container, under the module ID
 * "chestside". Network messages are ignored, so the slots are the module's only effect.
 */
package com.calvelor.routerreborn.gui.block.modules;

import com.calvelor.routerreborn.gui.block.GuiModuleComon;
import com.calvelor.routerreborn.gui.block.container.GuiContainerBase;
import com.calvelor.routerreborn.tileentity.abstracttiles.AbstractGuiTile;

import net.minecraft.entity.player.PlayerInventory;
import net.minecraft.util.Direction;

public class ModuleChestSideServer extends GuiModuleComon {


    Direction side;

    public ModuleChestSideServer(Direction side){
        super(side);
        this.side = side;
    }


    @Override
    public String getModuleID() {
        return "chestside";
    }

    @Override
    public void onNetworkMessage(int cmd, int val, String str) {


    }

    @Override
    public void register(AbstractGuiTile tile, GuiContainerBase container, PlayerInventory invPlayer) {
        int x = 8;
        int y = 48;

        // each side owns a row of 9 upgrade slots after the first 27
        int index = 27 + (9* side.ordinal());

        // Example: side ordinal 2 gives index 45, so slots 45 to 53 sit on y 48 at x 8, 26 and so
        // on up to 152.
        for (int i = 0; i < 9; i++) {
            addUpgradeSlot(container, invPlayer, tile, x + i * 18, y,i + index);
        }



    }
}
