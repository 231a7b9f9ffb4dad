/*
 * GUI container used on both sides. The constructor has the tile register client or server GUI
 * modules, chosen by the world's field_72995_K flag, then adds 36 player slots before each module
 * adds its own. Messages carry a module ID, a command, a string and an int. The reserved ID
 * "container" controls syncing and the active module, and other IDs are routed to the matching
 * module. Ghost slots get special handling in clicks, moves and merging.
 */
package com.calvelor.routerreborn.lib.gui;

import com.calvelor.routerreborn.lib.gui.iface.IClientGuiModule;
import com.calvelor.routerreborn.lib.gui.iface.IGuiModule;
import com.calvelor.routerreborn.lib.gui.iface.IServerGuiModule;
import com.calvelor.routerreborn.lib.gui.modules.IGuiTile;
import com.calvelor.routerreborn.lib.gui.network.C01_ContainerToClient;
import com.calvelor.routerreborn.lib.gui.network.S01_ContainerToServer;
import com.calvelor.routerreborn.lib.gui.slot.GuiSlot;
import com.calvelor.routerreborn.lib.gui.slot.GuiSlotGhost;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.inventory.ClickType;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.IContainerListener;
import net.minecraft.inventory.Slot;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.network.simpleimpl.SimpleNetworkWrapper;

public class ContainerServer extends Container {
	
	SimpleNetworkWrapper network;
	public EntityPlayer player;

	public IGuiTile t;
	ModuleRegistry modules;
	World world;
	/**
	 * Stays false until the client sends "container" with cmd 1; until then func_75142_b syncs no
	 * modules.
	 */
	public boolean readyToUpdate = false;
	/**
	 * Set by "container" cmd 2. Stacks moved out of player slots go to this module, and while it
	 * is null such moves do nothing.
	 */
	public IGuiModule activeModule = null;
	
	public ContainerServer(IGuiTile t, EntityPlayer player, World w, SimpleNetworkWrapper network) {
		this.t = t;
		this.player = player;
		world = w;
		this.network = network;

		modules = new ModuleRegistry();

		if(w.field_72995_K){
			t.registerClientGuiModule(modules);
		}else{
			t.registerServerGuiModule(modules);
		}
		
		// Container indices 0 to 26 hold player inventory indices 9 to 35 in rows from y 87; with
		// i2 1 and l2 0, index 18 sits at x 8, y 105. The hotbar follows as container indices 27
		// to 35.
		int y = 87;
		for (int i2 = 0; i2 < 3; ++i2) {
			for (int l2 = 0; l2 < 9; ++l2) {
				this.func_75146_a(new Slot(player.field_71071_by, l2 + i2 * 9 + 9, 8 + l2 * 18, i2 * 18 + y));
			}
		}
		y = 143;
		for (int j2 = 0; j2 < 9; ++j2) {
			this.func_75146_a(new Slot(player.field_71071_by, j2, 8 + j2 * 18, y));
		}
		
		IGuiModule list[] = modules.getModules();
		int indx = 0;
		
		// Module slots start at container index 36, after the player slots, which func_82846_b
		// relies on.
		for(int moduleIndex = 0; moduleIndex < list.length; moduleIndex++){
			list[moduleIndex].addSlots(this);
		}
	}
	public GuiSlot addSlot(GuiSlot slot)
    {
        return (GuiSlot)this.func_75146_a(slot);
    }
	
	public boolean func_75145_c(EntityPlayer playerIn) {
		return true;
	}
	
	public void onMessageFromClient(String module, int cmd, String val1, int val2) {
	    if(module.equals("container") && cmd == 1){
	    	readyToUpdate = true;
	    	return;
	    }else if(module.equals("container") && cmd == 2){
	    	activeModule = modules.getModuleByID(val1);
	    	return;
	    }
		// Messages to an unregistered ID are ignored, but a registered module must be an
		// IServerGuiModule or this cast throws.
		IServerGuiModule mod = (IServerGuiModule)modules.getModuleByID(module);
		if (mod != null) {
			mod.handleMessageFromClient(this, t, cmd, val1, val2);
		}
	}
	
	/**
	 * The unused value is filled with a default: an empty string for int commands, -1 for string
	 * commands.
	 */
	public void sendToServer(String module, int cmd, int val) {
		network.sendToServer(new S01_ContainerToServer(module, cmd, "", val));
	}
	
	public void sendToServer(String module, int cmd, String val) {
		network.sendToServer(new S01_ContainerToServer(module, cmd, val, -1));
	}
	
