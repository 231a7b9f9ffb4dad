/*
 * Syncs a TileFilter's selected names and its blacklist and visit-near flags, plus a read-only
 * list of machine names available from the tile. Lists travel as colon-joined strings, and the
 * selected setter splits one back into filterList. Each setter ends in changed, which rescans the
 * tile and marks it changed when it is a BlockEntity. Shift-click is disabled for this module.
 */
package com.calvelor.routerreborn.gui.block.modules;

import com.calvelor.routerreborn.gui.block.modules.client.MachineFilterView;
import com.calvelor.routerreborn.gui.framework.GuiModule;
import com.calvelor.routerreborn.gui.framework.ModuleSetup;
import com.calvelor.routerreborn.gui.framework.Synced;
import com.calvelor.routerreborn.gui.framework.client.ModuleView;
import com.calvelor.routerreborn.util.InfoTile;
import com.calvelor.routerreborn.util.TileFilter;

import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.jspecify.annotations.Nullable;

/** Available/selected machine lists + blacklist and visit-near toggles. */
public class ModuleMachineFilter extends GuiModule {

	private final ITileFilterTile tile;
	private final TileFilter filter;
	/**
	 * Filled on the first read and never cleared in this class, so the available list reflects the
	 * tile's list at that moment.
	 */
	private @Nullable String unfilteredCache;

	public Synced<String> available;
	public Synced<String> selected;
	public Synced<Boolean> blackList;
	public Synced<Boolean> visitNear;

	public ModuleMachineFilter(ItemStack icon, ITileFilterTile tile, TileFilter filter, @Nullable Direction side) {
		super("machinefilter", icon, side);
		this.tile = tile;
		this.filter = filter;
	}

	@Override
	protected void setup(ModuleSetup s) {
		s.disableShiftClick();
		// The lists are synced as ":"-joined strings.
		available = s.syncString(this::unfiltered, null);
		selected = s.syncString(() -> String.join(":", filter.filterList), v -> {
			// The list is rebuilt from scratch each time, so the string always replaces the whole
			// selection.
			filter.filterList.clear();
			for (String name : v.split(":")) {
				// Empty pieces are dropped, so "" gives an empty list and "a::b" gives [a, b].
				if (!name.isEmpty()) filter.filterList.add(name);
			}
			changed();
		});
		blackList = s.syncBool(() -> filter.BlackList, v -> { filter.BlackList = v; changed(); });
		visitNear = s.syncBool(() -> filter.VisitNear, v -> { filter.VisitNear = v; changed(); });
	}

	private String unfiltered() {
		if (unfilteredCache == null) {
			Set<String> names = new LinkedHashSet<>();
			// LinkedHashSet keeps first-seen order and drops duplicate inventory names.
			for (InfoTile ti : tile.getUnfilteredList()) names.add(ti.invName);
			this.unfilteredCache = String.join(":", names);
		}
		return unfilteredCache;
	}

	private void changed() {
		// The rescan runs before setChanged, so the tile is marked changed after the new filter
		// has been applied.
		tile.doRescan();
		if (tile instanceof BlockEntity te) te.setChanged();
	}

	@Override
	public ModuleView createView() {
		return new MachineFilterView(this);
	}
}
