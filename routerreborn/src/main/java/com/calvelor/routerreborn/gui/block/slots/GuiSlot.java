/*
 * Slot controlled by a single visible flag, which each of its three boolean overrides returns.
 * Hiding it therefore makes all three return false; hide and show set the flag and return the same
 * slot for chaining.
 */
package com.calvelor.routerreborn.gui.block.slots;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.inventory.IInventory;
import net.minecraft.inventory.container.Slot;
import net.minecraft.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

public class GuiSlot extends Slot {

    /**
     * Starts true, so a new slot acts like a plain one until hide is called.
     */
    private boolean visible = true;

	public GuiSlot(IInventory inventoryIn, int index, int xPosition, int yPosition) {
		super(inventoryIn, index, xPosition, yPosition);

	}

	/**
	 * Return whether this slot's stack can be taken from this slot.
	 */
	@Override
	public boolean func_82869_a(PlayerEntity playerIn) {
		return visible;
	}

    public GuiSlot hide(){
        visible = false;
        return this;
    }

    @OnlyIn(Dist.CLIENT)
	@Override
	public boolean func_111238_b() {
		return visible;
	}

	@Override
	public boolean func_75214_a(ItemStack stack) {
		// The stack is not looked at, so while the slot is visible every stack gets true.
		return visible;
	}

    public boolean isVisible(){
        return visible;
    }

    public GuiSlot show(){
        visible = true;
        return this;
    }
}
