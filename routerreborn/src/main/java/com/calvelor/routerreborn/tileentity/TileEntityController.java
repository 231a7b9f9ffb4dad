/*
 * Tracks the storage nodes and router conduits reachable from this block and shows the storage
 * nodes as one item handler with one slot per node. Adding, unloading or changing a neighbour
 * updates the maps at once, and a new position starts a rescan. The scan itself is a TileScanner
 * that tick advances step by step. When it finishes, updateList rebuilds both maps and the slot
 * list from its results. Slot reads and extracts use slot 0 of the node, and inserts use slot 1.
 * The same storage also feeds the grid menu that createMenu opens.
 */
package com.calvelor.routerreborn.tileentity;

import com.calvelor.routerreborn.ModBlocks;
import com.calvelor.routerreborn.gui.craftgrid.beta.ContainerGridBase;
import com.calvelor.routerreborn.iface.IStorageController;
import com.calvelor.routerreborn.iface.IStorageNode;
import com.calvelor.routerreborn.transfer.Cap;
import com.calvelor.routerreborn.transfer.CapabilityHost;
import com.calvelor.routerreborn.transfer.Caps;
import com.calvelor.routerreborn.transfer.IItemHandler;
import com.calvelor.routerreborn.util.InfoTile;
import com.calvelor.routerreborn.util.TileFilter;
import com.calvelor.routerreborn.util.TileScanner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

