/*
 * Syncs one integer, value 0 of the host's IFakeInventory for this module's side, as the connector
 * type, and isExtract reads it for the view. The host must be an IFakeInventory, or setup throws
 * ClassCastException.
 */
package com.calvelor.routerreborn.gui.block.modules;

import com.calvelor.routerreborn.ModBlocks;
import com.calvelor.routerreborn.gui.block.IFakeInventory;
import com.calvelor.routerreborn.gui.block.modules.client.InputOutputView;
import com.calvelor.routerreborn.gui.framework.GuiModule;
import com.calvelor.routerreborn.gui.framework.ModuleSetup;
import com.calvelor.routerreborn.gui.framework.Synced;
import com.calvelor.routerreborn.gui.framework.client.ModuleView;

import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

/** One side's synced connector type. */
public class ModuleInputOutput extends GuiModule {

	public Synced<Integer> connectorType;

	public ModuleInputOutput(@Nullable Direction side) {
		super("inout", new ItemStack(ModBlocks.ITEM_CONDUIT_BLOCK.get()), side);
	}

	@Override
	protected void setup(ModuleSetup s) {
		// Uses the Direction ordinal, with -1 for no side, captured once so that the getter and
		// setter address the same side.
		final int sideIdx = side == null ? -1 : side.ordinal();
		IFakeInventory fake = (IFakeInventory) s.host();
		connectorType = s.syncInt(() -> fake.getGuiValueOf(0, sideIdx),
				v -> fake.setValue(0, v, sideIdx));
	}

	/** Whether this side's connector type is extract (2). */
	public boolean isExtract() {
		// Needs setup to have run first; before that, connectorType is null.
		return connectorType.get() == 2;
	}

	@Override
	public ModuleView createView() {
		return new InputOutputView(this);
	}
}
