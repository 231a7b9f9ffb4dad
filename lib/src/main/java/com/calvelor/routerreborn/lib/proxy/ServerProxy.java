/*
 * Proxy whose RegisterEvents does nothing, so nothing is registered through it.
 */
package com.calvelor.routerreborn.lib.proxy;

public class ServerProxy extends CommonProxy {

	@Override
	public void RegisterEvents() {
		
	}
	
}
