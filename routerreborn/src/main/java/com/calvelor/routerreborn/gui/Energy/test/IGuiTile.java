/*
 * A tile remembers its last tab index and appends its own tabs, given a controller.
 */
package com.calvelor.routerreborn.Gui.Energy.test;

import java.util.List;

public interface IGuiTile {
    int getLastTab();

    int setLastTab(int i);

    List<IItabBase> addTabs(List<IItabBase> list, IGuiController controller);
}
