/*
 * Client half of the "generator" module. It adds the fuel slot, turns on the player inventory
 * slots, and draws an energy bar and a burn-progress bar. The bar values come from the container
 * and need no module messages.
 */
package com.calvelor.routerreborn.gui.block.modules;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.calvelor.routerreborn.ModBlocks;
import com.calvelor.routerreborn.gui.block.GuiModuleClient;
import com.calvelor.routerreborn.gui.block.container.GuiContainerBase;
import com.calvelor.routerreborn.gui.block.container.GuiScreenBase;
import com.calvelor.routerreborn.tileentity.abstracttiles.AbstractGuiTile;

import net.minecraft.entity.player.PlayerInventory;
import net.minecraft.item.ItemStack;
import net.minecraft.util.Direction;

public class ModuleGeneratorClient extends GuiModuleClient {


    public ModuleGeneratorClient(Direction side){
        super(side);
    }

    @Override
    public String getModuleID() {
        return "generator";
    }

    @Override
    public void register(AbstractGuiTile tile, GuiContainerBase container, PlayerInventory invPlayer) {

        // Slot index 0 at (50, 46); the server module registers the same slot so both sides' slot
        // lists match.
        addSlot(container,invPlayer,tile, 50 ,46,0,false);

        setShowPlayerSlots(true);

    }

    @Override
    public void onNetworkMessage(int cmd, int val, String str) {


    }

    @Override
    public void drawBackground(MatrixStack matrixStack, GuiScreenBase gui, GuiContainerBase container) {
        // Energy bar at (10, 28), 10 wide and 50 tall, filled by stored over capacity RF. The burn
        // bar at (75, 47) uses progress against total progress.
        gui.drawEnergyBar( 10,28,10,50,container.getCapacityRF(), container.getStoredRF());
        gui.drawBurnBar(75,47,container.getTotalProgress(), container.getProgress(),false);

    }

    @Override
    public ItemStack GetItem() {
        // A new stack is built on each call instead of being cached.
        return new ItemStack(ModBlocks.GENERATOR_BLOCK);
    }

}
