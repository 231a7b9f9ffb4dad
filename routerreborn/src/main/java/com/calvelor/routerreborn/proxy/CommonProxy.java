/*
 * Empty abstract base for IProxy implementations; it adds no fields or methods.
 */
package com.calvelor.routerreborn.Proxy;

import com.calvelor.routerreborn.proxy.IProxy;

public abstract class CommonProxy implements IProxy {

	
}
