/*
 * Moves items across a cable grid. On the server, every fifth tick each conduit picks one of its
 * extract faces, reads the neighbour's inventory or item-handler capability, and hands stacks that
 * pass that face's filter to the conduit at the grid's current output index. That conduit places
 * them into its own OUTPUT neighbours through insertToAny. The side and currentOutputIndex fields
 * persist between runs: a full sweep over the six faces advances the output target by one, so
 * receivers are served round-robin. Each face owns an ItemFilter that is saved per face in NBT,
 * edited through the fake-inventory and GUI handler methods, and consulted both when pulling and
 * when inserting.
 */
package com.calvelor.routerreborn.WIP.TileEntity;

import com.calvelor.routerreborn.Gui.Conduit.ContainerConduit;
import com.calvelor.routerreborn.Gui.slots.IFakeInventory;
import com.calvelor.routerreborn.Interface.IGuiButtonHandler;
import com.calvelor.routerreborn.Interface.IGuiRedstoneHandler;
import com.calvelor.routerreborn.RouterReborn;
import com.calvelor.routerreborn.WIP.Blocks.Grid;
import com.calvelor.routerreborn.WIP.Blocks.GridHandler;
import com.calvelor.routerreborn.lib.inventory.InventoryHelper;
import com.calvelor.routerreborn.lib.tile.ICammo;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.minecraft.block.Block;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.IInventory;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.tileentity.TileEntityHopper;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.BlockPos;
import net.minecraftforge.fml.common.network.internal.FMLNetworkHandler;
import net.minecraftforge.items.CapabilityItemHandler;
import net.minecraftforge.items.IItemHandler;

/**
 * Item-carrying cable. The sides array, networkID and getConnection are inherited from TileCable
 * and indexed by EnumFacing ordinal, the same as itemFilters.
 */
public class TileItemConduit extends TileCable implements IFakeInventory, IGuiButtonHandler, IGuiRedstoneHandler, ICammo {

    /**
     * One filter per face, index 0..5. The constructor and the NBT read both fill all six entries.
     */
    public ItemFilter[] itemFilters = new ItemFilter[6];

    public int lastTab = 0;

    //State
    private int currentOutputIndex = -1;
    /**
     * The face served by the current run, -1 until the first nextSide call. currentOutputIndex,
     * declared just above, uses -1 to mean no grid output is chosen.
     */
    private int side = -1;

    /**
     * Tags the cable with the ITEM network type and gives every face a default filter: whitelist,
     * empty slots, redstone mode 0.
     */
    public TileItemConduit() {
        networkType = CableHandler.NetworkType.ITEM;
        for (int i = 0; i < 6; i++) {
            itemFilters[i] = new ItemFilter();
        }
    }

    /**
     * Restores cable state, then replaces all six filters with fresh ones. A face whose invSide
     * tag is absent therefore falls back to defaults instead of keeping earlier values.
     */
    @Override
    public void func_145839_a(NBTTagCompound compound) {
        super.func_145839_a(compound);

        for (int i = 0; i < 6; i++) {
            itemFilters[i] = new ItemFilter();
            if (compound.func_74764_b("invSide" + i))
                itemFilters[i].readFromNBT(compound.func_74775_l("invSide" + i));
        }
    }

    /**
     * Writes an invSideN compound for each of the six faces, even an empty one, so a later read
     * finds a tag for every index.
     */
    @Override
    public NBTTagCompound func_189515_b(NBTTagCompound compound) {
        compound = super.func_189515_b(compound);
        for (int i = 0; i < 6; i++) {
            NBTTagCompound tag = new NBTTagCompound();
            if (itemFilters[i] != null)
                itemFilters[i].writeToNBT(tag);

            compound.func_74782_a("invSide" + i, tag);
        }

        return compound;
    }

    /**
     * Accepts neighbours that expose the item-handler capability on the given face, or that
     * implement IInventory or IItemHandler directly. The tile is dereferenced, so a null tile is
     * not allowed.
     */
    @Override
    public boolean canConnectTo(TileEntity tile, IBlockState state, BlockPos pos, EnumFacing enumFacing) {
        if (tile.hasCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, enumFacing))
            return true;

