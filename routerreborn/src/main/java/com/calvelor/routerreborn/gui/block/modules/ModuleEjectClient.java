/*
 * Client half of the "eject" module, which picks the side a tile ejects to, or none. initScreen
 * builds seven buttons: one per direction and one to disable ejecting. Each click sends command 1
 * to the server, with the direction index or -1. The server's command-1 replies update ejectSide.
 * drawBackground then restyles all buttons each frame and marks only the one matching ejectSide as
 * selected.
 */
package com.calvelor.routerreborn.gui.block.modules;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.calvelor.routerreborn.gui.block.GuiModuleClient;
import com.calvelor.routerreborn.gui.block.container.GuiContainerBase;
import com.calvelor.routerreborn.gui.block.container.GuiScreenBase;
import com.calvelor.routerreborn.gui.widget.FlatButton;
import com.calvelor.routerreborn.tileentity.abstracttiles.AbstractGuiTile;

import net.minecraft.entity.player.PlayerInventory;
import net.minecraft.item.ItemStack;
import net.minecraft.util.Direction;

public class ModuleEjectClient extends GuiModuleClient {


    ItemStack icon = ItemStack.field_190927_a;
    IEjectTile tile;

    public FlatButton northBtn ;
    public FlatButton southBtn;
    public FlatButton eastBtn;
    public FlatButton westBtn;
    public FlatButton upBtn;
    public FlatButton downBtn;

    public FlatButton disBtn;

    /**
     * Last eject side the server reported; null means ejecting is disabled. Only onNetworkMessage
     * changes it, so it stays null until the server's first report.
     */
    Direction ejectSide;


