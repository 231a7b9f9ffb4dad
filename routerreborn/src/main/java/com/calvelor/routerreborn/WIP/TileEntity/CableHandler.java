/*
 * Keeps a cable block's six side connections and its membership in a shared grid of cables, and
 * routes player clicks on the cable's parts to subclass handlers. On the server, the tick runs a
 * full neighbour scan after load or when asked, and every 20 ticks it rechecks each side. The scan
 * calls onNeighborTileChange, which links same-type cables with NORMAL connections and merges
 * their grids, and asks the subclass about any other tile. Grids live in the map returned by
 * GridHandler.getGrid, keyed by the UUID string held in networkID. Side types and the cammo stack
 * go to clients through the update tag and packet, while saves keep only forced sides; subclasses
 * supply the part geometry, the connection rules and the stateChanged reaction.
 */
package com.calvelor.routerreborn.WIP.TileEntity;

import com.calvelor.routerreborn.RouterReborn;
import com.calvelor.routerreborn.Util.Raytrace;
import com.calvelor.routerreborn.WIP.Blocks.Grid;
import com.calvelor.routerreborn.WIP.Blocks.GridHandler;
import com.calvelor.routerreborn.lib.tile.ICammo;
import com.calvelor.routerreborn.lib.util.BlockUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.block.Block;
import net.minecraft.block.state.IBlockState;
import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.play.server.SPacketUpdateTileEntity;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.ITickable;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;

public abstract class CableHandler extends TileEntity implements ITickable, ICammo {

    /**
     * Indexed by EnumFacing ordinal; null means nothing is attached on that side.
     */
    public Connection[] sides = new Connection[6];
    /**
     * Slots 0-5 hold the parts for each facing by ordinal and slot 6 holds the core parts; the
     * click handlers read these to build their hit boxes.
     */
    public List<CablePart>[] parts = new ArrayList[7];
    /**
     * When set, the next server tick drops every side that is neither DISABLED nor forced and
     * rescans all six neighbours.
     */
    public boolean waitforUpdate = false;
    protected NetworkType networkType;
    /**
     * Key, as a string, of this cable's Grid in the GridHandler map; null until setNewUUID runs.
     */
    protected UUID networkID;
    int delayupdate = 0;
    /**
     * Stays false until the first server tick has finished the neighbour scan; onLoad resets it so
     * a loaded cable rescans.
     */
    boolean hasinit = false;
    /**
     * Compared against the client player's main-hand item to toggle shouldTransparent.
     */
    public static ItemStack tmp;

    static {
        tmp = new ItemStack(RouterReborn.itmCF);
    }

    private boolean shouldTransparent = false;

    /**
     * updateParts calls the subclass getParts and getCorePart here, before any subclass field
     * initialisers have run.
     */
    public CableHandler () {
        updateParts();
    }


    /**
     * Rebuilds the cached parts from the abstract getters; it also runs when synced data replaces
     * the cammo stack.
     */
    public void updateParts(){
        for (EnumFacing facing : EnumFacing.field_82609_l){
            parts[facing.ordinal()] = getParts(facing);
        }
        parts[6] = getCorePart();
    }
    public abstract boolean canConnectTo(TileEntity tile, IBlockState state, BlockPos pos, EnumFacing side);
    public abstract Connection getConnectionTypeTo(TileEntity tile, IBlockState state, Block block, EnumFacing side);
    public abstract List<CablePart> getParts(EnumFacing side);
    public abstract List<CablePart> getCorePart();


    /**
     * Source minus target points from the target back to the source, so the opposite facing points
     * toward the target. For example, source (0,0,0) and target (0,1,0) give (0,-1,0), which is
     * DOWN, whose opposite is UP.
     */
    private EnumFacing getFacingFromPos(BlockPos source, BlockPos target){
        return EnumFacing.func_176737_a(source.func_177958_n() - target.func_177958_n(), source.func_177956_o() - target.func_177956_o(), source.func_177952_p() - target.func_177952_p())
                .func_176734_d();
    }



    @Override
    public void func_145843_s() {
        super.func_145843_s();
    }