	public void onMessageFromServer(String module, int cmd, String val1, int val2) {
		IClientGuiModule mod = (IClientGuiModule)modules.getModuleByID(module);
		if (mod != null) {
			mod.handleMessageFromServer(this, t, cmd, val1, val2);
		}
	}

	public void sendToClient(String module, int cmd, int val) {
		// player is cast to EntityPlayerMP, so sending to the client only works on the server
		// side.
		network.sendTo(new C01_ContainerToClient(module, cmd, "", val), (EntityPlayerMP) player);
	}

	public void sendToClient(String module, int cmd, String val) {
		network.sendTo(new C01_ContainerToClient(module, cmd, val, -1), (EntityPlayerMP)player);
	}

	@Override
	public void func_75142_b(){
		super.func_75142_b();
		// Syncing runs only when the flag is false and readyToUpdate is set, and every module must
		// then be an IServerGuiModule.
		if(readyToUpdate && !world.field_72995_K){
			IGuiModule list[] = (IGuiModule[])modules.getModules();
			int indx = 0;
			
			for(int moduleIndex = 0; moduleIndex < list.length; moduleIndex++){
				((IServerGuiModule)list[moduleIndex]).detectAndSendChanges(this, t);
			}
		}
	}
	
	/**
	 * Moves the clicked slot's stack and returns a copy of its old contents, or null when nothing
	 * moved. Player slots (below 36) go to the active module over indices 36 to the end, since
	 * numSlots makes size minus numSlots 36. Module slots go to the hotbar (27 to 36) first, then
	 * the main inventory (0 to 27).
	 */
	@Override
	public ItemStack func_82846_b(EntityPlayer player, int slot)
    {
        ItemStack stack = null;
        if (slot < 0 || slot >= this.field_75151_b.size()) {
        	return null;
        }
        Slot slotObject = (Slot) this.field_75151_b.get(slot);
        int numSlots = this.field_75151_b.size() - 36;

        if (slotObject instanceof GuiSlotGhost){
        	return null;
        }
        if (slotObject != null && slotObject.func_75216_d())
        {
            ItemStack stackInSlot = slotObject.func_75211_c();
            stack = stackInSlot.func_77946_l();

            if (slot < 36)
            {
                if (this.activeModule == null || !this.activeModule.mergeItemStack(stackInSlot, this.field_75151_b.size() - numSlots, this.field_75151_b.size(), true))
                {
                    return null;
                }
            }
            else if (!this.func_75135_a(stackInSlot, 27, 36, false) && !this.func_75135_a(stackInSlot, 0, 27, false))
            {
                return null;
            }

            if (stackInSlot.field_77994_a == 0)
            {
                slotObject.func_75215_d((ItemStack) null);
            }
            else
            {
                slotObject.func_75218_e();
            }

            // An unchanged count means nothing moved, for example when the merge only placed a
            // one-item ghost copy, which leaves the source stack intact.
            if (stackInSlot.field_77994_a == stack.field_77994_a)
            {
                return null;
            }

            slotObject.func_82870_a(player, stackInSlot);
        }

        return stack;
    }


	@Override
	public ItemStack func_184996_a(int slot, int dragType, ClickType clickTypeIn, EntityPlayer player) {
		Slot clickedSlot = null;
		if(slot > 0 && slot < this.field_75151_b.size()){
			clickedSlot = field_75151_b.get(slot);
		}
		if (clickedSlot instanceof GuiSlotGhost) {

			InventoryPlayer inventoryPlayer = player.field_71071_by;
			ItemStack itemstack = inventoryPlayer.func_70445_o();

			if (clickTypeIn == ClickType.PICKUP) {

				// Current content of the ghost slot
				ItemStack s = this.field_75151_b.get(slot).func_75211_c();

				// On an empty ghost slot, dragType 0 copies the whole held stack; other drag types
				// place func_77979_a(1) of a copy.
				if(s == null && itemstack != null){
					if(dragType == 0){
						this.field_75151_b.get(slot).func_75215_d(itemstack.func_77946_l());
					}else{
						this.field_75151_b.get(slot).func_75215_d(itemstack.func_77946_l().func_77979_a(1));
					}
					this.func_75142_b();
				}
				else if(dragType == 0){
					this.field_75151_b.get(slot).func_75215_d(null);
					this.func_75142_b();
				}else if(dragType == 1){
					// dragType 1 on a filled slot: an empty hand calls func_75209_a(1), while any
					// held stack raises the count by one, e.g. 3 to 4.
					if(itemstack == null){
						this.field_75151_b.get(slot).func_75209_a(1);
					}else{
						s.field_77994_a += 1;
						this.field_75151_b.get(slot).func_75215_d(s);
					}
					this.func_75142_b();
				}
				
			}

			return null;

		} else {
			return super.func_184996_a(slot, dragType, clickTypeIn, player);
		}
	}

