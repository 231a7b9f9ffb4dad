/*
 * Holds one scan result: the block entity, its position, a name taken from the block's description
 * id, and whether the scanner treated it as pass-through.
 */
package com.calvelor.routerreborn.util;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.jspecify.annotations.Nullable;

public class InfoTile {
	
	public BlockPos pos;
	public BlockEntity tile;
	/**
	 * Holds the untranslated description id, or "NULL" when built from a null tile.
	 */
	public String invName = "";
	
	public boolean isPassthrew = false;

	public InfoTile(BlockEntity tile,@Nullable Level level,BlockPos position,boolean isPassthrew) {
		this.tile = tile;
		invName = getTileName(tile,level);
		this.pos = position;
		this.isPassthrew=isPassthrew;
	}

	

	/**
	 * Only the tile is consulted; the block state's block supplies the id.
	 */
	public String getTileName(@Nullable BlockEntity tile,@Nullable Level level) {
		if(tile == null)
			return "NULL";
		return tile.getBlockState().getBlock().getDescriptionId();
	}
	
	/**
	 * Builds a translatable component, so the key is resolved into text only when displayed.
	 */
	public MutableComponent getName(Block blc) {
		return Component.translatable(blc.getDescriptionId());
	}
}
