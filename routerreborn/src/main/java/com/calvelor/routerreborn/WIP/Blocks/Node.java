/*
 * Wraps a single CableHandler reference as a node.
 */
package com.calvelor.routerreborn.WIP.Blocks;

import com.calvelor.routerreborn.WIP.TileEntity.CableHandler;

public class Node {

	public CableHandler c;
	
	public Node(CableHandler c) {
		this.c = c;
	}
}
