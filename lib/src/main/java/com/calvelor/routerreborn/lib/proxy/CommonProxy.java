/*
 * Abstract base for proxies; leaves RegisterEvents to subclasses such as ServerProxy.
 */
package com.calvelor.routerreborn.lib.proxy;

public abstract class CommonProxy implements IProxy {
	
}
