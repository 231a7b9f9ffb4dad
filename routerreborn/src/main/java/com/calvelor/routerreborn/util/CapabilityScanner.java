/*
 * Finds the block entities connected to a start position by flooding outward through neighbouring
 * blocks, keeping those that expose the capability on any face or count as pass-through under a
 * TileFilter. scanForCapability or scanForConnectedCapabilitySTA must run first: they set the
 * filter, reset the scanned list and record the start position. getPassthrews and getObject then
 * read that shared list, first dropping the entry at the start position, and split it into
 * pass-through tiles and allowed endpoints.
 */
package com.calvelor.routerreborn.util;

import com.calvelor.routerreborn.transfer.Cap;
import com.calvelor.routerreborn.transfer.Caps;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.jspecify.annotations.Nullable;

public class CapabilityScanner {
	public TileFilter filter;
	private BlockPos myPos;
	Cap<?> cap;
	
	
	private List<InfoTile> scanned = new ArrayList<InfoTile>();
	
	/**
	 * When VisitNear is off, every candidate is accepted. When it is on, the pass-through flag is
	 * recomputed on the info and pass-through tiles are always accepted, while the rest must pass
	 * isAllowed.
	 */
	protected boolean CheckFilter(InfoTile t,TileFilter filter) {
		if(filter.VisitNear) {
			
			
			t.isPassthrew = filter.isPassThrew(t.tile);
			if(t.isPassthrew)
				return true;
			else
				return filter.isAllowed(t);

		}
		return true;
	}

	public void clear() {
		scanned.clear();
	}
	
	/**
	 * Compares by identity with a linear walk, so each lookup costs time proportional to the tiles
	 * found so far.
	 */
	private boolean contains(BlockEntity tile) {
		for (InfoTile t : scanned) {
			if (t.tile == tile)
				return true;
		}
		return false;
	}
 
	/**
	 * Depth-first: all accepted neighbours of one position go into scanned before any recursion,
	 * so deeper calls skip them. The start block is never marked as seen, so it can be picked up
	 * again from a neighbour; that is why the readers call removeMe.
	 */
	private void scanFrom(Cap<?> cap, Level level, BlockPos position) {
		List<InfoTile> found = new ArrayList<InfoTile>();
		for (Direction f : Direction.values()) {
			BlockEntity t = level.getBlockEntity(position.relative(f));

			// filter must be non-null here, which the public scan methods guarantee by assigning
			// it before calling this.
			if (t != null && (hasCapability(cap, t) || filter.isPassThrew(t)) && !contains(t)) {

				InfoTile info = new InfoTile(t, level, t.getBlockPos(), filter.isPassThrew(t));
				if (CheckFilter(info,filter))
					found.add(info);
			}
		}
		scanned.addAll(found);

		for (InfoTile t : found)
			scanFrom(cap, level, t.tile.getBlockPos());

	}

	public List<InfoTile> getPassthrews() {
		// remove me or this machine from scan
		removeMe(myPos);

		List<InfoTile> retList = new ArrayList<InfoTile>();
		for (InfoTile infoTile : scanned) {
			if (infoTile.isPassthrew)
				retList.add(infoTile);
		}
		return retList;
	}

	public List<InfoTile> getObject() {
		// remove me or this machine from scan
		removeMe(myPos);
		List<InfoTile> retList = new ArrayList<InfoTile>();
		for (InfoTile infoTile : scanned) {
			if (!infoTile.isPassthrew&& filter.isAllowed(infoTile))
				retList.add(infoTile);
		}
		return retList;
	}

	/**
	 * Checks all six faces, so a tile that offers the capability on only one side still qualifies.
	 */
	private boolean hasCapability(Cap<?> cap, @Nullable BlockEntity t) {
		if (t == null)
			return false;
		for (Direction d : Direction.values())
			if (Caps.has(cap, t, d))
				return true;
		return false;
	}

	

	public boolean isDone() {
		return true;
	}

	

	/**
	 * Matches by position, not identity, so it also removes a fresh entity that has been put back
	 * at the same spot.
	 */
	private void removeMe(@Nullable BlockPos pos) {
		if (pos != null)
			scanned.removeIf(t -> t.pos.equals(pos));
	}

	public void scanForCapability(Cap<?> cap, Level level, BlockPos position, int limitScanner,
			@Nullable TileFilter filter) {
		// A null filter is replaced with a default TileFilter, so scanFrom can always dereference
		// it.
		this.filter = filter == null ? new TileFilter() : filter;
		
		this.cap = cap;
		scanned = new ArrayList<InfoTile>();
		
		this.myPos = position; 
		this.scanFrom(cap, level, position);
	}

	// STA scanner
	public List<InfoTile> scanForConnectedCapabilitySTA(Cap<?> cap, Level level, BlockPos position,
			List<Class<?>> passThrew) {
		// Builds a fresh filter from the given pass-through classes, then returns only the
		// non-pass-through tiles that the filter allows.
		filter = new TileFilter(new ArrayList<>(),passThrew,true);
		this.cap = cap;
		scanned = new ArrayList<InfoTile>();
		
		myPos = position; 
		scanFrom(cap, level, position);

		// remove me or this machine from scan
		
		return getObject();
	}

	public void Tick() {
	}

}
