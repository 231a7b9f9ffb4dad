/*
 * Base tile entity for blocks with a rectangular horizontal range around them, which the client
 * draws as a box while showRange is set. The range, vertical offset and show flag are saved
 * through writeToNBT and readFromNBT, and reach clients through the update tag, the update packet
 * and UpdateClients. Clients apply them in readSyncFromNBT and then HandleRangeUpdate, which keeps
 * the shared ClientEvents.toRender list matched to the show flag by adding or removing this
 * instance. The class also has helpers that read redstone power arriving from neighbouring blocks.
 */
package com.calvelor.routerreborn.lib.tile;

import com.calvelor.routerreborn.lib.events.ClientEvents;
import com.calvelor.routerreborn.lib.gui.modules.IGuiTile;

import java.util.List;

import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.play.server.SPacketUpdateTileEntity;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.ITickable;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;

public abstract class GuiTileBase extends TileEntity implements ITickable, IGuiTile {

    protected boolean showRange;
    /**
     * N, S, E and W are the distances in blocks from the tile to each side of the range box, 10 by
     * default; only readFromNBT caps them at getMaxRange.
     */
    protected int N = 10;
    protected int S = 10;
    protected int E = 10;
    protected int W = 10;
    /**
     * Vertical shift of the one-block-high range box relative to the tile's own Y.
     */
    protected int offsetY = 0;

    public void onChunkUnload(){
        // On the client, drops this instance from the shared render list so an unloaded tile stops
        // being drawn.
        if(this.world.isRemote) {
            ClientEvents.toRender.remove(this);
        }

        super.onChunkUnload();
    }

    @Override
    public void onLoad(){
        if(this.world.isRemote) {
            // On the client, removes this instance from the render list; HandleRangeUpdate adds it
            // back once synced data with the show flag arrives.
            ClientEvents.toRender.remove(this);
        }
        super.onLoad();
    }

    public boolean getShowRange() {
        return this.showRange;
    }

    /**
     * Client-side record of the show state last applied to ClientEvents.toRender;
     * HandleRangeUpdate acts only when showRange differs from it.
     */
    boolean isShowing = false;

    public void update() {
    }

    // Sends the full tile data to every player within 120 blocks
    void UpdateClients() {
        if (!world.isRemote) {
            int x = this.pos.getX();
            int y = this.pos.getY();
            int z = this.pos.getZ();
            int range = 120;
            List<EntityPlayerMP> list = world.getEntitiesWithinAABB(EntityPlayerMP.class,
                    new AxisAlignedBB(x - range, y - range, z - range, x + range, y + range, z + range));
            // The whole save data from writeToNBT is sent, not just the sync fields, and clients
            // read it through onDataPacket and readSyncFromNBT.
            NBTTagCompound syncData = new NBTTagCompound();
            writeToNBT(syncData);
            for(EntityPlayerMP player : list) {
                player.connection.sendPacket(new SPacketUpdateTileEntity(this.pos, 0, syncData));
            }
        }
    }

    public AxisAlignedBB getRenderBoundingBox() {
        if (this.showRange) {
            // BlockPos.add offsets each axis, so a tile at (0,64,0) with all four ranges at 10 and
            // offsetY 0 gets a box from (-10,64,-10) to (10,65,10).
            return new AxisAlignedBB(this.pos.add(-W, offsetY, -N), this.pos.add(E, offsetY + 1, S));
        } else {
            return super.getRenderBoundingBox();
        }
    }

    //region NBT

    public NBTTagCompound writeSyncToNBT(NBTTagCompound tagCompound) {
        NBTTagList tagList = new NBTTagList();

        // The keys must match those read in readSyncFromNBT and readFromNBT.
        tagCompound.setInteger("rangeN", this.N);
        tagCompound.setInteger("rangeS", this.S);
        tagCompound.setInteger("rangeW", this.W);
        tagCompound.setInteger("rangeE", this.E);
        tagCompound.setInteger("offsetY", this.offsetY);
        tagCompound.setBoolean("showrange", this.showRange);
        return tagCompound;
    }

