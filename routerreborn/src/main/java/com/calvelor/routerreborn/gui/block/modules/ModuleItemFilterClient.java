/*
 * Client-side screen module for an item filter on one side of the block. It lays out checkboxes
 * and nine fake slots, mirrors the filter settings kept in the tile's fake inventory under indexes
 * 0 to 5 for that side, and sends changes to the server. A click updates the checkboxes at once
 * and sends the new value. The server's echo reaches onNetworkMessage, which writes it into the
 * fake inventory, and drawBackground re-reads those values every frame, so the stored values
 * decide what is shown. initScreen must run before drawBackground, hide or show, because they use
 * the checkboxes it creates.
 */
package com.calvelor.routerreborn.gui.block.modules;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.calvelor.routerreborn.ModBlocks;
import com.calvelor.routerreborn.gui.block.GuiModuleClient;
import com.calvelor.routerreborn.gui.block.IFakeInventory;
import com.calvelor.routerreborn.gui.block.container.GuiContainerBase;
import com.calvelor.routerreborn.gui.block.container.GuiScreenBase;
import com.calvelor.routerreborn.gui.block.slots.GuiFakeSlotFakeInventory;
import com.calvelor.routerreborn.gui.widget.GuiCheckbox;
import com.calvelor.routerreborn.network.NetworkHandler;
import com.calvelor.routerreborn.network.S01_GuiMessage;
import com.calvelor.routerreborn.tileentity.abstracttiles.AbstractGuiTile;

import net.minecraft.entity.player.PlayerInventory;
import net.minecraft.item.ItemStack;
import net.minecraft.util.Direction;

public class ModuleItemFilterClient extends GuiModuleClient {

	private GuiCheckbox btnItemFilter;
	/**
	 * Created only when hasKeepInStock is true, so every use of it is guarded by that flag.
	 */
	private GuiCheckbox btnKeepStock;
	private GuiCheckbox btnMetadata;
	private GuiCheckbox btnOreDict;
	private GuiCheckbox btnwhitelist;

	/**
	 * When false, value 5 is not offered as a choice and the slot indexes start at 1 instead of 0.
	 */
	private boolean hasKeepInStock=true;
	private ItemStack icon=ItemStack.field_190927_a;
	/**
	 * Direction ordinal, used as the side argument for every fake inventory read and write.
	 */
	int sidelocal;


	public ModuleItemFilterClient(Direction dir) {
		super(dir);
		sidelocal=dir.ordinal();
	}
	public ModuleItemFilterClient(ItemStack item, Direction dir, boolean hasKeepStock) {
		super(dir);
		hasKeepInStock=hasKeepStock;
		sidelocal=dir.ordinal();
		icon=item;
	}

	@Override
	public void drawBackground(MatrixStack matrix, GuiScreenBase gui, GuiContainerBase parContainer) {
		IFakeInventory fake = parContainer.getTileFakeInventory();
		// Re-derived each frame from stored values, overriding any local click until the server
		// echoes. The box labelled BlackList is selected when value 4 is 0, and the metadata and
		// ore dict boxes are selected when values 2 and 3 are 1.
		btnwhitelist.selected=fake.getGuiValueOf(4, sidelocal)==0;
		btnMetadata.selected=fake.getGuiValueOf(2, sidelocal)==1;
		btnOreDict.selected=fake.getGuiValueOf(3, sidelocal)==1;
		// Value 5 picks the mode: 0 is item filter and 1 is keep in stock. Without keep in stock
		// the item filter box always shows selected.
		btnItemFilter.selected=(!hasKeepInStock||fake.getGuiValueOf(5, sidelocal)==0);
		if(hasKeepInStock){
		btnKeepStock.selected=fake.getGuiValueOf(5, sidelocal)==1;
		btnKeepStock.setEnabled(fake.getGuiValueOf(0, sidelocal)!=2);
		}
		// The list-mode box is disabled while ore dict is on or keep in stock is active.
		btnwhitelist.setEnabled(!(fake.getGuiValueOf(3, sidelocal)==1||(hasKeepInStock&&fake.getGuiValueOf(5, sidelocal)==1)));
		
		if(sidelocal==-1){
			return;
		}
		// Each panel is a border-colour rectangle with a fill inset by 1 pixel. For a screen 400
		// wide and getXSize 176, the first panel runs from x 119 to 184 and the second from 187 to
		// 280, both 24 high.
		int x1=(gui.field_230708_k_ - gui.getXSize()) / 2+7;
		int x2=x1+58+7;
        int y1=(gui.field_230709_l_ - gui.getYSize()) / 2+27;
        int y2=y1+24;
        
		gui.drawRect(x1,y1,x2,y2, 0xff7d8c9d);
		gui.drawRect(x1+1,y1+1,x2-1,y2-1, 0xffa6a6a6);
		x1=x2+3;x2=x1+93;
		gui.drawRect(x1,y1,x2,y2, 0xff7d8c9d);
		gui.drawRect(x1+1,y1+1,x2-1,y2-1, 0xffa6a6a6);
	}

