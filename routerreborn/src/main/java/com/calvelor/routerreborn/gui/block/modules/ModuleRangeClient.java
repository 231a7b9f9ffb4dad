/*
 * Runs the client half of the "rangeselect" GUI module. It shows four direction ranges and a
 * vertical offset, each with up and down buttons, plus a show-range checkbox, an optional
 * destroy-fluid checkbox and an optional restart button. A click changes the local field and sends
 * a command number with the new value to the server. Values sent back through onNetworkMessage
 * overwrite the local fields, and commands 1 to 5 also write them into the tile. Commands 1 to 4
 * are north, south, west and east, 5 is the offset, 6 and 7 are the two toggles, 8 is restart and
 * 0 carries the maximum range. initScreen must run before drawBackground, because the checkboxes
 * it reads are built there.
 */
package com.calvelor.routerreborn.gui.block.modules;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.systems.RenderSystem;
import com.calvelor.routerreborn.gui.block.GuiModuleClient;
import com.calvelor.routerreborn.gui.block.container.GuiContainerBase;
import com.calvelor.routerreborn.gui.block.container.GuiScreenBase;
import com.calvelor.routerreborn.gui.widget.FlatButton;
import com.calvelor.routerreborn.gui.widget.GuiCheckbox;
import com.calvelor.routerreborn.tileentity.abstracttiles.AbstractGuiTile;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.PlayerInventory;
import net.minecraft.item.ItemStack;
import net.minecraft.util.Direction;

public class ModuleRangeClient extends GuiModuleClient {
    ItemStack icon;
    IGuiRangeSelectTile tile;
    /**
     * Kept as 0 or 1 rather than a boolean, so it can be sent as command 7 and replaced by the
     * value the server sends back.
     */
    private int destroyFluid = 0;
    /**
     * These two flags are set only by the second constructor and are read in initScreen to decide
     * whether the checkbox and the restart button are added; the first constructor leaves both on.
     */
    private boolean showDestroyFluid = true;
    private boolean showRestart = true;
    private int showRange = 0;
    private int rangeN = 0;
    private FlatButton btnupN;
    private FlatButton btndownN;
    private int rangeS = 0;
    private FlatButton btnupS;
    private FlatButton btndownS;
    private int rangeW = 0;
    private FlatButton btnupW;
    private FlatButton btndownW;
    private int rangeE = 0;
    private FlatButton btnupE;
    private FlatButton btndownE;
    private int rangeO = 0;
    private FlatButton btnupY;
    private FlatButton btndownY;
    private FlatButton btnReset;
    /**
     * Stays 0 until the server sends command 0, so until then checkRange caps any increase at 0.
     */
    private int maxRange = 0;
    private GuiCheckbox checkDestroyFluid;
    private GuiCheckbox checkShowRange;

    public ModuleRangeClient(IGuiRangeSelectTile tile, ItemStack icon, Direction side) {
        super(side);
        this.icon = icon;
        this.tile = tile;
    }

    public ModuleRangeClient(IGuiRangeSelectTile tile, ItemStack icon, Direction side, boolean showDestroyFluid, boolean showRestart) {
        super(side);
        this.icon = icon;
        this.tile = tile;
        this.showDestroyFluid = showDestroyFluid;
        this.showRestart = showRestart;
    }


    /**
     * Clamps a requested range to between -2 and maxRange, testing the lower bound first. With
     * maxRange 5, 6 gives 5, -3 gives -2 and 3 stays 3.
     */
    private int checkRange(int newRange) {

        if (newRange < -2) return -2;
        if (newRange > maxRange) return maxRange;
        return newRange;
    }

