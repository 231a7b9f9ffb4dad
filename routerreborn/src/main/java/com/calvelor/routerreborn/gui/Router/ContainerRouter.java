package com.calvelor.routerreborn.Gui.Router;

import com.calvelor.routerreborn.Gui.slots.fakeSlot;
import com.calvelor.routerreborn.TileEntity.Router.TileEntityRouter;

import java.util.ArrayList;

import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.inventory.IContainerListener;
import net.minecraft.inventory.Slot;

/**
 * Slot 0 is the real machine slot; machine slots 1 to 9 are added as fakeSlot rows.
 */
public class ContainerRouter extends BaseRouterContainer {
	public ArrayList<fakeSlot> slots;

	public ContainerRouter(InventoryPlayer inventory, TileEntityRouter entity) {
		super(inventory, entity);
	}

	@Override
	public void addSlots(InventoryPlayer player, TileEntityRouter bmachine) {

		func_75146_a(new Slot(bmachine, 0, 62, 22));

		int fy = -25000;// slot Y pos, far off-screen so the fake slots stay hidden
		int spc = 18;// slot spacing
		int left = 8;// left of slot
		// The list is created here because addSlots runs from the super constructor, before this
		// class's fields are set up.
		slots = new ArrayList<fakeSlot>();
		for (int i = 1; i < 10; i++) {
			fakeSlot fs = new fakeSlot(bmachine, i, left + spc * (i - 1), fy);
			this.func_75146_a(fs);
			slots.add(fs);

		}

		addPlayerSlots(8, 84, player);
		addPlayerShortcutSlots(8, 142, player);

	}

	@Override
	public void func_75132_a(IContainerListener listener) {

		if (field_75149_d.contains(listener))
			throw new IllegalArgumentException("Listener already listening");
		field_75149_d.add(listener);
		listener.func_71110_a(this, func_75138_a());
		func_75142_b();
	}

	/**
	 * Updated when something is changed in the Container
	 */
	@Override
	public void func_75137_b(int no, int val) {
		switch (no) {

		default:
			break;
		}
	}

	@Override
	public void onDetectAndSendChanges() {
	}

}
