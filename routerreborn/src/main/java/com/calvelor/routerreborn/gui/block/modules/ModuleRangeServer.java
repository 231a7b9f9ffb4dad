/*
 * Runs the server half of the "rangeselect" module. On each detectAndSendChanges it reads the
 * tile's ranges, offset, maximum range and both toggles, and sends with the same command numbers
 * only the values that differ from the last poll. onNetworkMessage applies client commands to the
 * tile, clamping the four ranges to the last polled maximum.
 */
package com.calvelor.routerreborn.gui.block.modules;

import com.calvelor.routerreborn.gui.block.GuiModuleComon;
import com.calvelor.routerreborn.gui.block.container.GuiContainerBase;
import com.calvelor.routerreborn.tileentity.abstracttiles.AbstractGuiTile;

import net.minecraft.entity.player.PlayerInventory;
import net.minecraft.util.Direction;

public class ModuleRangeServer extends GuiModuleComon {
    IGuiRangeSelectTile tile;
    /**
     * Every cache starts at -100 so that the first poll sends any value that differs from it;
     * ranges clamped by checkRange are never below -2.
     */
    private int rangeN = -100;
    private int rangeS = -100;
    private int rangeW = -100;
    private int rangeE = -100;
    private int rangeO = -100;
    private int maxRange = -100;
    private boolean showRange = false;
    private boolean destroyFluid = false;

    public ModuleRangeServer(IGuiRangeSelectTile tile, Direction side) {
        super(side);
        this.tile = tile;
    }

    @Override
    public void detectAndSendChanges(PlayerInventory playerInv, AbstractGuiTile tile) {
        super.detectAndSendChanges(playerInv, tile);
        int N = tile.getRange(Direction.NORTH);
        int S = tile.getRange(Direction.SOUTH);
        int W = tile.getRange(Direction.WEST);
        int E = tile.getRange(Direction.EAST);
        int O = tile.getOffsetY();
        // tile.getMaxRange() is called again here rather than stored in a local like the ranges,
        // so the value sent and the value cached come from separate calls.
        if (tile.getMaxRange() != maxRange)
            sendToClient(0, tile.getMaxRange());
        if (N != rangeN)
            sendToClient(1, N);

        if (S != rangeS)
            sendToClient(2, S);

        if (W != rangeW)
            sendToClient(3, W);

        if (E != rangeE)
            sendToClient(4, E);

        if (O != rangeO)
            sendToClient(5, O);
        if (showRange != tile.getShowRange())
            sendToClient(6, tile.getShowRange() ? 1 : 0);
        if (destroyFluid != tile.getDestroyFluid())
            sendToClient(7, tile.getDestroyFluid() ? 1 : 0);
        rangeN = N;
        rangeS = S;
        rangeW = W;
        rangeE = E;
        rangeO = O;
        this.maxRange = tile.getMaxRange();
        showRange = tile.getShowRange();
        destroyFluid = tile.getDestroyFluid();
    }


    /**
     * Clamps to maxRange first and then raises to -2. Before the first poll maxRange is -100, so
     * any requested range becomes -2; with maxRange 8, 12 gives 8.
     */
    private int checkRange(int newRange) {
        if (newRange > maxRange) newRange = maxRange;
        if (newRange < -2) newRange = -2;
        return newRange;
    }

    @Override
    public String getModuleID() {
        return "rangeselect";
    }

    @Override
    public void onNetworkMessage(int cmd, int val2, String val1) {
        super.onNetworkMessage(cmd, val2, val1);

        switch (cmd) {
            case 1:
                tile.setRange(Direction.NORTH, checkRange(val2));
                break;
            case 2:
                tile.setRange(Direction.SOUTH, checkRange(val2));
                break;
            case 3:
                tile.setRange(Direction.WEST, checkRange(val2));
                break;
            case 4:
                tile.setRange(Direction.EAST, checkRange(val2));
                break;
            case 5:
                tile.setOffsetY(val2);
                break;
            case 6:
                // Any value other than 1 turns the flag off.
                tile.setShowRange(val2 == 1);
                break;
            case 7:
                tile.setDestroyFluid(val2 == 1);
                break;
            case 8:
                // Command 8 ignores val2.
                tile.resetYLevel();
                break;
        }
    }

    @Override
    public void register(AbstractGuiTile tile, GuiContainerBase container, PlayerInventory inv) {
    }
}