    @Override
    public void drawBackground(MatrixStack matrix, GuiScreenBase gui, GuiContainerBase container) {
        super.drawBackground(matrix, gui, container);
        // Centres the panel on the screen: a width of 400 and an xSize of 176 give Left = 112.
        int Left = (gui.field_230708_k_ - gui.getXSize()) / 2;
        int Top = (gui.field_230709_l_ - gui.getYSize()) / 2;
        Minecraft mc = Minecraft.func_71410_x();
        checkShowRange.setMessageString("Show range");
        // The checkbox states are reapplied from the int fields on every frame, so values from
        // commands 6 and 7 appear without rebuilding the widgets.
        checkShowRange.selected = showRange == 1 ? true : false;
        checkDestroyFluid.selected = destroyFluid == 1 ? true : false;
        tile.setShowRange(showRange == 1 ? true : false);

        mc.field_71466_p.func_238421_b_(matrix, "Range Select", Left + 11, Top + 22, 4210752); //Title

        mc.field_71466_p.func_238421_b_(matrix, "N", Left + 13, Top + 33, 4210752);
        // Subtracting half the measured width of the number centres it on column Left + 17, under
        // the "N" label and between its buttons at Left + 11.
        mc.field_71466_p.func_238421_b_(matrix, "" + rangeN, (Left + 17) - mc.field_71466_p.func_78256_a("" + rangeN) / 2, Top + 53, 4210752);


        mc.field_71466_p.func_238421_b_(matrix, "S", Left + 33, Top + 33, 4210752);
        mc.field_71466_p.func_238421_b_(matrix, "" + rangeS, (Left + 37) - mc.field_71466_p.func_78256_a("" + rangeS) / 2, Top + 53, 4210752);


        mc.field_71466_p.func_238421_b_(matrix, "W", Left + 53, Top + 33, 4210752);
        mc.field_71466_p.func_238421_b_(matrix, "" + rangeW, (Left + 57) - mc.field_71466_p.func_78256_a("" + rangeW) / 2, Top + 53, 4210752);

        mc.field_71466_p.func_238421_b_(matrix, "E", Left + 73, Top + 33, 4210752);
        mc.field_71466_p.func_238421_b_(matrix, "" + rangeE, (Left + 77) - mc.field_71466_p.func_78256_a("" + rangeE) / 2, Top + 53, 4210752);

        mc.field_71466_p.func_238421_b_(matrix, "Level offset", Left + 108, Top + 33, 4210752);
        // The offset is centred on column Left + 164, in line with its buttons at Left + 158.
        mc.field_71466_p.func_238421_b_(matrix, "" + rangeO, (Left + 164) - mc.field_71466_p.func_78256_a("" + rangeO) / 2, Top + 53, 4210752);

        RenderSystem.enableAlphaTest();
    }

    @Override
    public ItemStack GetItem() {
        return icon;
    }

    @Override
    public String getModuleID() {
        return "rangeselect";
    }


