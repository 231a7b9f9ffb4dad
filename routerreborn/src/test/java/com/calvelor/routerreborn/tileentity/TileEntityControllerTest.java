/*
 * Checks that the controller gathers barrels reachable from it through conduits and through chains
 * of touching barrels. It also checks that the controller exposes each found barrel as one slot of
 * an item capability, and that breaking the controller leaves the barrels' contents in place. Each
 * test builds a small layout around CONTROLLER in a fresh GameSession, then ticks so the
 * controller can rescan before reading its state. A barrel placed later is picked up within two
 * ticks, and removed barrels drop out of the slot list.
 */
package com.calvelor.routerreborn.tileentity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calvelor.routerreborn.ModBlocks;

import net.minecraft.client.main.GameSession;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.item.ItemResource;
import net.neoforged.neoforge.transfer.transaction.Transaction;

import org.junit.jupiter.api.Test;

class TileEntityControllerTest {

    private static final BlockPos CONTROLLER = new BlockPos(10, 64, 10);

    private static ItemStack conduit() {
        return new ItemStack(ModBlocks.ITEM_ROUTERCONDUIT.get());
    }

    private static ItemStack barrel() {
        return new ItemStack(ModBlocks.ITEM_BARREL_T1.get());
    }

    @Test
    void controllerFindsBarrelsThroughConduitsAndOtherBarrels() {
        try (GameSession game = GameSession.start()) {
            game.moveTo(10.5, 64, 13.5, 180, 0);
            // Two conduits run east in a line, so the barrel at c2.east() is three steps from the
            // controller: controller, c1, c2, barrel.
            BlockPos c1 = CONTROLLER.east();
            BlockPos c2 = CONTROLLER.offset(2, 0, 0);
            game.placeBlock(CONTROLLER, new ItemStack(ModBlocks.ITEM_CONTROLLER.get()));
            game.placeBlock(c1, conduit());
            game.placeBlock(c2, conduit());
            game.placeBlock(c2.east(), barrel());
            // This barrel sits two blocks north with an air gap, so it touches nothing on the
            // network and must stay unfound until something bridges it.
            game.placeBlock(CONTROLLER.offset(0, 0, -2), barrel());
            // Ten ticks give the controller time for its first scan of the freshly placed blocks.
            game.tick(10);
            TileEntityController controller = (TileEntityController) game.level().getBlockEntity(CONTROLLER);
            assertEquals(1, controller.getBarrels().size());
            assertTrue(controller.hasStorageNode(c2.east()));
            assertTrue(controller.hasCableNode(c1));
            assertFalse(controller.hasStorageNode(CONTROLLER.offset(0, 0, -2)));

            // Each placement below is followed by two ticks, which is enough for the controller to
            // notice the new block and rescan.
            game.placeBlock(c2.north(), barrel());
            game.tick(2);
            assertTrue(controller.hasStorageNode(c2.north()));
            // This barrel touches only another barrel, so finding it shows that barrels pass the
            // search along just as conduits do.
            game.placeBlock(c2.east().east(), barrel());
            game.tick(2);
            assertTrue(controller.hasStorageNode(c2.east().east()));
            // A barrel directly north of the controller touches the lone barrel two blocks north,
            // which pulls that one into the network too.
            game.placeBlock(CONTROLLER.north(), barrel());
            game.tick(2);
            assertTrue(controller.hasStorageNode(CONTROLLER.offset(0, 0, -2)));
            // The five barrels are at c2.east(), c2.north(), c2.east().east(), CONTROLLER.north()
            // and CONTROLLER.offset(0, 0, -2).
            assertEquals(5, controller.getBarrels().size());
        }
    }

    @Test
    void controllerOffersEachBarrelAsOneSlot() {
        try (GameSession game = GameSession.start()) {
            game.moveTo(10.5, 64, 13.5, 180, 0);
            game.placeBlock(CONTROLLER, new ItemStack(ModBlocks.ITEM_CONTROLLER.get()));
            game.placeBlock(CONTROLLER.east(), barrel());
            game.placeBlock(CONTROLLER.west(), barrel());
            game.tick(10);
            TileEntityController controller = (TileEntityController) game.level().getBlockEntity(CONTROLLER);
            // Slot order follows the order of getBarrels(), so slot 0 of the capability is first
            // and slot 1 is second.
            TileEntityBarrel first = controller.getBarrels().get(0);
            TileEntityBarrel second = controller.getBarrels().get(1);
            first.insertItem(1, new ItemStack(Items.SAND, 40), false);

            // The controller's capability has one slot per barrel: 40 sand in the first, nothing
            // in the second.
            ResourceHandler<ItemResource> other = game.level().getCapability(Capabilities.Item.BLOCK, CONTROLLER, null, null, Direction.UP);
            assertEquals(2, other.size());
            assertEquals(40, other.getAmountAsLong(0));
            try (Transaction tx = Transaction.openRoot()) {
                // Slot 0 already holds sand, so flint is refused (0 taken), while the empty barrel
                // in slot 1 accepts all 5.
                assertEquals(0, other.insert(0, ItemResource.of(new ItemStack(Items.FLINT)), 5, tx));
                assertEquals(5, other.insert(1, ItemResource.of(new ItemStack(Items.FLINT)), 5, tx));
                // Taking 30 of the 40 sand leaves 10, and commit applies all three moves to the
                // barrels.
                assertEquals(30, other.extract(0, ItemResource.of(new ItemStack(Items.SAND)), 30, tx));
                tx.commit();
            }
            assertEquals(10, first.itemCount);
            assertEquals(5, second.itemCount);
            assertTrue(controller.isItemValid(1, new ItemStack(Items.FLINT)));
            // Once flint is in the second barrel, that slot accepts only flint.
            assertFalse(controller.isItemValid(1, new ItemStack(Items.SAND)));
            // One slot holds 64 stacks of 64, that is 4096 items.
            assertEquals(64 * 64, controller.getSlotLimit(0));

            game.level().removeBlock(CONTROLLER.east(), false);
            game.level().removeBlock(CONTROLLER.west(), false);
            // With both barrels gone the slot list is empty, and slot 0 reads as an empty stack.
            // Inserting returns all 3 sand as the remainder.
            game.tick(2);
            assertEquals(0, controller.getSlots());
            assertTrue(controller.getStackInSlot(0).isEmpty());
            assertEquals(3, controller.insertItem(0, new ItemStack(Items.SAND, 3), false).getCount());
        }
    }

    @Test
    void breakingTheControllerLeavesTheItemsInTheBarrels() {
        try (GameSession game = GameSession.start()) {
            game.moveTo(10.5, 64, 13.5, 180, 0);
            game.placeBlock(CONTROLLER, new ItemStack(ModBlocks.ITEM_CONTROLLER.get()));
            game.placeBlock(CONTROLLER.east(), barrel());
            game.tick(10);
            TileEntityBarrel barrel = (TileEntityBarrel) game.level().getBlockEntity(CONTROLLER.east());
            barrel.insertItem(1, new ItemStack(Items.SAND, 40), false);

            // The result below shows the barrel keeps its 40 sand and no sand item entity appears
            // within one block of the controller.
            assertTrue(game.breakBlock(CONTROLLER, Direction.SOUTH));
            assertEquals(40, barrel.itemCount);
            assertTrue(game.level().getEntitiesOfClass(ItemEntity.class, new AABB(CONTROLLER).inflate(1)).stream()
                    .noneMatch(e -> e.getItem().is(Items.SAND)));
        }
    }
}
