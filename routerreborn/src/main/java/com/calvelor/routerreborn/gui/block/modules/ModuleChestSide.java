/*
 * Shows nine upgrade slots for one side of the chest host, admits only IChestUpgrade items, and
 * draws with ChestSideView.
 */
package com.calvelor.routerreborn.gui.block.modules;

import com.calvelor.routerreborn.ModBlocks;
import com.calvelor.routerreborn.gui.block.modules.client.ChestSideView;
import com.calvelor.routerreborn.gui.framework.GuiModule;
import com.calvelor.routerreborn.gui.framework.ModuleSetup;
import com.calvelor.routerreborn.gui.framework.client.ModuleView;
import com.calvelor.routerreborn.iface.IChestUpgrade;

import net.minecraft.core.Direction;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

/** A side's nine upgrade slots, following the chest's own 27 slots. */
public class ModuleChestSide extends GuiModule {

	public ModuleChestSide(@Nullable Direction side) {
		super("chestside", new ItemStack(ModBlocks.SPECIALCHEST_BLOCK.get()), side);
	}

	@Override
	protected void setup(ModuleSetup s) {
		Container c = MachineSync.container(s);
		// Each side owns nine ids after the 27 chest slots: down (3D value 0) gets 27 to 35, east
		// (value 5) gets 72 to 80, and a null side uses the first block.
		int id = 27 + 9 * (side == null ? 0 : side.get3DDataValue());
		for (int k = 0; k < 9; k++)
			s.filteredSlot(c, id++, 8 + k * 18, 48, stack -> stack.getItem() instanceof IChestUpgrade);
	}

	@Override
	public ModuleView createView() {
		return new ChestSideView(this);
	}
}
