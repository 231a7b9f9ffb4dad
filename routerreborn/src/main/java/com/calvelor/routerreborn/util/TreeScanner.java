/*
 * Finds log and leaf blocks inside an area and traces the connected ones into whole trees, one
 * tree at a time. findTrees queues each untracked tree block in the box. scan() takes one queued
 * start, floods through neighbours with scanBlock and moves that round's finds into doneList. When
 * a round finds blocks, scannerY rises and the block above the start is queued for the next call;
 * a round that finds nothing ends the tree. The public stacks hold this state between calls.
 */
package com.calvelor.routerreborn.util;

import java.util.Comparator;
import java.util.Stack;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

import org.jspecify.annotations.Nullable;

public class TreeScanner {
	public Stack<BlockPos> approvedList = new Stack<>();
	public Stack<BlockPos> doneList = new Stack<>();
	public BlockPos harvesterPos;
	public boolean isScanning = false;
	@Nullable
	public BlockPos myPos = null;
	public AABB range;
	public Stack<BlockPos> scanList = new Stack<>();
	public int scannerY = 0;
	private final Level level;
	private boolean treeDone = true;
	public Stack<BlockPos> treeWaitingList = new Stack<>();
	public TreeScanner(Level level, BlockPos p, AABB range) {
		this.harvesterPos = p;
		this.range = range;
		this.level = level;
	}
	private void findTrees() {
		var blocks = BlockPos.betweenClosed(
				BlockPos.containing(range.minX, range.minY, range.minZ),
				BlockPos.containing(range.maxX, range.maxY, range.maxZ));
		for (BlockPos blockPos : blocks)
			if (isTree(blockPos)) {
				// Positions that are already queued, pending, approved or done are skipped, so
				// repeated calls add no duplicates.
				if (
					!treeWaitingList.contains(blockPos) &&
					!scanList.contains(blockPos) &&
					!approvedList.contains(blockPos) &&
					!doneList.contains(blockPos)
				)
					{
					// immutable() is needed because betweenClosed reuses one mutable position
					// while iterating.
					treeWaitingList.push(blockPos.immutable());
				}
			}
	}
	/**
	 * Only X and Z are bounded; height is never checked, and leaves get a margin of 5 blocks on
	 * each side.
	 */
	private boolean matchesValue(BlockPos pos, boolean leaf) {
		if (!leaf) {
			return
			range.minX <= pos.getX() &&
			range.maxX >= pos.getX() &&
			range.minZ <= pos.getZ() &&
			range.maxZ >= pos.getZ();
		}
		else {
			// Leaves may reach a few blocks past the range
			return
			(range.minX - 5) <= pos.getX() &&
			(range.maxX + 5) >= pos.getX() &&
			(range.minZ - 5) <= pos.getZ() &&
			(range.maxZ + 5) >= pos.getZ();
		}
	}
	public boolean isTree(BlockPos pos) {
		BlockState s = level.getBlockState(pos);
		return s.is(BlockTags.LOGS) || s.is(BlockTags.LEAVES);
	}
	private boolean pushChangeAndCheckIfDone() {
		if (!approvedList.isEmpty()) {
			// Approved blocks are sorted by ascending Y before being appended to doneList.
			this.approvedList.sort(new CustomComparatorY());
			this.doneList.addAll(approvedList);
			this.approvedList.clear();
			this.scannerY += 1;
			this.scanList.push(myPos.offset(0, scannerY, 0));
			return false;
		} else {
			return true;
		}
	}
	public void scan() {
		// A new tree starts only when the previous one has finished and no scan positions are
		// pending.
		if (!treeWaitingList.isEmpty() && treeDone && scanList.isEmpty()) {
			myPos = treeWaitingList.pop();
			treeDone = false;
			scanList.push(myPos);
			scannerY = 0;
			isScanning = true;
		}
		if (treeWaitingList.isEmpty()) {
			this.findTrees();
		}
		if (myPos == null) {
			return;
		}
		this.scanIt();
		treeDone = this.pushChangeAndCheckIfDone();
		if (treeDone) {
			myPos = null;
		}
		if (treeDone && treeWaitingList.isEmpty()) {
			isScanning = false;
		}
	}

	private void scanBlock(BlockPos pos) {
		for (BlockPos blockPos : BlockPos.betweenClosed(pos.offset(-1, -1, -1), pos.offset(1, 1, 1))) 
		{
			if (isTree(blockPos)) {
					// Each block in the 3x3x3 cube around pos is tested. A new tree block is
					// removed from the waiting list, because it belongs to this tree, and is
					// pushed for further scanning.
					if (!approvedList.contains(blockPos) && matchesValue(blockPos, true) && !doneList.contains(blockPos) ) {
						treeWaitingList.remove(blockPos.immutable());
						this.scanList.push(blockPos.immutable());
						this.approvedList.push(blockPos.immutable());
							
					}
			}
		}
	}
	private void scanIt() {
		while (!scanList.isEmpty()) {
			scanBlock(this.scanList.pop());
		}
	}
	public void SetRange(AABB newRange) {
		this.range = newRange;
	}
	public static class CustomComparatorY implements Comparator<BlockPos> {
		@Override
		public int compare(BlockPos o1, BlockPos o2) {
			// Gives ascending Y order.
			return o1.getY() - o2.getY();
		}
	}
}
