/*
 * Per-side redstone mode held as an int, plus registering a ModuleRedstone against a side.
 */
package com.calvelor.routerreborn.gui.block.modules;

import net.minecraft.core.Direction;

public interface IGuiRedstoneTile {

	void RegisterRedstoneModes(ModuleRedstone moduleRedstone, Direction d);

	void setRedstoneMode(int value, Direction d);

	int getRedstoneMode(Direction d);

}