	/**
	 * Test if two item stacks are equal
	 *
	 * @param stackA
	 *            first item stack
	 * @param stackB
	 *            second item stack
	 * @return true if both stacks are the same item and have the same
	 *         subtype/damage
	 */
	public static boolean areItemStacksEqual(ItemStack stackA, ItemStack stackB) {
		return stackB.func_77973_b() == stackA.func_77973_b()
				&& (!stackA.func_77981_g() || stackA.func_77960_j() == stackB.func_77960_j())
				&& ItemStack.func_77970_a(stackA, stackB);
	}

	/**
	 * Merges provided ItemStack with the first avaliable one in the container/player inventory.
	 * Modification of the vanilla function to allow ghost-slots.
	 */
	@Override
	protected boolean func_75135_a(ItemStack stack, int startIndex, int endIndex, boolean reverseDirection) {
		boolean flag = false;
		int index = startIndex;

		// A ghost slot at the start of the range forces a forward scan.
		if (field_75151_b.get(index) instanceof GuiSlotGhost) {
			reverseDirection = false;
		}

		if (reverseDirection) {
			index = endIndex - 1;
		}

		// The first pass tops up equal stacks and stops at the first ghost slot. A slot holding 60
		// with 10 incoming and a limit of 64 ends at 64, leaving 6.
		if (stack.func_77985_e()) {
			while (stack.field_77994_a > 0
					&& (!reverseDirection && index < endIndex || reverseDirection && index >= startIndex)) {

				boolean isGhost = false;
				ItemStack ghostStack = stack.func_77946_l();
				ghostStack.field_77994_a = 1;

				Slot slot = this.field_75151_b.get(index);
				ItemStack itemstack = slot.func_75211_c();

				if (slot instanceof GuiSlotGhost) {
					isGhost = true;
					break;
				} 
				

				if (itemstack != null && areItemStacksEqual(stack, itemstack) && slot.func_75214_a(stack)) {
					int newSize = itemstack.field_77994_a + stack.field_77994_a;
					int maxSize = Math.min(slot.func_75219_a(), stack.func_77976_d());

					if (newSize <= maxSize) {
						stack.field_77994_a = 0;
						itemstack.field_77994_a = newSize;
						slot.func_75218_e();
						flag = true;
					} else if (itemstack.field_77994_a < maxSize) {
						stack.field_77994_a -= maxSize - itemstack.field_77994_a;
						itemstack.field_77994_a = maxSize;
						slot.func_75218_e();
						flag = true;
					}
				}

				if (reverseDirection) {
					--index;
				} else {
					++index;
				}
			}
		}

		// Only the first usable slot takes the rest. An empty ghost slot gets a one-item copy
		// without reducing stack or setting flag; an empty normal slot that accepts the stack
		// takes all of it.
		if (stack.field_77994_a > 0) {
			if (reverseDirection) {
				index = endIndex - 1;
			} else {
				index = startIndex;
			}

			while (!reverseDirection && index < endIndex || reverseDirection && index >= startIndex) {
				Slot slot = this.field_75151_b.get(index);
				ItemStack itemstack = slot.func_75211_c();

				boolean isGhost = false;
				ItemStack ghostStack = stack.func_77946_l();
				ghostStack.field_77994_a = 1;

				if (slot instanceof GuiSlotGhost) {
					if (itemstack == null) {
						isGhost = true;
						slot.func_75215_d(ghostStack);
						break;
					}
				}
				
				else if (itemstack == null && slot.func_75214_a(stack)) {
					slot.func_75215_d(stack.func_77946_l());
					slot.func_75218_e();
					stack.field_77994_a = 0;
					flag = true;
					break;
				}
				if (reverseDirection) {
					--index;
				} else {
					++index;
				}
			}
		}
		return flag;
	}

	@Override
	public void func_75137_b(int id, int data) {
		super.func_75137_b(id, data);
	}

	/**
	 * Adds the specified listener to the list of crafting listeners. Args : listener
	 */
	@Override
	public void func_75132_a(IContainerListener listener) {

		// A repeated listener throws; a new one receives func_71110_a with func_75138_a's result,
		// then a sync pass runs.
		if (this.field_75149_d.contains(listener)) {
			throw new IllegalArgumentException("Listener already listening");
		} else {
			this.field_75149_d.add(listener);
			listener.func_71110_a(this, this.func_75138_a());
			this.func_75142_b();
		}
	}
}