    /**
     * Does nothing if an ID is already set, so callers that want a fresh grid must clear the ID
     * first. Otherwise it registers a new empty Grid under a random UUID and reports the change on
     * UP.
     */
    public void setNewUUID(){
        if (networkID == null){
            networkID = UUID.randomUUID();
            GridHandler.getGrid(field_145850_b).put(networkID.toString(), new Grid());
            stateChanged(EnumFacing.UP);
        }
    }

    public NetworkType getNetworkType(){
        return this.networkType;
    }

    /**
     * Re-evaluates the one side facing neighbor. Same-type cables are linked directly, other tiles
     * go through canConnectTo and getConnectionTypeTo, and a missing or invalid tile clears the
     * side.
     */
    public void onNeighborTileChange(IBlockAccess world, BlockPos pos, BlockPos neighbor)
    {
        // Makes sure this cable has a grid before any merge can refer to its ID.
        setNewUUID();
        TileEntity tile = world.func_175625_s(neighbor);
        // The side index is the facing from this block toward the neighbour, so it is also the
        // slot in sides.
        int side = getFacingFromPos(pos, neighbor).ordinal();
        // With no tile next door, the side is cleared whatever it held, forced and DISABLED
        // connections included, and both blocks are re-rendered.
        if (tile == null){
            sides[side] = null;
            stateChanged(EnumFacing.field_82609_l[side]);
            this.func_70296_d();
            BlockUtil.markBlockForUpdate((World)world, pos);
            field_145850_b.func_175704_b(pos, pos);
            field_145850_b.func_175704_b(neighbor, neighbor);
            return;
        }
        // An invalidated tile counts the same as a missing one.
        if (tile.func_145837_r()){
            sides[side] = null;
            stateChanged(EnumFacing.field_82609_l[side]);
            this.func_70296_d();
            BlockUtil.markBlockForUpdate((World)world, pos);
            field_145850_b.func_175704_b(pos, pos);
            field_145850_b.func_175704_b(neighbor, neighbor);
            return;
        }
        IBlockState state = world.func_180495_p(neighbor);
            // A DISABLED side is left as it is; nothing below runs for it.
            if (sides[side] == null || sides[side] != null && sides[side].type != ConnectionType.DISABLED) {
                // The neighbour qualifies only if it is a cable of the same network type whose
                // facing side, looked up by the opposite ordinal, is empty or not DISABLED.
                if (tile instanceof CableHandler && ((CableHandler)tile).getNetworkType().equals(this.networkType) && (((CableHandler)tile).sides[EnumFacing.field_82609_l[side].func_176734_d().ordinal()] == null || ((CableHandler)tile).sides[EnumFacing.field_82609_l[side].func_176734_d().ordinal()] == null || ((CableHandler)tile).sides[EnumFacing.field_82609_l[side].func_176734_d().ordinal()].type != ConnectionType.DISABLED)){
                    // An existing NORMAL link is kept untouched, so repeated scans do not re-merge
                    // grids or send extra updates.
                    if (sides[side] == null || sides[side] != null && sides[side].type != ConnectionType.NORMAL) {
                        sides[side] = new Connection(ConnectionType.NORMAL, tile, state, neighbor);
                        // The neighbour is given its own grid if it has none, so the merge below
                        // always has two IDs to compare.
                        UUID otherNet = ((CableHandler) tile).getNetworkID();
                        if (otherNet == null){
                            ((CableHandler) tile).setNewUUID();
                            otherNet = ((CableHandler) tile).getNetworkID();
                        }
                        if (!otherNet.equals(networkID)){
                            joinNetwork(networkID, otherNet);
                        }
                        stateChanged(EnumFacing.field_82609_l[side]);
                        this.func_70296_d();
                        BlockUtil.markBlockForUpdate((World)world, pos);
                        field_145850_b.func_175704_b(pos, pos);
                        field_145850_b.func_175704_b(neighbor, neighbor);

                    }
                    // A qualifying cable neighbour always ends here, even when nothing changed, so
                    // canConnectTo is never consulted for it.
                    return;

                }
                // The side passed is the neighbour's face toward this cable.
                if (canConnectTo(tile, state, neighbor, EnumFacing.field_82609_l[side].func_176734_d())){
                    // t keeps the old type (NONE when empty) so stateChanged fires only on a real
                    // change, or whenever the new connection is null. Unlike the other branches,
                    // this one does not mark the tile dirty or request block updates here.
                    ConnectionType t = ConnectionType.NONE;
                    if (sides[side] != null){
                        t = sides[side].type;
                    }
                    sides[side] = getConnectionTypeTo(tile, state, state.func_177230_c(),EnumFacing.field_82609_l[side].func_176734_d());
                    if (sides[side] == null || t != sides[side].type){
                        stateChanged(EnumFacing.field_82609_l[side]);
                    }

                }else{
                    // Only non-forced connections are dropped; a forced one stays. t becomes
                    // non-NONE only when something was actually removed, and only then are updates
                    // sent.
                    ConnectionType t = ConnectionType.NONE;
                    if (sides[side] != null && !sides[side].forced) {
                        t = sides[side].type;
                        sides[side] = null;
                    }
                    if (t != ConnectionType.NONE) {
                        stateChanged(EnumFacing.field_82609_l[side]);
                        this.func_70296_d();
                        BlockUtil.markBlockForUpdate((World) world, pos);
                        field_145850_b.func_175704_b(pos, pos);
                        field_145850_b.func_175704_b(neighbor, neighbor);
                    }
                }
            }
    }

