/*
 * An item conduit in a cable grid, with one ItemFilter per side that holds that side's filter
 * slots, connection mode, upgrades, redstone mode and keep-stock setting. The side-indexed
 * inventory methods all read and write those filter slots. Every 2 or 4 game ticks, tick rotates
 * the current side and the current output. On a side in extract mode (type 2), it pulls items from
 * the adjacent handler and hands them to an item conduit taken from grid.output. That conduit
 * places them through insertToAny on its type-3 sides. Upgrades can only be fitted to extract
 * sides, and each one changes how that side extracts.
 */
package com.calvelor.routerreborn.tileentity;

import com.calvelor.routerreborn.ModBlocks;
import com.calvelor.routerreborn.cablenetwork.Grid;
import com.calvelor.routerreborn.gui.block.modules.IGuiRedstoneTile;
import com.calvelor.routerreborn.gui.block.modules.ModuleItemFilter;
import com.calvelor.routerreborn.gui.block.modules.ModuleRedstone;
import com.calvelor.routerreborn.gui.block.modules.ModuleText;
import com.calvelor.routerreborn.gui.framework.GuiModule;
import com.calvelor.routerreborn.items.IUpgradable;
import com.calvelor.routerreborn.transfer.Caps;
import com.calvelor.routerreborn.transfer.IItemHandler;
import com.calvelor.routerreborn.util.ItemFilter;
import com.calvelor.routerreborn.util.TransferHelper;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

public class TileItemConduit extends TileConduit implements IUpgradable, IGuiRedstoneTile {

    private static final int TRANSFER_LIMIT = 2;

    public TileItemConduit(BlockPos pos, BlockState state) {
        super(ModBlocks.ITEM_CONDUIT_TILE.get(), pos, state);
        // One filter for each Direction ordinal is filled in here, so _connection never holds null
        // for sides 0 to 5.
        _connection = new ItemFilter[6];
        for (int i = 0; i < 6; i++) {
            _connection[i] = new ItemFilter();
        }
    }

    private ItemFilter filter(int side) {
        return (ItemFilter) _connection[side];
    }

    @Override
    public ItemStack decrStackSize(int index, int count, int side) {
        // split takes up to count items off the slot's stack and returns them, so the slot keeps
        // the rest.
        return _connection[side].getSlot(index).split(count);
    }

    @Override
    public int getMaxStackSize(int side) {
        // 64 items max.
        return 64;
    }

    @Override
    public int getContainerSize(int side) {
        return _connection[side].getSlotCount();
    }

    @Override
    public ItemStack getItem(int index, int side) {
        return _connection[side].getSlot(index);
    }

    @Override
    public ItemStack removeItemNoUpdate(int index, int side) {
        _connection[side].setSlot(index, ItemStack.EMPTY);
        return ItemStack.EMPTY;
    }

    @Override
    public void setItem(int index, ItemStack stack, int side) {
        // A copy is stored, so later changes to the caller's stack do not change the filter slot.
        _connection[side].setSlot(index, stack.copy());
    }

    @Override
    public void setChanged(int side) {
        setChanged();
    }

    @Override
    public void dropExtraItems() {

        // For each of the six sides, both the filter's items and its installed upgrades are
        // dropped at this block.
        for (int i = 0; i < 6; i++) {
            // Drop items in slots
            // drop upgrades
            filter(i).dropItems(this);
            _connection[i].dropUpgrades(this);
        }
    }

    @Override
    protected int getConnectionTypeTo(BlockEntity tile, Direction side) {
        // Returns 1 for another item conduit, 2 for any block exposing an item handler on that
        // side, and 0 when nothing can connect.
        if (tile instanceof TileItemConduit)
            return 1;
        if (Caps.has(Caps.ITEM, tile, side))
            return 2;
        return 0;
    }

    @Override
    public int getRedstoneMode(Direction side) {
        return _connection[side.ordinal()].getRedstoneMode();
    }

    @Override
    public void setRedstoneMode(int mode, Direction side) {
        _connection[side.ordinal()].setRedstoneMode(mode);
        setChanged();
    }

