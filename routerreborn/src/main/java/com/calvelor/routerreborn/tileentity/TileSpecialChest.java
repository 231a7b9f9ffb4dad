/*
 * Implements a 27-slot chest that also holds six rows of nine upgrade slots, one row per side.
 * Container indices 0–26 address items and 27–80 address upgrades, though every face exposes only
 * the 27 item slots. On the server, the first tick caches neighboring inventories, and an open
 * chest periodically recounts its viewers. Every even tick, each IChestUpgrade item runs with its
 * side's row and the cached neighbors. The viewer count travels as block event 1 to drive the lid
 * animation on clients. Sided insert and extract pass through ChestUtil.checkFilter with that
 * side's upgrades.
 */
package com.calvelor.routerreborn.tileentity;

import com.calvelor.routerreborn.ModBlocks;
import com.calvelor.routerreborn.blocks.BlockChest;
import com.calvelor.routerreborn.gui.block.ISixSideInventory;
import com.calvelor.routerreborn.gui.block.modules.ModuleChestMain;
import com.calvelor.routerreborn.gui.block.modules.ModuleChestSide;
import com.calvelor.routerreborn.gui.framework.GuiModule;
import com.calvelor.routerreborn.gui.framework.ModularMenu;
import com.calvelor.routerreborn.iface.IChestUpgrade;
import com.calvelor.routerreborn.tileentity.abstracttiles.AbstractGuiTile;
import com.calvelor.routerreborn.transfer.Cap;
import com.calvelor.routerreborn.transfer.Caps;
import com.calvelor.routerreborn.transfer.IItemHandlerModifiable;
import com.calvelor.routerreborn.transfer.SidedInvWrapper;
import com.calvelor.routerreborn.util.ChestUtil;

import java.util.Arrays;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.NonNullList;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.Containers;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestLidController;
import net.minecraft.world.level.block.entity.LidBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;

import org.jspecify.annotations.Nullable;

