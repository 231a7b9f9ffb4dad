/*
 * A teleporter that builds nothing and moves the entity to the position func_175672_r gives for
 * the entity's own block position. Each placement method sets pitch to 0, and the func_85189_a
 * hook does nothing.
 */
package com.calvelor.routerreborn.commands;

import net.minecraft.entity.Entity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.Teleporter;
import net.minecraft.world.WorldServer;

/**
 * Teleporter that builds no portals and places the entity on the top solid
 * or liquid block at its current position.
 */
public class TelePorterDummy extends Teleporter {

	/**
	 * Kept so the placement methods can query the world that was passed in.
	 */
	final WorldServer worldObj;

	public TelePorterDummy(WorldServer worldIn) {
		super(worldIn);
		this.worldObj = worldIn;
	}

	/**
	 * Yaw and pitch are both set to 0, and the result is always true.
	 */
	public boolean func_85188_a(Entity entityIn) {
		BlockPos xx = this.worldObj.func_175672_r(entityIn.func_180425_c());
		entityIn.func_70012_b(xx.func_177958_n(), xx.func_177956_o(), xx.func_177952_p(), 0,0);
		return true;
	}

	/**
	 * Keeps the given yaw but forces pitch to 0.
	 */
	public boolean func_180620_b(Entity entityIn, float rotationYaw) {
		BlockPos xx = this.worldObj.func_175672_r(entityIn.func_180425_c());
		entityIn.func_70012_b(xx.func_177958_n(), xx.func_177956_o(), xx.func_177952_p(), rotationYaw, 0);
		return true;
	}

	/**
	 * The empty body makes this per-tick hook a no-op.
	 */
	public void func_85189_a(long worldTime) {
	}

	/**
	 * Same placement as func_180620_b, with no return value.
	 */
	public void func_180266_a(Entity entityIn, float rotationYaw) {
		BlockPos xx = this.worldObj.func_175672_r(entityIn.func_180425_c());
		entityIn.func_70012_b(xx.func_177958_n(), xx.func_177956_o(), xx.func_177952_p(), rotationYaw, 0);
	}

}