    // Merges the smaller of the two grids into the larger one.
    private void joinNetwork(UUID netu1, UUID netu2) {
        Grid net1 = GridHandler.getGrid(field_145850_b).get(netu1.toString());
        Grid net2 = GridHandler.getGrid(field_145850_b).get(netu2.toString());
        if (net1 == null || net2 == null) return;
        int size1 = 0;
        int size2 = 0;
        size1 += net1.cable.size();
        size1 += net1.input.size();
        size1 += net1.output.size();
        size2 += net2.cable.size();
        size2 += net2.input.size();
        size2 += net2.output.size();

        if (size1 < size2) {
            // Every member of the absorbed grid is relabelled first, then its lists are copied
            // over, cleared and its map entry removed.
            for (CableHandler entry : net2.cable) {
                entry.setNetworkID(netu1);
            }
            for (CableHandler entry : net2.output) {
                entry.setNetworkID(netu1);
            }
            for (CableHandler entry : net2.input) {
                entry.setNetworkID(netu1);
            }
            net1.cable.addAll(net2.cable);
            net1.output.addAll(net2.output);
            net1.input.addAll(net2.input);
            net2.cable.clear();
            net2.input.clear();
            net2.output.clear();
            GridHandler.getGrid(field_145850_b).remove(netu2.toString());
        }
        else{
            for (CableHandler entry : net1.cable){
                entry.setNetworkID(netu2);
            }
            for (CableHandler entry : net1.output){
                entry.setNetworkID(netu2);
            }
            for (CableHandler entry : net1.input){
                entry.setNetworkID(netu2);
            }
            net2.cable.addAll(net1.cable);
            net2.output.addAll(net1.output);
            net2.input.addAll(net1.input);
            net1.cable.clear();
            net1.input.clear();
            net1.output.clear();
            GridHandler.getGrid(field_145850_b).remove(netu1.toString());
        }

    }


    public UUID getNetworkID(){
        return this.networkID;
    }
    /**
     * Only changes the field; grid membership in GridHandler is not touched.
     */
    public void setNetworkID(UUID networkID){
        this.networkID = networkID;
    }

    /**
     * Reads the compound built by func_189518_D_ below.
     */
    public void onDataPacket(NetworkManager netManager, SPacketUpdateTileEntity pkt)
    {
        this.readSyncableDataFromNBT(pkt.func_148857_g());
    }

    @Override
    public void handleUpdateTag(NBTTagCompound tag)
    {
        super.handleUpdateTag(tag);
        // An invalidated tile ignores incoming sync data.
        if(!func_145837_r())
        {
            this.readSyncableDataFromNBT(tag);
        }
    }
    @Override
    public NBTTagCompound func_189517_E_()
    {
        // Starts from the base compound and appends side types and the cammo stack.
        NBTTagCompound syncData = super.func_189517_E_();
        if(syncData == null)
        {
            syncData = new NBTTagCompound();
        }
        writeSyncableDataToNBT(syncData);
        return syncData;
    }

