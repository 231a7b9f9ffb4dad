/*
 * Base tile entity that stores a rectangular working area as four horizontal ranges (N, S, E, W,
 * default 10), a vertical offset and a show-range flag. The values are saved to and loaded from
 * NBT. Whenever a setter changes them, the server pushes them to nearby players, and the client
 * reads them back from update packets and update tags. On the client, setShowRange and
 * HandleRangeUpdate add this tile to ClientEvents.toRender while the range is shown, displacing an
 * entry found at the same position, and remove it when the range is hidden. Redstone helpers query
 * the power arriving from the six neighbouring blocks.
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

public  abstract class GuiTileBase extends TileEntity implements ITickable, IGuiTile {
	

	
    @Override
    public void onChunkUnload() {

        // Drops this tile from the render list when its chunk unloads, only where the world flag
        // field_72995_K is set.
        if (this.field_145850_b.field_72995_K) ClientEvents.toRender.remove(this);
        super.onChunkUnload();
    }

    @Override
    public void onLoad() {

        // A freshly loaded tile starts out unregistered; setShowRange or HandleRangeUpdate add it
        // later once showRange is true.
        if (this.field_145850_b.field_72995_K) ClientEvents.toRender.remove(this);
        super.onLoad();
    }

    public boolean getShowRange() {

        return showRange;
    }

    /**
     * The last showRange value that HandleRangeUpdate applied to the render list, letting it skip
     * work when a sync brings no change; setShowRange does not update it.
     */
    boolean isShowing =false;

    /**
     * Range in blocks from the tile towards each horizontal side; the NBT readers reset all four
     * to 10 when the tag lacks rangeN.
     */
    protected int N = 10;
    protected int S = 10;
    protected int E = 10;
    protected int W = 10;

    protected boolean showRange;

    @Override
    public void func_73660_a() {

    }

    /**
     * Runs only where field_72995_K is false. It sends the full save data, not just the sync keys,
     * to every player inside a cube reaching 120 blocks from the tile on each axis (240 blocks
     * wide), reusing the same tag for each packet.
     */
    void UpdateClients() {


        if (!field_145850_b.field_72995_K) {
            int x = field_174879_c.func_177958_n();
            int y = field_174879_c.func_177956_o();
            int z = field_174879_c.func_177952_p();
            int range = 120;
            List<EntityPlayerMP> list = field_145850_b.func_72872_a(EntityPlayerMP.class, new AxisAlignedBB(x - range, y - range, z - range, x + range, y + range, z + range));

            NBTTagCompound syncData = new NBTTagCompound();
            this.func_189515_b(syncData);
            for (EntityPlayerMP player : list) {
                player.field_71135_a.func_147359_a(new SPacketUpdateTileEntity(field_174879_c, 0, syncData));

            }

        }


    }
    @Override
    public AxisAlignedBB getRenderBoundingBox()
    {
        // When shown, the box runs from the tile offset by (-W, offsetY, -N) to the tile offset by
        // (E, offsetY + 1, S). For example, a tile at (100, 64, 200) with default values gives
        // (90, 64, 190) to (110, 65, 210).
        if (showRange) return new AxisAlignedBB(field_174879_c.func_177982_a(-W, offsetY, -N), field_174879_c.func_177982_a(E, offsetY + 1, S));
        return super.getRenderBoundingBox();
    }
    
    protected int offsetY = 0;

    /**
     * Writes the six sync keys into the given tag and returns it; these are the same keys
     * func_189515_b writes, but without the superclass data.
     */
    public NBTTagCompound writeSyncToNBT(NBTTagCompound tagCompound) {
        NBTTagList tagList = new NBTTagList();
        tagCompound.func_74768_a("rangeN", N);
        tagCompound.func_74768_a("rangeS", S);
        tagCompound.func_74768_a("rangeW", W);
        tagCompound.func_74768_a("rangeE", E);
        tagCompound.func_74768_a("offsetY", offsetY);
        tagCompound.func_74757_a("showrange", showRange);
        return tagCompound;
    }

    public void readSyncFromNBT(NBTTagCompound tagCompound) {
        // rangeN acts as the marker for all six keys; without it the four ranges fall back to 10,
        // while offsetY and showRange keep their current values.
        if (tagCompound.func_74764_b("rangeN")) {
            N = tagCompound.func_74762_e("rangeN");
            S = tagCompound.func_74762_e("rangeS");
            W = tagCompound.func_74762_e("rangeW");
            E = tagCompound.func_74762_e("rangeE");
            offsetY = tagCompound.func_74762_e("offsetY");
            // Goes through setShowRange, so the render list is updated where field_72995_K is set
            // and the data is pushed to players where it is not.
            setShowRange(tagCompound.func_74767_n("showrange"));
        } else {
            N = 10;
            S = 10;
            W = 10;
            E = 10;
        }

    }

    @Override
    public NBTTagCompound func_189515_b(NBTTagCompound tagCompound) {
        NBTTagList tagList = new NBTTagList();
        tagCompound.func_74768_a("rangeN", N);
        tagCompound.func_74768_a("rangeS", S);
        tagCompound.func_74768_a("rangeW", W);
        tagCompound.func_74768_a("rangeE", E);
        tagCompound.func_74768_a("offsetY", offsetY);
        tagCompound.func_74757_a("showrange", showRange);
        return super.func_189515_b(tagCompound);
    }

    @Override
    public void func_145839_a(NBTTagCompound tagCompound) {
        super.func_145839_a(tagCompound);

        if (tagCompound.func_74764_b("rangeN")) {
            N = tagCompound.func_74762_e("rangeN");
            S = tagCompound.func_74762_e("rangeS");
            W = tagCompound.func_74762_e("rangeW");
            E = tagCompound.func_74762_e("rangeE");
            offsetY = tagCompound.func_74762_e("offsetY");
            // Set directly rather than through setShowRange, so loading never touches the render
            // list or sends packets.
            showRange = tagCompound.func_74767_n("showrange");
        } else {
            N = 10;
            S = 10;
            W = 10;
            E = 10;
        }

    }

    /**
     * Fixed bound of 10 for callers; setRange stores whatever value it is given.
     */
    public int getMaxRange() {
        return 10;
    }

    /**
     * Vertical facings read as 0.
     */
    public int getRange(EnumFacing facing) {
        switch (facing) {
            case NORTH:
                return N;
            case SOUTH:
                return S;
            case WEST:
                return W;
            case EAST:
                return E;
            default:
                return 0;
        }
    }

    /**
     * Vertical facings change no field but still mark the tile dirty and, where field_72995_K is
     * false, resend the data to nearby players.
     */
    public void setRange(EnumFacing facing, int i) {
        switch (facing) {
            case NORTH:
                N = i;
                break;
            case SOUTH:
                S = i;
                break;
            case WEST:
                W = i;
                break;
            case EAST:
                E = i;
                break;
            default:
                break;
        }
        func_70296_d();
        if (!field_145850_b.field_72995_K) UpdateClients();
    }

    public int getOffsetY() {
        return offsetY;
    }

    public void setOffsetY(int i) {
        offsetY = i;
        func_70296_d();
        if (!field_145850_b.field_72995_K) UpdateClients();
    }

    public void setShowRange(boolean b) {
        // Holds the first other render-list entry found at this position, if there is one.
        TileEntity r = null;
        showRange = b;
        if (field_145850_b != null && field_145850_b.field_72995_K) {
            // Hiding removes this tile and also the first other entry at the same position, so a
            // stale tile left at this spot stops being listed too.
            if (!showRange) {
                ClientEvents.toRender.remove(this);
                for (TileEntity t : ClientEvents.toRender) {
                    if (t.func_174877_v().equals(field_174879_c)) {
                        r = t;
                        break;
                    }
                }
                if (r != null) ClientEvents.toRender.remove(r);
            } else {
                // If this tile is already listed, nothing happens, so repeated calls add it only
                // once.
                if (!ClientEvents.toRender.contains(this)) {
                    // replace any stale tile registered at the same position
                    for (TileEntity t : ClientEvents.toRender) {
                        if (t.func_174877_v().equals(field_174879_c)) {
                            r = t;
                            break;
                        }
                    }
                    if (r != null) ClientEvents.toRender.remove(r);
                    ClientEvents.toRender.add(this);
                }
            }
        }
        // Marking dirty and the push to players run on every call, even when the value did not
        // change.
        func_70296_d();
        if (!field_145850_b.field_72995_K) UpdateClients();

    }

    /**
     * Power reaching pos from the given side, chosen between two queries by the block's
     * shouldCheckWeakPower answer.
     */
    public int getRedstonePower(BlockPos pos, EnumFacing facing) {
        IBlockState iblockstate = this.field_145850_b.func_180495_p(pos);
        return iblockstate.func_177230_c().shouldCheckWeakPower(iblockstate, this.field_145850_b, pos, facing) ? this.field_145850_b.func_175676_y(pos) : iblockstate.func_185911_a(this.field_145850_b, pos, facing);
    }

    public boolean isBlockPowered(BlockPos pos) {
        // Checks the neighbours below, above, north, south, west and east in that order, and stops
        // at the first with power above 0.
        return this.getRedstonePower(pos.func_177977_b(), EnumFacing.DOWN) > 0 ? true : (this.getRedstonePower(pos.func_177984_a(), EnumFacing.UP) > 0 ? true : (this.getRedstonePower(pos.func_177978_c(), EnumFacing.NORTH) > 0 ? true : (this.getRedstonePower(pos.func_177968_d(), EnumFacing.SOUTH) > 0 ? true : (this.getRedstonePower(pos.func_177976_e(), EnumFacing.WEST) > 0 ? true : this.getRedstonePower(pos.func_177974_f(), EnumFacing.EAST) > 0))));
    }

    /**
     * Returns the strongest power over the six neighbours, stopping early once one reaches 15. For
     * example, neighbour values 3 and 7 with 0 elsewhere give 7.
     */
    public int isBlockIndirectlyGettingPowered(BlockPos pos) {
        int i = 0;
        for (EnumFacing enumfacing : EnumFacing.values()) {
            int j = this.getRedstonePower(pos.func_177972_a(enumfacing), enumfacing);
            if (j >= 15) {
                return 15;
            }
            if (j > i) {
                i = j;
            }
        }
        return i;

    }

    @Override
    public void onDataPacket(NetworkManager networkManager, SPacketUpdateTileEntity pkt) {
        // The sync data is applied only while func_145837_r is false, but the render-list update
        // runs either way.
        if (!func_145837_r()) {
            this.readSyncFromNBT(pkt.func_148857_g());
        }
        HandleRangeUpdate();
    }

    /**
     * Sync packet carrying only the six sync keys, with the same type 0 that UpdateClients uses.
     */
    public SPacketUpdateTileEntity func_189518_D_() {
        NBTTagCompound syncData = new NBTTagCompound();
        this.writeSyncToNBT(syncData);
        return new SPacketUpdateTileEntity(this.field_174879_c, 0, syncData);
    }

    /**
     * Where field_72995_K is set, brings the render list in line with showRange, acting only when
     * showRange differs from isShowing, then records the new value.
     */
    void HandleRangeUpdate() {

        if (field_145850_b != null && field_145850_b.field_72995_K) {


            if (showRange != isShowing) {

                if (!showRange) {
                    // When hiding and this tile is not listed, a different tile registered at the
                    // same position is removed instead; otherwise this tile itself is removed.
                    if (!ClientEvents.toRender.contains(this)) {
                        TileEntity r = null;
                        for (TileEntity t : ClientEvents.toRender) {
                            if (t.func_174877_v().equals(this.field_174879_c)) {
                                r = t;
                                break;
                            }
                        }
                        if (r != null) ClientEvents.toRender.remove(r);

                    } else {
                        ClientEvents.toRender.remove(this);
                    }
                } else {
                    // When showing, an entry at the same position is replaced by this tile;
                    // nothing happens if this tile is already listed.
                    if (!ClientEvents.toRender.contains(this)) {
                        TileEntity r = null;
                        for (TileEntity t : ClientEvents.toRender) {
                            if (t.func_174877_v().equals(this.field_174879_c)) {
                                r = t;
                                break;
                            }
                        }
                        if (r != null) ClientEvents.toRender.remove(r);

                        ClientEvents.toRender.add(this);
                    }
                }
                isShowing = showRange;
            }
        }
    }

    @Override
    public void handleUpdateTag(NBTTagCompound tag) {
        super.handleUpdateTag(tag);
        // Superclass handling runs first, then the sync keys are applied under the same
        // func_145837_r guard as onDataPacket.
        if (!func_145837_r()) {
            this.readSyncFromNBT(tag);
        }
        HandleRangeUpdate();
    }

    @Override
    public NBTTagCompound func_189517_E_() {
        NBTTagCompound syncData = super.func_189517_E_();
        // Guards against a null tag from the superclass before adding the sync keys.
        if (syncData == null) syncData = new NBTTagCompound();
        this.writeSyncToNBT(syncData);
        return syncData;
    }
}