	@Override
	public void drawForeground(MatrixStack matrixStack, int mouseX, int mouseY, GuiScreenBase gui, GuiContainerBase parContainer) {
		// Draws the text from the player inventory's func_145748_c_ at offset 7,77 using
		// mc.field_71466_p.
		mc.field_71466_p.func_243248_b(matrixStack, container.getPlayerInventory().func_145748_c_(), 7, 77, 0x404040);
	}

	@Override
	public ItemStack GetItem() {
		// Falls back to the item filter chest when the icon passed in reports empty through
		// func_190926_b.
		return icon.func_190926_b()? new ItemStack(ModBlocks.ITEM_FILTER_CHEST) : icon;
	}

	@Override
	public String getModuleID() {
		return "itemfilter";
	}

	@Override
	public void hide(GuiContainerBase container) {
		super.hide(container);
		// Sets field_230694_p_ false on each checkbox; keep in stock is guarded by the same flag
		// as its creation.
		btnwhitelist.field_230694_p_=false;
		btnMetadata.field_230694_p_=false;
		btnOreDict.field_230694_p_=false;
		btnItemFilter.field_230694_p_=false;
		if(hasKeepInStock){
		btnKeepStock.field_230694_p_=false;
		}
	}

	@Override
	public void initScreen(GuiScreenBase gui) {
		super.initScreen(gui);
        int k = (gui.field_230708_k_ - gui.getXSize()) / 2;
        int l = (gui.field_230709_l_ - gui.getYSize()) / 2;
        // Shifts every checkbox 5 pixels below the computed top edge.
        l+=5;

        btnwhitelist=new GuiCheckbox(k+125, l+26, 10, 10, "BlackList", (abc)->{
			// Toggles value 4 against the stored value, not the checkbox. It sends nothing while
			// ore dict or keep in stock is selected, which matches the disabled state set in
			// drawBackground.
			boolean isBlack=container.getTileFakeInventory().getGuiValueOf(4, sidelocal)==1;
			isBlack=!isBlack;
			if(!btnOreDict.selected&&(!hasKeepInStock||!btnKeepStock.selected)){
			btnwhitelist.selected=!isBlack;
			NetworkHandler.INSTANCE.sendToServer(new S01_GuiMessage(4,isBlack?1:0,"itemfilter"));
			}},
			container.getTileFakeInventory().getGuiValueOf(4, sidelocal)==0);
        // Metadata and ore dict each flip their own value, 2 or 3, and send it as 0 or 1.
        btnMetadata=new GuiCheckbox(k+79, l+26, 10, 10, "Use Meta", (abc)->{
			boolean isBlack=container.getTileFakeInventory().getGuiValueOf(2, sidelocal)==1;
			isBlack=!isBlack;
			btnMetadata.selected=isBlack;
			
			NetworkHandler.INSTANCE.sendToServer(new S01_GuiMessage(2,isBlack?1:0,"itemfilter"));},
			container.getTileFakeInventory().getGuiValueOf(2, sidelocal)==1);
        btnOreDict=new GuiCheckbox(k+79, l + 36, 10, 10, "Ore Dict", (abc)->{
			boolean isBlack=container.getTileFakeInventory().getGuiValueOf(3, sidelocal)==1;
			isBlack=!isBlack;
			btnOreDict.selected=isBlack;
			
			NetworkHandler.INSTANCE.sendToServer(new S01_GuiMessage(3,isBlack?1:0,"itemfilter"));},
			(container.getTileFakeInventory().getGuiValueOf(3, sidelocal)==1));
        // The item filter and keep in stock boxes both flip value 5. Each one sets the two boxes
        // to opposite states, so only one mode appears selected.
        btnItemFilter=new GuiCheckbox(k + 11, l+26, 10, 10, "Item Filter", (abc)->{
			boolean isBlack=container.getTileFakeInventory().getGuiValueOf(5, sidelocal)==1;
			isBlack=!isBlack;
			btnItemFilter.selected=!isBlack;
			if(hasKeepInStock){
			btnKeepStock.selected=isBlack;
			}
			NetworkHandler.INSTANCE.sendToServer(new S01_GuiMessage(5,isBlack?1:0,"itemfilter"));},
			(container.getTileFakeInventory().getGuiValueOf(5, sidelocal)==0));
        if(hasKeepInStock){
        btnKeepStock=new GuiCheckbox(k + 11, l+ 36, 10, 10, "Keep in stock", (abc)->{
			boolean isBlack=container.getTileFakeInventory().getGuiValueOf(5, sidelocal)==1;
			isBlack=!isBlack;
			btnItemFilter.selected=!isBlack;
			btnKeepStock.selected=isBlack;
			NetworkHandler.INSTANCE.sendToServer(new S01_GuiMessage(5,isBlack?1:0,"itemfilter"));},
			(container.getTileFakeInventory().getGuiValueOf(5, sidelocal)==1));
        }
        // Registered with the screen; keep in stock is skipped when it was never created.
        gui.registerButton(btnwhitelist);
        gui.registerButton(btnMetadata);
        gui.registerButton(btnOreDict);
        gui.registerButton(btnItemFilter);
        if(hasKeepInStock){
        gui.registerButton(btnKeepStock);
        }
	}