    /**
     * Client-side rebuild of the sides from synced integers. Values 0 (NONE) and 1 (DISABLED) both
     * become null, so clients never hold a DISABLED side, and a missing key reads as 0. Larger
     * values index ConnectionType.values(), for example 2 gives NORMAL. Rebuilt connections have
     * null tile, state and pos.
     */
    private void readSyncableDataFromNBT(NBTTagCompound nbt)
    {
        // A shallow copy of the old array, used only to detect whether any side gained, lost or
        // changed its connection type.
        Connection[] tmp = sides.clone();
        boolean haschanged = false;
        if (nbt.func_74762_e("side0") > 1){
            sides[0] = new Connection(ConnectionType.values()[nbt.func_74762_e("side0")], null, null, null);
        }
        else {
            sides[0] = null;
        }
        if (nbt.func_74762_e("side1") > 1){
            sides[1] = new Connection(ConnectionType.values()[nbt.func_74762_e("side1")], null, null, null);
        }
        else{
            sides[1] = null;
        }

        if (nbt.func_74762_e("side2") > 1) {
            sides[2] = new Connection(ConnectionType.values()[nbt.func_74762_e("side2")], null, null, null);
        }
        else {
            sides[2] = null;
        }

        if (nbt.func_74762_e("side3") > 1) {
            sides[3] = new Connection(ConnectionType.values()[nbt.func_74762_e("side3")], null, null, null);
        }
        else {
            sides[3] = null;
        }

        if (nbt.func_74762_e("side4") > 1) {
            sides[4] = new Connection(ConnectionType.values()[nbt.func_74762_e("side4")], null, null, null);
        }
        else {
            sides[4] = null;
        }

        if (nbt.func_74762_e("side5") > 1){
            sides[5] = new Connection(ConnectionType.values()[nbt.func_74762_e("side5")], null, null, null);
        }
        else{
            sides[5] = null;
        }
        // Stops at the first differing side; one difference is enough to request the wider redraw.
        for (int i = 0; i < tmp.length; i++){
            if (sides[i] != null && tmp[i] != null && (sides[i].type != tmp[i].type)) {
                haschanged = true;
                break;
            }
            if (sides[i] == null && tmp[i] != null){
                haschanged = true;
                break;
            }
            if (sides[i] != null && tmp[i] == null){
                haschanged = true;
                break;
            }
        }

        // Type 10 is the compound tag; only the entry whose Slot is 0 is used.
        NBTTagList tagList2 = nbt.func_150295_c("cammo", 10);
        for (int i = 0; i < tagList2.func_74745_c(); i++)
        {
            NBTTagCompound tag = tagList2.func_150305_b(i);
            byte slot = tag.func_74771_c("Slot");
            if (slot == 0)
            {
                if (cammo != ItemStack.func_77949_a(tag)){
                    cammo = ItemStack.func_77949_a(tag);
                    // A new cammo stack changes the part geometry, so the cached parts are
                    // rebuilt.
                    updateParts();
                }
                else{
                    cammo = ItemStack.func_77949_a(tag);
                }


            }
        }

        BlockUtil.markBlockForUpdate(field_145850_b, field_174879_c);
        this.func_70296_d();
        if (haschanged) {
            // The range covers every block next to this one, so the touching side of each
            // neighbour is redrawn too.
            field_145850_b.func_175704_b(field_174879_c.func_177982_a(-1, -1, -1), field_174879_c.func_177982_a(1, 1, 1));
        }
    }

    public SPacketUpdateTileEntity func_189518_D_()
    {
        // Block entity type 0 is passed with the synced compound; onDataPacket reads it back.
        NBTTagCompound syncData = new NBTTagCompound();
        this.writeSyncableDataToNBT(syncData);
        return new SPacketUpdateTileEntity(field_174879_c, 0, syncData);
    }

