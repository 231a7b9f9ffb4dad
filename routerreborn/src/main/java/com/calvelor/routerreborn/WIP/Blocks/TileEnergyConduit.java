/*
 * Moves energy across a grid of conduits. Each tick, a conduit with INPUT sides measures what its
 * providers could give, offers it through every output conduit's transferpower, and then drains
 * only what was actually delivered. stateChanged keeps the grid's output, input and cable lists in
 * step with this conduit's sides. getConnectionTypeTo and canConnectTo decide how a neighbouring
 * tile is attached.
 */
package com.calvelor.routerreborn.WIP.Blocks;

import cofh.api.energy.IEnergyProvider;
import cofh.api.energy.IEnergyReceiver;

import com.calvelor.routerreborn.Network.NetworkHandler;

import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.block.state.IBlockState;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.BlockPos;

/**
 * Energy cable: it pulls from providers on INPUT sides and pushes through the grid's output
 * conduits to receivers on their OUTPUT sides.
 */
public class TileEnergyConduit extends TileCable {

	@Override
	public void func_145843_s() {
		super.func_145843_s();
	}


	@Override
	public Connection getConnectionTypeTo(TileEntity tile, IBlockState state,Block block, EnumFacing enumFacing) {
		if(tile instanceof IEnergyReceiver){
			if(sides[enumFacing.func_176734_d().ordinal()]!=null){
				ConnectionType t = sides[enumFacing.func_176734_d().ordinal()].type;
				boolean forced = sides[enumFacing.func_176734_d().ordinal()].forced;
				if(forced){
					Connection c = new Connection(t, tile,state, tile.func_174877_v());
					c.forced=true;
					return c;
				}
			}
			return new Connection(ConnectionType.OUTPUT, tile,state, tile.func_174877_v());
		}else if(tile instanceof IEnergyProvider){
			if(sides[enumFacing.func_176734_d().ordinal()]!=null){
				ConnectionType t = sides[enumFacing.func_176734_d().ordinal()].type;
				boolean forced = sides[enumFacing.func_176734_d().ordinal()].forced;
				if(forced){
					Connection c = new Connection(t, tile,state, tile.func_174877_v());
					c.forced=true;
					return c;
				}
			}
			return new Connection(ConnectionType.INPUT, tile,state, tile.func_174877_v());
		}else{
			return null;
		}
	}
	
	@Override
	public boolean canConnectTo(TileEntity tile, IBlockState state, BlockPos pos, EnumFacing enumFacing) {
		// Either interface is enough, as long as the tile reports canConnectEnergy for that
		// facing.
		if(tile instanceof IEnergyProvider && ((IEnergyProvider)tile).canConnectEnergy(enumFacing)){
			return true;
		}
		if(tile instanceof IEnergyReceiver && ((IEnergyReceiver)tile).canConnectEnergy(enumFacing)){
			return true;
		}
		return false;
	}

	
	@Override
	void stateChanged(EnumFacing facing) {
		boolean isOut = false;
		boolean isIn = false;
		for(Connection con : sides){
			if(con!=null){
				if(con.type == ConnectionType.OUTPUT){
					isOut = true;
				}
				if(con.type == ConnectionType.INPUT){
					isIn = true;
				}
			}
		}
		Grid g = networkID == null ? null : GridHandler.network.get(networkID.toString());
		// With no grid found, the network id is dropped and waitforUpdate is set, and none of the
		// lists are touched.
		if(g == null){
			this.networkID = null;
			waitforUpdate=true;
			return;
		}
		
		if(isOut){
			if(!g.output.contains(this)){
				((List) g.output).add((Object) this);
			}
		}else{
			if(g.output.contains(this)){
				g.output.remove(this);
			}
		}
		if(isIn){
			if(!g.input.contains(this)){
				((List) g.input).add((Object) this);
			}
		}else{
			
			if(g.input.contains(this)){
				g.input.remove(this);
			}
		}
		if(!(isOut || isIn)){
			
			if(!g.cable.contains(this)){
				((List) g.cable).add((Object) this);
			}
		}else{
			if(g.cable.contains(this)){
				g.cable.remove(this);
			}
		}
		// Clients are updated only once hasinit is set.
		if(hasinit){
			

			NetworkHandler.UpdateClients(field_174879_c, field_145850_b);
		}
	}

