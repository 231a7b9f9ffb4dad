/*
 * Generator module: a plain slot 0, a slot 1 that only takes items passing
 * TileGenerator.isChargeable, and MachineSync values registered in every case and drawn by
 * MachineView with the burn bar. The anonymous view subclass adds a "Charge" label above slot 1.
 */
package com.calvelor.routerreborn.gui.block.modules;

import com.calvelor.routerreborn.ModBlocks;
import com.calvelor.routerreborn.gui.block.modules.client.MachineView;
import com.calvelor.routerreborn.gui.framework.GuiModule;
import com.calvelor.routerreborn.gui.framework.ModuleSetup;
import com.calvelor.routerreborn.gui.framework.client.ModuleView;
import com.calvelor.routerreborn.tileentity.TileGenerator;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

public class ModuleGenerator extends GuiModule {

	public MachineSync.Values machine;

	public ModuleGenerator(@Nullable Direction side) {
		super("generator", new ItemStack(ModBlocks.GENERATOR_BLOCK.get()), side);
	}

	@Override
	protected void setup(ModuleSetup s) {
		s.slot(MachineSync.container(s), 0, 50, 46);
		s.filteredSlot(MachineSync.container(s), 1, 128, 46, TileGenerator::isChargeable);
		this.machine = MachineSync.sync(s);
	}

	@Override
	public ModuleView createView() {
		return new MachineView(this, machine, MachineView.Bar.BURN) {
			@Override
			public void drawForeground(GuiGraphicsExtractor g, int mouseX, int mouseY) {
				// Centres the text horizontally on x 137, above slot 1 at x 128; y 36 sits over
				// the slot row at 46. The colour is a packed ARGB int.
				g.text(font(), "Charge", 137 - font().width("Charge") / 2, 36,
						-12566464, false);
			}
		};
	}
}