    public void readSyncFromNBT(NBTTagCompound tagCompound) {
        if (tagCompound.hasKey("rangeN")) {
            this.N = tagCompound.getInteger("rangeN");
            this.S = tagCompound.getInteger("rangeS");
            this.W = tagCompound.getInteger("rangeW");
            this.E = tagCompound.getInteger("rangeE");
            this.offsetY = tagCompound.getInteger("offsetY");
            // Goes through setShowRange rather than the field, so the client render list is also
            // updated.
            this.setShowRange(tagCompound.getBoolean("showrange"));
        } else {
            this.N = 10;
            this.S = 10;
            this.W = 10;
            this.E = 10;
        }
    }
    @Override
    public NBTTagCompound writeToNBT(NBTTagCompound tagCompound) {
        NBTTagList tagList = new NBTTagList();

        tagCompound.setInteger("rangeN", this.N);
        tagCompound.setInteger("rangeS", this.S);
        tagCompound.setInteger("rangeW", this.W);
        tagCompound.setInteger("rangeE", this.E);
        tagCompound.setInteger("offsetY", this.offsetY);
        tagCompound.setBoolean("showrange", this.showRange);
        return super.writeToNBT(tagCompound);
    }

    @Override
    public void readFromNBT(NBTTagCompound tagCompound) {
        super.readFromNBT(tagCompound);

        if (tagCompound.hasKey("rangeN")) {
            this.N = tagCompound.getInteger("rangeN");
            this.S = tagCompound.getInteger("rangeS");
            this.W = tagCompound.getInteger("rangeW");
            this.E = tagCompound.getInteger("rangeE");
            this.offsetY = tagCompound.getInteger("offsetY");
            // Assigned directly, so loading from disk never touches the client render list.
            this.showRange = tagCompound.getBoolean("showrange");
        } else {
            this.N = 10;
            this.S = 10;
            this.W = 10;
            this.E = 10;
        }

        // Ranges are only capped from above: with getMaxRange of 10, a saved N of 25 loads as 10,
        // while negative values stay as saved.
        if (this.N > getMaxRange()) this.N = getMaxRange();
        if (this.S > getMaxRange()) this.S = getMaxRange();
        if (this.W > getMaxRange()) this.W = getMaxRange();
        if (this.E > getMaxRange()) this.E = getMaxRange();
    }

    //endregion

    //region Range
    public int getMaxRange() {
        return 10;
    }

    @Override
    public int getRange(EnumFacing facing) {
        // Only the four horizontal facings have a range; UP and DOWN fall through to 0.
        switch (facing) {
            case NORTH:
                return this.N;
            case SOUTH:
                return this.S;
            case WEST:
                return this.W;
            case EAST:
                return this.E;
        }
        return 0;
    }

    @Override
    public void setRange(EnumFacing facing, int range) {
        // UP or DOWN changes no field, but the tile is still marked dirty and synced below.
        switch (facing) {
            case NORTH:
                this.N = range;
                break;
            case SOUTH:
                this.S = range;
                break;
            case WEST:
                this.W = range;
                break;
            case EAST:
                this.E = range;
                break;
        }
        this.markDirty();
        // Only the server sends; on the client the change stays local.
        if(!this.world.isRemote) {
            UpdateClients();
        }
    }

    @Override
    public int getOffsetY() {
        return this.offsetY;
    }

    @Override
    public void setOffsetY(int val) {
        this.offsetY = val;
        this.markDirty();
        if(!this.world.isRemote) {
            UpdateClients();
        }
    }


    @Override
    public void setShowRange(boolean val) {
        this.showRange = val;
        if (this.world != null && this.world.isRemote) {
            // Hiding removes this instance and then the first other entry at the same position,
            // such as an older tile object for this block.
            if (!this.showRange) {
                ClientEvents.toRender.remove(this);
                TileEntity r = null;
                for (TileEntity t : ClientEvents.toRender) {
                    if (t.getPos().equals(this.pos)) {
                        r = t;
                        break;
                    }

                }
                if (r != null) {
                    ClientEvents.toRender.remove(r);
                }
            } else {
                // Showing replaces the first other entry at this position with this instance, and
                // adds nothing if this instance is already listed.
                if (!ClientEvents.toRender.contains(this)) {

                    TileEntity r = null;
                    for (TileEntity t : ClientEvents.toRender) {
                        if (t.getPos().equals(this.pos)) {
                            r = t;
                            break;
                        }

                    }
                    if (r != null) {
                        ClientEvents.toRender.remove(r);
                    }
                    ClientEvents.toRender.add(this);
                }
            }
        }
        this.markDirty();
        if(!this.world.isRemote) {
            UpdateClients();
        }
    }
    //endregion

