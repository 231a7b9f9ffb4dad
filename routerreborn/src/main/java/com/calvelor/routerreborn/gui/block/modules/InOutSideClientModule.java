/*
 * Client-side settings panel that lets a player pick a block side, toggle between extract and
 * output, and switch to choosing a numeric slot index instead of a side. Each button handler sends
 * an id/value pair with sendToServer, using ids 1 (side ordinal), 2 (mode), 3 (slot-mode flag) and
 * 4 (slot index), and onNetworkMessage reads the same ids back into the fields. drawBackground
 * rebuilds every button's tint, label, enabled state and highlight from those fields on each call.
 * initScreen must run first, because it creates the buttons that drawBackground dereferences.
 */
package com.calvelor.routerreborn.gui.block.modules;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.systems.RenderSystem;
import com.calvelor.routerreborn.gui.block.GuiModuleClient;
import com.calvelor.routerreborn.gui.block.container.GuiContainerBase;
import com.calvelor.routerreborn.gui.block.container.GuiScreenBase;
import com.calvelor.routerreborn.gui.block.slots.GuiFakeSlotFakeInventory;
import com.calvelor.routerreborn.gui.widget.FlatButton;
import com.calvelor.routerreborn.gui.widget.GuiUtil;
import com.calvelor.routerreborn.tileentity.abstracttiles.AbstractGuiTile;

import net.minecraft.client.gui.widget.button.Button;
import net.minecraft.entity.player.PlayerInventory;
import net.minecraft.item.ItemStack;
import net.minecraft.util.Direction;

public class InOutSideClientModule extends GuiModuleClient{
	public FlatButton northBtn;
	public FlatButton westBtn;
	public FlatButton eastBtn;
	public FlatButton southBtn;
	public FlatButton upBtn;
	public FlatButton downBtn;
	public FlatButton inoutBtn;
	public FlatButton slotmodeBtn;
	public FlatButton slotaddBtn;
	public FlatButton slotremBtn;
	/**
	 * Chosen side, null until an id 1 message arrives; buttonClick never sets it locally, so the
	 * highlight only follows incoming messages.
	 */
	Direction side;
	/**
	 * 1 shows the "Extract" label and 0 shows "Output"; buttonInOut flips between just these two
	 * values.
	 */
	int InOutMode=1;
	boolean slotmode=false;
	/**
	 * Kept at 0 or above by the clamp in slotIndexClick.
	 */
	int slot =0;
	IInOutSideTile tile;
	ItemStack icon;

	public InOutSideClientModule(ItemStack icon, IInOutSideTile tile,Direction sideConfig) {
		super(sideConfig);
		this.icon=icon;
		this.tile=tile;
	}
	