    private void writeSyncableDataToNBT(NBTTagCompound syncData)
    {
        // On the client nothing is written, so a client-built tag carries only the base data.
        if(field_145850_b.field_72995_K)
        {
            return;
        }
        // Writes each side's index, or 0 for an empty side. NORMAL on side 2 writes 2, which the
        // reader maps back to NORMAL; DISABLED writes 1, which the reader turns into null.
        for (int i = 0; i < sides.length; i++){
            if (sides[i] != null) {
                syncData.func_74768_a("side" + i, sides[i].type.index);
            }
            else{
                syncData.func_74768_a("side" + i, 0);
            }
        }
        // Exactly one Slot 0 entry is always written; when cammo is null, a stack built from a
        // null Block is written instead.
        NBTTagList itemList = new NBTTagList();
        NBTTagCompound tag = new NBTTagCompound();
        tag.func_74774_a("Slot", (byte)0);
        if (this.cammo != null) {
            cammo.func_77955_b(tag);
        } else {
            new ItemStack((Block)null).func_77955_b(tag);
        }
        itemList.func_74742_a(tag);
        syncData.func_74782_a("cammo", itemList);

    }

    ItemStack cammo = null;

    /**
     * Stores the stack, then requests a block update and marks the tile dirty.
     */
    @Override
    public void setCammo(ItemStack stack, EntityPlayer player){
        NBTTagCompound upd = new NBTTagCompound();
        cammo = stack;
        writeSyncableDataToNBT(upd);
        BlockUtil.markBlockForUpdate(field_145850_b, field_174879_c);
        this.func_70296_d();
    }

    @Override
    public ItemStack getCammo() {
        return cammo;
    }

    @Override
    public void onLoad() {
        // Forces the full neighbour scan on the next server tick.
        hasinit = false;
        delayupdate = 2;
        super.onLoad();
    }

    @Override
    public void func_73660_a() {
        // Client side: re-render when the held item starts or stops matching tmp.
        if (field_145850_b.field_72995_K && field_145850_b.func_82737_E() % 3 == 0 && cammo != null){
            ItemStack pItem = Minecraft.func_71410_x().field_71439_g.func_184614_ca();
            if (pItem != null) {
                if (pItem.func_77969_a(tmp)) {
                    if (!shouldTransparent) {
                        shouldTransparent = true;
                        field_145850_b.func_175704_b(field_174879_c, field_174879_c);
                    }
                } else {
                    if (shouldTransparent){
                        shouldTransparent = false;
                        field_145850_b.func_175704_b(field_174879_c, field_174879_c);
                    }
                }
            }
            else{
                if (shouldTransparent){
                    shouldTransparent = false;
                    field_145850_b.func_175704_b(field_174879_c, field_174879_c);
                }
            }
        }

        if (field_145850_b.field_72995_K)
            return;
        // A cable that had no grid gets a new one from setNewUUID and is marked so that it rescans
        // its neighbours this same tick.
        if (networkID == null){
            waitforUpdate = true;
        }
        setNewUUID();

        if (!hasinit || waitforUpdate){
            for (int i = 0; i < sides.length; i++){
                // DISABLED and forced sides survive the reset; everything else is found again by
                // the scan.
                if (sides[i] != null && sides[i].type != ConnectionType.DISABLED && !sides[i].forced){
                    sides[i] = null;
                }
            }
           for (EnumFacing facing : EnumFacing.field_82609_l){
               field_145850_b.func_175625_s(field_174879_c.func_177972_a(facing));
               onNeighborTileChange(field_145850_b, field_174879_c, field_174879_c.func_177972_a(facing));
           }
            hasinit = true;
            waitforUpdate = false;
        }


        // Adding the block coordinates spreads cables across ticks. For example, a cable at x=1,
        // y=64, z=0 has an offset of 65 and runs when the world time leaves a remainder of 15 when
        // divided by 20.
        if ((field_145850_b.func_82737_E() + field_174879_c.func_177958_n() + field_174879_c.func_177956_o() + field_174879_c.func_177952_p()) % 20L == 0){
           for (int i = 0; i < sides.length; i++) {
               if (sides[i] != null){
                   // A NORMAL link whose neighbour now has a different grid ID or network type is
                   // dropped and re-evaluated, which re-merges grids or leaves the side
                   // disconnected.
                   if (sides[i].tile != null && sides[i].type == ConnectionType.NORMAL) {
                       if (((CableHandler) sides[i].tile).getNetworkID() == null){
                           ((CableHandler) sides[i].tile).setNewUUID();
                       }
                       if (!(((CableHandler) sides[i].tile).getNetworkID().equals(networkID)) || !((CableHandler) sides[i].tile).getNetworkType().equals(this.networkType)) {
                           sides[i] = null;
                           field_145850_b.func_175625_s(field_174879_c.func_177972_a(EnumFacing.field_82609_l[i]));
                           this.onNeighborTileChange(field_145850_b, field_174879_c, field_174879_c.func_177972_a(EnumFacing.field_82609_l[i]));
                       }

                   }
               }

               Connection con = sides[i];
                // Drops a side whose tile is missing or invalid unless the side is DISABLED or
                // forced. Forced sides loaded from NBT have a null tile and are kept by this rule.
                // The return ends the whole tick, so at most one side is pruned per cycle.
                if ((con == null || con.tile == null || (con.tile != null && con.tile.func_145837_r())) && (sides[i] != null && sides[i].type != ConnectionType.DISABLED && !sides[i].forced)) {
                       sides[i] = null;
                       stateChanged(EnumFacing.field_82609_l[i]);
                       this.func_70296_d();
                       BlockUtil.markBlockForUpdate(field_145850_b, field_174879_c);
                   return;
                }
           }
        }

    }