	@Override
	public void onNetworkMessage(int cmd, int subcmd, String text) {
		// Server replies carry the setting index as cmd and its value as subcmd. Storing it here
		// lets the next drawBackground show it.
		container.getTileFakeInventory().setValue(cmd, subcmd, sidelocal);
	}

	@Override
	public void register(AbstractGuiTile parTile, GuiContainerBase parContainer, PlayerInventory inv) {
		for(int a=0;a<9;a++){
			// Nine slots 18 pixels apart starting at x 8, so the last one sits at x 152. Without
			// keep in stock the fake inventory index shifts by one, giving 1 to 9 instead of 0 to
			// 8.
			this.addCustomSlot(new GuiFakeSlotFakeInventory(parTile,hasKeepInStock? a:a+1,8+a*18,58,sidelocal));
		}
		// ask the server to send all current filter values
		this.sendToServer(10, 0);
	}

	@Override
	public void show(GuiContainerBase container) {
		super.show(container);
		// Sets field_230694_p_ true on each checkbox, mirroring hide, with keep in stock guarded
		// by its flag.
		btnwhitelist.field_230694_p_=true;
		btnMetadata.field_230694_p_=true;
		btnOreDict.field_230694_p_=true;
		btnItemFilter.field_230694_p_=true;
		if(hasKeepInStock){
		btnKeepStock.field_230694_p_=true;
		}
	}

}
