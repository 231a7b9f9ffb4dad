/*
 * Furnace-style module: container slot 0 as input, slot 1 as a GuiFurnaceResultSlot bound to the
 * player, and MachineSync values driving MachineView's progress bar.
 */
package com.calvelor.routerreborn.gui.block.modules;

import com.calvelor.routerreborn.ModBlocks;
import com.calvelor.routerreborn.gui.block.modules.client.MachineView;
import com.calvelor.routerreborn.gui.block.slots.GuiFurnaceResultSlot;
import com.calvelor.routerreborn.gui.framework.GuiModule;
import com.calvelor.routerreborn.gui.framework.ModuleSetup;
import com.calvelor.routerreborn.gui.framework.client.ModuleView;

import net.minecraft.core.Direction;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

/**
 * "process" module: 1 input slot + 1 furnace-output slot + progress bar.
 */
public class ModuleProcess extends GuiModule {

	public MachineSync.Values machine;

	public ModuleProcess(@Nullable Direction side) {
		super("process", new ItemStack(ModBlocks.FURNACE_BLOCK.get()), side);
	}

	@Override
	protected void setup(ModuleSetup s) {
		Container c = MachineSync.container(s);
		s.slot(c, 0, 50, 46);
		// Unlike the plain input slot, the result slot receives the player from s.player().
		s.add(new GuiFurnaceResultSlot(s.player(), c, 1, 105, 46));
		// Registered in every case here, whereas in Module10Slot the showPower flag decides.
		this.machine = MachineSync.sync(s);
	}

	@Override
	public ModuleView createView() {
		return new MachineView(this, machine, MachineView.Bar.PROGRESS);
	}
}
