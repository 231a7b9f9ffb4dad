/*
 * Builds a controller with a line of router conduits and barrels, then checks that the
 * controller's cable nodes and barrel list follow the cables as they are added and broken.
 */
package com.calvelor.routerreborn.tileentity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calvelor.routerreborn.ModBlocks;

import java.util.List;

import net.minecraft.client.main.GameSession;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

class TileRouterConduitTest {

    private static void place(GameSession game, BlockPos pos, Item item) {
        game.placeBlock(pos, new ItemStack(item));
    }

    private static List<BlockPos> barrels(TileEntityController controller) {
        return controller.getBarrels().stream().map(TileEntityBarrel::getBlockPos).toList();
    }

    @Test
    void newCablesJoinTheControllerAndABrokenCableCutsWhatLiesBeyond() {
        try (GameSession game = GameSession.start()) {
            game.moveTo(0.5, 64, 3.5, 180, 0);
            BlockPos pos = new BlockPos(0, 64, 0);
            // The controller is at x 0 and the conduits at x 1, 2 and 3; the first barrel touches
            // the conduit at x 1.
            BlockPos link = pos.east().east();
            BlockPos end = link.east();
            place(game, pos, ModBlocks.ITEM_CONTROLLER.get());
            place(game, pos.east(), ModBlocks.ITEM_ROUTERCONDUIT.get());
            place(game, link, ModBlocks.ITEM_ROUTERCONDUIT.get());
            place(game, pos.east().north(), ModBlocks.ITEM_BARREL_T1.get());
            TileEntityController controller = (TileEntityController) game.level().getBlockEntity(pos);
            game.tick(10);

            // A conduit placed next to the network is a cable node at once, before any tick, while
            // a barrel beside it joins the barrel list after one tick.
            place(game, end, ModBlocks.ITEM_ROUTERCONDUIT.get());
            assertTrue(controller.hasCableNode(end));
            place(game, end.south(), ModBlocks.ITEM_BARREL_T1.get());
            game.tick();
            assertEquals(2, barrels(controller).size());

            game.setCreative(true);
            // Breaking the middle conduit cuts off x 3: within 5 ticks it is no longer a node, and
            // only the barrel at x 1 remains.
            assertTrue(game.breakBlock(link, Direction.UP));
            game.tick(5);
            assertFalse(controller.hasCableNode(end));
            assertEquals(List.of(pos.east().north()), barrels(controller));
        }
    }
}
