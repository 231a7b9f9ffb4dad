/*
 * Routes each tick to tickServer when field_72995_K of field_145850_b is false and to tickClient
 * otherwise.
 */
package com.calvelor.routerreborn.TileEntity;

import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ITickable;

public abstract class TileEntityTickable
  extends TileEntity
  implements ITickable
{
  public void func_73660_a()
  {
    if (!this.field_145850_b.field_72995_K) {
      tickServer();
    } else {
      tickClient();
    }
  }
  
  abstract void tickServer();
  
  abstract void tickClient();
}
