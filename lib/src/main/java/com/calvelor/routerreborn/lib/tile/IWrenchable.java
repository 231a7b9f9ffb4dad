/*
 * Declares no methods, so it serves only to mark the types that implement it.
 */
package com.calvelor.routerreborn.lib.tile;

public interface IWrenchable {


}
