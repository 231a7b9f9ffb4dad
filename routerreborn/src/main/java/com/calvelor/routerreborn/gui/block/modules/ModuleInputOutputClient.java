/*
 * Client half of the "inout" module. Two checkboxes show whether this side is in extract mode
 * (value 2) or output mode (value 3), stored as value 0 in the container's fake inventory.
 * initScreen builds the checkboxes and asks the server for the current mode with command 10.
 * Server replies reach onNetworkMessage and are written into the fake inventory. drawBackground
 * sets the checkboxes from the fake inventory on each draw.
 */
package com.calvelor.routerreborn.gui.block.modules;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.calvelor.routerreborn.ModBlocks;
import com.calvelor.routerreborn.gui.block.GuiModuleClient;
import com.calvelor.routerreborn.gui.block.IFakeInventory;
import com.calvelor.routerreborn.gui.block.container.GuiContainerBase;
import com.calvelor.routerreborn.gui.block.container.GuiScreenBase;
import com.calvelor.routerreborn.gui.widget.GuiCheckbox;
import com.calvelor.routerreborn.network.NetworkHandler;
import com.calvelor.routerreborn.network.S01_GuiMessage;
import com.calvelor.routerreborn.tileentity.abstracttiles.AbstractGuiTile;

import net.minecraft.entity.player.PlayerInventory;
import net.minecraft.item.ItemStack;
import net.minecraft.util.Direction;

public class ModuleInputOutputClient extends GuiModuleClient {

    private GuiCheckbox btnExtract;
    private GuiCheckbox btnOutput;

    int sidelocal = -1;

    public ModuleInputOutputClient(Direction side) {
        super(side);
        this.sidelocal = side.ordinal();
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
        // Server replies carry the value's command number, so this stores them under the same key
        // the server used, for this side.
        container.getTileFakeInventory().setValue(cmd, val, sidelocal);
    }

    @Override
    public void initScreen(GuiScreenBase gui) {
        super.initScreen(gui);
        int x = (gui.field_230708_k_ - gui.getXSize()) / 2;
        int y = (gui.field_230709_l_ - gui.getYSize()) / 2;
        y = y + 5;



        btnExtract = new GuiCheckbox(x + 11, y + 21 + 5, 10, 10, "Extract", button -> {
            // Both checkboxes toggle the mode, whichever is clicked: a stored 2 makes the new mode
            // 3, and any other value makes it 2. The selected flags set here last only until the
            // next draw, which resets them from the fake inventory. So the view changes for good
            // only once the server's reply is stored.
            boolean isBlack = container.getTileFakeInventory().getGuiValueOf(0,sidelocal) == 2;
            isBlack = !isBlack;
            btnExtract.selected = isBlack;
            btnOutput.selected = !isBlack;
            // In output mode, checkOutput removes the speed and bandwidth modules for this side.
            checkOutput(gui);



            // The mode is sent as command 0 with module ID "inout", the value the server stores as
            // value 0.
            NetworkHandler.INSTANCE.sendToServer(new S01_GuiMessage(0,isBlack ? 2 : 3,"inout"));
        }, container.getTileFakeInventory().getGuiValueOf(0,sidelocal) == 2);


        btnOutput = new GuiCheckbox(x + 11, y + 31 + 5, 10, 10, "Output", button -> {
            boolean isBlack = container.getTileFakeInventory().getGuiValueOf(0,sidelocal) == 2;
            isBlack = !isBlack;
            btnExtract.selected = isBlack;
            btnOutput.selected = !isBlack;
            checkOutput(gui);

            NetworkHandler.INSTANCE.sendToServer(new S01_GuiMessage(0,isBlack ? 2 : 3,"inout"));
        }, container.getTileFakeInventory().getGuiValueOf(0,sidelocal) == 3);




        gui.registerButton(btnExtract);
        gui.registerButton(btnOutput);

        // ask the server for the current mode
        sendToServer(10, 0);

    }

    @Override
    public void show(GuiContainerBase gui) {
        // Both show and hide use the checkboxes that initScreen creates, so initScreen must run
        // before either one.
        super.show(gui);

        btnExtract.field_230694_p_ = true;
        btnOutput.field_230694_p_ = true;
    }

    @Override
    public void hide(GuiContainerBase gui) {
        super.hide(gui);
        btnExtract.field_230694_p_ = false;
        btnOutput.field_230694_p_ = false;
    }

    private void checkOutput(GuiScreenBase gui){
        // The check uses btnExtract.selected as set just before the call, so it runs only when the
        // new mode is output.
        if (!btnExtract.selected) {
            gui.removeModule("speed", side, false);
            gui.removeModule("bandwidth", side, true);
        }
    }

    @Override
    public void drawBackground(MatrixStack matrixStack,GuiScreenBase gui, GuiContainerBase container) {

        IFakeInventory fake = container.getTileFakeInventory();


        // Done on each draw so the checkboxes follow the stored mode, including changes from
        // server replies.
        btnExtract.selected = fake.getGuiValueOf(0,sidelocal) == 2;
        btnOutput.selected = fake.getGuiValueOf(0,sidelocal) == 3;

              // Frame from the GUI's left edge plus 7 to 65 pixels right, and from top plus 27
              // down 24 pixels. It surrounds the checkboxes at top plus 31 and top plus 41.
              int x11 = ((gui.field_230708_k_ - gui.getXSize()) / 2) + 7;
              int x21 = x11 + 58 + 7;

              int y11 = ((gui.field_230709_l_ - gui.getYSize()) / 2) + 27;
              int y21 = y11 +24;

              GuiScreenBase.drawRect(x11, y11, x21, y21, 0xFF7D8C9D);
              GuiScreenBase.drawRect(x11+1, y11+1, x21-1, y21-1, 0xFFA6A6A6);

    }

    @Override
    public ItemStack GetItem() {
        return new ItemStack(ModBlocks.ITEM_CONDUIT_BLOCK);
    }


}
