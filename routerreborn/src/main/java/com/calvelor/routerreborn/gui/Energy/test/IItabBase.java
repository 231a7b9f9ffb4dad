package com.calvelor.routerreborn.Gui.Energy.test;

import net.minecraft.client.gui.GuiButton;
import net.minecraft.inventory.Container;
import net.minecraft.item.ItemStack;

public interface IItabBase {
    /** These can be used for special handeling like animations */
    void MouseMove(int x, int y);

    void MouseClick(int x, int y, int btn);

    void KeyPress(char c, int btn);

    /** Should be used to hide all buttons and so on */
    void HideContent(Container c);

    void Show(Container c);

    void Draw();

    void DrawTooltip();

    void DrawBG();

    void ActionPerformed(GuiButton btn, int action);

    int registerButtons(int buttonID, IGuiController guiTile);

    /** Should be smal crafting stack or something */
    ItemStack GetTabItem();

    void initGui(IGuiController guiTile);

    String GetTooltip();
}
