/*
 * Tile entity type with no fields or behaviour beyond its base class.
 */
package com.calvelor.routerreborn.WIP.TileEntity;

import net.minecraft.tileentity.TileEntity;

public class TileEntityGame extends TileEntity {
}