    /**
     * Called with the side whose connection changed, and with UP after setNewUUID creates a grid.
     */
    abstract void stateChanged(EnumFacing side);

    /**
     * Without sneaking, collects the selectable part boxes, ray-traces the player's view against
     * them and passes the hit to cableWrenched. Connector and sleeve parts count only on EXTRACT
     * or OUTPUT sides, cable parts also on NORMAL sides, and core parts always count. Sneaking
     * harvests the block and removes it.
     */
    public boolean onBlockActivated(World world, BlockPos pos, IBlockState state, EntityPlayer player, EnumFacing side, float hitX, float hitY, float hitZ) {
        if (!player.func_70093_af()) {
            List<AxisAlignedBB> bounds = new ArrayList<>();
            CableHandler c = this;
            for (int i = 0; i < c.sides.length; i++) {
                Connection con = c.sides[i];
                if (con != null) {
                    for (CablePart part : c.parts[i]) {
                        if ((part.partType == EnumPart.CONNECTOR || part.partType == EnumPart.SLEVE) && (con.type == ConnectionType.EXTRACT || con.type == ConnectionType.OUTPUT)) {
                            bounds.addAll(part.bounds);
                        }
                        if (part.partType == EnumPart.CABLE && (con.type == ConnectionType.EXTRACT || con.type == ConnectionType.OUTPUT || con.type == ConnectionType.NORMAL)) {
                            bounds.addAll(part.bounds);
                        }
                    }
                }
            }
            if (c.parts[6] != null) {
                for (CablePart part : c.parts[6]) {
                    bounds.addAll(part.bounds);
                }
            }
            com.calvelor.routerreborn.Util.Raytrace.RayTraceResult res = com.calvelor.routerreborn.Util.Raytrace.collisionRayTrace(field_145850_b, pos, player, bounds);
            if (res != null) {
                // Maps the hit box back to its part by list membership, checking sides 0 to 5
                // before the core. The first match wins, and a connector or sleeve hit passes
                // true.
                for (int i = 0; i < c.sides.length; i++) {
                    Connection con = c.sides[i];
                    if (con != null) {
                        for (CablePart part : c.parts[i]) {
                            if ((part.partType == EnumPart.CONNECTOR || part.partType == EnumPart.SLEVE) && (con.type == ConnectionType.EXTRACT || con.type == ConnectionType.OUTPUT) && part.bounds.contains(res.bounds)) {
                                boolean ret = cableWrenched(EnumFacing.field_82609_l[i], true);
                                return ret;
                            }
                            if (part.partType == EnumPart.CABLE && (con.type == ConnectionType.EXTRACT || con.type == ConnectionType.OUTPUT || con.type == ConnectionType.NORMAL) && part.bounds.contains(res.bounds)) {
                                boolean ret = cableWrenched(EnumFacing.field_82609_l[i], false);
                                return ret;
                            }
                        }
                    }
                }
                    if (c.parts[6] != null) {
                        for (CablePart part : c.parts[6]) {
                            if (part.bounds.contains(res.bounds)) {
                                // A core hit uses the face the ray struck, since the core has no
                                // side of its own.
                                boolean ret = cableWrenched(res.hit.field_178784_b, false);
                                return ret;
                            }
                        }
                    }
            }
        } else {
            TileEntity tile = world.func_175625_s(pos);
            Block bl = world.func_180495_p(pos).func_177230_c();
            // Harvests with a null stack, sets the block to air and returns true.
            if (bl != null) {
                bl.func_180657_a(world, player, pos, state, tile, null);
                world.func_175698_g(pos);
                BlockUtil.markBlockForUpdate(player.field_70170_p, pos);
                return true;
            }

        }
        return false;
    }

