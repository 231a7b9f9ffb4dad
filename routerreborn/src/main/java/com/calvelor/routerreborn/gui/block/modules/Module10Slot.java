/*
 * Lays out container slots 0 to 8 as a 3x3 grid with slot 9 to its left. When showPower is set, it
 * also registers MachineSync values for the view.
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

/** 3x3 slot grid plus one extra slot, with optional energy bar. */
public class Module10Slot extends GuiModule {

	private final boolean showPower;
	/**
	 * Stays null when showPower is false; MachineView receives it either way.
	 */
	public MachineSync.@Nullable Values machine;

	public Module10Slot(ItemStack icon, boolean showPower, @Nullable Direction side) {
		super("10slot", icon, side);
		this.showPower = showPower;
	}

	@Override
	protected void setup(ModuleSetup s) {
		Container c = MachineSync.container(s);
		int id = 0;
		// Row-major order, id = row * 3 + column, so slot 4 lands at x 80, y 46.
		for (int l = 0; l < 3; l++)
			for (int k = 0; k < 3; k++)
				s.slot(c, id++, 62 + k * 18, 28 + l * 18);
		s.slot(c, 9, 26, 28);
		if (showPower) machine = MachineSync.sync(s);
	}

	@Override
	public ModuleView createView() {
		return new MachineView(this, machine, MachineView.Bar.NONE);
	}
}