	/**
	 * Splits the amount evenly across the receivers that accept energy. Example: for 900 offered,
	 * receivers that would take 500 and 1000 each get min(1500, 900)/2 = 450. Integer division can
	 * leave up to count-1 units undelivered. A simulated call returns the total that could be
	 * accepted.
	 */
	public int transferpower(int amount, boolean simulate) {		
		int maxEnergy=0;
		int count=0;
		int maxOut=0;
		for(int i=0; i<sides.length;i++){
			Connection con = sides[i];
			if(con==null){
				continue;
			}
			// Each OUTPUT receiver is probed with the full amount, and only those that would take
			// something are counted.
			if(con.type==ConnectionType.OUTPUT && con.tile instanceof IEnergyReceiver){
				int tmp = ((IEnergyReceiver)con.tile).receiveEnergy(EnumFacing.field_82609_l[i].func_176734_d(), amount, true);
				if(tmp>0){
					count++;
					maxEnergy+=tmp;
				}
			}
		}
		if(simulate){
			return Math.min(maxEnergy,amount);
		}
		// Returns early so the division below never runs with count at zero.
		if(maxEnergy==0){
			return 0;
		}
		maxOut = Math.min(maxEnergy,amount)/count;
		maxEnergy=0;
		count=0;
		for(int i=0; i<sides.length;i++){
			Connection con = sides[i];
			if(con==null){
				continue;
			}
			if(con.type==ConnectionType.OUTPUT && con.tile instanceof IEnergyReceiver){
				// The real pass offers the same share to every OUTPUT receiver. It returns the
				// total actually received, which can be less than the share times the count.
				int tmp = ((IEnergyReceiver)con.tile).receiveEnergy(EnumFacing.field_82609_l[i].func_176734_d(), maxOut, false);
				if(tmp>0){
					count++;
					maxEnergy+=tmp;					
				}
			}
		}
		return maxEnergy;
	}
	@Override
	public void func_73660_a() {
		super.func_73660_a();
		// Energy moves only when field_145850_b.field_72995_K is false.
		if(field_145850_b.field_72995_K){
			return;
		}
		int maxEnergy=0;
		int count=0;
		int maxOut=0;
	    // The loop sums a simulated extraction from every INPUT provider, so maxEnergy is the most
	    // this conduit could pull this tick.
	    for(int i=0; i<sides.length;i++){
	    	Connection con = sides[i];
	    	if(con==null){
	    		continue;
	    	}
	    	if(con.type==ConnectionType.INPUT){
	    		if(con.tile!=null){
	    			if(con.tile instanceof IEnergyProvider){
	    				// Probes up to 20000 per INPUT side without extracting anything, so the
	    				// real drain below can be limited to what was actually delivered.
	    				maxEnergy +=((IEnergyProvider)con.tile).extractEnergy(EnumFacing.field_82609_l[i].func_176734_d(), 20000, true);
	    			}
	    			
	    		}
	    	}
	    }
        if(maxEnergy > 0){
        	if(networkID==null){
        		return;
        	}
        	if(GridHandler.network.get(networkID.toString())==null ||GridHandler.network.get(networkID.toString()).output==null){
        		return;
        	}
			// Each output conduit is asked in simulation how much of the whole amount it could
			// place. The sum of those answers caps the split.
			for (CableHandler entry : (List<CableHandler>) (List) GridHandler.network.get(networkID.toString()).output) {
                TileEnergyConduit tmp = (TileEnergyConduit) entry;
                int t = tmp.transferpower(maxEnergy, true);
                if (t > 0) {
                    count++;
                    maxOut += t;
                }
            }
			if(maxOut==0 || maxEnergy == 0){
				return;
			}
			// Splits the available energy evenly across the output conduits that can accept any,
			// using the same integer division as transferpower.
			maxOut = Math.min(maxEnergy,maxOut)/count;
            maxEnergy = 0;
            // maxEnergy is reused here to total what the output conduits really delivered.
            for (CableHandler entry : (List<CableHandler>) (List) GridHandler.network.get(networkID.toString()).output) {
                TileEnergyConduit tmp = (TileEnergyConduit) entry;
                int t = tmp.transferpower(maxOut, false);
                if (t > 0) {
                    count++;
                    maxEnergy += t;
                }
            }
            
            maxOut = 0;
            //drain power from storage
            for (int i=0; i < sides.length; i++) {
            	Connection con = sides[i];
                if (con != null && con.type == ConnectionType.INPUT) {
                    if (con.tile instanceof IEnergyProvider) {
                        maxOut += ((IEnergyProvider) con.tile).extractEnergy(EnumFacing.field_82609_l[i].func_176734_d(), maxEnergy - maxOut, false);
                    }
                    // The loop stops once the drained total reaches the delivered amount, so later
                    // providers are left untouched.
                    if(maxOut >=maxEnergy){
                    	return;
                    }
                }
            }
        }
	}

	@Override
	public void func_145839_a(NBTTagCompound compound) {
        super.func_145839_a(compound);
    }

	@Override
	public void func_145841_b(NBTTagCompound compound) {
		super.func_145841_b(compound);
		
	}

}