    protected abstract boolean cableWrenched(EnumFacing side, boolean connector);
    protected abstract boolean OpenGui(EnumFacing side, boolean connector, EntityPlayer player);

    private AxisAlignedBB getBoundFromHit(RayTraceResult movingObjectPositionIn) {
        for (int i = 0; i < parts.length; i++){
            if (parts[i] != null){
                for (CablePart part : parts[i]){
                    for (AxisAlignedBB bb : part.bounds){
                    }
                }
            }
        }
         return null;
    }


    @Override
    public void func_145839_a(NBTTagCompound compound){
        super.func_145839_a(compound);
        for (int i = 0; i < this.sides.length; i++){
            int disabled = compound.func_74762_e("side"+i);
            if (disabled > 0) {
                if (sides[i] == null) {
                    sides[i] = new Connection(ConnectionType.values()[disabled], null, null, null);
                }
                sides[i].type = ConnectionType.values()[disabled];
                sides[i].forced = true;
            }

        }
        NBTTagList tagList2 = compound.func_150295_c("cammo", 10);
        for (int i = 0; i < tagList2.func_74745_c(); i++)
        {
            NBTTagCompound tag = tagList2.func_150305_b(i);
            byte slot = tag.func_74771_c("Slot");
            if (slot == 0)
            {
                cammo = ItemStack.func_77949_a(tag);
            }
        }

        this.func_70296_d();



    }

    @Override
    public NBTTagCompound func_189515_b(NBTTagCompound compound){
        compound = super.func_189515_b(compound);

        for (int i = 0; i < sides.length; i++){
            // Only forced sides are saved. A forced DISABLED side on side 3 writes 1 and is
            // restored as forced DISABLED, unlike the sync path, which drops 1 to null.
            if (sides[i] != null && sides[i].forced) {
                compound.func_74768_a("side" + i, sides[i].type.index);
            }
        }
        NBTTagList itemList = new NBTTagList();
        NBTTagCompound tag = new NBTTagCompound();
        tag.func_74774_a("Slot", (byte)0);
        if (this.cammo != null) {
            cammo.func_77955_b(tag);
        } else {
            new ItemStack((Block)null).func_77955_b(tag);
        }
        itemList.func_74742_a(tag);
        compound.func_74782_a("cammo", itemList);

        return compound;
    }

    /**
     * Requires networkID to be set and present in the map. Each other member is cut loose into a
     * fresh grid of its own and marked to rescan, so cables that are still linked merge again on
     * their next server ticks. This cable keeps its ID, but the emptied grid is removed from the
     * map.
     */
    public void invalidateNetwork() {
        Grid net1 = GridHandler.getGrid(field_145850_b).get(getNetworkID().toString());
        for (CableHandler entry : net1.output){
            if (!(entry.equals(this))) {
                // The ID must be cleared first, because setNewUUID does nothing while an ID is
                // set.
                entry.setNetworkID(null);
                entry.setNewUUID();
                entry.waitforUpdate = true;
            }
        }
        for (CableHandler entry : net1.input){
            if (!(entry.equals(this))) {
                entry.setNetworkID(null);
                entry.setNewUUID();
                entry.waitforUpdate = true;
            }
        }
        for (CableHandler entry : net1.cable){
            if (!entry.equals(this)) {
                entry.setNetworkID(null);
                entry.setNewUUID();
                entry.waitforUpdate = true;
            }
        }
        net1.cable.clear();
        net1.input.clear();
        net1.output.clear();
        Grid g = GridHandler.getGrid(field_145850_b).remove(getNetworkID().toString());
    }

