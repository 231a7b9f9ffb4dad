/*
 * Runs the client half of the "test" module: a page with no widgets of its own, a lamp-block icon
 * and the player slots hidden.
 */
package com.calvelor.routerreborn.gui.block.modules;

import com.calvelor.routerreborn.ModBlocks;
import com.calvelor.routerreborn.gui.block.GuiModuleClient;
import com.calvelor.routerreborn.gui.block.container.GuiContainerBase;
import com.calvelor.routerreborn.tileentity.abstracttiles.AbstractGuiTile;

import net.minecraft.entity.player.PlayerInventory;
import net.minecraft.item.ItemStack;
import net.minecraft.util.Direction;

public class TestModuleClient extends GuiModuleClient {
    public TestModuleClient(Direction side) {
        super(side);
    }


    @Override
    public ItemStack GetItem() {
        // A new ItemStack is built on each call rather than kept in a field.
        return new ItemStack(ModBlocks.LAMP_BLOCK);
    }

    @Override
    public String getModuleID() {
        return "test";
    }

    @Override
    public void onNetworkMessage(int id, int value, String text) {
    }

    @Override
    public void register(AbstractGuiTile tile, GuiContainerBase container, PlayerInventory inv) {
        // Hides the player inventory slots for this module when it is registered.
        this.setShowPlayerSlots(false);
    }
}