    public ModuleEjectClient(ItemStack icontab, IEjectTile tile, Direction side) {
        super(side);
        icon = icontab;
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
    public void onNetworkMessage(int cmd, int val, String str) {

        // The server sends val as -1 for no side or as an index into Direction.values(). The
        // values the buttons send use that same index form.
        if (cmd == 1) {
            if (val == -1) {
                ejectSide = null;
            } else {
                ejectSide = Direction.values()[val];
            }
        }

    }

    @Override
    public void initScreen(GuiScreenBase gui) {
        super.initScreen(gui);
        // Left and top edges of the GUI: half the gap between field_230708_k_ or field_230709_l_
        // and the GUI size. All button and frame positions are offsets from these.
        int x = (gui.field_230708_k_ - gui.getXSize()) / 2;
        int y = (gui.field_230709_l_ - gui.getYSize()) / 2;


        int size = 15;
        int boarder = 2;
        int color = 0;


        // The direction buttons form a cross inside the frame drawn in drawBackground. West is at
        // x+114, south and up at x+130, east and north at x+146. The rows are y+29 for up, y+45
        // for west, south and east, and y+61 for down and north.
        upBtn = new FlatButton(x + 130, y + 24 + 3 + boarder, size, size, boarder, color, "", button -> {
            // Each button's value is the index of its Direction in Direction.values(): down 0, up
            // 1, north 2, south 3, west 4, east 5. The server's range check accepts exactly these
            // and -1.
            sendToServer(1,1);
        });


        downBtn = new FlatButton(x + 130, y + 62 - 3 + boarder, size, size, boarder, color, "", button -> {
            sendToServer(1,0);
        });



        southBtn = new FlatButton(x + 130, y + 43 + boarder, size, size, boarder, color, "", button -> {
            sendToServer(1,3);
        });



        northBtn = new FlatButton(x + 149 - 3, y + 62 - 3 + boarder, size, size, boarder, color, "", button -> {
            sendToServer(1,2);
        });



        westBtn = new FlatButton(x + 111 + 3, y + 43 + boarder, size, size, boarder, color, "", button -> {
            sendToServer(1,4);
        });



        eastBtn = new FlatButton(x + 149 - 3, y + 43 + boarder, size, size, boarder, color, "", button -> {
             sendToServer(1,5);
        });



        // The disable button uses a border of 6 instead of the shared value 2, and it sits at the
        // frame's left, at x+80, y+45.
        disBtn = new FlatButton(x + 80 , y + 45, size, size, 6, 0, "", button -> {
             sendToServer(1,-1);
        });

        // Buttons must be added here so the screen draws them and routes clicks to them. Their
        // fields are only set afterwards, and drawBackground reads them.
        addButton(downBtn);
        addButton(upBtn);
        addButton(northBtn);
        addButton(southBtn);
        addButton(westBtn);
        addButton(eastBtn);
        addButton(disBtn);

        //RENDER
        southBtn.ir = 0.2f;
        southBtn.ib = 0.6f;
        southBtn.ig = 0.2f;

        northBtn.ir = 0.2f;
        northBtn.ig = 0.6f;
        northBtn.ib = 0.2f;

        westBtn.ir = 0.6f;
        westBtn.ig = 0.2f;
        westBtn.ib = 0.2f;

        eastBtn.ir = 0.6f;
        eastBtn.ig = 0.6f;
        eastBtn.ib = 0.2f;

        disBtn.ir = 0.6f;
        disBtn.ig = 0.2f;
        disBtn.ib = 0.2f;


    }


    @Override
    public void drawBackground(MatrixStack matrixStack, GuiScreenBase gui, GuiContainerBase container) {
        // Label, enabled and selected state are reset on every draw, not kept from the last frame.
        // This leaves exactly one button selected: the one for ejectSide.
        super.drawBackground(matrixStack, gui, container);

        int x = (screen.field_230708_k_ - screen.getXSize()) / 2;
        int y = (screen.field_230709_l_ - screen.getYSize()) / 2;


        northBtn.br = 0.3f;
        northBtn.bg = 0.7f;
        northBtn.bb = 0.3f;
        northBtn.ba = 1.0f;

        southBtn.br = 0.3f;
        southBtn.bg = 0.7f;
        southBtn.bb = 0.3f;
        southBtn.ba = 1.0f;

        eastBtn.br = 0.3f;
        eastBtn.bg = 0.7f;
        eastBtn.bb = 0.3f;
        eastBtn.ba = 1.0f;

        westBtn.br = 0.3f;
        westBtn.bg = 0.7f;
        westBtn.bb = 0.3f;
        westBtn.ba = 1.0f;

        upBtn.br = 0.3f;
        upBtn.bg = 0.7f;
        upBtn.bb = 0.3f;
        upBtn.ba = 1.0f;

        downBtn.br = 0.3f;
        downBtn.bg = 0.7f;
        downBtn.bb = 0.3f;
        downBtn.ba = 1.0f;

        disBtn.br = 0.3f;
        disBtn.bg = 0.7f;
        disBtn.bb = 0.3f;
        disBtn.ba = 1.0f;

        northBtn.setMessageString("North");
        southBtn.setMessageString("South");
        westBtn.setMessageString("West");
        eastBtn.setMessageString("East");
        upBtn.setMessageString("Top");
        downBtn.setMessageString("Bottom");
        disBtn.setMessageString("Disable Eject");

        northBtn.selected = false;
        southBtn.selected = false;
        westBtn.selected = false;
        eastBtn.selected = false;
        upBtn.selected = false;
        downBtn.selected = false;
        disBtn.selected = false;

        northBtn.setEnabled(true);
        southBtn.setEnabled(true);
        westBtn.setEnabled(true);
        eastBtn.setEnabled(true);
        upBtn.setEnabled(true);
        downBtn.setEnabled(true);
        disBtn.setEnabled(true);


        // A null ejectSide selects the disable button, as does the default branch.
        if (ejectSide != null) {
            switch (ejectSide) {
                case UP:
                    upBtn.selected = true;
                    break;
                case DOWN:
                    downBtn.selected = true;
                    break;
                case NORTH:
                    northBtn.selected = true;
                    break;
                case SOUTH:
                    southBtn.selected = true;
                    break;
                case WEST:
                    westBtn.selected = true;
                    break;
                case EAST:
                    eastBtn.selected = true;
                    break;
                default:
                    disBtn.selected = true;
            }
        } else {
            disBtn.selected = true;
        }


        // Frame from (x+75, y+27) to (x+164, y+78), 89 by 51 pixels, around the buttons. The
        // second rectangle is inset by one pixel, so the first shows only as a one-pixel border.
        int sx = x+75;
        int sx2 = sx + 89;
        int sy = y+27;
        int sy2 = sy + 51;
        GuiScreenBase.drawRect(sx, sy, sx2, sy2, 0xFF7D8C9D);
        GuiScreenBase.drawRect(sx+1, sy+1, sx2-1, sy2-1, 0xFFA6A6A6);

    }

    @Override
    public ItemStack GetItem() {
        return icon;
    }
}
