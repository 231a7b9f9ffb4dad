/*
 * Result-only slot for a machine screen that counts how many items a player takes out. It then
 * passes that count to the stack's crafted-by hook and, on the server when the container is an
 * AbstractTileMachine, to giveXP. remove and onQuickCraft add to removeCount, onTake overwrites
 * it, and checkTakeAchievements uses it and then resets it.
 */
package com.calvelor.routerreborn.gui.block.slots;

import com.calvelor.routerreborn.gui.framework.ModuleSlot;
import com.calvelor.routerreborn.tileentity.abstracttiles.AbstractTileMachine;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class GuiFurnaceResultSlot extends ModuleSlot {

    private final Player player;
    /**
     * Items taken since the last checkTakeAchievements call. It is used as the count for the
     * crafting hook and XP, then reset to zero.
     */
    private int removeCount;

    public GuiFurnaceResultSlot(Player player, Container inventoryIn, int slotIndex, int xPosition, int yPosition)
    {
        super(inventoryIn, slotIndex, xPosition, yPosition);
        this.player = player;
    }

    @Override
    public ItemStack remove(int amount)
    {
        if (this.hasItem())
        {
            // Clamped to the slot's contents, so asking for 64 from a stack of 10 adds 10.
            this.removeCount += Math.min(amount, this.getItem().getCount());
        }

        return super.remove(amount);
    }

    /**
     * Nothing can be placed into a result slot.
     */
    @Override
    public boolean mayPlace(ItemStack stack)
    {
        return false;
    }

    protected void checkTakeAchievements(ItemStack stack){

        stack.onCraftedBy(this.player, this.removeCount);

        // XP is only given on the server, and only for machine containers.
        if(!player.level().isClientSide() && container instanceof AbstractTileMachine)
            ((AbstractTileMachine)container).giveXP(player, removeCount);


        // Reset so the next take does not count these items again.
        this.removeCount = 0;
    }

    protected void onQuickCraft(ItemStack stack, int amount)
    {
        this.removeCount += amount;
        this.checkTakeAchievements(stack);
    }

    @Override
    public void onTake(Player thePlayer, ItemStack stack)
    {
        // Assigned, not added: this replaces any total built up by remove with the taken stack's
        // size.
        this.removeCount = stack.getCount();
        this.checkTakeAchievements(stack);
       super.onTake(thePlayer, stack);
    }
}