	/**
	 * Sends the side's enum ordinal as message id 1, which onNetworkMessage maps back with
	 * Direction.values()[value].
	 */
	private void buttonClick(Direction side) {
		sendToServer(1,side.ordinal());
    }
	/**
	 * Toggles locally before sending, so the label changes at once; any value other than 1 becomes
	 * 1 on the next click.
	 */
	private void buttonInOut() {
		if(InOutMode==1){
			InOutMode=0;
    	}else{
    		InOutMode=1;
    	}
		sendToServer(2,InOutMode);
	}
	/**
	 * Because this runs on every draw, all state-dependent button properties are reassigned here
	 * rather than when the buttons are built.
	 */
	public void drawBackground(MatrixStack matrix,GuiScreenBase screen, GuiContainerBase container) {
		super.drawBackground(matrix, screen, container);
		northBtn.br = 0.3f;
		northBtn.bg = 0.7f;
		northBtn.bb = 0.3f;
		northBtn.ba = 1.0f;
		southBtn.br = 0.3f;
		southBtn.bg = 0.7f;
		southBtn.bb = 0.3f;
		southBtn.ba = 1.0f;
		eastBtn.br = 0.3f;
		eastBtn.bg = 0.7f;
		eastBtn.bb = 0.3f;
		eastBtn.ba = 1.0f;
		westBtn.br = 0.3f;
		westBtn.bg = 0.7f;
		westBtn.bb = 0.3f;
		westBtn.ba = 1.0f;
		upBtn.br = 0.3f;
		upBtn.bg = 0.7f;
		upBtn.bb = 0.3f;
		upBtn.ba = 1.0f;
		downBtn.br = 0.3f;
		downBtn.bg = 0.7f;
		downBtn.bb = 0.3f;
		downBtn.ba = 1.0f;
		inoutBtn.br = 0.3f;
		inoutBtn.bg = 0.7f;
		inoutBtn.bb = 0.3f;
		inoutBtn.ba = 1.0f;
		northBtn.setMessageString("North");
		southBtn.setMessageString("South");
		westBtn.setMessageString("West");
		eastBtn.setMessageString("East");
		upBtn.setMessageString("Top");
		downBtn.setMessageString("Bottom");
		inoutBtn.setMessageString(InOutMode == 1 ? "Extract" : "Output");
		inoutBtn.setImageIndex(InOutMode, 0);
		slotmodeBtn.setMessageString("Slot/Side mode");
		slotaddBtn.setMessageString("+1, Hold shift for +10");
		slotremBtn.setMessageString("-1, Hold shift for -10");
		
		northBtn.selected = false;
		southBtn.selected = false;
		westBtn.selected = false;
		eastBtn.selected = false;
		upBtn.selected = false;
		downBtn.selected = false;
		inoutBtn.selected =false;
		// Side mode and slot mode exclude each other: the side buttons work only while slotmode is
		// off, and the +/- buttons only while it is on.
		if (slotmode==false) {
			northBtn.setEnabled(true);
			southBtn.setEnabled(true);
			westBtn.setEnabled(true);
			eastBtn.setEnabled(true);
			upBtn.setEnabled(true);
			downBtn.setEnabled(true);
			slotaddBtn.setEnabled(false);
			slotremBtn.setEnabled(false);
		}else {
			northBtn.setEnabled(false);
			southBtn.setEnabled(false);
			westBtn.setEnabled(false);
			eastBtn.setEnabled(false);
			upBtn.setEnabled(false);
			downBtn.setEnabled(false);
			slotaddBtn.setEnabled(true);
			// Removing is blocked at 0, which matches the clamp in slotIndexClick.
			slotremBtn.setEnabled(slot>0);
		}
		inoutBtn.setEnabled(true);
		
		// No side button is highlighted in slot mode, even if a side is stored.
		if (side != null && !slotmode) {
			switch (side) {
				case UP: upBtn.selected = true; break;
				case DOWN: downBtn.selected = true; break;
				case NORTH: northBtn.selected = true; break;
				case SOUTH: southBtn.selected = true; break;
				case WEST: westBtn.selected = true; break;
				case EAST: eastBtn.selected = true; break;
				default: break;
			}
		}
		
		
		// Left and top edges of the centred GUI: half the space left after subtracting the GUI
		// size from the screen size.
		int x = (this.screen.field_230708_k_ - this.screen.getXSize()) / 2;
		int y = (this.screen.field_230709_l_ - this.screen.getYSize()) / 2;
		
		// Works out to x + 82, y + 48, which lies inside the larger panel drawn below.
		int slotX = 3+x + 111 -14-4-14;
		int slotY = y +43+5;

		int x1 = x + 75;
		int x2 = x1 + 89;
		int y1 = y + 27;
		int y2 = y1 + 51;
		
		// Each panel is a border rectangle with a grey fill drawn over it, inset by one pixel. The
		// large panel spans x+75..x+164 by y+27..y+78, and the small one spans x+8..x+32 by
		// y+27..y+66.
		GuiUtil.drawRect( x1, y1, x2, y2, 0xff7d8c9d );
		GuiUtil.drawRect( x1+1, y1+1, x2-1, y2-1, 0xffa6a6a6 );
		x1 = x + 8;
		x2 = x1 + 24;
		y2 = y1 + 39;
		GuiUtil.drawRect( x1, y1, x2, y2, 0xff7d8c9d );
		GuiUtil.drawRect( x1+1, y1+1, x2-1, y2-1, 0xffa6a6a6 );
		
		// The slot number is drawn white in slot mode and in the panel's fill grey otherwise, so
		// it blends into the background while side mode is active.
		mc.field_71466_p.func_238405_a_(matrix,""+slot,slotX,slotY, slotmode?0xffffffff:0xffa6a6a6);
		RenderSystem.enableAlphaTest();
	}
	public ItemStack GetItem() {
		return icon;
	}

	public String getModuleID() {
		return "inoutside";
	}
	
