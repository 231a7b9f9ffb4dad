/*
 * Supplies the unfiltered tile list and a rescan hook, both used by ModuleMachineFilter.
 */
package com.calvelor.routerreborn.gui.block.modules;

import com.calvelor.routerreborn.util.InfoTile;

import java.util.List;

public interface ITileFilterTile {

	List<InfoTile> getUnfilteredList();

	void doRescan();

}