public class TileSpecialChest extends AbstractGuiTile
        implements LidBlockEntity, TickableTile, WorldlyContainer, ISixSideInventory {
    public static final int CHEST_SIZE = 27;
    public static final int UPGRADE_SLOTS = 9;
    /**
     * Shared by all faces. It lists indices 0–26 only, so automation never reaches the upgrade
     * slots.
     */
    private static final int[] FACE_SLOTS = new int[CHEST_SIZE];

    static {
        for (int i = 0; i < CHEST_SIZE; i++) FACE_SLOTS[i] = i;
    }

    protected final NonNullList<ItemStack> items = NonNullList.withSize(CHEST_SIZE, ItemStack.EMPTY);
    /**
     * Indexed by a direction's 3D data value, then by slot. The constructor fills every entry with
     * EMPTY so none is null.
     */
    public final ItemStack[][] upgrades = new ItemStack[6][UPGRADE_SLOTS];
    /**
     * Per-direction cache of neighbors that are a Container or expose the item capability, indexed
     * like upgrades. Other sides hold null, and the cache is rebuilt wholesale by
     * TileNeighborChanged.
     */
    public BlockEntity[] invs = new BlockEntity[6];
    /**
     * Set after the first server tick has filled invs.
     */
    private boolean hadInit = false;
    protected final IItemHandlerModifiable[] handlers = SidedInvWrapper.create(this, Direction.values());

    private final ChestLidController lid = new ChestLidController();
    /**
     * Number of non-spectator viewers. It drives the open and close sounds and the lid event, and
     * recountOpeners corrects it.
     */
    private int openCount;

    public TileSpecialChest(BlockPos pos, BlockState state) {
        super(ModBlocks.CHEST_TILE.get(), pos, state);
        for (ItemStack[] side : upgrades) Arrays.fill(side, ItemStack.EMPTY);
    }

    @Override
    protected void registerModules(List<GuiModule> modules, @Nullable Direction side, Player player) {
        if (side == null) modules.add(new ModuleChestMain(null));
        else modules.add(new ModuleChestSide(side));
    }

    @Override
    public boolean hasGuiOnSide(int ordinal) {
        return true;
    }

    @Override
    public void onGuiOpened(Player player, @Nullable Direction side) {
        if (player.isSpectator()) return;
        // Clamps a count that went negative before incrementing.
        if (openCount < 0) openCount = 0;
        // Post-increment, so the open sound plays only when the count goes from 0 to 1.
        if (openCount++ == 0) playSound(SoundEvents.CHEST_OPEN);
        signalOpenCount();
    }

    @Override
    public void onGuiClosed(Player player, @Nullable Direction side) {
        if (player.isSpectator()) return;
        // Pre-decrement, clamped at zero so unmatched close calls cannot push it below zero. The
        // close sound plays whenever the count lands at zero or below.
        if (--openCount <= 0) {
            openCount = 0;
            playSound(SoundEvents.CHEST_CLOSE);
        }
        signalOpenCount();
    }

    private void recountOpeners() {
        int i = 0;
        // Counts players within 5 blocks whose open ModularMenu is hosted by this chest. The event
        // is re-sent only if that count differs from openCount.
        for (Player p : level.getEntitiesOfClass(Player.class, new AABB(worldPosition).inflate(5.0))) {
            if (p.containerMenu instanceof ModularMenu m && m.getHost() == this) i++;
        }
        if (i != openCount) {
            openCount = i;
            signalOpenCount();
        }
    }

    protected void signalOpenCount() {
        Block block = getBlockState().getBlock();
        if (block instanceof BlockChest && level != null) {
            // Sends block event id 1 with the viewer count as its parameter, which triggerEvent
            // turns into a lid state.
            level.blockEvent(worldPosition, block, 1, openCount);
            level.updateNeighborsAt(worldPosition, block);
        }
    }

    private void playSound(SoundEvent sound) {
        if (level == null) return;
        // Plays at the block centre at half volume, with a pitch drawn from 0.9 up to 1.0.
        level.playSound(
                null,
                worldPosition.getX() + 0.5,
                worldPosition.getY() + 0.5,
                worldPosition.getZ() + 0.5,
                sound,
                SoundSource.BLOCKS,
                0.5f,
                level.getRandom().nextFloat() * 0.1f + 0.9f);
    }

    @Override
    public boolean triggerEvent(int id, int type) {
        if (id == 1) {
            // Any positive viewer count opens the lid, and zero closes it.
            lid.shouldBeOpen(type > 0);
            return true;
        }
        return super.triggerEvent(id, type);
    }

    @Override
    public float getOpenNess(float partialTicks) {
        return lid.getOpenness(partialTicks);
    }

    @Override
    public void tick() {
        // Clients only animate the lid. Upgrades and recounts run on the server alone.
        if (level.isClientSide()) {
            lid.tickLid();
            return;
        }
        if (!hadInit) {
            // The first server tick fills invs, because nothing else populates the cache after
            // loading.
            TileNeighborChanged(worldPosition, null);
            hadInit = true;
        }

        long time = level.getGameTime();
        // Adding the coordinate sum staggers recounts between chests. Example: at (10, 64, -4) the
        // sum is 70, so a recount happens when the game time is 130 modulo 200.
        if (openCount > 0 && (time + worldPosition.getX() + worldPosition.getY() + worldPosition.getZ()) % 200 == 0)
            recountOpeners();

        // Upgrades run only on even game ticks.
        if (time % 2 != 0) return;
        for (int side = 0; side < upgrades.length; side++)
            for (int slot = 0; slot < upgrades[side].length; slot++) {
                ItemStack upg = upgrades[side][slot];
                // Each upgrade receives its side index, its whole row, this chest, its own stack
                // and all six cached neighbors.
                if (upg.getItem() instanceof IChestUpgrade u)
                    u.doUpgradeUpdate(level, side, upgrades[side], this, upg, invs);
            }
    }

    @Override
    public void TileNeighborChanged(BlockPos target, @Nullable BlockEntity t) {
        if (level == null || level.isClientSide()) return;
        // Both arguments are ignored. All six sides are rescanned into a fresh array, so entries
        // for neighbors that are gone are cleared.
        invs = new BlockEntity[6];
        for (Direction dir : Direction.values()) {
            BlockEntity tile = level.getBlockEntity(worldPosition.relative(dir));
            // Indexed by the 3D data value so invs lines up with the upgrade rows.
            if (tile instanceof Container || (tile != null && Caps.has(Caps.ITEM, tile, dir.getOpposite())))
                invs[dir.get3DDataValue()] = tile;
        }
    }

    @Override
    public void dropExtraItems() {
        if (level == null) return;
        // Drops and clears only the upgrade stacks. The 27 chest items are not dropped here.
        for (ItemStack[] side : upgrades)
            for (int i = 0; i < side.length; i++)
                if (!side[i].isEmpty()) {
                    Containers.dropItemStack(
                            level, worldPosition.getX(), worldPosition.getY(), worldPosition.getZ(), side[i]);
                    side[i] = ItemStack.EMPTY;
                }
    }

    private static boolean isUpgradeIndex(int index) {
        // True for 27 through 80, the 54 upgrade positions after the chest slots.
        return index >= CHEST_SIZE && index < CHEST_SIZE + 6 * UPGRADE_SLOTS;
    }

    private ItemStack getUpgrade(int index) {
        // Maps a flat index to a row and slot. Example: index 40 gives 13, which is row 1, slot 4.
        int i = index - CHEST_SIZE;
        return upgrades[i / UPGRADE_SLOTS][i % UPGRADE_SLOTS];
    }

    private void setUpgrade(int index, ItemStack stack) {
        int i = index - CHEST_SIZE;
        upgrades[i / UPGRADE_SLOTS][i % UPGRADE_SLOTS] = stack;
    }

    @Override
    public int getContainerSize() {
        return CHEST_SIZE;
    }

    public boolean isEmpty() {
        for (ItemStack s : items) if (!s.isEmpty()) return false;
        return true;
    }

    @Override
    public ItemStack getItem(int index) {
        if (index >= 0 && index < CHEST_SIZE) return items.get(index);
        return isUpgradeIndex(index) ? getUpgrade(index) : ItemStack.EMPTY;
    }

    @Override
    public ItemStack removeItem(int index, int count) {
        ItemStack ret = ItemStack.EMPTY;
        // setChanged runs only when something was actually removed.
        if (index >= 0 && index < CHEST_SIZE) ret = ContainerHelper.removeItem(items, index, count);
        else if (isUpgradeIndex(index)) ret = getUpgrade(index).split(count);
        if (!ret.isEmpty()) setChanged();
        return ret;
    }

    @Override
    public ItemStack removeItemNoUpdate(int index) {
        if (index >= 0 && index < CHEST_SIZE) return ContainerHelper.takeItem(items, index);
        if (isUpgradeIndex(index)) {
            ItemStack ret = getUpgrade(index);
            setUpgrade(index, ItemStack.EMPTY);
            return ret;
        }
        return ItemStack.EMPTY;
    }

    @Override
    public void setItem(int index, ItemStack stack) {
        // Indices outside both ranges are ignored, but setChanged still runs.
        if (index >= 0 && index < CHEST_SIZE) items.set(index, stack);
        else if (isUpgradeIndex(index)) setUpgrade(index, stack);
        setChanged();
    }

    @Override
    public boolean canPlaceItem(int index, ItemStack stack) {
        if (index >= 0 && index < CHEST_SIZE) return true;
        return isUpgradeIndex(index) && stack.getItem() instanceof IChestUpgrade;
    }

    @Override
    public void clearContent() {
        // Empties only the chest items. The upgrade rows keep their stacks.
        items.clear();
    }

    @Override
    public int[] getSlotsForFace(Direction side) {
        return FACE_SLOTS;
    }

    @Override
    public boolean canPlaceItemThroughFace(int index, ItemStack item, @Nullable Direction direction) {
        // A null direction is always allowed. Otherwise the item must pass the filter built from
        // that side's upgrade row.
        return direction == null || ChestUtil.checkFilter(item, upgrades[direction.get3DDataValue()]);
    }

    @Override
    public boolean canTakeItemThroughFace(int index, ItemStack item, Direction side) {
        return side == null || ChestUtil.checkFilter(item, upgrades[side.get3DDataValue()]);
    }

    @Override
    public <T> @Nullable T getCapability(Cap<T> cap, @Nullable Direction side) {
        // The item capability returns the per-side wrapper made from this container. Side-less and
        // other queries go to the parent.
        if (cap == Caps.ITEM && side != null) return (T) handlers[side.get3DDataValue()];
        return super.getCapability(cap, side);
    }

    @Override
    protected void loadAdditional(ValueInput in) {
        super.loadAdditional(in);
        // Clears first so slots missing from the saved data end up empty and not stale.
        items.clear();
        ContainerHelper.loadAllItems(in, items);
        for (ItemStack[] side : upgrades) Arrays.fill(side, ItemStack.EMPTY);
        int s = 0;
        // Reads rows in list order. Rows past the sixth are ignored, and missing rows stay empty.
        for (ValueInput sideIn : in.childrenListOrEmpty("upgrades")) {
            if (s >= upgrades.length) break;
            NonNullList<ItemStack> l = NonNullList.withSize(UPGRADE_SLOTS, ItemStack.EMPTY);
            ContainerHelper.loadAllItems(sideIn, l);
            for (int i = 0; i < UPGRADE_SLOTS; i++) upgrades[s][i] = l.get(i);
            s++;
        }
    }

    @Override
    protected void saveAdditional(ValueOutput out) {
        super.saveAdditional(out);
        ContainerHelper.saveAllItems(out, items);
        ValueOutput.ValueOutputList list = out.childrenList("upgrades");
        // Writes one child list per side in array order, matching the order loadAdditional reads
        // them back.
        for (ItemStack[] side : upgrades) ContainerHelper.saveAllItems(list.addChild(), NonNullList.of(ItemStack.EMPTY, side));
    }

    @Override
    public void setRemoved() {
        super.setRemoved();
    }

    @Override
    protected void writeSync(ValueOutput out) {}
}
