/*
 * Contract for one tab of GuiRouter. It covers mouse and key handlers, showing or hiding content
 * against a Container, separate draw passes for content, tooltip and background, button
 * registration from a starting index, and an icon item plus tooltip text.
 */
package com.calvelor.routerreborn.gui;

import net.minecraft.client.gui.GuiButton;
import net.minecraft.inventory.Container;
import net.minecraft.item.ItemStack;

public interface IItab {
	public void MouseMove(int mx, int my);
	public void MouseClick(int mx, int my, int mb);	
	public void KeyPress(char c, int k);
	public void HideContent(Container container);
	public void Show(Container container);
	public void Draw();
	public void DrawTooltip();
	public void DrawBG();
	public void ActionPerformed(GuiButton guibutton, int worldid);
	public int registerButtons(int startingIndex, GuiRouter gui);
	public ItemStack GetItem();
	public void initGui(GuiRouter gui);
	public String GetTooltip();
}
