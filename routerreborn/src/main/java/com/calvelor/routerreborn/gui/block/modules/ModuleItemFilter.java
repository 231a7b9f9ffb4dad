/*
 * Builds one side's filter GUI on an IFakeInventory host: nine ghost slots plus five synced
 * integers, read with getGuiValueOf and written with setValue under the VAL_ ids. values is
 * indexed by id directly, so its six entries leave index 1 empty. get and set give the view int
 * access by id.
 */
package com.calvelor.routerreborn.gui.block.modules;

import com.calvelor.routerreborn.ModBlocks;
import com.calvelor.routerreborn.gui.block.IFakeInventory;
import com.calvelor.routerreborn.gui.block.modules.client.ItemFilterView;
import com.calvelor.routerreborn.gui.block.slots.GuiFakeSlotFakeInventory;
import com.calvelor.routerreborn.gui.framework.GuiModule;
import com.calvelor.routerreborn.gui.framework.ModuleSetup;
import com.calvelor.routerreborn.gui.framework.Synced;
import com.calvelor.routerreborn.gui.framework.client.ModuleView;

import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

/** One side's 9 filter slots + the synced filter config values. */
public class ModuleItemFilter extends GuiModule {

	/**
	 * Each id serves both as the index into values and as the first argument to getGuiValueOf and
	 * setValue; id 1 is not synced here.
	 */
	public static final int VAL_CONNECTOR = 0, VAL_META = 2, VAL_OREDICT = 3, VAL_BLACKLIST = 4, VAL_KEEPSTOCK = 5;

	private final boolean hasKeepInStock;
	/**
	 * Only ids 0, 2, 3, 4 and 5 are filled by setup, so get and set must use one of the VAL_ ids.
	 */
	public final Synced<?>[] values = new Synced[6];

	/** Item filter chest icon, with keep-in-stock (slot index not offset). */
	public ModuleItemFilter(@Nullable Direction side) { this(new ItemStack(ModBlocks.ITEM_FILTER_CHEST.get()), side, true); }

	public ModuleItemFilter(ItemStack icon, @Nullable Direction side, boolean hasKeepStock) {
		super("itemfilter", icon, side);
		this.hasKeepInStock = hasKeepStock;
	}

	public boolean hasKeepInStock() { return hasKeepInStock; }
	public int sideIndex() { return side == null ? -1 : side.ordinal(); }

	@Override
	protected void setup(ModuleSetup s) {
		// The 9 filter slots: fake ghost slots into the tile's side inventory.
		final int sideIdx = sideIndex();
		IFakeInventory inv = (IFakeInventory) s.host();
		for (int i = 0; i < 9; i++) {
			// Without keep-in-stock the fake indices shift by one, covering 1 to 9 instead of 0 to
			// 8; x runs from 8 to 152.
			s.add(new GuiFakeSlotFakeInventory(inv, hasKeepInStock ? i : i + 1, 8 + i * 18, 58, sideIdx));
		}
		// The numeric config values.
		for (int id : new int[] { VAL_CONNECTOR, VAL_META, VAL_OREDICT, VAL_BLACKLIST, VAL_KEEPSTOCK }) {
			// Each loop iteration binds a fresh id, so each getter/setter pair captures its own
			// value id.
			values[id] = s.syncInt(() -> inv.getGuiValueOf(id, sideIdx), v -> inv.setValue(id, v, sideIdx));
		}
	}

	/**
	 * The cast holds because every entry is created by syncInt.
	 */
	public int get(int id) { return (Integer) values[id].get(); }

	@SuppressWarnings("unchecked")
	public void set(int id, int value) { ((Synced<Integer>) values[id]).set(value); }

	@Override
	public ModuleView createView() {
		return new ItemFilterView(this);
	}
}
