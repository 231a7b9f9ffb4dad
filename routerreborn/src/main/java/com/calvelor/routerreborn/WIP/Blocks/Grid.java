/*
 * Holds one cable network's members, split into output, input and cable lists of CableHandler
 * tiles.
 */
package com.calvelor.routerreborn.WIP.Blocks;

import com.calvelor.routerreborn.WIP.TileEntity.CableHandler;

import java.util.ArrayList;
import java.util.List;

public class Grid {

	public List<CableHandler> output = new ArrayList<CableHandler>();
	public List<CableHandler> input = new ArrayList<CableHandler>();
	public List<CableHandler> cable = new ArrayList<CableHandler>();
	
}
