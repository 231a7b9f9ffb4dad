/*
 * A do-nothing implementation of IItabBase. Every input, show, hide and draw callback is empty.
 * GetTabItem and GetTooltip return null, and registerButtons returns 0, so a subclass overrides
 * only the callbacks it needs.
 */
package com.calvelor.routerreborn.Gui.Energy.test;

import net.minecraft.client.gui.GuiButton;
import net.minecraft.inventory.Container;
import net.minecraft.item.ItemStack;

public class TabBase implements IItabBase {

	@Override
	public void MouseMove(int x, int y) { }

	@Override
	public void MouseClick(int x, int y, int btn) { }

	@Override
	public void KeyPress(char c, int btn) { }

	@Override
	public void HideContent(Container c) { }

	@Override
	public void Show(Container c) { }
	
	@Override
	public void Draw() { }

	@Override
	public void DrawTooltip() { }

	@Override
	public void DrawBG() { }

	@Override
	public void ActionPerformed(GuiButton btn, int action) { }

	@Override
	public ItemStack GetTabItem() {
		// Callers get null here unless a subclass overrides this, so they must cope with a tab
		// that has no item.
		return null;
	}

	@Override
	public void initGui(IGuiController guiTile) { }

	@Override
	public int registerButtons(int buttonID, IGuiController guiTile) {
		return 0;
	}

	@Override
	public String GetTooltip() {
		// Null by default as well, so the tooltip is empty unless overridden.
		return null;
	}

	
	
}