    //region Redstone

    public int getRedstonePower(BlockPos pos, EnumFacing facing) {
        // If the neighbour block is one that conducts power, the strong power it receives is used;
        // otherwise, the weak power it emits toward the given side.
        IBlockState iblockstate = this.world.getBlockState(pos);
        return iblockstate.getBlock().shouldCheckWeakPower(iblockstate, this.world, pos, facing) ? this.world.getStrongPower(pos): iblockstate.getWeakPower(this.world, pos, facing);
    }

    public boolean isBlockPowered(BlockPos pos) {
        // Checks the six neighbours in the order down, up, north, south, west, east, and stops at
        // the first one giving power above 0.
        return getRedstonePower(pos.down(), EnumFacing.DOWN) > 0 ? true : (getRedstonePower(pos.up(), EnumFacing.UP) > 0 ? true : (getRedstonePower(pos.north(), EnumFacing.NORTH) > 0 ? true : (getRedstonePower(pos.south(), EnumFacing.SOUTH) > 0 ? true : (getRedstonePower(pos.west(), EnumFacing.WEST) > 0 ? true : getRedstonePower(pos.east(), EnumFacing.EAST) > 0))));
    }

    public int isBlockIndirectlyGettingPowered(BlockPos pos) {
        int i = 0;
        for (EnumFacing enumfacing : EnumFacing.values()) {
            int j = getRedstonePower(pos.offset(enumfacing), enumfacing);
            // 15 is the highest redstone level, so the loop stops early once it is reached;
            // otherwise it returns the largest of the six neighbour powers.
            if (j >= 15) {
                return 15;
            }
            if (j > i) {
                i = j;
            }
        }
        return i;
    }

    //endregion

    //region Sync
    @Override
    public void onDataPacket(NetworkManager net, SPacketUpdateTileEntity pkt) {
        // The new values are applied only to a live tile, but the render list is reconciled in
        // either case.
        if(!this.isInvalid()){
            readSyncFromNBT(pkt.getNbtCompound());
        }
        HandleRangeUpdate();
    }

    @Override
    public SPacketUpdateTileEntity getUpdatePacket() {
        NBTTagCompound syncData = new NBTTagCompound();
        // The packet carries only the range fields from writeSyncToNBT, not the full save data.
        writeSyncToNBT(syncData);
        return new SPacketUpdateTileEntity(this.pos, 0, syncData);
    }
    void HandleRangeUpdate(){
        if(this.world != null && this.world.isRemote && this.showRange != this.isShowing){
            if (!this.showRange ) {
                // If this instance is not listed, the first entry at the same position is removed
                // instead, so an entry left by a replaced tile object does not stay drawn.
                if (!ClientEvents.toRender.contains(this)) {

                    TileEntity r = null;
                    for (TileEntity t : ClientEvents.toRender) {
                        if (t.getPos().equals(this.pos)) {
                            r = t;
                            break;
                        }

                    }
                    if (r != null) {
                        ClientEvents.toRender.remove(r);
                    }
                }else{
                    ClientEvents.toRender.remove(this);
                }
            } else {
                if (!ClientEvents.toRender.contains(this)) {

                    TileEntity r = null;
                    for (TileEntity t : ClientEvents.toRender) {
                        if (t.getPos().equals(this.pos)) {
                            r = t;
                            break;
                        }

                    }
                    if (r != null) {
                        ClientEvents.toRender.remove(r);
                    }
                    ClientEvents.toRender.add(this);
                }
            }

            // Remembered so that repeated syncs carrying the same flag leave the list alone.
            this.isShowing = this.showRange;
        }
    }
    @Override
    public void handleUpdateTag(NBTTagCompound tag) {
        // The base handler reads the full tag first, then the range fields are applied and the
        // render list is updated.
        super.handleUpdateTag(tag);
        if(!this.isInvalid()){
            readSyncFromNBT(tag);
        }
        HandleRangeUpdate();
    }

    @Override
    public NBTTagCompound getUpdateTag()
    {
        // The base tag holds the tile's identity and position; the range fields are added to it
        // for the initial chunk sync.
        NBTTagCompound syncData = super.getUpdateTag();
        if(syncData == null){
            syncData = new NBTTagCompound();
        }
        writeSyncToNBT(syncData);
        return syncData;
    }

    //endregion
}
