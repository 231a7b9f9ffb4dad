/*
 * Moves items through a one-stack buffer between the item-capable tiles found by a
 * CapabilityScanner, which is given TileRouterConduit as the class to pass through. The scanner
 * advances one step per server tick, and when it finishes its results replace MACHINELIST and
 * PASSTHREWLIST. On game ticks divisible by 5 (40 while clogged), tickServer takes the machine at
 * CURRENT and either pulls items into the buffer (extract mode) or pushes the buffer into it, then
 * normally moves CURRENT on round the list. Installed upgrades change which machine is picked, how
 * many items move, and whether the buffer is also pushed out to adjacent sides. The buffer and the
 * item filter's slots are reachable through the router's own item-handler and inventory methods,
 * and every setting and upgrade is saved and loaded under matching keys.
 */
package com.calvelor.routerreborn.tileentity;

import com.calvelor.routerreborn.ModBlocks;
import com.calvelor.routerreborn.blocks.BlockRouter;
import com.calvelor.routerreborn.cablenetwork.WorldGridHandler;
import com.calvelor.routerreborn.gui.block.modules.IGuiRedstoneTile;
import com.calvelor.routerreborn.gui.block.modules.IInOutSideTile;
import com.calvelor.routerreborn.gui.block.modules.ISideConfigTile;
import com.calvelor.routerreborn.gui.block.modules.ISideFilterTile;
import com.calvelor.routerreborn.gui.block.modules.ITileFilterTile;
import com.calvelor.routerreborn.gui.block.modules.ModuleInOutSide;
import com.calvelor.routerreborn.gui.block.modules.ModuleItemFilter;
import com.calvelor.routerreborn.gui.block.modules.ModuleMachineFilter;
import com.calvelor.routerreborn.gui.block.modules.ModuleRedstone;
import com.calvelor.routerreborn.gui.block.modules.ModuleSideConfig;
import com.calvelor.routerreborn.gui.block.modules.ModuleText;
import com.calvelor.routerreborn.gui.framework.GuiModule;
import com.calvelor.routerreborn.items.IUpgradable;
import com.calvelor.routerreborn.tileentity.abstracttiles.AbstractGuiTile;
import com.calvelor.routerreborn.transfer.Cap;
import com.calvelor.routerreborn.transfer.Caps;
import com.calvelor.routerreborn.transfer.IItemHandler;
import com.calvelor.routerreborn.transfer.ItemHandlerHelper;
import com.calvelor.routerreborn.util.CapabilityScanner;
import com.calvelor.routerreborn.util.InfoTile;
import com.calvelor.routerreborn.util.ItemFilter;
import com.calvelor.routerreborn.util.TileFilter;
import com.calvelor.routerreborn.util.TransferHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.Containers;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jspecify.annotations.Nullable;

/**
 * Acts as its own IItemHandler: getCapability hands out this object for Caps.ITEM, so outside
 * insert and extract calls work on the same SLOT buffer that the tick logic moves.
 */
