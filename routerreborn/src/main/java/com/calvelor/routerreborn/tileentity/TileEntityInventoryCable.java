/*
 * Maintains a cable tile that holds an optional cover item stack (cammo) and a record of which of
 * its six neighbours it connects to. Each tick, the client side periodically compares the local
 * player's held item with tmp and triggers a re-render when that comparison flips while a cover is
 * set. A second block rebuilds RenderSide from the six neighbouring tile entities through
 * cableUtil and marks the block for update only when the result changed. The cover is written as a
 * one-entry "cammo" list by the sync, packet and save methods, and read back by the matching
 * readers.
 */
package com.calvelor.routerreborn.TileEntity;

import com.calvelor.routerreborn.Interface.IInventoryCable;
import com.calvelor.routerreborn.RouterReborn;
import com.calvelor.routerreborn.Util.cableUtil;
import com.calvelor.routerreborn.lib.tile.ICammo;
import com.calvelor.routerreborn.lib.util.BlockUtil;

import net.minecraft.block.Block;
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
import net.minecraft.util.math.BlockPos;

public class TileEntityInventoryCable extends TileEntity
        implements IInventoryCable, ITickable, ICammo {
    /**
     * Shared by all instances and built once when the class loads; used only as the comparison
     * item in the tick.
     */
    public static ItemStack tmp = new ItemStack(RouterReborn.itmCF);
    /**
     * Last transparency state seen, kept so a re-render fires only when the held item changes the
     * answer, not on every check.
     */
    private boolean shouldTransparent = false;
    /**
     * Starts true so the first tick builds RenderSide at once instead of waiting for a tick value
     * divisible by 20; setSelectedRender can force another rebuild.
     */
    public boolean selectedRender = true;
    /**
     * Replaced with a new object on each rebuild rather than changed in place, so a reference
     * taken earlier keeps the old state.
     */
    public clsRenderSide RenderSide = new clsRenderSide();
    public int delayForUpdate = 5;
    public boolean awaitScan = false;
    /**
     * Null until set or loaded; both writers check for null before writing it.
     */
    private ItemStack cammo=null;

    public void func_73660_a() {
        // Client side: re-render the covered cable when the held item toggles its transparency
        if (this.field_145850_b.field_72995_K) {
            // Checks only when func_82737_E() is a multiple of 3, for example at 300 but not at
            // 301 or 302.
            if (this.field_145850_b.func_82737_E() % 3L == 0L) {
                    if(cammo != null) {
                        EntityPlayer player = Minecraft.func_71410_x().field_71439_g;
                        ItemStack pItem = player.func_184614_ca();
                        if (pItem != null) {
                            // Each transition below calls func_175704_b with this position as both
                            // bounds, limiting the update to this one block.
                            if (pItem.func_77969_a(tmp)) {
                                if (!shouldTransparent) {
                                    shouldTransparent = true;
                                    this.field_145850_b.func_175704_b(this.field_174879_c, this.field_174879_c);
                                }
                            } else {
                                if (shouldTransparent) {
                                    shouldTransparent = false;
                                    this.field_145850_b.func_175704_b(this.field_174879_c, this.field_174879_c);
                                }
                            }
                        } else {
                            if (shouldTransparent) {
                                shouldTransparent = false;
                                this.field_145850_b.func_175704_b(this.field_174879_c, this.field_174879_c);
                            }
                        }
                    }
            }
        }

        // Because && binds tighter than ||, this runs on the client at every func_82737_E()
        // multiple of 20, or on either side whenever selectedRender is true, whatever the null
        // check gives.
        if ((this.field_145850_b != null) && (this.field_145850_b.field_72995_K)
                && (this.field_145850_b.func_82737_E() % 20L) == 0L || this.selectedRender) {
            this.selectedRender = false;
            // tmpRender keeps the previous state; RenderSide is filled anew so the later equals
            // check compares old and new connections.
            IInventoryCable.clsRenderSide tmpRender = this.RenderSide;
            this.RenderSide = new clsRenderSide();

            // Each of the six lookups pairs a neighbour offset with a side and an index for
            // canConnectThrewCover: z-1 South 3, z+1 North 2, y+1 Top 0, y-1 Bottom 1, x-1 East 5,
            // x+1 West 4; a side whose cover check fails is forced to NONE even when a cable is
            // found.
            TileEntity neighbor = this.field_145850_b.func_175625_s(new BlockPos(this.field_174879_c
                    .func_177958_n(), this.field_174879_c.func_177956_o(), this.field_174879_c
                    .func_177952_p() - 1));
            RenderSide.South = cableUtil.checkBlockInvCableAt(neighbor);
            if (!cableUtil.canConnectThrewCover(neighbor, 3)) {
                RenderSide.South = IInventoryCable.invType.NONE;
            }
            neighbor = this.field_145850_b.func_175625_s(new BlockPos(this.field_174879_c
                    .func_177958_n(), this.field_174879_c.func_177956_o(), this.field_174879_c
                    .func_177952_p() + 1));
            RenderSide.North = cableUtil.checkBlockInvCableAt(neighbor);
            if (!cableUtil.canConnectThrewCover(neighbor, 2)) {
                RenderSide.North = IInventoryCable.invType.NONE;
            }
            neighbor = this.field_145850_b.func_175625_s(new BlockPos(this.field_174879_c
                    .func_177958_n(), this.field_174879_c.func_177956_o() + 1, this.field_174879_c
                    .func_177952_p()));
            RenderSide.Top = cableUtil.checkBlockInvCableAt(neighbor);
            if (!cableUtil.canConnectThrewCover(neighbor, 0)) {
                RenderSide.Top = IInventoryCable.invType.NONE;
            }
            neighbor = this.field_145850_b.func_175625_s(new BlockPos(this.field_174879_c
                    .func_177958_n(), this.field_174879_c.func_177956_o() - 1, this.field_174879_c
                    .func_177952_p()));
            RenderSide.Bottom = cableUtil.checkBlockInvCableAt(neighbor);
            if (!cableUtil.canConnectThrewCover(neighbor, 1)) {
                RenderSide.Bottom = IInventoryCable.invType.NONE;
            }
            neighbor = this.field_145850_b.func_175625_s(new BlockPos(this.field_174879_c
                    .func_177958_n() - 1, this.field_174879_c.func_177956_o(), this.field_174879_c
                    .func_177952_p()));
            RenderSide.East = cableUtil.checkBlockInvCableAt(neighbor);
            if (!cableUtil.canConnectThrewCover(neighbor, 5)) {
                RenderSide.East = IInventoryCable.invType.NONE;
            }
            neighbor = this.field_145850_b.func_175625_s(new BlockPos(this.field_174879_c
                    .func_177958_n() + 1, this.field_174879_c.func_177956_o(), this.field_174879_c
                    .func_177952_p()));
            RenderSide.West = cableUtil.checkBlockInvCableAt(neighbor);
            if (!cableUtil.canConnectThrewCover(neighbor, 4)) {
                RenderSide.West = IInventoryCable.invType.NONE;
            }


            // The block is marked only when equals reports a difference between the old and new
            // sides, so an unchanged neighbourhood causes no update.
            if (!tmpRender.equals(RenderSide)) {
                BlockUtil.markBlockForUpdate(this.field_145850_b,
                        new BlockPos(this.field_174879_c.func_177958_n(), this.field_174879_c
                                .func_177956_o(), this.field_174879_c.func_177952_p()));
            }

        }
    }



    public boolean getSelectedRender() {
        return this.selectedRender;
    }

    public void setSelectedRender(boolean val) {
        this.selectedRender = val;
    }

    public clsRenderSide renderSide() {
        return this.RenderSide;
    }

    /**
     * Null is accepted and clears the cover, since both writers handle a null cammo; the block is
     * then marked for update and func_70296_d is called.
     */
    public void setCammo(ItemStack stack, EntityPlayer player) {
        NBTTagCompound update = new NBTTagCompound();
        this.cammo=stack;
        this.writeSyncableDataToNBT(update);
        BlockUtil.markBlockForUpdate(this.field_145850_b,this.field_174879_c );
        func_70296_d();
    }

    public void handleUpdateTag(NBTTagCompound tag) {
        super.handleUpdateTag(tag);
        // The tag is read only when func_145837_r() returns false.
        if (!func_145837_r()) {
            readSyncableDataFromNBT(tag);
        }
    }

    public NBTTagCompound func_189517_E_() {
        NBTTagCompound syncData = super.func_189517_E_();
        // Falls back to a fresh compound if the superclass returns null, so the cover entry is
        // always added.
        if (syncData == null) {
            syncData = new NBTTagCompound();
        }
        writeSyncableDataToNBT(syncData);

        return syncData;
    }

    public SPacketUpdateTileEntity func_189518_D_() {
        NBTTagCompound syncData = new NBTTagCompound();
        writeSyncableDataToNBT(syncData);
        // The packet carries only the cover data, without the superclass fields that
        // func_189517_E_ includes, together with this position and the number 1.
        return new SPacketUpdateTileEntity(field_174879_c, 1, syncData);
    }

    public void writeSyncableDataToNBT(NBTTagCompound tagCompound) {
        NBTTagList itemList = new NBTTagList();
        NBTTagCompound tag = new NBTTagCompound();
        tag.func_74774_a("Slot", (byte) 0);
        // With no cover, the fields of an ItemStack built from a null Block are written instead,
        // so the "cammo" list always holds exactly one entry with Slot 0.
        if(this.cammo!=null) {
            this.cammo.func_77955_b(tag);
        }else{
            new ItemStack((Block) null).func_77955_b(tag);
        }
        itemList.func_74742_a(tag);
        tagCompound.func_74782_a("cammo", itemList);
    }

    public void onDataPacket(NetworkManager net, SPacketUpdateTileEntity pkt) {
        NBTTagCompound syncData = pkt.func_148857_g();
        readSyncableDataFromNBT(syncData);
    }


    public void readSyncableDataFromNBT(NBTTagCompound tagCompound) {
        // Type 10 asks for a list of compound tags. Every entry with Slot 0 replaces cammo, so
        // with several such entries the last wins; with none, cammo keeps its value.
        NBTTagList tagList = tagCompound.func_150295_c("cammo", 10);
        for (int i = 0; i < tagList.func_74745_c(); i++) {
            NBTTagCompound tag = tagList.func_150305_b(i);
            byte slot = tag.func_74771_c("Slot");
            if (slot == 0) {
                    this.cammo = ItemStack.func_77949_a(tag);
            }
        }
        // Unlike func_145839_a, this reader also marks the block for update, so a cover arriving
        // in a sync tag or packet triggers a block update.
        BlockUtil.markBlockForUpdate(this.field_145850_b,this.field_174879_c );
        func_70296_d();


    }

    /**
     * Saves the cover in the same one-entry layout as writeSyncableDataToNBT, added to the
     * compound returned by the superclass, so func_145839_a can read it with the same loop.
     */
    public NBTTagCompound func_189515_b(NBTTagCompound tagCompound) {
        tagCompound=super.func_189515_b(tagCompound);
        NBTTagList itemList = new NBTTagList();
        NBTTagCompound tag = new NBTTagCompound();
        tag.func_74774_a("Slot", (byte) 0);
        if(this.cammo!=null) {
            this.cammo.func_77955_b(tag);
        }else{
            new ItemStack((Block) null).func_77955_b(tag);
        }
        itemList.func_74742_a(tag);
        tagCompound.func_74782_a("cammo", itemList);
        return tagCompound;
    }

    public void func_145839_a(NBTTagCompound tagCompound) {
        super.func_145839_a(tagCompound);
        NBTTagList tagList = tagCompound.func_150295_c("cammo", 10);
        for (int i = 0; i < tagList.func_74745_c(); i++) {
            NBTTagCompound tag = tagList.func_150305_b(i);
            byte slot = tag.func_74771_c("Slot");
            if (slot == 0) {
                this.cammo = ItemStack.func_77949_a(tag);
            }
        }
        func_70296_d();
    }

    /**
     * Returns null when no cover has been set or loaded.
     */
    public ItemStack getCammo() {
        return this.cammo;
    }

    /**
     * Returns false for every face.
     */
    public boolean canScanSide(EnumFacing face) {
        return false;
    }
}
