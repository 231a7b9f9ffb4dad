/*
 * Builds the router's container: one real slot for router index 0, nine fake slots for indices 1
 * to 9 kept off-screen, then the player's inventory and hotbar.
 */
package com.calvelor.routerreborn.gui;

import com.calvelor.routerreborn.TileEntity.Router.TileEntityRouter;

import java.util.ArrayList;

import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.inventory.ICrafting;
import net.minecraft.inventory.Slot;

public class ContainerRouter extends baseContainer {
   public ArrayList<fakeSlot> slots = new ArrayList<>();

   public ContainerRouter(InventoryPlayer inventory, TileEntityRouter entity) {
      super(inventory, entity);
   }

   public void addSlots(InventoryPlayer player, TileEntityRouter bmachine) {
      this.func_75146_a(new Slot(bmachine, 0, 62, 22));
      // the fake slots are placed far off-screen so they are never drawn
      int fy = -25000;
      int spc = 18;
      int left = 8;
      this.slots = new ArrayList<>();

      int i;
      // Fake slot x is 8 + 18 * (i - 1), so index 1 sits at x 8 and index 9 at x 152, one 18-pixel
      // column apart.
      for(i = 1; i < 10; ++i) {
         this.func_75146_a(new fakeSlot(bmachine, i, left + spc * (i - 1), fy));
      }

      // Player inventory slots start at (8, 84) and the hotbar row at (8, 142).
      this.addPlayerSlots(8, 84, player);
      this.addPlayerShortcutSlots(8, 142, player);
   }

   /**
    * Empty: (no, val) updates sent to this container change nothing.
    */
   public void func_75137_b(int no, int val) {
   }

   public void onDetectAndSendChanges() {
   }

   public void func_75132_a(ICrafting listener) {
      super.func_75132_a(listener);
   }
}