public class TileEntityRouter extends AbstractGuiTile implements TickableTile,
        IGuiRedstoneTile, ITileFilterTile, ISideConfigTile, ISideFilterTile,
        IInOutSideTile, IUpgradable, IItemHandler {

    // region Fields
    int CURRENT = 0;
    /**
     * One entry per Direction, indexed by get3DDataValue. Only 0 or 2 is ever stored here, by
     * setSideMode and loadAdditional, and doEject acts only on sides set to 2.
     */
    final int[] EJECT_MODES = new int[6];
    /**
     * Per-side filters used by doEject. The constructor and loadAdditional fill all six entries,
     * so none is null.
     */
    final ItemFilter[] EJECT_FILTERS = new ItemFilter[6];
    /**
     * Always this router itself; getCapability returns it for Caps.ITEM.
     */
    private final IItemHandler handler;
    /**
     * True means the router pulls into the buffer, false means it pushes the buffer out;
     * getInOutMode reports these as 1 and 0.
     */
    boolean EXTRACT = false;

    /**
     * Cleared to ask for a rescan. tickServer starts the scan on its next throttled tick and sets
     * this back to true.
     */
    boolean hasScanned = false;
    /**
     * Set after a full round of failed output attempts. It raises the tick interval from 5 to 40
     * and is copied into the block's BLOCKED property.
     */
    boolean isClogged = false;
    /**
     * Applied to transfers only while UPGRADE_ITEMFILTER is set. Its slots appear as inventory
     * indices 1 and up.
     */
    ItemFilter ITEM_FILTER = new ItemFilter(true, true, true);
    /**
     * Power state seen at the last redstone check, used to detect rising edges in modes 3 and 5.
     */
    boolean lastRedstone = false;
    /**
     * Copy of the buffer as it was at the last sync, compared by lastEqualCurrent.
     */
    ItemStack lastStack = ItemStack.EMPTY;
    /**
     * Index where the current run of output failures began, or -1 after a success.
     */
    int lastTransferFail = -1;
    /**
     * Targets from the last completed scan, visited in order through CURRENT.
     */
    List<InfoTile> MACHINELIST = new ArrayList<>();
    Class<?>[] PASS_THREW = new Class<?>[]{TileRouterConduit.class};
    /**
     * Pass-through tiles from the last completed scan. Block events near them trigger a rescan.
     */
    List<InfoTile> PASSTHREWLIST = new ArrayList<>();
    /**
     * Used as the scan filter only while UPGRADE_MACHINEFILTER is set.
     */
    TileFilter MACHINE_FILTER = new TileFilter(new ArrayList<>(),
            Arrays.asList(PASS_THREW), false);
    /**
     * 0 ignore, 1 active high, 2 active low, 3 on pulse, as registered in RegisterRedstoneModes;
     * checkRedstone also handles 5.
     */
    int REDSTONE_MODE = 0;
    /**
     * Non-null only while a scan is running; tickServer steps it and takes its results when it is
     * done.
     */
    @Nullable CapabilityScanner SCANNER;
    /**
     * Ticks left before a delayed rescan. While it is positive, tickServer does nothing else.
     */
    private int scanTimerWait;
    int SELECTEDSLOT = 0;
    /**
     * Used by transferSide as an index into Direction.values(), so it has to lie in 0..5.
     */
    int SIDE = 0;
    ItemStack SLOT = ItemStack.EMPTY;
    /**
     * When true, transfers target SELECTEDSLOT with a null side; otherwise they use any slot
     * through face SIDE.
     */
    boolean SLOTMODE = false;
    boolean UPGRADE_EJECT = false;
    boolean UPGRADE_ITEMFILTER = false;
    boolean UPGRADE_MACHINEFILTER = false;
    /**
     * The only upgrade flag that starts true, and nothing here installs or removes it;
     * registerModules shows the redstone module because of it.
     */
    boolean UPGRADE_REDSTONE = true;
    boolean UPGRADE_SORT = false;
    boolean UPGRADE_SPEED = false;
    boolean UPGRADE_STACK = false;

    // endregion

    public TileEntityRouter(BlockPos pos, BlockState state) {
        super(ModBlocks.TILE_ROUTER.get(), pos, state);

        handler = this;
        for (int i = 0; i < 6; i++) {
            // Starts each eject filter with all three flags false. loadAdditional rebuilds the
            // filters the same way before reading saved values.
            EJECT_FILTERS[i] = new ItemFilter(false, false, false);
        }
    }

    /**
     * Returns whether this tick may transfer. In mode 3, when the power goes from off to on, the
     * else branch records true and allows. While the power stays on, the first branch refuses.
     * When the power drops, it records false, which arms the next edge. Mode 5 starts a rescan on
     * a rising edge and always allows, and any other mode allows. Power is read only on throttled
     * ticks, so a pulse that rises and falls between two readings is missed.
     */
    private boolean checkRedstone() {
        // Any indirect power level above zero counts as powered.
        boolean powered = isBlockIndirectlyGettingPowered(worldPosition) > 0;
        switch (REDSTONE_MODE) {
            // 0 is always allow
            case 1:
                return powered;
            case 2:
                return !powered;
            case 3:
                if (lastRedstone || !powered) {
                    lastRedstone = powered;
                    return false;
                } else {
                    lastRedstone = true;
                    return true;
                }
            case 5:
                if (!lastRedstone && powered)
                    doRescan();
                lastRedstone = powered;
                return true;
        }

        return true;
    }

    @Nullable
    private static IItemHandler itemHandler(InfoTile tile,
                                            net.minecraft.core.@Nullable Direction side) {
        // A null side is passed through to the capability lookup unchanged.
        return Caps.get(Caps.ITEM, tile.tile, side);
    }

    private net.minecraft.core.@Nullable Direction transferSide() {
        // In slot mode the side is null, so the capability is requested without a face.
        return SLOTMODE ? null : net.minecraft.core.Direction.values()[SIDE];
    }

    /** Drops an item stack at the router's position. */
    private void dropAtRouter(ItemStack stack) {
        // Does nothing when there is no level or the stack is empty, so callers can pass
        // ItemStack.EMPTY.
        if (level != null && !stack.isEmpty()) {
            Containers.dropItemStack(level, worldPosition.getX(),
                    worldPosition.getY(), worldPosition.getZ(), stack);
        }
    }

    /**
     * Pushes the buffer, in Direction order, into neighbors on sides set to mode 2 whose eject
     * filter accepts it. Each neighbor's handler is requested on the face that touches the router.
     * The loop stops as soon as the buffer is empty.
     */
    private void doEject() {
        for (Direction d : Direction.values()) {
            if (SLOT.isEmpty())
                return;

            if (EJECT_MODES[d.get3DDataValue()] == 2
                    && ISideFilterTile.accepts(EJECT_FILTERS[d.get3DDataValue()], SLOT)) {
                BlockEntity tile = level.getBlockEntity(worldPosition.relative(d));
                if (tile != null) {
                    IItemHandler hand = Caps.get(Caps.ITEM, tile, d.getOpposite());
                    if (hand != null) {
                        // insertItemStacked returns what didn't fit, and that remainder becomes
                        // the new buffer.
                        SLOT = ItemHandlerHelper.insertItemStacked(hand, SLOT, false);
                    }
                }
            }
        }
    }

    @Override
    public void doRescan() {
        // Replaces any scan already running. Results arrive in tickServer only once the new scan
        // is done.
        SCANNER = new CapabilityScanner();
        if (UPGRADE_MACHINEFILTER) {
            SCANNER.scanForCapability(Caps.ITEM, level, worldPosition, 0, MACHINE_FILTER);
        } else {
            // Without the machine filter upgrade, a fresh filter built only from PASS_THREW is
            // used instead of MACHINE_FILTER.
            TileFilter passThrew = new TileFilter(new ArrayList<>(), Arrays.asList(PASS_THREW), true);
            SCANNER.scanForCapability(Caps.ITEM, level, worldPosition, 0, passThrew);
        }
    }

    @Override
    public void dropExtraItems() {
        // Drops the item filter's contents and one item for each installed upgrade except
        // redstone, then removes the router from the world grid.
        if (ITEM_FILTER != null) {
            ITEM_FILTER.dropItems(this);
            if (UPGRADE_ITEMFILTER) {
                dropAtRouter(new ItemStack(ModBlocks.ITEM_ITEMFILTER.get()));
            }
        }
        if (UPGRADE_MACHINEFILTER) {
            dropAtRouter(new ItemStack(ModBlocks.ITEM_MACHINEFILTER.get()));
        }
        if (UPGRADE_SORT) {
            dropAtRouter(new ItemStack(ModBlocks.ITEM_THOROUGH.get()));
        }
        if (UPGRADE_SPEED) {
            dropAtRouter(new ItemStack(ModBlocks.ITEM_SPEED.get()));
        }
        if (UPGRADE_STACK) {
            dropAtRouter(new ItemStack(ModBlocks.ITEM_BANDWIDTH.get()));
        }
        if (UPGRADE_EJECT) {
            dropAtRouter(new ItemStack(ModBlocks.ITEM_EJECT.get()));
        }

        if (level != null) {
            WorldGridHandler.unRegisterRouter(level, this);
        }
    }

    /**
     * Ignores the slot index and takes up to amount from the buffer. When simulating, a copy is
     * split, so SLOT is left alone. A real extract splits SLOT itself: with 10 buffered and amount
     * 4, it returns 4 and leaves 6. setChanged runs only when the buffer becomes empty.
     */
    @Override
    public ItemStack extractItem(int slot, int amount, boolean simulate) {
        if (SLOT.isEmpty())
            return ItemStack.EMPTY;

        int max = Math.min(amount, SLOT.getCount());
        ItemStack toRet = simulate ? SLOT.copy().split(max) : SLOT.split(max);
        if (!simulate && SLOT.isEmpty()) {
            setChanged();
        }

        return toRet;
    }

    /**
     * Ignores the slot index. When simulate is true, the same remainder is computed without
     * changing SLOT.
     */
    @Override
    public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {

        // An empty buffer takes as much of the incoming stack as one stack holds, and the rest is
        // returned.
        if (SLOT.isEmpty()) {
            int toTR = Math.min(stack.getMaxStackSize(), stack.getCount());
            if (!simulate) {
                SLOT = stack.copyWithCount(toTR);
                setChanged();
            }
            return stack.copyWithCount(stack.getCount() - toTR);
        }
        if (ItemStack.isSameItemSameComponents(stack, SLOT)) {
            // Adds only up to the free room: with 60 buffered of a 64-item stack and 10 incoming,
            // 4 are taken and 6 returned.
            int max = SLOT.getMaxStackSize() - SLOT.getCount();

            int toTR = Math.min(max, stack.getCount());
            if (!simulate) {
                SLOT.grow(toTR);
                setChanged();
            }

            ItemStack ret = stack.copy();
            ret.setCount(stack.getCount() - toTR);
            return ret;
        }

        // A different item is refused, and the incoming stack itself is returned.
        return stack;
    }

    @Override
    public int getSlotLimit(int slot) {
        // Always 64, regardless of the item; insertItem limits by the stack's own max size
        // instead.
        return 64;
    }

    @Override
    public int getSlots() {
        // Only the buffer counts as a handler slot, though getStackInSlot also answers filter
        // indices.
        return 1;
    }

    @Override
    public ItemStack getStackInSlot(int slot) {
        // Index 0 is the buffer. For a filter of n slots, indices 1..n map to filter slot index-1,
        // and any other index gives EMPTY.
        if (slot == 0)
            return SLOT;

        if (slot > 0 && slot < ITEM_FILTER.getSlotCount() + 1) {
            return ITEM_FILTER.getSlot(slot - 1);
        }
        return ItemStack.EMPTY;
    }

    @Override
    public boolean isItemValid(int slot, ItemStack stack) {
        // Rejects every stack. insertItem does not call this method.
        return false;

    }

    // region IITemHandlerModifiable Methods

    @Override
    public <T> @Nullable T getCapability(Cap<T> capability,
                                         net.minecraft.core.@Nullable Direction facing) {
        // Every facing, null included, gets the same handler.
        if (capability == Caps.ITEM) {
            return (T) handler;
        }

        return super.getCapability(capability, facing);
    }

    // region ITileInventory Methods

    @Override
    public ItemStack decrStackSize(int index, int count, int side) {
        if (index == 0) {
            ItemStack s = getInOutSlotStack();
            // split takes items from the buffer in place, and the same object is then stored back.
            ItemStack ret = s.split(count);
            setInOutSlotStack(s);
            setChanged();
            return ret;
        } else if (index > 0 && index < ITEM_FILTER.getSlotCount() + 1) {
            // Splits the filter slot's stack in place.
            ItemStack ret = ITEM_FILTER.getSlot(index - 1).split(count);
            setChanged();
            return ret;
        }

        return ItemStack.EMPTY;
    }

    @Override
    public int getContainerSize(final int side) {
        return 1;
    }

    @Override
    public ItemStack getItem(int index, int side) {
        // The side is ignored; indices follow getStackInSlot.
        return getStackInSlot(index);
    }

    // endregion

    @Override
    public ItemStack removeItemNoUpdate(int index, int side) {
        // Returns a copy of the slot's stack and clears the slot; for indices 0..n no setChanged
        // is called.
        if (index == 0) {
            ItemStack s = getInOutSlotStack().copy();
            setInOutSlotStack(ItemStack.EMPTY);
            return s;
        } else if (index > 0 && index < ITEM_FILTER.getSlotCount() + 1) {
            ItemStack ret = ITEM_FILTER.getSlot(index - 1).copy();
            ITEM_FILTER.setSlot(index - 1, ItemStack.EMPTY);
            return ret;
        }
        setChanged();
        return ItemStack.EMPTY;
    }

    @Override
    public void setItem(int index, ItemStack stack, int side) {
        if (index == 0) {
            // Slot 0 keeps the given stack object and calls no setChanged, while filter slots
            // store a copy.
            setInOutSlotStack(stack);
        } else if (index > 0 && index < ITEM_FILTER.getSlotCount() + 1) {
            ITEM_FILTER.setSlot(index - 1, stack.copy());
            setChanged();
        }
    }

    // endregion

    @Override
    public void setChanged(int side) {
        setChanged();
    }

    // region IGuiUpdatable Methods

    @Override
    public int getGuiValueOf(int par, int side) {
        if (ITEM_FILTER == null)
            return 0;

        // Ids 1 to 4 read the item filter's fields, with booleans given as 1 or 0; other ids read
        // 0.
        return switch (par) {
            case 1 -> ITEM_FILTER.redstoneMode;
            case 2 -> ITEM_FILTER.getUseMeta() ? 1 : 0;
            case 3 -> ITEM_FILTER.getUseOreDict() ? 1 : 0;
            case 4 -> ITEM_FILTER.getWhiteList() ? 1 : 0;
            default -> 0;
        };
    }

    @Override
    public void setValue(int id, int value, int side) {
        if (ITEM_FILTER == null)
            return;

        // Only value 1 turns a boolean on, and any other value turns it off. setChanged runs even
        // for an unknown id.
        switch (id) {
            case 1 -> ITEM_FILTER.redstoneMode = value;
            case 2 -> ITEM_FILTER.setUseMeta(value == 1);
            case 3 -> ITEM_FILTER.setUseOreDict(value == 1);
            case 4 -> ITEM_FILTER.setWhiteList(value == 1);
            default -> {
            }
        }

        setChanged();
    }

    // region ISideConfigTile Methods

    @Override
    public int getSideMode(Direction side) {
        return EJECT_MODES[side.get3DDataValue()];
    }

    @Override
    public void setSideMode(Direction side, int mode) {
        // Any mode other than 2 is stored as 0.
        EJECT_MODES[side.get3DDataValue()] = mode == 2 ? 2 : 0;
        setChanged();
    }

    // endregion

    @Override
    public boolean getSideAuto(Direction side) {
        // Always reported as on; setSideAuto below stores nothing.
        return true;
    }

    @Override
    public void setSideAuto(Direction side, boolean value) {
    }

    @Override
    public BlockState getConfigBlockState() {
        return this.getBlockState();
    }

    @Override
    public ItemFilter getSideFilter(Direction face) {
        return EJECT_FILTERS[face.get3DDataValue()];
    }

    @Override
    public void onSideFilterChanged(Direction face) {
        setChanged();
    }

    @Override
    public int getInOutMode() {
        return EXTRACT ? 1 : 0;
    }

    @Override
    public void setInOutMode(int mode) {
        // Only mode 1 selects extract; any other value selects output.
        EXTRACT = mode == 1;
        setChanged();
    }

    // region IInOutSideTile Methods

    @Override
    public int getInOutSide() {
        return SIDE;
    }

    @Override
    public void setInOutSide(int side) {
        SIDE = side;
        setChanged();
    }

    @Override
    public int getInOutSlot() {
        return SELECTEDSLOT;
    }

    @Override
    public void setInOutSlot(int s) {
        SELECTEDSLOT = s;
        setChanged();
    }

    @Override
    public ItemStack getInOutSlotStack() {
        // Replaces a null buffer with EMPTY before returning it.
        if (SLOT == null)
            SLOT = ItemStack.EMPTY;
        return SLOT;
    }

    @Override
    public void setInOutSlotStack(ItemStack stack) {
        // Stores the object itself and calls no setChanged; callers such as decrStackSize call it
        // themselves.
        SLOT = stack;
    }

    @Override
    public boolean getIsSlotMode() {
        return SLOTMODE;
    }

    @Override
    public void setIsSlotMode(boolean slotMode) {
        SLOTMODE = slotMode;
        setChanged();
    }


    // endregion

    @Override
    public int getRedstoneMode(@Nullable Direction side) {
        // The side is ignored, because one mode applies to the whole router.
        return REDSTONE_MODE;
    }


    // region IGuiRedstoneTile Methods

    @Override
    public void setRedstoneMode(int mode, @Nullable Direction side) {
        REDSTONE_MODE = mode;
        setChanged();
    }

    @Override
    public void RegisterRedstoneModes(ModuleRedstone module,
                                      @Nullable Direction side) {
        // Only modes 0 to 3 are offered here, so checkRedstone's case 5 can be reached only
        // through setRedstoneMode or saved data.
        module.AddRedstoneMode("Ignore", 0);
        module.AddRedstoneMode("Active High", 1);
        module.AddRedstoneMode("Active Low", 2);
        module.AddRedstoneMode("On Pulse", 3);

    }// endregion

    @Override
    public List<InfoTile> getUnfilteredList() {

        CapabilityScanner scanner = new CapabilityScanner();
        // Runs a separate scan through PASS_THREW and returns its result directly. It does not use
        // MACHINE_FILTER and does not touch MACHINELIST or SCANNER.
        return scanner.scanForConnectedCapabilitySTA(
                Caps.ITEM,
                level, worldPosition, Arrays.asList(PASS_THREW));
    }

    // region IGuiTile Methods

    @Override
    public boolean hasGuiOnSide(final int side) {
        return true;
    }

    @Override
    protected void registerModules(List<GuiModule> modules,
                                   @Nullable Direction dir, Player player) {
        // The in/out module is always present, and each installed upgrade adds its own module. The
        // ids given to the text and side-config modules match the case labels in removeModule.
        modules.add(new ModuleInOutSide(
                new ItemStack(ModBlocks.BLOCK_ROUTER.get()), this, null));
        if (UPGRADE_MACHINEFILTER) {
            modules.add(
                    new ModuleMachineFilter(
                            new ItemStack(ModBlocks.ITEM_MACHINEFILTER.get()), this,
                            MACHINE_FILTER, null).setRemovable(true));
        }
        if (UPGRADE_ITEMFILTER) {
            modules.add(new ModuleItemFilter(
                            new ItemStack(ModBlocks.ITEM_ITEMFILTER.get()),
                            Direction.UP, false)
                    .setRemovable(true));
        }
        if (UPGRADE_SPEED) {
            modules.add(new ModuleText(
                    new ItemStack(ModBlocks.ITEM_SPEED.get()),
                    "Will increase speed by jumping to the next available machine that can accept the item, or can be extracted from",
                    "speedupgrade", null).setRemovable(true));
        }
        if (UPGRADE_STACK) {
            modules.add(new ModuleText(
                    new ItemStack(ModBlocks.ITEM_BANDWIDTH.get()),
                    "Will transfer a stack at the time.", "stackupgrade",
                    null).setRemovable(true));
        }
        if (UPGRADE_SORT) {
            modules.add(new ModuleText(new ItemStack(ModBlocks.ITEM_THOROUGH.get()),
                    "Will fill one machine before moving on.\nCan be used to sort items into barrels.",
                    "sortupgrade", null).setRemovable(true));
        }
        if (UPGRADE_EJECT) {
            modules.add(new ModuleSideConfig("eject",
                    new ItemStack(ModBlocks.ITEM_EJECT.get()), this, null, 5,
                    false).setRemovable(true));
        }
        if (UPGRADE_REDSTONE) {
            // The redstone module is not marked removable.
            modules.add(new ModuleRedstone(this, null));
        }
    }

    // endregion

    // region IUpgradable Methods

    @Override
    public void removeModule(GuiModule module, @Nullable Direction side,
                             Player player) {
        // Stays EMPTY for an unknown id, which dropAtRouter ignores, but the router is still
        // marked changed and synced.
        ItemStack toDrop = ItemStack.EMPTY;
        switch (module.getId()) {
            case "eject" -> {
                toDrop = new ItemStack(ModBlocks.ITEM_EJECT.get());
                UPGRADE_EJECT = false;
            }
            case "itemfilter" -> {
                toDrop = new ItemStack(ModBlocks.ITEM_ITEMFILTER.get());
                UPGRADE_ITEMFILTER = false;
                // The filter's stored items are dropped along with the upgrade item.
                ITEM_FILTER.dropItems(this);
            }
            case "machinefilter" -> {
                toDrop = new ItemStack(ModBlocks.ITEM_MACHINEFILTER.get());
                UPGRADE_MACHINEFILTER = false;
                // The machine list was built through the filter; scan again without it.
                doRescan();
            }
            case "speedupgrade" -> {
                toDrop = new ItemStack(ModBlocks.ITEM_SPEED.get());
                UPGRADE_SPEED = false;
            }
            case "stackupgrade" -> {
                toDrop = new ItemStack(ModBlocks.ITEM_BANDWIDTH.get());
                UPGRADE_STACK = false;
            }
            case "sortupgrade" -> {
                toDrop = new ItemStack(ModBlocks.ITEM_THOROUGH.get());
                UPGRADE_SORT = false;
            }
        }
        dropAtRouter(toDrop);
        setChanged();
        syncToClients();
    }

    @Override
    public UPGRADEINSTALLSTATE onUpgradeUsed(Item item, @Nullable Direction side) {
        // Each upgrade item installs at most once. A second use returns INSTALL_ALREADY_INSTALLED
        // and changes nothing, and an unrecognised item returns NOT_VALID.
        if (item == ModBlocks.ITEM_MACHINEFILTER.get()) {
            if (UPGRADE_MACHINEFILTER)
                return UPGRADEINSTALLSTATE.INSTALL_ALREADY_INSTALLED;
            UPGRADE_MACHINEFILTER = true;
            return upgradeInstalled();
        }
        if (item == ModBlocks.ITEM_ITEMFILTER.get()) {
            if (UPGRADE_ITEMFILTER)
                return UPGRADEINSTALLSTATE.INSTALL_ALREADY_INSTALLED;
            UPGRADE_ITEMFILTER = true;
            return upgradeInstalled();
        }
        if (item == ModBlocks.ITEM_EJECT.get()) {
            if (UPGRADE_EJECT)
                return UPGRADEINSTALLSTATE.INSTALL_ALREADY_INSTALLED;
            UPGRADE_EJECT = true;
            return upgradeInstalled();
        }
        if (item == ModBlocks.ITEM_SPEED.get()) {
            if (UPGRADE_SPEED)
                return UPGRADEINSTALLSTATE.INSTALL_ALREADY_INSTALLED;
            UPGRADE_SPEED = true;
            return upgradeInstalled();
        }
        if (item == ModBlocks.ITEM_BANDWIDTH.get()) {
            if (UPGRADE_STACK)
                return UPGRADEINSTALLSTATE.INSTALL_ALREADY_INSTALLED;
            UPGRADE_STACK = true;
            return upgradeInstalled();
        }
        if (item == ModBlocks.ITEM_THOROUGH.get()) {
            if (UPGRADE_SORT)
                return UPGRADEINSTALLSTATE.INSTALL_ALREADY_INSTALLED;
            UPGRADE_SORT = true;
            return upgradeInstalled();
        }
        return UPGRADEINSTALLSTATE.NOT_VALID;
    }

    /**
     * Common ending for a successful install: mark the router changed, sync it to clients and
     * report INSTALL_OK.
     */
    private UPGRADEINSTALLSTATE upgradeInstalled() {
        setChanged();
        syncToClients();
        return UPGRADEINSTALLSTATE.INSTALL_OK;
    }



    // endregion

    // region Tile Methods syncToClients
    @Override
    public void setChanged() {
        super.setChanged();

        // Syncs only on the server, and only when the buffer's item or emptiness changed. A count
        // change alone, such as 5 of an item becoming 6, is not synced here; the 40-tick sync in
        // tickServer covers it.
        if (level != null && !level.isClientSide()) {
            if (!lastEqualCurrent())
                syncToClients();
        }
    }

    private boolean lastEqualCurrent() {
        // Compares only emptiness and item type, not count or components. On a difference it
        // stores a copy of the buffer, so the next call with the same item reports equal.
        if (lastStack.isEmpty() == SLOT.isEmpty() && lastStack.getItem() == SLOT.getItem())
            return true;

        lastStack = SLOT.copy();
        return false;
    }

    // endregion

    // region TickableTile Methods

    @Override
    public void onLoad() {
        super.onLoad();
        if (level != null && !level.isClientSide()) {
            // Registers on the server only, matching the unregister calls in onChunkUnloaded,
            // setRemoved and dropExtraItems.
            WorldGridHandler.registerRouter(level, this);
        }
    }

    @Override
    public void onChunkUnloaded() {

        super.onChunkUnloaded();
        if (level != null && !level.isClientSide()) {
            WorldGridHandler.unRegisterRouter(level, this);
        }
    }

    @Override
    public void setRemoved() {
        if (level != null && !level.isClientSide()) {
            // Unregisters from the grid before the base removal runs.
            WorldGridHandler.unRegisterRouter(level, this);
        }

        super.setRemoved();
    }

    @Override
    public void TileNeighborChanged(final BlockPos target,
                                    @Nullable BlockEntity t) {
    }

    /**
     * Rescan when the broken block was adjacent to the router or was one of the scanned machines
     * or pass-through tiles. At most one rescan per event. The event comes before the block is
     * removed, so the rescan waits for the next throttled tick.
     */
    public void worldBreakBlockEvent(BlockPos pos) {
        for (Direction dir : Direction.values()) {
            if (pos.equals(worldPosition.relative(dir))) {
                hasScanned = false;
                return;
            }
        }
        for (InfoTile tile : PASSTHREWLIST) {
            if (tile.pos.equals(pos)) {
                hasScanned = false;
                return;
            }
        }
        for (InfoTile tile : MACHINELIST) {
            if (tile.pos.equals(pos)) {
                hasScanned = false;
                return;
            }
        }
    }

    /**
     * Rescans at once, at most once per event, when the placed block is next to the router or next
     * to any known pass-through or machine tile.
     */
    public void worldPlaceBlockEvent(BlockPos pos, BlockState placedBlock) {
        for (Direction dir : Direction.values()) {
            if (pos.equals(worldPosition.relative(dir))) {
                doRescan();
                return;
            }
        }
        for (InfoTile tile : PASSTHREWLIST) {
            for (Direction dir : Direction.values()) {
                // Checks whether the known tile is a neighbor of the placed position, not whether
                // it sits at that position.
                if (tile.pos.equals(pos.relative(dir))) {
                    doRescan();
                    return;
                }
            }
        }
        for (InfoTile tile : MACHINELIST) {
            for (Direction dir : Direction.values()) {
                if (tile.pos.equals(pos.relative(dir))) {
                    doRescan();
                    return;
                }
            }
        }
    }

    // endregion

    // region Methods

    @Override
    public void tick() {
        // Transfers and the BLOCKED display run on the server only.
        if (level != null && !level.isClientSide()) {
            tickServer();
            showBlocked();
        }
    }

    private void showBlocked() {
        BlockState state = getBlockState();
        // Writes the block state only when it has the property and its value differs, so the block
        // is not set again on every tick.
        if (state.hasProperty(BlockRouter.BLOCKED) && state.getValue(BlockRouter.BLOCKED) != isClogged) {
            level.setBlock(worldPosition, state.setValue(BlockRouter.BLOCKED, isClogged), 18);
        }
    }

    private void tickServer() {


        // A full sync every 40 game ticks also sends count changes that setChanged skips.
        if (level.getGameTime()%40 == 0) {
            syncToClients();
        }

        // Set to 5 when a removed target is found. On the following ticks it reads 4, 3 and 2 and
        // returns each time. At 1 the rescan starts, the counter goes back to 0, and the rest of
        // the tick runs.
        if (scanTimerWait > 0) {
            scanTimerWait--;
            if (scanTimerWait != 1)
                return;

            doRescan();
            scanTimerWait = 0;
        }

        if (SCANNER != null) {


            // The scanner advances one step per server tick, so a scan can span several ticks
            // while transfers keep using the old lists.
            if (!SCANNER.isDone())
                SCANNER.Tick();
            if (SCANNER.isDone()) {
                // The lists are replaced whole, and only once the scan is done.
                MACHINELIST = SCANNER.getObject();
                PASSTHREWLIST = SCANNER.getPassthrews();
                SCANNER.clear();
                SCANNER = null;
            }
        }

        // if we are clogged only do chest inventory updates every 40, else 5
        if (level.getGameTime() % (isClogged ? 40 : 5) != 0)
            return;

        if (!hasScanned) {
            // A requested rescan uses up this whole throttled tick, and later ticks keep using the
            // old lists until the scan finishes.
            doRescan();
            hasScanned = true;
            return;
        }

        if (!checkRedstone())
            return;

        if (UPGRADE_EJECT && EXTRACT) {
            // Eject runs before the machine step, so items pulled in on earlier ticks can leave
            // through adjacent sides.
            doEject();
        }

        if (MACHINELIST.isEmpty())
            return;

        // A rescan may have shortened the list, leaving CURRENT past the end, so it wraps to 0.
        if (CURRENT >= MACHINELIST.size())
            CURRENT = 0;

        // An empty buffer can't be clogged.
        if (SLOT.isEmpty() && isClogged)
            isClogged = false;

        // In output mode, an empty buffer has nothing to send.
        if (!EXTRACT && SLOT.isEmpty())
            return;

        InfoTile iTile = MACHINELIST.get(CURRENT);

        // If its dead we should do a new scan
        if (iTile.tile.isRemoved()) {
            // The target's block entity has been removed, so no transfer is tried; the router
            // waits and then rescans from the start of the list.
            scanTimerWait = 5;
            CURRENT = 0;
            return;
        }

        // Snapshot taken for the setChanged check at the end of the tick.
        ItemStack before = SLOT.copy();

        boolean didTransfer = EXTRACT ? updateExtract(iTile): UpdateOutput(iTile);

        if (didTransfer) {
            lastTransferFail = -1;
        }

        // a full pass back to the first failed target without any transfer marks the router as clogged
        if (!didTransfer && !EXTRACT) {
            // With three targets that all refuse, the failure at 0 records 0 and CURRENT moves to
            // 1. Targets 1 and 2 also fail, CURRENT wraps to 0, and failing there again sets
            // isClogged. With both speed and eject upgrades, every first failure ejects at once
            // and resets the record, so this path never marks clogged.
            if (lastTransferFail == -1) {
                lastTransferFail = CURRENT;
                if ((UPGRADE_SPEED && UPGRADE_EJECT)) {
                    lastTransferFail = -1;
                    doEject();
                }
            } else if (lastTransferFail == CURRENT) {
                if (UPGRADE_EJECT) {
                    doEject();
                }
                isClogged = true;
            }
        }

        // Any successful transfer clears the clogged state.
        if (didTransfer && isClogged)
            isClogged = false;

        // Do a queue progress, unless a sort upgrade just transferred
        if (!(UPGRADE_SORT && didTransfer)) {
            // With sort and a success, CURRENT stays where it is, so the same machine is filled
            // again next time.
            CURRENT++;
        }

        // ItemStack.matches compares counts as well, so any change to the buffer is saved.
        if (!ItemStack.matches(before, SLOT)) {
            setChanged();
        }

    }

    /**
     * Pulls up to max items (1, or 64 with the stack upgrade) from the target into the buffer.
     * Slot mode passes SELECTEDSLOT, otherwise -1, and the filter is null without the item filter
     * upgrade. With the speed upgrade, a target that fails CanExtractFrom is skipped: CURRENT
     * jumps to the index GetFirstCanExtractFrom returns when given CURRENT, and tickServer then
     * moves past it. The local handler hides the field of the same name.
     */
    boolean updateExtract(InfoTile tile) {
        int slot = SLOTMODE ? SELECTEDSLOT : -1;
        ItemFilter filter = UPGRADE_ITEMFILTER ? ITEM_FILTER : null;
        int max = UPGRADE_STACK ? 64 : 1;
        IItemHandler handler = itemHandler(tile, transferSide());
        // When the target has no item handler on this face, a rescan is requested.
        if (handler == null) {
            hasScanned = false;
            return false;
        }

        if (!TransferHelper.CanExtractFrom(handler, SLOT, slot, filter)) {
            if (!UPGRADE_SPEED)
                return false;

            int r = TransferHelper.GetFirstCanExtractFrom(MACHINELIST, SLOT, slot,
                    transferSide(), filter, CURRENT);
            if (r == -1)
                return false;

            CURRENT = r;
            handler = itemHandler(MACHINELIST.get(CURRENT), transferSide());
        }

        ItemStack extracted = TransferHelper.ExtractFrom(handler, SLOT, slot, filter,
                max, false);
        if (extracted.isEmpty())
            return false;

        // Adds the extracted items to a non-empty buffer, or makes a copy of them the buffer when
        // it is empty.
        if (!SLOT.isEmpty())
            SLOT.grow(extracted.getCount());
        else SLOT = extracted.copy();

        return true;
    }

    /**
     * Pushes up to max items from the buffer into one target and reports whether any moved, by
     * comparing counts before and after. Which upgrades are set decides whether CURRENT is moved
     * first and to which index.
     */
    boolean UpdateOutput(InfoTile iTile) {
        // When the item filter rejects the buffer, nothing moves, and tickServer counts this as a
        // failure toward clogging.
        if (UPGRADE_ITEMFILTER && !ITEM_FILTER.checkFilter(SLOT)) {
            return false;
        }

        Direction side = transferSide();
        IItemHandler handler;

        if (UPGRADE_SORT && UPGRADE_SPEED) {
            // Sort through the entire list of connected items, perfect for
            // sorting
            if (!SLOTMODE) {
                // The whole list is searched only when the current target fails the check; a
                // result of -1 keeps CURRENT.
                if (!TransferHelper.HasTypeAndCanAcceptStack(iTile, side, SLOT)) {
                    int r = TransferHelper.GetFirstHasAndCanAcceptStack(MACHINELIST,
                            SLOT, side);
                    if (r > -1)
                        CURRENT = r;

                }
            } else {
                if (!TransferHelper.SlotHasTypeAndCanAcceptStack(iTile, null, SLOT,
                        SELECTEDSLOT)) {
                    int r = TransferHelper.GetFirstSlotHasAndCanAcceptStack(
                            MACHINELIST, SLOT, SELECTEDSLOT);
                    if (r > -1)
                        CURRENT = r;
                }
            }

            handler = itemHandler(MACHINELIST.get(CURRENT), side);
        } else if (!UPGRADE_SORT && UPGRADE_SPEED) {

            int r = !SLOTMODE
                    ? TransferHelper.GetFirstCanAcceptStack(MACHINELIST,
                    SLOT, side, CURRENT)
                    : TransferHelper.GetFirstSlotCanAcceptStack(
                    MACHINELIST, SLOT,
                    SELECTEDSLOT, CURRENT);

            // A result of -1 keeps CURRENT.
            if (r != CURRENT && r > -1)
                CURRENT = r;

            handler = itemHandler(MACHINELIST.get(CURRENT), side);
        } else if (UPGRADE_SORT) {

            int r = !SLOTMODE
                    ? TransferHelper.GetFirstHasAndCanAcceptStack(MACHINELIST,
                    SLOT,
                    side)
                    : TransferHelper.GetFirstSlotHasAndCanAcceptStack(
                    MACHINELIST,
                    SLOT, SELECTEDSLOT);

            // If another index matches, this target is refused so that round-robin reaches that
            // index on a later step. With a match at 2 and CURRENT 0, targets 0 and 1 fail, and at
            // 2 the indices agree and the insert happens. With no match (-1) the current target is
            // used.
            if (r > -1 && r != CURRENT)
                return false;

            handler = itemHandler(iTile, side);

        } else {
            handler = itemHandler(iTile, side);
        }

        if (handler == null)
            return false;

        int max = UPGRADE_STACK ? 64 : 1;
        ItemStack ret = !SLOTMODE
                ? TransferHelper.insertStackToAny(handler, SLOT,
                max, false)
                : TransferHelper.insertStackToSlot(handler, SLOT, max,
                SELECTEDSLOT);

        // Any drop in count counts as a transfer, and the remainder becomes the new buffer.
        boolean didTransfer = ret.getCount() != SLOT.getCount();
        SLOT = ret;

        return didTransfer;

    }

    // endregion

    // region NBT

    @Override
    protected void loadAdditional(final ValueInput in) {
        super.loadAdditional(in);

        MACHINE_FILTER.load(in);
        ITEM_FILTER.load(in);

        // A six-entry array takes priority, and each of its values is reduced to 0 or 2.
        int[] ejectModes = in.getIntArray("ejectModes").orElse(null);
        // Older saves stored a single eject side index.
        int oldEjectSide = in.getIntOr("ejectside", -1);

        // Without the array, the single older index marks one side as 2: an ejectside of 3 gives
        // [0,0,0,2,0,0]. With neither key, -1 matches no index and every side is 0.
        for (int i = 0; i < 6; i++) {
            EJECT_MODES[i] = ejectModes != null && ejectModes.length == 6
                    ? (ejectModes[i] == 2 ? 2 : 0)
                    : (i == oldEjectSide ? 2 : 0);
            // Each filter is rebuilt before loading, so a missing child leaves default values
            // rather than the earlier state.
            EJECT_FILTERS[i] = new ItemFilter(false, false, false);
            var f = EJECT_FILTERS[i];
            in.child("ejectFilter" + i).ifPresent(f::load);
        }

        REDSTONE_MODE = in.getIntOr("redstonemode", 0);

        EXTRACT = in.getBooleanOr("extract", false);
        SLOTMODE = in.getBooleanOr("slotmode", false);
        SIDE = in.getIntOr("side", 0);
        SELECTEDSLOT = in.getIntOr("selectedslot", 0);
        // A missing entry yields EMPTY, so the buffer is never left null.
        SLOT = in.read("slotstack", ItemStack.OPTIONAL_CODEC).orElse(ItemStack.EMPTY);

        UPGRADE_SPEED = in.getBooleanOr("upgrade_speed", false);
        UPGRADE_STACK = in.getBooleanOr("upgrade_stack", false);
        // The redstone upgrade defaults to true here, matching the field.
        UPGRADE_REDSTONE = in.getBooleanOr("upgrade_redstone", true);
        UPGRADE_ITEMFILTER = in.getBooleanOr("upgrade_itemfilter", false);
        UPGRADE_MACHINEFILTER = in.getBooleanOr("upgrade_machinefilter", false);
        UPGRADE_SORT = in.getBooleanOr("upgrade_sort", false);
        UPGRADE_EJECT = in.getBooleanOr("upgrade_eject", false);

    }

    @Override
    protected void saveAdditional(final ValueOutput out) {
        super.saveAdditional(out);

        MACHINE_FILTER.save(out);
        ITEM_FILTER.save(out);

        // Only the array form is written, so data saved here always takes the array branch in
        // loadAdditional.
        out.putIntArray("ejectModes", EJECT_MODES.clone());
        for (int i = 0; i < 6; i++) {
            // The keys ejectFilter0 to ejectFilter5 have to match the ones loadAdditional reads.
            EJECT_FILTERS[i].save(out.child("ejectFilter" + i));
        }

        out.putInt("redstonemode", REDSTONE_MODE);

        out.putBoolean("extract", EXTRACT);
        out.putBoolean("slotmode", SLOTMODE);
        out.putInt("side", SIDE);
        out.putInt("selectedslot", SELECTEDSLOT);
        // Each key written below has to match its read in loadAdditional, or the value falls back
        // to its default on load.
        out.store("slotstack", ItemStack.OPTIONAL_CODEC, SLOT);

        out.putBoolean("upgrade_speed", UPGRADE_SPEED);
        out.putBoolean("upgrade_stack", UPGRADE_STACK);
        out.putBoolean("upgrade_redstone", UPGRADE_REDSTONE);
        out.putBoolean("upgrade_itemfilter", UPGRADE_ITEMFILTER);
        out.putBoolean("upgrade_machinefilter", UPGRADE_MACHINEFILTER);
        out.putBoolean("upgrade_sort", UPGRADE_SORT);
        out.putBoolean("upgrade_eject", UPGRADE_EJECT);

    }

    // endregion
}
