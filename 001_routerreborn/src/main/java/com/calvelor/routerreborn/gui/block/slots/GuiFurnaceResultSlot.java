package com.calvelor.routerreborn.gui.block.slots;

import com.calvelor.routerreborn.tileentity.abstracttiles.AbstractTileMachine;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.inventory.IInventory;
import net.minecraft.item.ItemStack;
import net.minecraftforge.fml.hooks.BasicEventHooks;

public class GuiFurnaceResultSlot extends GuiSlot {

    private final PlayerEntity player;
    /**
     * Items taken since the last func_75208_c call. It is used as the count for the crafting hook
     * and XP, then reset to zero.
     */
    private int removeCount;

    public GuiFurnaceResultSlot(PlayerEntity player, IInventory inventoryIn, int slotIndex, int xPosition, int yPosition)
    {
        super(inventoryIn, slotIndex, xPosition, yPosition);
        this.player = player;
    }

    @Override
    public ItemStack func_75209_a(int amount)
    {
        if (this.func_75216_d())
        {
            // Counts only what the slot holds: asking for 10 with 4 present adds 4.
            this.removeCount += Math.min(amount, this.func_75211_c().func_190916_E());
        }

        return super.func_75209_a(amount);
    }

    /**
     * Nothing can be placed into a result slot.
     */
    @Override
    public boolean func_75214_a(ItemStack stack)
    {
        return false;
    }

    protected void func_75208_c(ItemStack stack){

        stack.func_77980_a(this.player.field_70170_p, this.player, this.removeCount);

        // XP is given only on the server side, and only when the inventory is an
        // AbstractTileMachine.
        if(!player.field_70170_p.field_72995_K && field_75224_c instanceof AbstractTileMachine)
            ((AbstractTileMachine)field_75224_c).giveXP(player, removeCount);


        this.removeCount = 0;
        BasicEventHooks.firePlayerSmeltedEvent(this.player, stack);
    }

    protected void func_75210_a(ItemStack stack, int amount)
    {
        this.removeCount += amount;
        this.func_75208_c(stack);
    }

    @Override
    public ItemStack func_190901_a(PlayerEntity thePlayer, ItemStack stack)
    {
        // Overwrites rather than adds, so the count equals the size of the stack taken.
        this.removeCount = stack.func_190916_E();
        this.func_75208_c(stack);
       super.func_190901_a(thePlayer, stack);
       return stack;
    }
}
