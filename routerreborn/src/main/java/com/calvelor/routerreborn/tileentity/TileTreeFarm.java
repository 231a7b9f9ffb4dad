/*
 * Harvests trees using a TreeScanner that is created lazily on the server. runScan builds the
 * scanner and starts or continues a scan while no finished results are waiting. checkScan moves
 * finished positions into harvestingList, skipping duplicates and air, sorts the list with the
 * scanner's Y comparator, and clears the scanner's results. A change of range or vertical offset
 * resizes the scanner and drops all queued positions.
 */
package com.calvelor.routerreborn.tileentity;

import com.calvelor.routerreborn.Config;
import com.calvelor.routerreborn.ModBlocks;
import com.calvelor.routerreborn.gui.block.modules.Module10Slot;
import com.calvelor.routerreborn.gui.framework.GuiModule;
import com.calvelor.routerreborn.tileentity.abstracttiles.TileFarmingMachine;
import com.calvelor.routerreborn.util.TreeScanner;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

public class TileTreeFarm extends TileFarmingMachine {
    /**
     * Stays null until the first runScan or a server-side range change.
     */
    private @Nullable TreeScanner scanner = null;

    public TileTreeFarm(BlockPos pos, BlockState state) {
        super(ModBlocks.TILE_TREE_FARM.get(), pos, state,
                Config.TREEFARM.RFPlant.get(), Config.TREEFARM.RFHarvest.get(), Config.TREEFARM.RFScan.get(), 10, 9, 9);
    }

    @Override
    protected void checkScan() {
        // Only collects results once a scan has finished and produced positions.
        if (scanner != null && !scanner.isScanning && !scanner.doneList.isEmpty()) {
            for (BlockPos blockPos : scanner.doneList) {
                if (!harvestingList.contains(blockPos)
                        && !level.isEmptyBlock(blockPos)) {
                    harvestingList.push(blockPos);
                }
            }
            harvestingList.sort(new TreeScanner.CustomComparatorY());
            // Cleared so the same results are not queued again. This also lets runScan start a new
            // scan.
            scanner.doneList.clear();
        }
    }

    @Override
    protected ItemStack getHarvestTool() {
        // Returns a fresh diamond axe stack on each call.
        return Items.DIAMOND_AXE.getDefaultInstance();
    }

    @Override
    public int getMaxRange() {
        return Config.TREEFARM.MaxRange.get();
    }

    @Override
    protected boolean runScan() {
        if (scanner == null) scanner = new TreeScanner(level, this.worldPosition, getAxisRange());
        // Scans only when no results wait or a scan is still running. Finished results therefore
        // sit until checkScan consumes them, and the method always reports true.
        if (scanner.doneList.isEmpty() || scanner.isScanning) scanner.scan();
        return true;
    }

    private void rangeChanged() {
        // Clients never create or resize a scanner.
        if (level == null || level.isClientSide()) return;
        if (scanner != null) scanner.SetRange(getAxisRange());
        else scanner = new TreeScanner(level, this.worldPosition, getAxisRange());
        // Positions queued from the old area are discarded after the range changes.
        this.harvestingList.clear();
    }

    @Override
    public void setOffsetY(int val) {
        super.setOffsetY(val);
        rangeChanged();
    }

    @Override
    public void setRange(Direction facing, int range) {
        super.setRange(facing, range);
        rangeChanged();
    }

    @Override
    protected void registerModules(List<GuiModule> modules, @Nullable Direction side, Player player) {
        modules.add(new Module10Slot(new ItemStack(ModBlocks.BLOCK_TREE_FARM.get()), true, side));
        super.registerModules(modules, side, player);
    }
}
