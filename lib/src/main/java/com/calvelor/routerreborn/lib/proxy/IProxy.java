/*
 * Proxy contract with a single method, RegisterEvents, taking and returning nothing.
 */
package com.calvelor.routerreborn.lib.proxy;

public interface IProxy {
	void RegisterEvents();
}
