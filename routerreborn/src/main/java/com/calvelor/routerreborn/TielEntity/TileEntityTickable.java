/*
 * Base tile entity whose tick calls tickServer when the world flag is false and tickClient
 * otherwise. Both hooks are package-private, so implementing subclasses must sit in this package.
 */
package com.calvelor.routerreborn.TielEntity;

import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ITickable;

public abstract class TileEntityTickable extends TileEntity implements ITickable{
    @Override
    public void func_73660_a() {
        if(!field_145850_b.field_72995_K)tickServer();
        else tickClient();
    }

    abstract void tickServer();

    abstract void tickClient();
}
