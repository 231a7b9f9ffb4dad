/*
 * Harvests fully grown crops and blocks fed by an attached stem inside the machine's area, and
 * replants crops from its own seed slots. runPlant and plantSaplings(boolean) return false and
 * overridePlantFunc returns true, so the inherited farming planting does nothing. runScan walks
 * every position in the area, four per call, and pushes harvest targets onto harvestingList. Each
 * break goes through overrideBreakBlockFunc, which replants the same item unless a stem feeds the
 * block. Changing the range or the vertical offset drops both the queue and the walk.
 */
package com.calvelor.routerreborn.tileentity;

import com.calvelor.routerreborn.Config;
import com.calvelor.routerreborn.ModBlocks;
import com.calvelor.routerreborn.gui.block.modules.Module18Slot;
import com.calvelor.routerreborn.gui.framework.GuiModule;
import com.calvelor.routerreborn.tileentity.abstracttiles.TileFarmingMachine;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.AttachedStemBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.VegetationBlock;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import org.jspecify.annotations.Nullable;

public class TileHarvester extends TileFarmingMachine {
    @Override
    protected void prePlantProcessLocation(BlockPos blockPos, BlockHitResult raytrace) {
        super.prePlantProcessLocation(blockPos, raytrace);
        // After the inherited preparation, a diamond hoe is used on the top face of the block
        // below, so the ground is worked on as a hoe would work it before the seed is placed.
        useItemOn(Items.DIAMOND_HOE.getDefaultInstance(), raytrace);
    }

    public TileHarvester(BlockPos pos, BlockState state) {
        // The planting, harvesting and scanning energy costs come from the harvester config and
        // are read once, here in the constructor.
        super(ModBlocks.TILE_HARVESTER.get(), pos, state,
                Config.HARVESTER.RFPlant.get(),
                Config.HARVESTER.RFHarvest.get(),
                Config.HARVESTER.RFScan.get(),
                18, 9, 17);
        setHarvestTickrate(10L); // Start with 10 ==> .5sec
    }

    /**
     * Returns true when some horizontal neighbour is an attached stem that faces back toward pos.
     * Example: a stem to the EAST of pos facing WEST matches d = EAST, since d.getOpposite() is
     * WEST.
     */
    private boolean isStemGrown(BlockPos pos) {
        for (Direction d : Direction.Plane.HORIZONTAL) {
            BlockState n = level.getBlockState(pos.relative(d));
            if (n.getBlock() instanceof AttachedStemBlock) {
                if (n.getValue(AttachedStemBlock.FACING) == d.getOpposite())
                    return true;
            }
        }
        return false;
    }

    // Disable planting
    @Override
    protected boolean overridePlantFunc(VegetationBlock tree, ItemStack itm, BlockPos p, int sap_slot) {
        // Returning true reports the planting as handled, so the inherited planting step places
        // nothing.
        return true;
    }

    @Override
    protected boolean runPlant() {
        return false;
    }

    @Override
    protected boolean overrideBreakBlockFunc(BlockState s, BlockPos p) {
        // The item and the stem check are taken before the break, while the block is still in
        // place to be read.
        ItemStack item = s.getBlock().asItem().getDefaultInstance();
        boolean stemGrown = isStemGrown(p);

        super.breakBlock(s, p);
        if (!stemGrown)
            plantSaplings(p, item);

        return true;
    }

    @Override
    protected boolean plantSaplings(boolean doAction) {
        return false;
    }

    protected boolean plantSaplings(BlockPos p, ItemStack harvested) {

        // Slots sap_start to sap_end inclusive are searched for a stack with the same item and
        // components as the harvested block. The first one that can survive at p, on an air block,
        // and whose use consumes the action is planted and charged RF_PLANTING.
        for (int v = sap_start; v <= sap_end; v++) {
            ItemStack itm = inventory.get(v);
            if (isPlantable(itm)) {
                Block planted = Block.byItem(itm.getItem());
                if (!(planted instanceof VegetationBlock))
                    continue;
                VegetationBlock tree = (VegetationBlock) planted;

                if (ItemStack.isSameItemSameComponents(harvested, itm)) {
                    BlockHitResult raytrace = hitTopOfBlockBelow(p);
                    prePlantProcessLocation(p, raytrace);
                    if (tree.defaultBlockState().canSurvive(level, p)) {
                        if (level.getBlockState(p).isAir()) {
                            if (useItemOn(itm, raytrace).consumesAction()) {
                                useEnergy(RF_PLANTING);
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    @Override
    protected ItemStack getHarvestTool() {
        return Items.DIAMOND_HOE.getDefaultInstance();
    }

    /**
     * Walk over the positions of the area, kept across runScan calls so a scan of a large area is
     * spread over many calls.
     */
    private Iterator<BlockPos> plst = Collections.emptyIterator();

    @Override
    protected boolean runScan() {

        // restart list
        if (harvestingList.isEmpty() && !plst.hasNext()) {
            plst = BlockPos.betweenClosedStream(getAxisRange()).map(BlockPos::immutable).iterator();
            return true;
        }

        int idx = 0;
        // idx++ < 4 lets at most four positions through per call (idx 0 to 3), and positions that
        // are skipped count toward those four.
        while (idx++ < 4 && plst.hasNext()) {
            BlockPos blockPos = plst.next();
            // Positions already queued are skipped, so a block is never pushed twice while it
            // waits.
            if (harvestingList.contains(blockPos))
                continue;
            if (level.isEmptyBlock(blockPos))
                continue;
            BlockState state = level.getBlockState(blockPos);
            Block block = state.getBlock();
            // Crops are queued only at their maximum age; any other block is queued only when an
            // attached stem points at it.
            if (block instanceof CropBlock crop) {
                if (crop.isMaxAge(state))
                    harvestingList.push(blockPos);
            } else if (isStemGrown(blockPos)) {
                harvestingList.push(blockPos);
            }
        }
        return true;
    }

    @Override
    protected void checkScan() {
        // Don't refresh
        // This is only for plants, no need.
    }

    @Override
    public void setOffsetY(int val) {
        super.setOffsetY(val);
        // Positions already queued or still to be walked may lie outside the new area, so the
        // queue and the walk are dropped.
        harvestingList.clear();
        // Positions already queued or still to be walked may lie outside the new area, so the
        // queue and the walk are dropped.
        plst = Collections.emptyIterator();
    }

    @Override
    public void setRange(Direction facing, int range) {
        super.setRange(facing, range);
        // Same reset as for the offset: the old queue and walk were built for the old area.
        harvestingList.clear();
        plst = Collections.emptyIterator();
    }

    @Override
    public int getMaxRange() {
        return Config.HARVESTER.MaxRange.get();
    }

    @Override
    protected void registerModules(List<GuiModule> modules, @Nullable Direction side, Player player) {
        modules.add(new Module18Slot(new ItemStack(ModBlocks.BLOCK_HARVESTER.get()), true, side,
                true));
        super.registerModules(modules, side, player);
    }

}