    /**
     * Same part selection and hit matching as onBlockActivated, but it calls OpenGui with the
     * player. It does nothing and returns false while sneaking.
     */
    public boolean onOpenGui(World worldIn, BlockPos pos, IBlockState state, EntityPlayer player, EnumFacing side, float hitX, float hitY, float hitZ) {
        if (!player.func_70093_af()){
            List<AxisAlignedBB> bounds = new ArrayList<>();
            CableHandler c = this;
            for (int i = 0; i < c.sides.length; i++){
                Connection con = c.sides[i];
                if (con != null) {
                    for (CablePart part : c.parts[i]) {
                        if ((part.partType == EnumPart.CONNECTOR || part.partType == EnumPart.SLEVE) && (con.type == ConnectionType.EXTRACT || con.type == ConnectionType.OUTPUT)) {
                            bounds.addAll(part.bounds);
                        }
                        if (part.partType == EnumPart.CABLE && (con.type == ConnectionType.EXTRACT || con.type == ConnectionType.OUTPUT || con.type == ConnectionType.NORMAL)) {
                            bounds.addAll(part.bounds);
                        }
                    }
                }
            }
            if (c.parts[6] != null) {
                for (CablePart part : c.parts[6]) {
                    bounds.addAll(part.bounds);
                }
            }
            com.calvelor.routerreborn.Util.Raytrace.RayTraceResult res = com.calvelor.routerreborn.Util.Raytrace.collisionRayTrace(field_145850_b, pos, player, bounds);
            if (res != null) {
                for (int i = 0; i < c.sides.length; i++){
                    Connection con = c.sides[i];
                    if (con != null) {
                        for (CablePart part : c.parts[i]) {
                            if ((part.partType == EnumPart.CONNECTOR || part.partType == EnumPart.SLEVE) && (con.type == ConnectionType.EXTRACT || con.type == ConnectionType.OUTPUT) && part.bounds.contains(res.bounds)) {
                                boolean ret = OpenGui(EnumFacing.field_82609_l[i], true, player);
                                return ret;
                            }
                            if (part.partType == EnumPart.CABLE && (con.type == ConnectionType.EXTRACT || con.type == ConnectionType.OUTPUT || con.type == ConnectionType.NORMAL) && part.bounds.contains(res.bounds)) {
                                boolean ret = OpenGui(EnumFacing.field_82609_l[i], false, player);
                                return ret;
                            }
                        }
                    }
                }
                if (c.parts[6] != null) {
                    for (CablePart part : c.parts[6]) {
                        if (part.bounds.contains(res.bounds)) {
                            boolean ret = OpenGui(res.hit.field_178784_b, false, player);
                            return ret;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Each index equals the constant's ordinal; the NBT readers index values() by the stored
     * number, so order and index must stay aligned.
     */
    public enum ConnectionType {
        NONE(0), DISABLED(1), NORMAL(2), EXTRACT(3), OUTPUT(4);
        int index;

        ConnectionType(int type){
            index = type;
        }

        int getIndex(){
            return this.index;
        }
    }

    public enum NetworkType{
        ENERGY, ITEM, FLUID, ROUTER
    }

    public enum EnumPart{
        CABLE, CONNECTOR, SLEVE
    }

    /**
     * A non-static inner class, so each instance is tied to its enclosing cable. Connections
     * rebuilt from NBT have null tile, state and pos.
     */
    public class Connection{
        public ConnectionType type;
        public TileEntity tile;
        public IBlockState state;
        public BlockPos pos;
        /**
         * Set on connections loaded from NBT. Forced sides are the only ones saved, and they
         * survive both the rescan reset and the tick pruning.
         */
        public boolean forced = false;

        public Connection(ConnectionType type, TileEntity tile, IBlockState state, BlockPos pos){
            this.type = type;
            this.tile = tile;
            this.state = state;
            this.pos = pos;
        }
    }

    /**
     * Click matching tests whether this bounds list contains the box returned by the ray trace.
     */
    public class CablePart{
        public List<AxisAlignedBB> bounds = new ArrayList<>();
        public EnumPart partType;
        public EnumFacing side;
        public CablePart(List<AxisAlignedBB> bounds, EnumPart partType, EnumFacing side){
            this.bounds = bounds;
            this.partType = partType;
            this.side = side;
        }
    }
}
