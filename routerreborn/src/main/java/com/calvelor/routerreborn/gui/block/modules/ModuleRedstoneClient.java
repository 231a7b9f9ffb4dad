/*
 * Runs the client half of the "redstone" module: a scrollable list of modes for this side, with
 * scroll buttons. The tile fills the list by calling AddRedstoneMode from RegisterRedstoneModes
 * during initScreen. Picking an entry sends its id as command 1, and command 1 from the server
 * sets the highlighted entry.
 */
package com.calvelor.routerreborn.gui.block.modules;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.calvelor.routerreborn.gui.block.GuiModuleClient;
import com.calvelor.routerreborn.gui.block.container.GuiContainerBase;
import com.calvelor.routerreborn.gui.block.container.GuiScreenBase;
import com.calvelor.routerreborn.gui.widget.FlatButton;
import com.calvelor.routerreborn.gui.widget.GuiList;
import com.calvelor.routerreborn.tileentity.abstracttiles.AbstractGuiTile;

import net.minecraft.entity.player.PlayerInventory;
import net.minecraft.item.ItemStack;
import net.minecraft.item.Items;
import net.minecraft.util.Direction;

public class ModuleRedstoneClient extends GuiModuleClient {
    /**
     * Created in initScreen just before tile.RegisterRedstoneModes runs, so AddRedstoneMode works
     * only once initScreen has reached that point.
     */
    private GuiList lst;
    private FlatButton btndown;
    private FlatButton btnup;
    /**
     * Holds -1 until a mode is chosen or received; it is passed as is to setselectedIndex on every
     * frame.
     */
    int redstoneMode = -1;
    IGuiRedstoneTile tile;

    public ModuleRedstoneClient(IGuiRedstoneTile tile, Direction side) {
        super(side);
        this.tile = tile;
    }

    public void AddRedstoneMode(String displayName, int id) {
        // The numeric id is stored as the entry's realname string and parsed back to an int in the
        // selection callback.
        lst.lst.add(lst.new ListItem(displayName, id + ""));
    }

    @Override
    public void drawBackground(MatrixStack matrix, GuiScreenBase guiScreenBase, GuiContainerBase container) {
        super.drawBackground(matrix, guiScreenBase, container);

        // Each frame the selection is reapplied and each scroll button is enabled only while the
        // list can scroll that way.
        lst.setselectedIndex(redstoneMode);
        btnup.setEnabled(lst.canScollUp);
        btndown.setEnabled(lst.canScrollDown);

    }

    @Override
    public ItemStack GetItem() {
        return new ItemStack(Items.field_151137_ax);
    }

    @Override
    public String getModuleID() {
        return "redstone";
    }


    @Override
    public void initScreen(GuiScreenBase screen) {
        super.initScreen(screen);
        int x = (screen.field_230708_k_ - screen.getXSize()) / 2;
        int y = (screen.field_230709_l_ - screen.getYSize()) / 2;
        lst = new GuiList(x + 10, y + 27, 120, 50, (selection) -> {
            // Parses realname, which holds an id written by AddRedstoneMode. The same parsed value
            // is stored and sent as command 1.
            redstoneMode = Integer.parseInt(selection.realname);
            sendToServer(1, Integer.parseInt(selection.realname));
        });

        tile.RegisterRedstoneModes(this, side);

        btnup = new FlatButton(x + 131, y + 27, 10, 10, 4, 0, "", (button) -> {
            lst.scrollUp();
        });
        btndown = new FlatButton(x + 131, y + 67, 10, 10, 5, 0, "", (button) -> {
            lst.scrollDown();
        });
        addButton(lst);
        addButton(btnup);
        addButton(btndown);
    }

    @Override
    public void onNetworkMessage(int id, int value, String text) {
        // Other ids change nothing, and this override does not call super.
        if (id == 1) {
            redstoneMode = value;
            lst.setselectedIndex(redstoneMode);
        }
    }

    @Override
    public void register(AbstractGuiTile tile, GuiContainerBase container, PlayerInventory inv) {
        this.setAllowShiftClick(false);
    }
}
