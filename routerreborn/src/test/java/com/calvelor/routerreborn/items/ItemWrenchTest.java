/*
 * Tests the wrench on item conduits. layOutputLine builds a row of chest A, two conduits and chest
 * B, with conduit B's east side feeding chest B. The tests then either break a conduit by sneaking
 * with the wrench, or click a conduit face to cut a link and click it again to restore it.
 * Cobblestone counts in chest B over 40 ticks show whether items still flow.
 */
package com.calvelor.routerreborn.items;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calvelor.routerreborn.ModBlocks;
import com.calvelor.routerreborn.blocks.BlockConduit;
import com.calvelor.routerreborn.blocks.property.ConnectionInfo;
import com.calvelor.routerreborn.tileentity.TileConduit;
import com.calvelor.routerreborn.tileentity.TileItemConduit;
import com.calvelor.routerreborn.tileentity.TileSpecialChest;

import net.minecraft.client.main.GameSession;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;

class ItemWrenchTest {

    private static final BlockPos CHEST_A = new BlockPos(10, 64, 10);
    private static final BlockPos CONDUIT_A = new BlockPos(11, 64, 10);
    private static final BlockPos CONDUIT_B = new BlockPos(12, 64, 10);
    private static final BlockPos CHEST_B = new BlockPos(13, 64, 10);

    /** Chest A, two item conduits, chest B (output side) in a row; the player holds a wrench. */
    private static void layOutputLine(GameSession game) {
        // The row lies along x at z = 10. The player stands two blocks south of it at yaw 180,
        // facing north, so every position is within reach.
        game.moveTo(11.5, 64, 12.5, 180, 0);
        game.placeBlock(CHEST_A, new ItemStack(ModBlocks.ITEM_SPECIALCHEST.get()));
        game.placeBlock(CONDUIT_A, new ItemStack(ModBlocks.ITEM_ITEMCONDUIT.get()));
        game.placeBlock(CONDUIT_B, new ItemStack(ModBlocks.ITEM_ITEMCONDUIT.get()));
        game.placeBlock(CHEST_B, new ItemStack(ModBlocks.ITEM_SPECIALCHEST.get()));
        // The two ticks come before conduit B's east side is changed, and only after that is the
        // wrench put in hand.
        game.tick(2);
        assertInstanceOf(TileItemConduit.class, game.level().getBlockEntity(CONDUIT_B))
                .setValue(0, TileConduit.CONNECTOR_OUTPUT, Direction.EAST.ordinal());
        game.hold(new ItemStack(ModBlocks.ITEM_WRENCH.get()));
    }

    private static TileSpecialChest chest(GameSession game, BlockPos pos) {
        return assertInstanceOf(TileSpecialChest.class, game.level().getBlockEntity(pos));
    }

    /**
     * Counts only the chest's item slots 0 to CHEST_SIZE - 1.
     */
    private static int cobble(TileSpecialChest chest) {
        int n = 0;
        for (int i = 0; i < TileSpecialChest.CHEST_SIZE; i++) {
            if (chest.getItem(i).is(Items.COBBLESTONE)) n += chest.getItem(i).getCount();
        }
        return n;
    }

    @Test
    void sneakWrenchBreaksTheConduitIntoItsItem() {
        try (GameSession game = GameSession.start()) {
            layOutputLine(game);
            game.setShiftKeyDown(true);
            game.lookAt(CONDUIT_A, Direction.SOUTH);
            game.useItemOn(CONDUIT_A, Direction.SOUTH);

            assertTrue(game.level().getBlockState(CONDUIT_A).isAir());
            assertTrue(game.level().getEntitiesOfClass(ItemEntity.class, new AABB(CONDUIT_A).inflate(1)).stream()
                    .anyMatch(e -> e.getItem().is(ModBlocks.ITEM_ITEMCONDUIT.get())));
        }
    }

    @Test
    void wrenchedArmCutsTheLinkAndTheCoreClickRestoresIt() {
        try (GameSession game = GameSession.start()) {
            layOutputLine(game);
            chest(game, CHEST_A).setItem(0, new ItemStack(Items.COBBLESTONE, 4));

            // Clicking conduit A's east face sets the link value to 0 on both conduits, and no
            // cobblestone reaches chest B in 40 ticks.
            game.useItemOn(CONDUIT_A, Direction.EAST);
            game.tick(40);
            assertEquals(0, game.level().getBlockState(CONDUIT_A).getValue(BlockConduit.EAST));
            assertEquals(0, game.level().getBlockState(CONDUIT_B).getValue(BlockConduit.WEST));
            assertEquals(0, cobble(chest(game, CHEST_B)));

            // The same click again sets the link type back to 1 on both sides, and all 4
            // cobblestone arrive in chest B.
            game.useItemOn(CONDUIT_A, Direction.EAST);
            game.tick(40);
            assertEquals(1, ConnectionInfo.type(game.level().getBlockState(CONDUIT_A).getValue(BlockConduit.EAST)));
            assertEquals(1, ConnectionInfo.type(game.level().getBlockState(CONDUIT_B).getValue(BlockConduit.WEST)));
            assertEquals(4, cobble(chest(game, CHEST_B)));
        }
    }
}
