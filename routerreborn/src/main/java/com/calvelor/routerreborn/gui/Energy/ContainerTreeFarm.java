/*
 * Builds the container for a machine inventory and keeps its numbered field values in step with
 * the client. addSlots lays out a 3x3 machine grid, three single machine slots and then the
 * player's slots. On the server, onDetectAndSendChanges compares each field against a cached copy
 * and sends only the changed ones. On the client, func_75137_b writes each received value back
 * into the machine. The cached fields are only this comparison baseline.
 */
package com.calvelor.routerreborn.Gui.Energy;

import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.inventory.IContainerListener;
import net.minecraft.inventory.IInventory;
import net.minecraft.inventory.Slot;

public class ContainerTreeFarm extends BaseContainer
{

    /**
     * Last values sent to listeners; a field is resent only when the machine's value differs from
     * its copy here.
     */
    private int cookTime;
    private int cookTimeTotal;
    private int burnTime;
    private int burnTimeTotal;
    private int storedValue;
    private int powerLB = 0;
    private int powerHB = 0;
    private int maxPowerLB = 0;
    private int maxPowerHB = 0;
    private int RFT = 0;

    public ContainerTreeFarm(InventoryPlayer playerInventory, IInventory machine)
    {
        super(playerInventory, machine);
    }

    @Override
    public void addSlots(InventoryPlayer player, IInventory machine)
    {
        // Grid origin. With an 18-pixel pitch, slot j+i*3 sits at (62+18j, 15+18i); for example
        // i=1, j=2 gives slot 5 at (98,33).
        int x = 62;
        int y = 15;


        for (int i = 0; i < 3; ++i)
        {
            for (int j = 0; j < 3; ++j)
            {
                this.func_75146_a(new Slot(this.machine, j + i * 3, x + j * 18, y + i * 18));
            }
        }

        // Slot 9 sits left of the grid. Slots 10 and 11 stack at x 144, under the GUI's upgrade
        // tooltip area.
        this.func_75146_a(new Slot(this.machine, 9, 32, 15));
        this.func_75146_a(new Slot(this.machine, 10, 144, 15));
        this.func_75146_a(new Slot(this.machine, 11, 144, 33));

        // Player slots are added after the twelve machine slots, so container indices 0–11 map
        // straight to machine slots 0–11.
        addPlayerSlots(8, 84, player);
        addPlayerShortcutSlots(8, 142, player);
    }

    /**
     * Client side of the sync: each (index, value) pair the listeners sent is stored into the
     * machine.
     */
    @Override
    public void func_75137_b(int no, int val)
    {
        machine.func_174885_b(no, val);
    }

    @Override
    public void onDetectAndSendChanges()
    {
        // Only indices 0–8 and 11 are compared and sent. Every listener is checked against the
        // same cached values.
        for (int i = 0; i < this.field_75149_d.size(); ++i)
        {
            IContainerListener icrafting = (IContainerListener)this.field_75149_d.get(i);


            if (this.cookTime != this.machine.func_174887_a_(2))
            {
                icrafting.func_71112_a(this, 2, this.machine.func_174887_a_(2));
            }

            if (this.burnTime != this.machine.func_174887_a_(0))
            {
                icrafting.func_71112_a(this, 0, this.machine.func_174887_a_(0));
            }

            if (this.burnTimeTotal != this.machine.func_174887_a_(1))
            {
                icrafting.func_71112_a(this, 1, this.machine.func_174887_a_(1));
            }
            if (this.cookTimeTotal != this.machine.func_174887_a_(3))
            {
                icrafting.func_71112_a(this, 3, this.machine.func_174887_a_(3));
            }
            if (this.storedValue != this.machine.func_174887_a_(4))
            {
                icrafting.func_71112_a(this, 4, this.machine.func_174887_a_(4));
            }
            if (this.powerLB != this.machine.func_174887_a_(5))
            {
                icrafting.func_71112_a(this, 5, this.machine.func_174887_a_(5));
            }
            if (this.powerHB != this.machine.func_174887_a_(6))
            {
                icrafting.func_71112_a(this, 6, this.machine.func_174887_a_(6));
            }
            if (this.maxPowerLB != this.machine.func_174887_a_(7))
            {
                icrafting.func_71112_a(this, 7, this.machine.func_174887_a_(7));
            }
            if (this.maxPowerHB != this.machine.func_174887_a_(8))
            {
                icrafting.func_71112_a(this, 8, this.machine.func_174887_a_(8));
            }
            if (this.RFT != this.machine.func_174887_a_(11))
            {
                icrafting.func_71112_a(this, 11, this.machine.func_174887_a_(11));
            }


        }
        // Caches are refreshed only after the loop. Updating them inside it would make every
        // listener after the first see no change and miss the update.
        this.cookTime = this.machine.func_174887_a_(2);
        this.burnTime = this.machine.func_174887_a_(0);
        this.burnTimeTotal = this.machine.func_174887_a_(1);
        this.cookTimeTotal = this.machine.func_174887_a_(3);
        this.storedValue = this.machine.func_174887_a_(4);
        this.powerLB = this.machine.func_174887_a_(5);
        this.powerHB = this.machine.func_174887_a_(6);
        this.maxPowerLB = this.machine.func_174887_a_(7);
        this.maxPowerHB = this.machine.func_174887_a_(8);
        this.RFT = this.machine.func_174887_a_(11);
    }
}
