/*
 * Declares an empty interface with no methods, usable only as a type marker.
 */
package com.calvelor.routerreborn.lib.block;

public interface ICammoBlock {
	
}
