/*
 * Range settings a tile exposes to a GUI: a range per Direction with a maximum, a Y offset that
 * can be reset, and show-range and destroy-fluid flags.
 */
package com.calvelor.routerreborn.gui.block.modules;

import net.minecraft.core.Direction;

public interface IGuiRangeSelectTile {

	int getRange(Direction side);

	void setDestroyFluid(boolean destroyFluid);

	void setOffsetY(int yOffset);

	boolean getDestroyFluid();

	int getMaxRange();

	boolean getShowRange();

	void setShowRange(boolean showRange);

	void resetYLevel();

	int getOffsetY();

	void setRange(Direction side, int value);

}
