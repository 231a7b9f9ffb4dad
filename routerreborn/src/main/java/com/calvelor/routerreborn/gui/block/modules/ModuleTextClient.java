/*
 * Shows a fixed text page with an icon for a caller-chosen module id. The text is drawn each
 * frame, wrapped to a width of 160 at the panel's top-left, and the module ignores network
 * messages. Its id comes from the constructor, so it pairs with a server text module built with
 * the same id.
 */
package com.calvelor.routerreborn.gui.block.modules;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.systems.RenderSystem;
import com.calvelor.routerreborn.gui.block.GuiModuleClient;
import com.calvelor.routerreborn.gui.block.container.GuiContainerBase;
import com.calvelor.routerreborn.gui.block.container.GuiScreenBase;
import com.calvelor.routerreborn.tileentity.abstracttiles.AbstractGuiTile;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.PlayerInventory;
import net.minecraft.item.ItemStack;
import net.minecraft.util.Direction;
import net.minecraft.util.text.StringTextComponent;

public class ModuleTextClient extends GuiModuleClient {
    private ItemStack icon = ItemStack.field_190927_a;
    private String ID = "";
    private String text = "";

    public ModuleTextClient(ItemStack icon, String text, String id, Direction side) {
        super(side);
        this.side = side;
        this.ID = id;
        this.text = text;
        this.icon = icon;
    }

    @Override
    public void drawBackground(MatrixStack matrix, GuiScreenBase gui, GuiContainerBase container) {
        super.drawBackground(matrix, gui, container);

        // The panel origin comes from the inherited screen field, not from the gui argument.
        int x = (screen.field_230708_k_ - screen.getXSize()) / 2;
        int y = (screen.field_230709_l_ - screen.getYSize()) / 2;
        Minecraft mc = Minecraft.func_71410_x();
        // Draws the text at x + 8, y + 28, with 160 passed as the wrap width and 0 as the colour.
        mc.field_71466_p.func_238418_a_(new StringTextComponent(text), x + 8, y + 28, 160, 0);

        RenderSystem.enableAlphaTest();
    }

    @Override
    public ItemStack GetItem() {
        return icon;
    }

    @Override
    public String getModuleID() {
        return ID;
    }


    @Override
    public void onNetworkMessage(int id, int value, String text) {
    }

    @Override
    public void register(AbstractGuiTile tile, GuiContainerBase container, PlayerInventory inv) {
        // Shift-clicking is turned off for this module, as in the redstone client.
        this.setAllowShiftClick(false);
    }
}