    @Override
    public void RegisterRedstoneModes(ModuleRedstone module, Direction side) {
        // The ids 0, 1 and 2 registered here are the values that setRedstoneMode stores on the
        // side's filter.
        module.AddRedstoneMode("Ignore", 0);
        module.AddRedstoneMode("Active High", 1);
        module.AddRedstoneMode("Active Low", 2);
    }

    @Override
    protected void registerModules(List<GuiModule> modules, @Nullable Direction side, Player player) {
        super.registerModules(modules, side, player);
        // Ensure we got a side when adding the modules.
        if (side == null)
            return;

        modules.add(new ModuleItemFilter(side));

        // A removable text module is shown for each upgrade on this side; removing one passes the
        // module's id to uninstallUpgrade in removeModule.
        if (_connection[side.ordinal()].BANDWIDTH_UPGRADE)
            modules.add(new ModuleText(new ItemStack(ModBlocks.ITEM_BANDWIDTH.get()),
                    "Will transfer a stack at the time.", "bandwidth", side).setRemovable(true));
        if (_connection[side.ordinal()].SPEED_UPGRADE)
            modules.add(new ModuleText(new ItemStack(ModBlocks.ITEM_SPEED.get()),
                    "Will extract every 2 ticks instead of 4", "speed",
                    side).setRemovable(true));
        modules.add(new ModuleRedstone(this, side));
    }

    @Override
    public void removeModule(GuiModule module, @Nullable Direction side, Player player) {
        if (side == null)
            return;

        // The change is synced so the client drops the removed upgrade's module.
        _connection[side.ordinal()].uninstallUpgrade(module.getId(), this);
        setChanged();
        // Sync to client
        syncToClients();

    }

    @Override
    public UPGRADEINSTALLSTATE onUpgradeUsed(Item item, @Nullable Direction side) {
        if (side == null)
            return UPGRADEINSTALLSTATE.NOT_VALID;
        ItemFilter con = filter(side.ordinal());

        // Checks run in this order: unknown item, already installed, then side not in extract
        // mode. Example: a speed upgrade on an insert side returns NOT_EXTRACT_MODE and changes
        // nothing.
        boolean speed = item == ModBlocks.ITEM_SPEED.get();
        boolean bandwidth = item == ModBlocks.ITEM_BANDWIDTH.get();

        if (!speed && !bandwidth)
            return UPGRADEINSTALLSTATE.NOT_VALID;

        if (speed ? con.SPEED_UPGRADE : con.BANDWIDTH_UPGRADE) {

            return UPGRADEINSTALLSTATE.INSTALL_ALREADY_INSTALLED;
        }
        if (con.getConnectionType(false) != 2)
            return UPGRADEINSTALLSTATE.NOT_EXTRACT_MODE;

        if (speed)
            con.SPEED_UPGRADE = true;
        else
            con.BANDWIDTH_UPGRADE = true;

        setChanged();
        syncToClients();
        return UPGRADEINSTALLSTATE.INSTALL_OK;
    }

    /**
     * Returns a copy of stackOrg whose count is the number of items placed, not the remainder.
     * Starting at lastOutputSide, it tries each of the six sides once in ring order, skipping
     * sides that are not type 3, that fail the redstone check or that fail the filter. With
     * keep-stock on, at most the amount checkKeepStock returns is offered. stack always holds what
     * is still left to place.
     */
    public ItemStack insertToAny(ItemStack stackOrg, boolean simulate) {
        ItemStack stack = stackOrg.copy(), toIns;
        int current = lastOutputSide;
        for (int i = 0; i < 6; i++) {

            // Wrapping current from 5 back to 0 keeps the ring walk inside sides 0 to 5.
            if (_connection[current].getConnectionType(false) != 3 || !checkRedstone(current)) {
                if (++current > 5)
                    current = 0;
                continue;
            }
            if (_connection[current].checkFilter(stack)) {
                IItemHandler handler = getConnectorCapability(Caps.ITEM, Direction.values()[current]);
                if (handler != null) {
                    if (_connection[current].getKeepStock()) {
                        int res = _connection[current].checkKeepStock(stack,
                                TransferHelper.getContentOfInventory(handler));
                        if (res > 0) {
                            stack = TransferHelper.insertStackToAny(handler, stack.copy(), res, simulate);
                        }
                    } else {
                        stack = TransferHelper.insertStackToAny(handler, stack.copy(), stack.getCount(), simulate);

                    }
                }
            }
            if (++current > 5)
                current = 0;
            if (stack.isEmpty())
                break;
        }
        toIns = stackOrg.copy();
        // Example: 10 offered, one side takes 6 and another takes 4, so stack becomes empty and
        // the result has 10; if nothing fits, the result count is 10 - 10 = 0.
        toIns.setCount(stackOrg.getCount() - (stack.isEmpty() ? 0 : stack.getCount()));
        return toIns;
    }

