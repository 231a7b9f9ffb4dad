/*
 * Decides which scanned tiles count. A tile's invName is matched case-insensitively against
 * filterList, read as an allow-list, or as a block-list when BlackList is set. Tiles of a
 * passThrew class are walked through without being reported. The no-argument constructor gives a
 * dummy filter that allows every tile and passes through none.
 */
package com.calvelor.routerreborn.lib.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.tileentity.TileEntity;

public class TileFilter
{
	public List<String> filterList = new ArrayList<String>();
	List<Class<?>> passThrew;
	public boolean BlackList = false;
	public boolean VisitNear = false;
	private boolean isDummy = false;
    
	public TileFilter()
	{
		isDummy=true;
	}
	
	/**
	 * Fresh lists mean the copy shares no list with this filter, and a null passThrew becomes an
	 * empty list.
	 */
	public TileFilter Copy(){
		TileFilter t = new TileFilter(new ArrayList<String>(),new ArrayList<Class<?>>(),this.BlackList);
		t.filterList.addAll(this.filterList);
		if(this.passThrew != null)
			t.passThrew.addAll(this.passThrew);
		t.BlackList=this.BlackList;
		t.VisitNear=this.VisitNear;
		t.isDummy=this.isDummy;
		return t;
	}
	
	/**
	 * Stores the two flags and each name, wrapped in a "value" compound, inside a "machinefilter"
	 * compound on the given tag. passThrew and isDummy are not stored.
	 */
	public NBTTagCompound writeToNBT(NBTTagCompound tag)
	{
		NBTTagCompound c = new NBTTagCompound();
		c.func_74757_a("blacklist", this.BlackList);
		c.func_74757_a("visitnear", this.VisitNear);

		NBTTagList list = new NBTTagList();
		for(int i = 0; i < this.filterList.size(); i++)
		{
			NBTTagCompound t = new NBTTagCompound();
			t.func_74778_a("value", this.filterList.get(i));
			list.func_74742_a(t);
		}

		c.func_74782_a("filterlist", list);
		tag.func_74782_a("machinefilter", c);
		return tag;
	}
	
	public void readFromNBT(NBTTagCompound tag)
	{
		NBTTagCompound c = tag.func_74775_l("machinefilter");
		BlackList =  c.func_74767_n("blacklist");
		VisitNear = c.func_74767_n("visitnear");		
		
		// Cleared first, so reading replaces the names rather than adding to them.
		filterList.clear();
		NBTTagList list = c.func_150295_c("filterlist", 10);

		for(int i = 0; i < list.func_74745_c(); i++)
		{
			NBTTagCompound t = list.func_150305_b(i);
			filterList.add(t.func_74779_i("value"));
		}
	}
	
	public TileFilter(List<String> tileNames, List<Class<?>> passThrew,boolean isBlackList)
	{
		this.filterList = tileNames;
		this.passThrew = passThrew;
		this.BlackList = isBlackList;		
	}
	
	public boolean isAllowed(InfoTile tile)
	{
		if(isDummy)
			return true;

		if(BlackList)
			return !isInFilter(tile.invName);

		return isInFilter(tile.invName);
		
	}
	public boolean isPassThrew(TileEntity tile )
	{
		if(isDummy)
			return false;
		return passThrew.stream().filter(t-> t.isInstance(tile)).findAny().isPresent();
	}
	private boolean isInFilter(String tileName) {		
		return filterList.stream().filter(t-> t.equalsIgnoreCase(tileName)).findAny().isPresent();
	}
}
