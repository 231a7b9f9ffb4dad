/*
 * Energy cable that takes power only on EXTRACT sides and spreads it over each conduit in its
 * grid's output list. Each of those passes its share on to receivers on its own OUTPUT sides. Both
 * hops first simulate to learn how much each target would take. They then split the capped amount
 * evenly among the targets that would take any. Nothing is buffered, so power moves from provider
 * to receivers within one call.
 */
package com.calvelor.routerreborn.WIP.TileEntity;

import cofh.api.energy.IEnergyProvider;
import cofh.api.energy.IEnergyReceiver;

import com.calvelor.routerreborn.WIP.Blocks.GridHandler;

import net.minecraft.block.Block;
import net.minecraft.block.state.IBlockState;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.BlockPos;

public class TileEnergyConduit extends TileCable implements IEnergyReceiver {


    @Override
    public void func_145843_s() {
        super.func_145843_s();
    }



    public TileEnergyConduit() {
        super();
        networkType=NetworkType.ENERGY;
    }

    @Override
    public Connection  getConnectionTypeTo(TileEntity tile, IBlockState state, Block block, EnumFacing enumFacing) {
        // Receivers are tested first, so a neighbour that both receives and provides defaults to
        // OUTPUT. A forced setting from getConnection overrides either default.
        if (tile instanceof IEnergyReceiver) {
            Connection tmp=getConnection(tile,state,block,enumFacing);
            if(tmp!=null)
                return tmp;
            return new Connection(ConnectionType.OUTPUT,tile,state,tile.func_174877_v());
        } else if(tile instanceof IEnergyProvider) {
            Connection tmp=getConnection(tile,state,block,enumFacing);
            if(tmp!=null)
                return tmp;
            return new Connection(ConnectionType.EXTRACT,tile,state,tile.func_174877_v());
        } else {
            return null;
        }
    }

    @Override
    public boolean canConnectTo(TileEntity tile, IBlockState blockState, BlockPos pos, EnumFacing enumFacing) {
        if(tile instanceof IEnergyProvider && ((IEnergyProvider) tile).canConnectEnergy(enumFacing))
            return true;
        if(tile instanceof IEnergyReceiver && ((IEnergyReceiver) tile).canConnectEnergy(enumFacing))
            return true;
        return false;
    }


    /**
     * Offers amount to each IEnergyReceiver on an OUTPUT side, addressing it from the opposite
     * face. A simulate call returns their total capacity capped at amount. Otherwise that capped
     * total is split evenly across the willing receivers. For example, amount 100 with receivers
     * able to take 30 and 100 gives min(130,100)/2 = 50 each. The first takes 30 and the second
     * 50, so 80 is returned.
     */
    public int  transferpower(int amount, boolean simulate) {
        int maxEnergy=0;
        int count=0;
        int maxOut=0;
        Connection con;
        for (int i = 0; i < sides.length; i++) {
            con=sides[i];
            if(con==null)
                continue;
            if(con.type==ConnectionType.OUTPUT) {
                if(con.tile instanceof IEnergyReceiver) {
                    int tmp=((IEnergyReceiver)con.tile).receiveEnergy(EnumFacing.field_82609_l[i].func_176734_d(),amount,true);
                    if(tmp>0) {
                        count++;
                        maxEnergy+=tmp;
                    }
                }
            }
        }
        if(simulate)
            return Math.min(maxEnergy,amount);
        // Zero total means no receiver was counted, so returning here keeps the division below
        // from dividing by zero.
        if(maxEnergy==0)
            return 0;
        maxOut=Math.min(maxEnergy,amount)/count;
        maxEnergy=0;
        count=0;
        for (int i = 0; i < sides.length; i++) {
            con=sides[i];
            if(con==null)
                continue;
            if(con.type==ConnectionType.OUTPUT) {
                if(con.tile instanceof IEnergyReceiver) {
                    int tmp=((IEnergyReceiver)con.tile).receiveEnergy(EnumFacing.field_82609_l[i].func_176734_d(),maxOut,false);
                    if(tmp>0) {
                        count++;
                        maxEnergy+=tmp;
                    }
                }
            }
        }
        return maxEnergy;
    }

    @Override
    public void func_73660_a() {
        super.func_73660_a();
    }

    @Override
    public void func_145839_a(NBTTagCompound compound) {
        super.func_145839_a(compound);
    }

    @Override
    public NBTTagCompound func_189515_b(NBTTagCompound compound) {
        return super.func_189515_b(compound);
    }

    @Override
    public int receiveEnergy(EnumFacing from, int maxReceive, boolean simulate) {
        Connection con=sides[from.ordinal()];
        if(con == null)
            return 0;
        if(field_145850_b.field_72995_K)
            return 0;
        if(con.type!= ConnectionType.EXTRACT)
            return 0;
        if(field_145850_b.field_72995_K)
            return 0;

        int count=0;
        int maxOut=0;
        int maxEnergy=maxReceive;
        if(maxEnergy<= 0)
            return 0;
        if(networkID==null)
            return 0;
        if(GridHandler.getGrid(field_145850_b).get(networkID.toString())==null)
            return 0;

        if(GridHandler.getGrid(field_145850_b).get(networkID.toString()).output==null)
            return 0;
        int t;
        TileEnergyConduit tmp;
        for (CableHandler aux : GridHandler.getGrid(field_145850_b).get(networkID.toString()).output) {


            tmp=(TileEnergyConduit)aux;
            t=tmp.transferpower(maxEnergy,true);
            if(t>0) {
                count++;
                maxOut+=t;
            }

        }
        if(simulate)
            return Math.min(maxOut,maxReceive);

        if(maxOut==0 || maxEnergy==0)
            return 0;
        // For example, maxReceive 90 with two conduits reporting 60 and 90 gives min(90,150)/2 =
        // 45 offered to each.
        maxOut=Math.min(maxEnergy,maxOut)/count;
        maxEnergy=0;
        for (CableHandler aux : GridHandler.getGrid(field_145850_b).get(networkID.toString()).output) {
            tmp=(TileEnergyConduit)aux;
            t=tmp.transferpower(maxOut,false);
            if(t>0) {
                count++;
                maxEnergy+=t;
            }

        }
        return maxEnergy;
    }

    @Override
    public int getEnergyStored(EnumFacing from) {
        return 0;
    }

    @Override
    public int getMaxEnergyStored(EnumFacing from) {
        return 20000;
    }

    @Override
    public boolean canConnectEnergy(EnumFacing from) {
        if(field_145850_b.field_72995_K)
            return false;
        Connection con=sides[from.ordinal()];
        if(con==null)
            return false;
        return (con.type== ConnectionType.EXTRACT || con.type==ConnectionType.OUTPUT);
    }

}
