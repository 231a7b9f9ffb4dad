/*
 * Runs the server half of the "redstone" module. Each poll reads the tile's redstone mode for this
 * side and sends it as command 1 when it differs from the last value sent. Command 1 from the
 * client is written back to the tile for the same side.
 */
package com.calvelor.routerreborn.gui.block.modules;

import com.calvelor.routerreborn.gui.block.GuiModuleComon;
import com.calvelor.routerreborn.gui.block.container.GuiContainerBase;
import com.calvelor.routerreborn.tileentity.abstracttiles.AbstractGuiTile;

import net.minecraft.entity.player.PlayerInventory;
import net.minecraft.util.Direction;

public class ModuleRedstoneServer extends GuiModuleComon {
    /**
     * Starts at -1 so that the first poll sends the mode unless the tile reports -1.
     */
    int redStoneMode = -1;
    IGuiRedstoneTile tile;

    public ModuleRedstoneServer(IGuiRedstoneTile tile, Direction side) {
        super(side);
        this.tile = tile;
    }

    @Override
    public void detectAndSendChanges(PlayerInventory playerInv, AbstractGuiTile tile) {
        super.detectAndSendChanges(playerInv, tile);

        // Uses the tile passed to this method, not the field, so it checks that the tile has the
        // redstone interface before casting.
        if (tile instanceof IGuiRedstoneTile) {
            IGuiRedstoneTile r = (IGuiRedstoneTile) tile;
            int val = r.getRedstoneMode(side);
            if (val != redStoneMode)
                sendToClient(1, val);
            redStoneMode = val;
        }
    }

    @Override
    public String getModuleID() {
        return "redstone";
    }

    @Override
    public void onNetworkMessage(int id, int value, String text) {
        super.onNetworkMessage(id, value, text);
        if (id == 1) {
            // The field is already declared as IGuiRedstoneTile, so this check fails only when the
            // field is null.
            if (tile instanceof IGuiRedstoneTile) {
                IGuiRedstoneTile r = (IGuiRedstoneTile) tile;
                r.setRedstoneMode(value, side);
            }
        }
    }

    @Override
    public void register(AbstractGuiTile tile, GuiContainerBase container, PlayerInventory inv) {
    }
}
