/*
 * Places 18 container slots at 18-pixel spacing, either as one 6x3 grid or as two 3x3 grids, and
 * optionally registers MachineSync values. In split mode, slots 0 to 8 fill the right grid and
 * slots 9 to 17 fill the left one.
 */
package com.calvelor.routerreborn.gui.block.modules;

import com.calvelor.routerreborn.gui.block.modules.client.MachineView;
import com.calvelor.routerreborn.gui.framework.GuiModule;
import com.calvelor.routerreborn.gui.framework.ModuleSetup;
import com.calvelor.routerreborn.gui.framework.client.ModuleView;

import net.minecraft.core.Direction;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

/** 6x3 slot grid, optionally split (two 3x3). */
public class Module18Slot extends GuiModule {

	private final boolean showPower;
	private final boolean split;
	public MachineSync.@Nullable Values machine;

	public Module18Slot(ItemStack icon, boolean showPower, @Nullable Direction side) {
		// Defaults to the unsplit layout.
		this(icon, showPower, side, false);
	}

	public Module18Slot(ItemStack icon, boolean showPower, @Nullable Direction side, boolean splitSlots) {
		super("18slot", icon, side);
		this.showPower = showPower;
		this.split = splitSlots;
	}

	@Override
	protected void setup(ModuleSetup s) {
		Container c = MachineSync.container(s);
		if (!split) {
			int id = 0;
			// Row-major, six wide: slot 7 is row 1, column 1, at x 80, y 46.
			for (int l = 0; l < 3; l++)
				for (int k = 0; k < 6; k++)
					s.slot(c, id++, 62 + k * 18, 28 + l * 18);
		} else {
			int id = 0;
			// The right grid starts at x 44 + 4 * 18 = 116, leaving an empty column at x 98 after
			// the left grid's last column at x 80.
			for (int l = 0; l < 3; l++)
				for (int k = 0; k < 3; k++)
					s.slot(c, id++, 44 + (k + 4) * 18, 28 + l * 18);
			// id continues from 9, so slots 9 to 17 fill the left grid starting at x 44.
			for (int l = 0; l < 3; l++)
				for (int k = 0; k < 3; k++)
					s.slot(c, id++, 44 + k * 18, 28 + l * 18);
		}
		if (showPower) machine = MachineSync.sync(s);
	}

	@Override
	public ModuleView createView() {
		return new MachineView(this, machine, MachineView.Bar.NONE);
	}
}
