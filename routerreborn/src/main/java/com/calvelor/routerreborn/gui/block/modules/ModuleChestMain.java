/*
 * Shows the chest host's first 27 container slots as three rows of nine from x 8, y 28, with the
 * special chest block as its icon.
 */
package com.calvelor.routerreborn.gui.block.modules;

import com.calvelor.routerreborn.ModBlocks;
import com.calvelor.routerreborn.gui.framework.GuiModule;
import com.calvelor.routerreborn.gui.framework.ModuleSetup;

import net.minecraft.core.Direction;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

/** Specialchest's own 3x9 inventory. */
public class ModuleChestMain extends GuiModule {

	public ModuleChestMain(@Nullable Direction side) {
		super("chest", new ItemStack(ModBlocks.SPECIALCHEST_BLOCK.get()), side);
	}

	@Override
	protected void setup(ModuleSetup s) {
		Container c = MachineSync.container(s);
		// Slot ids run 0 to 26 in row order; ModuleChestSide numbers its upgrade slots after
		// these.
		int id = 0;
		for (int l = 0; l < 3; l++)
			for (int k = 0; k < 9; k++)
				s.slot(c, id++, 8 + k * 18, 28 + l * 18);
	}
}
