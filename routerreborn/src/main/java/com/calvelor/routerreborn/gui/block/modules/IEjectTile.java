/*
 * Declares how a tile exposes the single side it ejects through, settable and readable.
 */
package com.calvelor.routerreborn.gui.block.modules;

import net.minecraft.core.Direction;

public interface IEjectTile {
	void setEjectValue(Direction dir);
	Direction getEjectVal();
	
}
