/*
 * Callbacks a GUI gives its tabs, used to drop a tab and to register or unregister buttons.
 */
package com.calvelor.routerreborn.Gui.Energy.test;

import com.calvelor.routerreborn.Interface.IItab;

import net.minecraft.client.gui.GuiButton;

public interface IGuiController {
    void removeTab(IItab tab);

    void registerButton(GuiButton button);

    void UnregisterButton(GuiButton button);
}