        return (tile instanceof IInventory || tile instanceof IItemHandler);
    }

    /**
     * A connection already known to getConnection is kept. Otherwise a new item neighbour starts
     * as OUTPUT, so a face only extracts after the player toggles it with GUI button 0.
     */
    @Override
    public CableHandler.Connection getConnectionTypeTo(TileEntity tile, IBlockState state, Block block, EnumFacing enumFacing) {
        CableHandler.Connection tmp = getConnection(tile, state, block, enumFacing);
        if (tmp != null) return tmp;


        if (tile instanceof IInventory)
            return new CableHandler.Connection(CableHandler.ConnectionType.OUTPUT, tile, state, this.field_174879_c);

        if (tile.hasCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, enumFacing)) {
            return new CableHandler.Connection(CableHandler.ConnectionType.OUTPUT, tile, state, this.field_174879_c);
        }

        return null;
    }

    public static ItemStack tmp = new ItemStack(RouterReborn.itmCF);
    private boolean shouldTransparent = false;

    /**
     * Runs on the server only. Each run serves a single face and a single target conduit.
     */
    @Override
    public void func_73660_a() {
        super.func_73660_a();
        if (field_145850_b.field_72995_K) return;

        // Adds x+y+z to the world time so neighbouring conduits fire on different ticks. For
        // example, time 103 at position (1,0,1) gives 105, and 105 % 5 == 0, so this conduit acts.
        long time = field_145850_b.func_82737_E() + field_174879_c.func_177958_n() + field_174879_c.func_177956_o() + field_174879_c.func_177952_p();

        if (time % 5 != 0) return;

        if (networkID == null) return;

        // The grid may be null here. It is checked only after nextSide, so the face and output
        // rotation still advance while the grid is missing.
        Grid grid = GridHandler.getGrid(this.field_145850_b).get(networkID.toString());

        nextSide();

        if (side == -1) return;

        // Normalises every face's filter flags before any of them are read this run.
        for (int i = 0; i < 6; i++) {
            corrrectMode(i);
        }

        // If no face is EXTRACT, nextSide can stop on an unconnected or OUTPUT face; the run stops
        // in that case.
        if ( (sides[side] != null && sides[side].type == CableHandler.ConnectionType.OUTPUT) || sides[side] == null)
            return;

        // The extract face obeys its own redstone mode, measured at the conduit's position.
        if (checkRedstone(side) == false)
            return;

        if (grid == null || grid.output == null || grid.output.size() == 0)
            return;
        // Clamps the index when the grid shrank since the last nextOutput. For example, index 3
        // with only two outputs left becomes 0.
        if (currentOutputIndex < 0 || currentOutputIndex >= grid.output.size())
            currentOutputIndex = 0;

        // The IInventory path. It is tried before the capability path when a neighbour offers
        // both.
        CableHandler.Connection con = sides[side];
        if (con != null && con.tile instanceof IInventory) {
            IInventory inv = (IInventory) con.tile;
            // The opposite face is the neighbour's face that touches this conduit.
            if (inv != null && InventoryHelper.canExtractFromInventory(inv, null, EnumFacing.field_82609_l[side].func_176734_d(), -1)) {

                List<ItemStack> itemsOL = InventoryHelper.getContentOfInventory(inv, EnumFacing.field_82609_l[side].func_176734_d());
                for (ItemStack itm : itemsOL) {
                    // Works on a copy, so filtering and the insertion offer never change the
                    // listed stack.
                    ItemStack item = itm.func_77946_l();
                    if (CheckFilter(con, item, itemFilters[side])) {

                        if (InventoryHelper.canExtractFromInventory(inv, item, EnumFacing.field_82609_l[side].func_176734_d(), -1)) {
                            if (grid.output.get(currentOutputIndex) instanceof TileItemConduit) {
                                TileItemConduit conduit = (TileItemConduit) grid.output.get(currentOutputIndex);

                                // Caps the offer at one full stack per listed entry.
                                if (item.field_77994_a > 64)
                                    item.field_77994_a = 64;

                                // insertToAny returns how many items the target accepted. The loop
                                // then pulls exactly that many from the source, retrying because
                                // one extraction may yield fewer items. For example, 40 accepted
                                // and 32 extracted leaves ret 8, and the next call extracts 8,
                                // which ends the loop.
                                int ret = conduit.insertToAny(item);

                                // take out of the source as many as the target accepted
                                if (ret > 0) {
                                    while (ret > 0) {
                                        item.field_77994_a = ret;
                                        ItemStack r = InventoryHelper.extractFromInventory(inv, item, EnumFacing.field_82609_l[side].func_176734_d(), -1);
                                        // Stops when the source yields nothing, so the loop cannot
                                        // spin.
                                        if (r == null)
                                            break;
                                        ret = ret - r.field_77994_a;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else if (con != null && con.tile != null && con.tile.hasCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, EnumFacing.values()[side].func_176734_d())) {
            // The capability path, queried on the face that touches this conduit.
            IItemHandler it = con.tile.getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, EnumFacing.values()[side].func_176734_d());

            for (int slot = 0; slot < it.getSlots(); slot++) {
                ItemStack tempStack2 = it.getStackInSlot(slot);
                // Copies the slot stack; empty slots are skipped.
                ItemStack tempStack = tempStack2 == null ? null : tempStack2.func_77946_l();
                if (tempStack == null) continue;

                if (CheckFilter(con, tempStack, itemFilters[side])) {
                    // A simulated pull of up to 64 only checks that the slot allows extraction.
                    // The insert below offers the slot's full copied count.
                    if (it.extractItem(slot, 64, true) != null) {
                        if (grid.output.get(currentOutputIndex) instanceof TileItemConduit) {
                            TileItemConduit conduit = (TileItemConduit) grid.output.get(currentOutputIndex);

                            int ret = conduit.insertToAny(tempStack.func_77946_l());
                            if (ret > 0) {
                                while (ret > 0) {
                                    tempStack.field_77994_a = ret;
                                    // The real extraction, repeated until the accepted amount has
                                    // been removed or the slot yields nothing.
                                    ItemStack r = it.extractItem(slot, ret, false);
                                    if (r == null)
                                        break;
                                    ret = ret - r.field_77994_a;
                                }
                            }
                        }
                    }
                }
            }
        }
    }
    /**
     * Merges stacks that InventoryHelper.canCombine pairs into the first occurrence, adding their
     * counts, then drops the absorbed entries. The list and the counts of the surviving stacks are
     * changed in place, and the same list is returned. For example, [4 cobble, 3 dirt, 5 cobble]
     * becomes [9 cobble, 3 dirt].
     */
    private List<ItemStack> combineItems(List<ItemStack> items) {
        List<Integer> markedIndexes = new ArrayList<Integer>();
        for (int i = 0; i<items.size(); i++) {
            if (markedIndexes.contains(i)) continue;

            ItemStack item = items.get(i);

            for (int j = i+1; j<items.size(); j++) {
                if (markedIndexes.contains(j)) continue;

                ItemStack other = items.get(j);

                if (InventoryHelper.canCombine(item, other, false)) {
                    item.field_77994_a += other.field_77994_a;
                    markedIndexes.add(j);
                }
            }
        }

        List<ItemStack> markedItems = new ArrayList<ItemStack>();
        for (int i : markedIndexes) {
            markedItems.add(items.get(i));
        }

        items.removeAll(markedItems);

        return items;
    }


    /**
     * Returns how many more of the item a keep-stock face should receive. It finds the first
     * filter slot equal to the item, then that slot's entry in the target's merged contents. The
     * result is the slot count minus the held count, floored at 0. It is the full slot count if
     * the target holds none, and 0 for a null item or no matching slot. For example, a slot of 16
     * with 10 held gives 6.
     */
    private int CheckKeepStock(CableHandler.Connection con, ItemStack item, ItemFilter filter, List<ItemStack> itemsOrg) {
        if (item == null ) return 0;

        List<ItemStack> items = combineItems(itemsOrg);

        //force
        if (filter.useOreDict) {
            filter.ignoreMeta = true;
        }
        if (filter.ignoreMeta == false) {
            filter.useOreDict = false;
        }

        for (int i = 0; i < 9; i++) {
            ItemStack it = filter.inventory.func_70301_a(i);

            if (InventoryHelper.isStacksEqual(it, item, true)) {
                for (ItemStack stack : items) {
                    if (InventoryHelper.isStacksEqual(it, stack, true)) {
                        if (it.field_77994_a > stack.field_77994_a) {
                            return it.field_77994_a - stack.field_77994_a;
                        } else {
                            return 0;
                        }
                    }
                }
                return it.field_77994_a;
            }
        }
        return 0;
    }
    /**
     * Enforces valid flag combinations on connected faces only. EXTRACT faces never keep stock.
     * Ore-dictionary matching implies ignoring metadata, and exact metadata turns ore-dictionary
     * matching off. The keep-stock rule runs last, so it overrides both and also clears blacklist
     * mode.
     */
    private void corrrectMode(int side) {
        ItemFilter i = itemFilters[side];
        if (sides[side] != null) {
            if (sides[side].type == CableHandler.ConnectionType.EXTRACT) {
                i.keepStock = false;
            }
            if (i.useOreDict) {
                i.ignoreMeta = true;
            }
            if (i.ignoreMeta == false) {
                i.useOreDict = false;
            }

            if (i.keepStock) {
                i.useOreDict = false;
                i.ignoreMeta = false;
                i.isBlacklist = false;
            }
        }

    }

    /**
     * The first matching slot decides the result: true for a whitelist, false for a blacklist.
     * With no match the result is simply isBlacklist, so an empty whitelist rejects everything and
     * an empty blacklist accepts everything.
     */
    private boolean CheckFilter(CableHandler.Connection con, ItemStack item, ItemFilter filter) {
        if (item == null) return false;
        if (con.type == CableHandler.ConnectionType.EXTRACT) {
            // Side effect: this clears keep-stock on any EXTRACT connection it is asked about.
            filter.keepStock = false;
        }

        for (int i = 0; i < 9; i++) {
            ItemStack it = filter.inventory.func_70301_a(i);
            if (it != null) {
                if (filter.useOreDict) {
                    // An ore-dictionary miss falls through to the plain item comparison below.
                    if (InventoryHelper.oreDictMatch(it, item)) {
                        return !filter.isBlacklist;
                    }
                }
                if (it.func_77973_b() == item.func_77973_b()) {
                    if (filter.ignoreMeta) {
                        return !filter.isBlacklist;
                    } else {
                        // Exact matching needs equal damage and equal NBT. Objects.equals treats
                        // two null tags as equal.
                        if (it.func_77952_i() == item.func_77952_i() && Objects.equals(it.func_77978_p(), item.func_77978_p()))
                            return !filter.isBlacklist;
                    }
                }
            }
        }
        return filter.isBlacklist;

    }

    /**
     * Offers the stack to OUTPUT faces in index order 0..5, skipping invalidated tiles and faces
     * blocked by redstone. After each face the item's count is reduced to what is left over, so
     * later faces only see the remainder. The argument is changed in place. For example, 20
     * offered with face 0 taking 12 leaves 8, and if face 3 takes those 8, the call returns 20.
     */
    public int insertToAny(ItemStack item) {
        int itemsToInsert = item.field_77994_a;
        int itemsInserted = 0;
        for (int i = 0; i < sides.length; i++)
        {
            if (sides[i] != null && sides[i].type == CableHandler.ConnectionType.OUTPUT && sides[i].tile != null && !sides[i].tile.func_145837_r() && sides[i].tile instanceof IInventory)
            {
                if (checkRedstone(i)) {
                    int r = item.field_77994_a;
                    ItemStack ret = item.func_77946_l();


                    // Keep-stock faces skip CheckFilter and use the target's current contents to
                    // cap the amount.
                    if (itemFilters[i].keepStock) {
                        int max = CheckKeepStock(sides[i], item.func_77946_l(), itemFilters[i], InventoryHelper.getContentOfInventory((IInventory) sides[i].tile, EnumFacing.field_82609_l[i].func_176734_d()));
                        // When max is 0 or less, ret stays a full copy, so the face counts as
                        // accepting nothing.
                        if (max > 0) {
                            ret = InventoryHelper.putStackInInventoryAllSlotsLimited((IInventory) sides[i].tile, item.func_77946_l(), EnumFacing.field_82609_l[i].func_176734_d(), max);
                            if (ret != null) {
                                // ret becomes the item count minus the returned count, and is used
                                // as the leftover below.
                                ret.field_77994_a = item.field_77994_a - ret.field_77994_a;
                            }
                        }
                    }
                    else {
                        if (CheckFilter(sides[i], item, itemFilters[i]))
                        {

                            // Vanilla hopper insertion tries every slot and returns what did not
                            // fit. If the filter rejects the item, ret stays a full copy.
                            ret = TileEntityHopper.func_174918_a((IInventory) sides[i].tile, item.func_77946_l(), EnumFacing.field_82609_l[i].func_176734_d());
                        }
                    }

                    // Nothing is left, so the whole original count is reported.
                    if (ret == null || (ret != null && ret.field_77994_a == 0)) {
                        itemsInserted += r;
                        return itemsToInsert;
                    }

                    // Partial fit: records the accepted amount and offers only the leftover to the
                    // next face.
                    itemsInserted += (r - ret.field_77994_a);
                    item.field_77994_a = ret.field_77994_a;
                    if (itemsToInsert <= itemsInserted)
                        return itemsInserted;
                }

            }
            else if (sides[i] != null && sides[i].type == CableHandler.ConnectionType.OUTPUT && sides[i].tile != null && !sides[i].tile.func_145837_r() && sides[i].tile.hasCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY ,EnumFacing.values()[i].func_176734_d()) && checkRedstone(i))
            {
                // Same flow for a capability neighbour, through the handler on the touching face.
                IItemHandler it = sides[i].tile.getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, EnumFacing.values()[i].func_176734_d());
                int r = item.field_77994_a;
                ItemStack ret = item.func_77946_l();

                if (itemFilters[i].keepStock) {
                    int max = CheckKeepStock(sides[i], ret, itemFilters[i], InventoryHelper.getContentOfInventory(it));
                    if (max > 0) {
                        ItemStack ret2 = ret.func_77946_l();
                        // Offers at most the missing amount. For example, 20 offered with max 6
                        // puts 6 on offer; if all 6 fit, ret drops to 14 and 6 count as inserted.
                        ret2.field_77994_a = Math.min(max, ret.field_77994_a);
                        int offered = ret2.field_77994_a;

                        for (int s = 0; s < it.getSlots(); s++) {
                            // Each slot receives the previous slot's remainder; the loop stops
                            // once nothing remains.
                            ret2 = it.insertItem(s, (ret2.func_77946_l()), false);
                            if (ret2 == null || ret2.field_77994_a <= 0) {
                                ret2 = null;
                                break;
                            }
                        }
                        ret.field_77994_a -= offered - (ret2 == null ? 0 : ret2.field_77994_a);
                    }

                } else {
                    if (CheckFilter(sides[i], item, itemFilters[i])) {
                        for (int s = 0; s < it.getSlots(); s++) {
                            // Without keep-stock, the whole stack is passed slot by slot, carrying
                            // the remainder forward.
                            ret = it.insertItem(s, ret.func_77946_l(), false);
                            if (ret == null || (ret != null && ret.field_77994_a <= 0)) {
                                ret = null;
                                break;
                            }

                        }
                    }
                }
                if (ret == null || (ret != null && ret.field_77994_a == 0)) {
                    itemsInserted += r;
                    return itemsToInsert;
                }

                itemsInserted += (r - ret.field_77994_a);
                item.field_77994_a = ret.field_77994_a;
                if (itemsToInsert <= itemsInserted)
                    return itemsInserted;
            }
        }
        return itemsInserted;
    }

    /**
     * Steps at most six faces and stops on the first EXTRACT face. With none, six steps land back
     * on the starting face.
     */
    private void nextSide() {
        for (int i = 0; i < 6; i++) {
            nextSideCheck();
            if (sides[side] != null && sides[side].type == CableHandler.ConnectionType.EXTRACT) {
                return;
            }
        }
    }

    /**
     * Moves to the next face. Wrapping from 5 to 0 also advances the output index, once per full
     * sweep.
     */
    private void nextSideCheck() {
        side++;
        if (side >= 6) {
            side = 0;
            nextOutput();
        }
    }

    /**
     * Round-robin over grid outputs, wrapping to 0, or -1 when the grid or its list is missing.
     * networkID must be non-null, which update checks before calling nextSide.
     */
    private void nextOutput() {
        currentOutputIndex++;
        Grid g = GridHandler.getGrid(this.field_145850_b).get(networkID.toString());
        if (g != null && g.output != null) {
            if (currentOutputIndex >= g.output.size()) {
                currentOutputIndex = 0;
            }
        } else {
            currentOutputIndex = -1;
        }
    }

    /**
     * Any connection change restarts distribution at the first grid output.
     */
    @Override
    void stateChanged(EnumFacing facing) {
        super.stateChanged(facing);
        currentOutputIndex = 0;
    }

    /**
     * Only connected faces open the conduit GUI (id 13), and only the server opens it. The
     * container is told the face after openGui, so the container just opened is the one that
     * receives it. Both logical sides return true so the click is consumed.
     */
    @Override
    protected boolean OpenGui(EnumFacing side, boolean isConnection, EntityPlayer player) {
        if (isConnection) {
            if (!this.field_145850_b.field_72995_K) {
                FMLNetworkHandler.openGui(player, RouterReborn.instance, 13, this.field_145850_b, field_174879_c.func_177958_n(), field_174879_c.func_177956_o(), field_174879_c.func_177952_p());
                ((ContainerConduit) player.field_71070_bA).setSide(side.ordinal(), false);
            }
            return true;
        }
        return false;
    }

    /**
     * All fake-inventory methods treat side -1 as no face selected and return empty or do nothing.
     * Otherwise they delegate to that face's filter slots.
     */
    @Override
    public int getSizeInventory(int side) {
        if (side == -1) return 0;
        return itemFilters[side].getInventoryBasic().func_70302_i_();
    }


    @Override
    public ItemStack getStackInSlot(int index, int side) {
        if (side == -1) return null;
        return itemFilters[side].getInventoryBasic().func_70301_a(index);
    }

    @Override
    public ItemStack decrStackSize(int index, int count, int side) {
        if (side == -1) return null;
        return itemFilters[side].getInventoryBasic().func_70298_a(index, count);
    }

    @Override
    public ItemStack removeStackFromSlot(int index, int side) {
        if (side == -1) return null;
        return itemFilters[side].getInventoryBasic().func_70304_b(index);
    }

    @Override
    public void setInventorySlotContents(int index, ItemStack stack, int side) {
        if (side == -1) return;
        itemFilters[side].getInventoryBasic().func_70299_a(index, stack);
    }

    @Override
    public int getInventoryStackLimit(int side) {
        if (side == -1) return 0;
        return itemFilters[side].getInventoryBasic().func_70297_j_();
    }

    @Override
    public void markDirty(int side) {
        // Marks both the tile and the filter inventory dirty, so filter edits are saved with the
        // chunk.
        if (side == -1) return;
        this.func_70296_d();
        itemFilters[side].getInventoryBasic().func_70296_d();
    }

    /**
     * Mode 0 always passes, mode 1 needs power, and mode 2 needs no power; any other value never
     * passes.
     */
    boolean checkRedstone(int side) {
        if (itemFilters[side].redstoneMode == 0) return true;

        int rstone = isBlockIndirectlyGettingPowered(field_174879_c);
        if (rstone > 0) {
            if (itemFilters[side].redstoneMode == 1)
                return true;
            return false;
        } else {
            if (itemFilters[side].redstoneMode == 2)
                return true;
            return false;
        }
    }

    /**
     * For blocks where shouldCheckWeakPower holds, this reads the strong power fed into that
     * block. Otherwise it reads the weak power the block emits toward the facing.
     */
    public int getRedstonePower(BlockPos pos, EnumFacing facing)
    {
        IBlockState iblockstate = this.field_145850_b.func_180495_p(pos);
        return iblockstate.func_177230_c().shouldCheckWeakPower(iblockstate, this.field_145850_b, pos, facing) ? this.field_145850_b.func_175676_y(pos) : iblockstate.func_185911_a(this.field_145850_b, pos, facing);
    }

    /**
     * True if any of the six neighbours supplies power, checked down, up, north, south, west, then
     * east, stopping at the first hit.
     */
    public boolean isBlockPowered(BlockPos pos)
    {
        return (this.getRedstonePower(pos.func_177977_b(), EnumFacing.DOWN) > 0 ? true : (this.getRedstonePower(pos.func_177984_a(), EnumFacing.UP) > 0 ? true : (this.getRedstonePower(pos.func_177978_c(), EnumFacing.NORTH) > 0 ? true : (this.getRedstonePower(pos.func_177968_d(), EnumFacing.SOUTH) > 0 ? true : (this.getRedstonePower(pos.func_177976_e(), EnumFacing.WEST) > 0 ? true : this.getRedstonePower(pos.func_177974_f(), EnumFacing.EAST) > 0)))));
    }

    /**
     * Returns the strongest power among the six neighbours. It returns at once on 15, since no
     * neighbour can supply more.
     */
    public int isBlockIndirectlyGettingPowered(BlockPos pos)
    {
        int i = 0;

        for (EnumFacing enumfacing : EnumFacing.values())
        {
            int j = this.getRedstonePower(pos.func_177972_a(enumfacing), enumfacing);

            if (j >= 15)
            {
                return 15;
            }

            if (j > i)
            {
                i = j;
            }
        }

        return i;
    }

    /**
     * Per-face filter settings. Slot stacks act as templates, and their counts matter only to
     * keep-stock, as target quantities. redstoneMode uses the 0/1/2 values read by checkRedstone.
     */
    public class ItemFilter {
        /**
         * Nine template slots, which CheckFilter and CheckKeepStock both scan in full.
         */
        private FakeInventoryBasic inventory = new FakeInventoryBasic("title", false, 9);
        private boolean useOreDict = false;
        private boolean isBlacklist = false;
        private boolean ignoreMeta = false;
        private boolean keepStock = false;
        private int redstoneMode = 0;

        public ItemFilter() {
        }

        public FakeInventoryBasic getInventoryBasic() {
            return inventory;
        }

        public boolean getUseOreDict() {
            return useOreDict;
        }

        public void setUseOreDict(boolean useOreDict) {
            this.useOreDict = useOreDict;
        }

        public boolean getBlacklist() {
            return isBlacklist;
        }

        public void setBlacklist(boolean blacklist) {
            isBlacklist = blacklist;
        }

        public boolean getIgnoreMeta() {
            return ignoreMeta;
        }

        public void setIgnoreMeta(boolean ignoreMeta) {
            this.ignoreMeta = ignoreMeta;
        }

        public int getRedstoneMode() {
            return redstoneMode;
        }

        public void setRedstoneMode(int redstoneMode) {
            this.redstoneMode = redstoneMode;
        }

        /**
         * Only keys that are present overwrite fields, so missing flags keep their defaults. Slot
         * bytes are masked to 0..255 and bounds-checked against the inventory size, so
         * out-of-range entries are dropped.
         */
        public void readFromNBT(NBTTagCompound compound) {
            if (compound.func_74764_b("useOreDict")) {
                useOreDict = compound.func_74767_n("useOreDict");
            }
            if (compound.func_74764_b("isBlacklist")) {
                isBlacklist = compound.func_74767_n("isBlacklist");
            }
            if (compound.func_74764_b("ignoreMeta")) {
                ignoreMeta = compound.func_74767_n("ignoreMeta");
            }
            if (compound.func_74764_b("keepStock")) {
                keepStock = compound.func_74767_n("keepStock");
            }
            if (compound.func_74764_b("redstoneMode")) {
                redstoneMode = compound.func_74762_e("redstoneMode");
            }
            NBTTagList nbttaglist = compound.func_150295_c("Items", 10);

            for (int i = 0; i < nbttaglist.func_74745_c(); ++i) {
                NBTTagCompound nbttagcompound = nbttaglist.func_150305_b(i);
                int j = nbttagcompound.func_74771_c("Slot") & 255;

                if (j >= 0 && j < inventory.func_70302_i_()) {
                    inventory.func_70299_a(j, ItemStack.func_77949_a(nbttagcompound));
                }
            }
        }

        /**
         * Saves only occupied slots, each tagged with its byte index, followed by all five
         * settings.
         */
        public void writeToNBT(NBTTagCompound compound) {
            NBTTagList nbttaglist = new NBTTagList();

            for (int i = 0; i < inventory.func_70302_i_(); ++i) {
                if (inventory.func_70301_a(i) != null) {
                    NBTTagCompound nbttagcompound = new NBTTagCompound();
                    nbttagcompound.func_74774_a("Slot", (byte) i);
                    inventory.func_70301_a(i).func_77955_b(nbttagcompound);
                    nbttaglist.func_74742_a(nbttagcompound);
                }
            }

            compound.func_74782_a("Items", nbttaglist);
            compound.func_74757_a("useOreDict", useOreDict);
            compound.func_74757_a("isBlacklist", isBlacklist);
            compound.func_74757_a("ignoreMeta", ignoreMeta);
            compound.func_74757_a("keepStock", keepStock);
            compound.func_74768_a("redstoneMode", redstoneMode);
        }

        public boolean getKeepStock() {
            return keepStock;
        }

        public void setKeepStock(boolean keepStock) {
            this.keepStock = keepStock;
        }
    }

    /**
     * Parameter codes: 0 is the connection type ordinal, 1 to 4 are ignoreMeta, isBlacklist,
     * useOreDict and keepStock as 0/1, and 5 is the redstone mode. Codes 0 to 4 match the
     * guiButtonClick numbering.
     */
    @Override
    public int getGuiValueOf(int par, int side) {
        if (side == -1) return 0;

        switch (par) {
            case 0:
                return sides[side].type.ordinal();
            case 1:
                return itemFilters[side].ignoreMeta ? 1 : 0;
            case 2:
                return itemFilters[side].isBlacklist ? 1 : 0;
            case 3:
                return itemFilters[side].useOreDict ? 1 : 0;
            case 4:
                return itemFilters[side].keepStock ? 1 : 0;
            case 5:
                return itemFilters[side].getRedstoneMode();
            default:
                return 0;
        }
    }

    /**
     * Button 0 toggles a connected face between EXTRACT and OUTPUT and marks it forced; any
     * non-EXTRACT type becomes EXTRACT. Buttons 1 to 4 flip a single flag, which corrrectMode may
     * override on the next update.
     */
    @Override
    public void guiButtonClick(int button, int side) {
        switch (button) {
            case 0:
                if (sides[side] != null) {
                    sides[side].forced = true;
                    if (sides[side].type == CableHandler.ConnectionType.EXTRACT) {
                        sides[side].type = CableHandler.ConnectionType.OUTPUT;
                    } else {
                        sides[side].type = CableHandler.ConnectionType.EXTRACT;
                    }
                    this.func_70296_d(); // mark dirty state changed

                }
                break;
            case 1:
                itemFilters[side].ignoreMeta = !itemFilters[side].ignoreMeta;
                this.func_70296_d(); // mark dirty state changed
                break;
            case 2:
                itemFilters[side].isBlacklist = !itemFilters[side].isBlacklist;
                this.func_70296_d(); // mark dirty state changed
                break;
            case 3:
                itemFilters[side].useOreDict = !itemFilters[side].useOreDict;
                this.func_70296_d(); // mark dirty state changed
                break;
            case 4:
                itemFilters[side].keepStock = !itemFilters[side].keepStock;
                this.func_70296_d(); // mark dirty state changed
                break;
            default:
                break;
        }
    }

    /**
     * The button index is stored directly as the face's redstone mode.
     */
    @Override
    public void setGuiRedstoneMode(int button, int side) {
        itemFilters[side].setRedstoneMode(button);
    }
}
