/*
 * Server half of the "generator" module. It registers the single fuel slot, index 0 at (50, 46),
 * to match the client module, and ignores all network messages.
 */
package com.calvelor.routerreborn.gui.block.modules;

import com.calvelor.routerreborn.gui.block.GuiModuleComon;
import com.calvelor.routerreborn.gui.block.container.GuiContainerBase;
import com.calvelor.routerreborn.tileentity.abstracttiles.AbstractGuiTile;

import net.minecraft.entity.player.PlayerInventory;
import net.minecraft.util.Direction;

public class ModuleGeneratorServer extends GuiModuleComon {


    public ModuleGeneratorServer(Direction direction){
        super(direction);
    }

    @Override
    public String getModuleID() {
        return "generator";
    }

    @Override
    public void register(AbstractGuiTile tile, GuiContainerBase container, PlayerInventory invPlayer) {
        addSlot(container,invPlayer,tile, 50 ,46,0,false);

    }

    @Override
    public void onNetworkMessage(int cmd, int val, String str) {


    }
}
