/*
 * Unlisted block-state property whose values are IBlockState objects. isValid accepts every value,
 * and valueToString calls toString directly, so a null value would throw NullPointerException
 * there.
 */
package com.calvelor.routerreborn.lib.block.property;

import net.minecraft.block.state.IBlockState;
import net.minecraftforge.common.property.IUnlistedProperty;

public class UnlistedPropertyCopiedBlock implements IUnlistedProperty<IBlockState> {

	@Override
	public String getName() {
		return "UnlistedPropertyCopiedBlock";
	}

	@Override
	public boolean isValid(IBlockState value) {
		return true;
	}

	@Override
	public Class<IBlockState> getType() {
		return IBlockState.class;
	}

	@Override
	public String valueToString(IBlockState value) {
		return value.toString();
	}

}