	/**
	 * Creates all ten buttons at offsets from the GUI's top-left corner.
	 */
	public void initScreen(GuiScreenBase parent) {
		super.initScreen(parent);
		int x = (screen.field_230708_k_ - screen.getXSize()) / 2;
		int y = (screen.field_230709_l_ - screen.getYSize()) / 2;
		upBtn = new FlatButton(x+130, y+3+24+2, 15, 15, 2, 0, null, (Button button) -> { buttonClick(Direction.UP); });
		downBtn = new FlatButton(x+130, (y+62-3+2), 15, 15, 2, 0, null, (Button button) -> { buttonClick(Direction.DOWN); });
		southBtn  = new FlatButton(x+130, y+43+2, 15, 15, 2, 0, null, (Button button) -> { buttonClick(Direction.SOUTH); });
		northBtn = new FlatButton(x+149-3, y+62-3+2, 15, 15, 2, 0, null, (Button button) -> { buttonClick(Direction.NORTH); });
		westBtn = new FlatButton(3+x+111, y+43+2, 15,15,2,0,null, (Button button) -> { buttonClick(Direction.WEST); });	
		eastBtn = new FlatButton(x+149-3, y+43+2, 15,15,2,0,null, (Button button) -> { buttonClick(Direction.EAST); });
		inoutBtn = new FlatButton(x+12, y+29, 15, 15, 6, 0, null, (Button button) -> { buttonInOut(); });
		// The slot-mode button sits at x+96, and add and remove share x+78, 16 pixels above and
		// below that row.
		slotmodeBtn = new FlatButton(3+x +111-14-4, y+43+2, 15,15,3,0,null, (Button button) -> { slotModeClick(); });
		slotaddBtn = new FlatButton(3+x +111-14-4-14-4, y+43+2-16, 15,15,4,0,null, (Button button) -> { slotIndexClick(1); });
		slotremBtn = new FlatButton(3+x +111-14-4-14-4, y+43+2+16, 15,15,5,0,null, (Button button) -> { slotIndexClick(-1); });
		addButton(downBtn);
		addButton(upBtn);
		addButton(northBtn);
		addButton(southBtn);
		addButton(westBtn);
		addButton(eastBtn);
		addButton(inoutBtn);
		addButton(slotmodeBtn);
		
		addButton(slotaddBtn);
		addButton(slotremBtn);
		// Icon tints for individual buttons; up, down and the slot buttons are not tinted here.
		northBtn.ir = 0.2f;
		northBtn.ig = 0.6f;
		northBtn.ib = 0.2f;
		
		southBtn.ir = 0.2f;
		southBtn.ib = 0.6f;
		southBtn.ig = 0.2f;
		
		westBtn.ir = 0.6f;
		westBtn.ig = 0.2f;
		westBtn.ib = 0.2f;
		
		eastBtn.ir = 0.6f;
		eastBtn.ig = 0.6f;
		eastBtn.ib = 0.2f;
		
		inoutBtn.ir = 1.0f;
		inoutBtn.ig = 1.0f;
		inoutBtn.ib = 1.0f;
		
		
		int x1 = x + 75;
		int x2 = x1 + 89;
		int y1 = y + 27;
		int y2 = y1 + 51;
				
		GuiScreenBase.drawRect( x1, y1, x2, y2, 0xff7d8c9d );
		GuiScreenBase.drawRect( x1+1, y1+1, x2-1, y2-1, 0xffa6a6a6 );
		x1 = x + 8;
		x2 = x1 + 24;
		y2 = y1 + 39;
		GuiScreenBase.drawRect( x1, y1, x2, y2, 0xff7d8c9d );
		GuiScreenBase.drawRect( x1+1, y1+1, x2-1, y2-1, 0xffa6a6a6 );	
	}

	
	/**
	 * Ids mirror those sent by the click handlers. An id 1 value outside the Direction range
	 * throws ArrayIndexOutOfBoundsException, and unknown ids are ignored.
	 */
	public void onNetworkMessage(int id, int value, String msg) {
    	switch (id) {
    		case 1: side = Direction.values()[value]; break;
    		case 2: InOutMode = value; break;
    		case 3: slotmode   = (value == 1 ? true : false); break;
    		case 4: slot = value; break;
    		default: break;
    	}
	}

	public void register(AbstractGuiTile tile, GuiContainerBase container, PlayerInventory inventory) {
		addCustomSlot(new GuiFakeSlotFakeInventory(tile,0,12,47,-1));
	}
	/**
	 * Adds the step and clamps at 0, so pressing remove at 0 still sends 0.
	 */
	private void slotIndexClick(int i) {
		slot +=i;
		if(slot<0)slot=0;
		sendToServer(4, slot);
		}
    private void slotModeClick() {
    	slotmode = !slotmode;
    	sendToServer(3, slotmode ? 1 : 0);
    }
}