public class TileEntityController extends BlockEntity
        implements CapabilityHost, IItemHandler, IStorageController, TickableTile, MenuProvider {
    /**
     * Pass-through tiles (conduits) from the last completed scan; updateList turns them into
     * cables.
     */
    List<InfoTile> CABLE_LIST = new ArrayList<>();
    Map<BlockPos, TileRouterConduit> cables = new HashMap<>();
    /**
     * Types the scanner looks for, filled with IStorageNode in the constructor.
     */
    List<Class<?>> FIND_NODES = new ArrayList<>();
    /**
     * The controller itself, returned as the item capability.
     */
    private final IItemHandler handler = this;
    /**
     * Cleared on load so that tick schedules exactly one initial scan.
     */
    private boolean hasScanned = false;
    List<InfoTile> NODE_LIST = new ArrayList<>();
    Map<BlockPos, IStorageNode> nodes = new HashMap<>();
    Class<?>[] PASS_THREW = {TileRouterConduit.class};
    /**
     * Non-null only while a scan is running; each scanForNodes replaces it, so an unfinished scan
     * is dropped in favour of the new one.
     */
    TileScanner SCANNER;
    /**
     * Conduits listed in PASS_THREW are the tiles the scanner may travel through.
     */
    TileFilter FILTER = new TileFilter(new ArrayList<>(), Arrays.asList(PASS_THREW), true);

    public TileEntityController(BlockPos pos, BlockState state) {
        super(ModBlocks.TILE_CONTROLLER.get(), pos, state);
        FIND_NODES.add(IStorageNode.class);
    }

    @Override
    public void addCableNode(BlockPos pos) {
        // Null when there is no level or the block entity at pos is not a router conduit.
        TileRouterConduit cable = level == null ? null : TileConduit.conduitOf(level.getBlockEntity(pos), TileRouterConduit.class);
        if(cable == null)return;
        // Re-adding a known cable only refreshes the entry and re-registers this controller; only
        // a new position starts a rescan.
        boolean isNew = !cables.containsKey(pos);
        cables.put(pos, cable);
        cable.addController(this);
        if(isNew)
            scanForNodes();
    }

    @Override
    public void addStorageNode(BlockPos pos) {
        if(level != null && level.getBlockEntity(pos) instanceof IStorageNode node){
            boolean isNew = !nodes.containsKey(pos);
            nodes.put(pos, node);
            node.addController(this);
            if(isNew) {
                // The slot list is rebuilt at once so the new node can be used as a slot before
                // the scan finishes.
                list = new ArrayList<>(nodes.entrySet());
                scanForNodes();
            }
        }
    }

    @Override
    public void unloadCableNode(BlockPos pos) {
        if(cables.remove(pos) != null){
            scanForNodes();
            setChanged();
        }
    }

    @Override
    public void unloadStorageNode(BlockPos pos) {
        if(nodes.remove(pos) != null){
            list = new ArrayList<>(nodes.entrySet());
            scanForNodes();
            setChanged();
        }
    }

    @Override
    public boolean hasCableNode(BlockPos pos) {
        // A removed controller reports no cables.
        return !isRemoved() && cables.containsKey(pos);
    }

    @Override
    public boolean hasStorageNode(BlockPos pos) {
        return !isRemoved() && nodes.containsKey(pos);
    }

    @Override
    public void TileNeighborChanged(BlockPos fromPos, @Nullable BlockEntity changed) {
        // Storage nodes are checked first, so a tile that is both is added only as storage.
        if(changed instanceof IStorageNode) {
            addStorageNode(fromPos);
        }else
        if (TileConduit.conduitOf(changed, TileRouterConduit.class) != null) {
            addCableNode(fromPos);
        }
    }

    private void scanForNodes(){
        if(level == null)return;
        // Only starts a scan; tick advances it and applies the result.
        SCANNER  = new TileScanner();
        this.SCANNER.scanForConnectedTiles(FIND_NODES, level, worldPosition, 0, FILTER);
    }

    private void updateList(){
        // Both maps are replaced entirely by scan results, so entries added directly after the
        // scan began and not found by it are dropped here.
        nodes.clear();
        // Entries flagged as pass-through never become storage nodes.
        for (InfoTile node: NODE_LIST)
            if(!node.isPassthrew && node.tile instanceof IStorageNode sn){
                nodes.put(node.pos, sn);
                sn.addController(this);
            }
        cables.clear();
        for (InfoTile node: CABLE_LIST)
            if(node.tile instanceof TileRouterConduit c){
                cables.put(node.pos, c);
                c.addController(this);
            }
        // Slot order follows HashMap iteration, so a slot index can point to a different node
        // after each rebuild.
        list = new ArrayList<>(nodes.entrySet());
    }

    @Override
    public void onLoad() {
        super.onLoad();
        hasScanned = false;
    }

    @Override
    public void tick() {
        // Scanning and map updates happen only on the server.
        if(level == null || level.isClientSide())return;
        if(this.SCANNER != null) {
            // One scanner step per game tick; completion is checked again right away, so a scan
            // that finishes on this step is applied in the same tick.
            if (!this.SCANNER.isDone())
                this.SCANNER.Tick();
            if (this.SCANNER.isDone()){
                this.NODE_LIST = this.SCANNER.getObject();
                this.CABLE_LIST = this.SCANNER.getPassthrews();
                this.SCANNER  = null;
                updateList();
            }
        }
        // The first scan waits for a game time that is a multiple of 5, e.g. loaded at 1003 → the
        // scan starts at 1005.
        if(!hasScanned && level.getGameTime() % (long) 5 == 0L){
            scanForNodes();
            hasScanned = true;
        }


    }

    /**
     * Works from the slot snapshot, skipping removed barrels and non-barrel nodes.
     */
    public List<TileEntityBarrel> getBarrels(){
        List<TileEntityBarrel> barrels = new ArrayList<>();
        for (Map.Entry<BlockPos, IStorageNode> node: list) {
            if(node.getValue() instanceof TileEntityBarrel t && !t.isRemoved())
                barrels.add(t);
        }
        return barrels;
    }

    /**
     * Snapshot of node entries in slot order, rebuilt whenever nodes changes.
     */
    List<Map.Entry<BlockPos, IStorageNode>> list = new ArrayList<>();

    // Each connected storage node is exposed as one slot; a removed node triggers a rescan.
    private @Nullable IItemHandler node(int slot){
        // Out-of-range slots give null, and callers turn that into an empty stack, an unchanged
        // stack or a 0 limit.
        if(slot < 0 || slot >= list.size())return null;
        var n = this.list.get(slot).getValue();
        // A removed node starts a rescan; its slot reads as empty until the scan finishes.
        if(!(n instanceof BlockEntity be && !be.isRemoved())){
            scanForNodes();
            return null;
        }
        return n instanceof IItemHandler h ? h : null;
    }

    @Override
    public int getSlots() {
        return list.size();
    }

    @Override
    public ItemStack getStackInSlot(int slot) {
        IItemHandler h = node(slot);
        return h != null ? h.getStackInSlot(0):ItemStack.EMPTY;
    }

    @Override
    public ItemStack extractItem(int slot, int amount, boolean simulate) {
        IItemHandler h = node(slot);
        return h != null ? h.extractItem(0, amount, simulate):ItemStack.EMPTY;
    }

    @Override
    public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
        IItemHandler h = node(slot);
        // Inserts go into slot 1 of the node, and the stack comes back unchanged when there is no
        // node.
        return h != null ? h.insertItem(1, stack, simulate):stack;
    }

    @Override
    public int getSlotLimit(int slot) {
        IItemHandler h = node(slot);
        return h != null ? h.getSlotLimit(0):0;
    }

    @Override
    public boolean isItemValid(int slot, ItemStack stack) {
        IItemHandler h = node(slot);
        // Tested with a simulated insert: valid if any items would be taken, e.g. 10 offered and 7
        // returned → true.
        return h != null && h.insertItem(1, stack, true).getCount() < stack.getCount();
    }

    /**
     * The container-style methods below forward to the item-handler methods.
     */
    public int getContainerSize() {
        return getSlots();
    }

    public boolean isEmpty() {
        return false;
    }

    public ItemStack getItem(int slot) {
        return getStackInSlot(slot);
    }

    public ItemStack decrStackSize(int index, int count) {
        return extractItem(index, count, false);
    }

    public ItemStack removeItemNoUpdate(int index) {
        // Takes up to 64 items from the node's slot 0.
        return extractItem(index, 64, false);
    }

    public void setItem(int index, ItemStack stack) {
        insertItem(index, stack, false);
    }

    public boolean canPlaceItem(int index, ItemStack stack) {
        // Any non-negative index is accepted without checking the node.
        return index > -1;
    }

    public boolean stillValid(Player player) {
        return true;
    }

    public void clear() {

    }

    @Override
    public <T> @Nullable T getCapability(Cap<T> capability, @Nullable Direction facing) {
        // Offers the item capability from every side, including a null side.
        if(capability == Caps.ITEM)
            return (T) handler;
        return null;
    }

    @Override
    public void setRemoved() {
        super.setRemoved();
    }

    @Override
    public Component getDisplayName() {
        return this.getBlockState().getBlock().getName();
    }

    @Override
    public @Nullable AbstractContainerMenu createMenu(int id, Inventory playerinv, Player player) {
        // The menu uses this controller as its storage, with level access at this block's
        // position.
        return new ContainerGridBase(ModBlocks.CONTAINER_SCROLLING.get(), id, player, playerinv, this, ContainerLevelAccess.create(level, worldPosition));
    }
}
