package com.calvelor.routerreborn.iface;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/**
 * Anything that can wear a camouflage block.
 *
 * <ul>
 *   <li>{@link #getCammo()} — the disguise block, or {@code null} if none.</li>
 *   <li>{@link #hasCammo()} — whether any disguise is set.</li>
 *   <li>{@link #showCammo()} — whether the disguise is shown.</li>
 * </ul>
 */
public interface ICammo {

	@Nullable BlockState getCammo();

	boolean hasCammo();

	void setCammo(@Nullable BlockState state, int flags);

	/**
	 * Answered per face, given the facing direction.
	 */
	boolean shouldRender( Direction facing);

	boolean showCammo();
}
