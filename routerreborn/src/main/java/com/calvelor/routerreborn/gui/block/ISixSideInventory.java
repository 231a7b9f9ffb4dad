/*
 * Declares no members, so it is only a type that classes implement and that code can test for.
 */
package com.calvelor.routerreborn.gui.block;

public interface ISixSideInventory {
}