    @Override
    public void initScreen(GuiScreenBase screen) {
        super.initScreen(screen);
        int Left = (screen.field_230708_k_ - screen.getXSize()) / 2;
        int Top = (screen.field_230709_l_ - screen.getYSize()) / 2;
        // Each direction has a column: the up button is at Top + 42, the number at Top + 53 and
        // the down button at Top + 62. The value is changed first and then clamped, so a click at
        // maxRange sends the same value again.
        btnupN = new FlatButton(Left + 11, 42 + Top, 10, 10, 4, 0, "", (button) -> {
            rangeN = checkRange(++rangeN);
            sendToServer(1, rangeN);
        });
        btndownN = new FlatButton(Left + 11, 62 + Top, 10, 10, 5, 0, "", (button) -> {
            rangeN = checkRange(--rangeN);
            sendToServer(1, rangeN);
        });

        btnupS = new FlatButton(Left + 31, 42 + Top, 10, 10, 4, 0, "", (button) -> {
            rangeS = checkRange(++rangeS);
            sendToServer(2, rangeS);
        });
        btndownS = new FlatButton(Left + 31, 62 + Top, 10, 10, 5, 0, "", (button) -> {
            rangeS = checkRange(--rangeS);
            sendToServer(2, rangeS);
        });

        btnupW = new FlatButton(Left + 51, 42 + Top, 10, 10, 4, 0, "", (button) -> {
            rangeW = checkRange(++rangeW);
            sendToServer(3, rangeW);
        });
        btndownW = new FlatButton(Left + 51, 62 + Top, 10, 10, 5, 0, "", (button) -> {
            rangeW = checkRange(--rangeW);
            sendToServer(3, rangeW);
        });

        btnupE = new FlatButton(Left + 71, 42 + Top, 10, 10, 4, 0, "", (button) -> {
            rangeE = checkRange(++rangeE);
            sendToServer(4, rangeE);
        });
        btndownE = new FlatButton(Left + 71, 62 + Top, 10, 10, 5, 0, "", (button) -> {
            rangeE = checkRange(--rangeE);
            sendToServer(4, rangeE);
        });

        // Unlike the four ranges, the offset does not pass through checkRange, and the server
        // stores it as received.
        btnupY = new FlatButton(Left + 158, 42 + Top, 10, 10, 4, 0, "", (button) -> {
            rangeO++;
            sendToServer(5, rangeO);
        });
        btndownY = new FlatButton(Left + 158, 62 + Top, 10, 10, 5, 0, "", (button) -> {
            rangeO--;
            sendToServer(5, rangeO);
        });

        // Sends command 8 with a value of 1; the server ignores the value and calls resetYLevel.
        btnReset = new FlatButton(Left + 101, 52 + Top, 28, 10, -1, 1, "Restart", (button) -> {
            sendToServer(8, 1);
        });
        // Flips showRange between 0 and 1, updates the box at once and sends command 6. The box's
        // starting state comes from tile.getShowRange().
        checkShowRange = new GuiCheckbox(Left + 10, 76 + Top, 10, 10, "Show Range", (button) -> {
            if (showRange == 0) showRange = 1;
            else showRange = 0;
            checkShowRange.selected = showRange == 1;
            sendToServer(6, showRange);
        }, tile.getShowRange());
        checkDestroyFluid = new GuiCheckbox(Left + 113, 76 + Top, 10, 10, "Destroy fluid", (button) -> {
            if (destroyFluid == 0) destroyFluid = 1;
            else destroyFluid = 0;
            checkDestroyFluid.selected = destroyFluid == 1;
            sendToServer(7, destroyFluid);
        }, tile.getDestroyFluid());
        // checkDestroyFluid and btnReset are always built but added only when their flags allow,
        // so drawBackground can set checkDestroyFluid.selected even when it is hidden.
        addButton(btnupN);
        addButton(btndownN);
        addButton(btnupE);
        addButton(btndownE);
        addButton(btnupS);
        addButton(btndownS);
        addButton(btnupW);
        addButton(btndownW);
        addButton(btnupY);
        addButton(btndownY);
        addButton(checkShowRange);

        if (showDestroyFluid)
            addButton(checkDestroyFluid);
        if (showRestart)
            addButton(btnReset);
    }

    @Override
    public void onNetworkMessage(int cmd, int val2, String val1) {
        // Cases 6 and 7 only store the value, and drawBackground applies it on the next frame.
        // Command numbers not listed here change nothing in this class.
        super.onNetworkMessage(cmd, val2, val1);

        switch (cmd) {
            case 0:
                maxRange = val2;
                break;
            case 1: //North
                rangeN = val2;
                tile.setRange(Direction.NORTH, val2);
                break;
            case 2: //South
                rangeS = val2;
                tile.setRange(Direction.SOUTH, val2);
                break;
            case 3: //West
                rangeW = val2;
                tile.setRange(Direction.WEST, val2);
                break;
            case 4: //East
                rangeE = val2;
                tile.setRange(Direction.EAST, val2);
                break;
            case 5:
                rangeO = val2;
                tile.setOffsetY(val2);
                break;
            case 6:
                showRange = val2;
                break;
            case 7:
                destroyFluid = val2;
                break;
        }
    }

    @Override
    public void register(AbstractGuiTile tile, GuiContainerBase container, PlayerInventory inv) {
    }
}
