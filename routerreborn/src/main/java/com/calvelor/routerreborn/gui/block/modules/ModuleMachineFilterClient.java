/*
 * Client-side screen module for a machine filter: a scrollable list of names plus
 * whitelist/blacklist and visit near/all toggles, with no item slots. The list callback and the
 * toggle buttons send commands 1, 2 and 3 to the server. Incoming messages use a different
 * numbering: 1 rebuilds the list, 2 sets the selection, 3 sets the visit flag and 4 sets the
 * blacklist flag. drawBackground turns the two flags into button icons and labels each frame.
 */
package com.calvelor.routerreborn.gui.block.modules;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.calvelor.routerreborn.gui.block.GuiModuleClient;
import com.calvelor.routerreborn.gui.block.container.GuiContainerBase;
import com.calvelor.routerreborn.gui.block.container.GuiScreenBase;
import com.calvelor.routerreborn.gui.widget.FlatButton;
import com.calvelor.routerreborn.gui.widget.GuiList;
import com.calvelor.routerreborn.tileentity.abstracttiles.AbstractGuiTile;

import net.minecraft.entity.player.PlayerInventory;
import net.minecraft.item.ItemStack;
import net.minecraft.util.Direction;
import net.minecraft.util.text.TranslationTextComponent;

public class ModuleMachineFilterClient extends GuiModuleClient{

	ItemStack icon;
	/**
	 * Flipped locally on click and overwritten by incoming messages 4 and 3 respectively.
	 */
	boolean blacklist=false;
	boolean visitnear=false;
	GuiList lst;
	private FlatButton btnvisit;
	private FlatButton btndown;
	private FlatButton btnwhitelist;
	private FlatButton btnup;
	public ModuleMachineFilterClient(ItemStack icon,
			Direction direction) {
		super(direction);
		this.icon=icon;

	}
	@Override
	public void drawBackground(MatrixStack matrix, GuiScreenBase guiScreenBase, GuiContainerBase container) {
		super.drawBackground(matrix, guiScreenBase, container);
		btnwhitelist.setImageIndex(blacklist?8:7, 0);
		btnwhitelist.setMessageString(blacklist?"Blacklist":"Whitelist");
		btnvisit.setImageIndex(visitnear?9:0, visitnear?0:1);
		btnvisit.setMessageString(visitnear?"Visit Near":"Visit All");
		// Scroll buttons follow the list's own scroll state, so they grey out at either end.
		btnup.setEnabled(this.lst.canScollUp);
		btndown.setEnabled(this.lst.canScrollDown);
	}
	@Override
	public ItemStack GetItem() {
		return icon;
	}
	@Override
	public String getModuleID() {
		return "machinefilter";
	}
	@Override
	public void initScreen(GuiScreenBase gui) {
		super.initScreen(gui);
		int k = (gui.field_230708_k_ - gui.getXSize()) / 2;
        int l = (gui.field_230709_l_ - gui.getYSize()) / 2;
		// Appends the real name of each entry the list yields, each followed by ':'. For example,
		// entries a|b and c become "a|b:c:", which is sent as command 1.
		lst=new GuiList(k+10,l+27,120,50,(lst)->{
			String filt="";
			for(GuiList.ListItem itm:lst){
				filt+=itm.realname+":";
			}
			sendToServer(1,0,filt);
		});
		btnup=new FlatButton(k+131,l+27,10,10,4,0,"Up",(abc)->{
			this.lst.scrollUp();
		});
		btndown=new FlatButton(k+131,l+67,10,10,5,0,"Down",(abc)->{
			this.lst.scrollDown();
		});
		btnwhitelist=new FlatButton(k+153,l+61,17,17,7,0,"WhiteList",(abc)->{
			blacklist=!blacklist;
			sendToServer(2,blacklist?1:0);
		});
		btnvisit=new FlatButton(k+153,l+41,17,17,9,0,"Visit Near",(abc)->{
			visitnear=!visitnear;
			sendToServer(3,visitnear?1:0);
		});
		addButton(lst);
		addButton(btnup);
		addButton(btndown);
		addButton(btnwhitelist);
		addButton(btnvisit);
	}
	@Override
	public void onNetworkMessage(int cmd, int subcmd, String text) {
		if(cmd==1){
			lst.lst.clear();
			String[] l=text.split(":");
			for(String rname:l){
				// '|' stands in for ':' since ':' separates the entries
				String name=rname.replace('|', ':');
				// A translation that comes back empty is shown as "NaN name".
				String lname=new TranslationTextComponent(name).getString();
						if(lname.equalsIgnoreCase("")||lname==null){
							lname="NaN name";
						}
						// Empty raw entries are skipped, and the real name keeps its '|' form so
						// it can go back into the ':'-joined string unchanged.
						if(!rname.equalsIgnoreCase(""))
							lst.lst.add(lst.new ListItem(lname, rname));
			}
		}
		if(cmd==2){
			String[] l=text.split(":");
			// The selection is replaced, not merged: everything is unselected first, then each
			// non-empty name is selected by its text.
			lst.unselectAll();
			for(String item:l){
				if(item.length()>0)
					this.lst.selectFromText(item);
			}
		}
		if(cmd==3){
			this.visitnear=subcmd==1;
		}
		if(cmd==4){
			this.blacklist=subcmd==1;
		}
	}
	@Override
	public void register(AbstractGuiTile parTile, GuiContainerBase parContainer, PlayerInventory inv) {
		// Registers no slots and turns shift click off.
		this.setAllowShiftClick(false);

	}
	
}
