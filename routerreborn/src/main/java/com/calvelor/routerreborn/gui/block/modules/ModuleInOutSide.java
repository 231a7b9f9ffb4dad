/*
 * Adds a ghost slot when the host is an IFakeInventory, then syncs four IInOutSideTile values:
 * side, mode, slot-mode and slot. Each value is a getter/setter pair, so a change from the view
 * reaches the tile through its setter. The tile comes in through the constructor, separately from
 * the setup's host.
 */
package com.calvelor.routerreborn.gui.block.modules;

import com.calvelor.routerreborn.gui.block.IFakeInventory;
import com.calvelor.routerreborn.gui.block.modules.client.InOutSideView;
import com.calvelor.routerreborn.gui.block.slots.GuiFakeSlotFakeInventory;
import com.calvelor.routerreborn.gui.framework.GuiModule;
import com.calvelor.routerreborn.gui.framework.ModuleSetup;
import com.calvelor.routerreborn.gui.framework.Synced;
import com.calvelor.routerreborn.gui.framework.client.ModuleView;

import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

/** The ghost slot plus the synced in/out side, mode, slot-mode and slot values. */
public class ModuleInOutSide extends GuiModule {

	private final IInOutSideTile tile;

	public Synced<Integer> inOutSide;
	public Synced<Integer> inOutMode;
	public Synced<Boolean> slotMode;
	public Synced<Integer> slot;

	public ModuleInOutSide(ItemStack icon, IInOutSideTile tile, @Nullable Direction side) {
		super("inoutside", icon, side);
		this.tile = tile;
	}

	@Override
	protected void setup(ModuleSetup s) {
		// Fake (ghost) slot.
		if (s.host() instanceof IFakeInventory fake) {
			// Fake index 0 with side -1, so this slot is not tied to any side.
			s.add(new GuiFakeSlotFakeInventory(fake, 0, 12, 47, -1));
		}
		inOutSide = s.syncInt(tile::getInOutSide, tile::setInOutSide);
		inOutMode = s.syncInt(tile::getInOutMode, tile::setInOutMode);
		slotMode = s.syncBool(tile::getIsSlotMode, tile::setIsSlotMode);
		// Negative slot values are clamped before reaching the tile (-1 becomes 0); reads pass
		// through unclamped.
		slot = s.syncInt(tile::getInOutSlot, v -> tile.setInOutSlot(Math.max(0, v)));
	}

	@Override
	public ModuleView createView() {
		return new InOutSideView(this);
	}
}