    @Override
    public void tick() {
        super.tick();
        if (level == null || level.isClientSide())
            return;
        // The speed test uses the side chosen on the last rotation; -1 (no side yet) also counts
        // as fast. Fast sides act on game ticks divisible by 2, others on ticks divisible by 4.
        boolean fast = currentSide == -1 || _connection[currentSide].SPEED_UPGRADE;

        if (level.getGameTime() % (fast ? 2 : 4) != 0)
            return;
        // Both rotations happen before any check can return, so a side that is blocked or not
        // extracting does not hold up the others.
        nextOutputSide(); // rotate output slot.
        nextSide(); // roate extrating side
        if (!checkRedstone(currentSide))
            return;
        // If this is not a extractor, then return
        if (_connection[currentSide].getConnectionType(false) != 2)
            return;

        // -1 means there is no output selected to send to.
        if (currentOutputIndex == -1)
            return;

        Grid grid = getGrid();
        if (grid == null || grid.output == null || grid.output.isEmpty())
            return;

        // This apparently happens.
        if (currentOutputIndex >= grid.output.size())
            return;

        // Use extractor on currentSide.
        IItemHandler handler = getConnectorCapability(Caps.ITEM, Direction.values()[currentSide]);
        if (handler == null)
            return;

        // Find valid target.
        // Filters etc should already have been applied. Easiest just to check if an
        // attempt will result in something or not.

        ItemFilter filter = filter(currentSide);
        TileItemConduit target = null;
        boolean currentCanExtract = false;
        // Outputs are searched from currentOutputIndex, stepping with nextOutput until one can
        // take items. The search stops once the index comes back to where it started or falls
        // below 0. The cast expects every grid output to be an item conduit.
        int startindx = currentOutputIndex;
        while (!currentCanExtract) {
            target = (TileItemConduit) grid.output.get(currentOutputIndex);
            // can I extract with the space requirement?

            currentCanExtract = TransferHelper.CanExtractFrom(handler, ItemStack.EMPTY, -1, filter, target);
            if (!currentCanExtract)
                nextOutput();
            if (currentOutputIndex == startindx)
                break; // No more to search, it's either at the end or all are checked.
            if (currentOutputIndex < 0)
                break;
        }
        // No output can accept anything from this handler with this filter, so nothing is pulled
        // this tick.
        if (!currentCanExtract) {
            // We have no where we can extract to
            return;
        }
        // Extracting can now only fail if the inserter on the other end does not accept
        // the items.

        ItemStack extracted = TransferHelper.ExtractFrom(handler, ItemStack.EMPTY, -1, filter,
                filter.BANDWIDTH_UPGRADE ? 64 : 2, true, target);
        // Fail safe
        ItemStack result = target.insertToAny(extracted.copy(), true);
        // result is the count the target would accept in a simulated insert. Example: 2 simulated,
        // target accepts 1, so only 1 is really extracted and then really inserted. An empty
        // result means nothing fits, so nothing moves.
        if (!result.isEmpty()) {
            // Extract only the amount the target accepted and insert it for real.
            extracted = TransferHelper.ExtractFrom(handler, result.copy(), -1, filter, result.getCount(), false,
                    target);
            // The real insert receives exactly the stack taken by the real extract.
            target.insertToAny(extracted.copy(), false);
        }
    }
}
