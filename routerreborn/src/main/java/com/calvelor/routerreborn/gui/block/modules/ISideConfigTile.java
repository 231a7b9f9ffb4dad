/*
 * Per-side transfer mode and auto flag, with modes as the ints NONE to BOTH; allowsInput and
 * allowsOutput decode a mode, so BOTH passes both checks.
 */
package com.calvelor.routerreborn.gui.block.modules;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;

public interface ISideConfigTile {

	int getSideMode(Direction side);

	void setSideMode(Direction side, int mode);

	boolean getSideAuto(Direction side);

	void setSideAuto(Direction side, boolean auto);

	BlockState getConfigBlockState();

	int NONE = 0;
	int INPUT = 1;
	int OUTPUT = 2;
	int BOTH = 3;
	/**
	 * MODES is the count of the four values above (0 to 3), not a mode itself.
	 */
	int MODES = 4;

	static boolean allowsInput(int mode) {
		return mode == INPUT || mode == BOTH;
	}

	static boolean allowsOutput(int mode) {
		return mode == OUTPUT || mode == BOTH;
	}
}
