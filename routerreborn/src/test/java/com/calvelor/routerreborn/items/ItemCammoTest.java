/*
 * Tests the camouflage item in a GameSession. A sneaking use on a block loads its state, a use on
 * a conduit applies that state as a disguise synced to the client and its model data, and a second
 * use removes it. The disguised conduit's outline shape depends on whether the viewer holds the
 * item, while its collision is a full block. A conduit bundle takes the disguise as a whole, and a
 * disguised conduit beside a chest opens no menu.
 */
package com.calvelor.routerreborn.items;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calvelor.routerreborn.ModBlocks;
import com.calvelor.routerreborn.blocks.BlockConduit;
import com.calvelor.routerreborn.tileentity.TileConduit;
import com.calvelor.routerreborn.tileentity.TileConduitBundle;
import com.calvelor.routerreborn.tileentity.TileItemConduit;

import net.minecraft.client.main.GameSession;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;

import org.junit.jupiter.api.Test;

class ItemCammoTest {

    /**
     * Stone and conduit sit two blocks apart on x, and the player stands south, between them.
     */
    private static final BlockPos STONE = new BlockPos(40, 64, 40);
    private static final BlockPos CONDUIT = new BlockPos(42, 64, 40);

    /** A stone block and a lone item conduit; the player, south of them, loads the stone into a camouflage item. */
    private static void loadStone(GameSession game) {
        game.moveTo(41.5, 64, 42.5, 180, 0);
        // Flag 3 updates neighbours and sends the change to clients.
        game.level().setBlock(STONE, Blocks.STONE.defaultBlockState(), 3);
        game.placeBlock(CONDUIT, new ItemStack(ModBlocks.ITEM_ITEMCONDUIT.get()));
        game.tick();
        game.hold(new ItemStack(ModBlocks.ITEM_CAMMO.get()));
        game.setShiftKeyDown(true);
        // The sneaking use loads the stone's state into the held item.
        game.lookAt(STONE, Direction.SOUTH);
        game.useItemOn(STONE, Direction.SOUTH);
        game.setShiftKeyDown(false);
    }

    private static void useOnConduit(GameSession game) {
        game.lookAt(CONDUIT, Direction.SOUTH);
        game.useItemOn(CONDUIT, Direction.SOUTH);
        game.tick();
    }

    @Test
    void aLoadedBlockDisguisesTheConduitAndASecondUseRemovesIt() {
        try (GameSession game = GameSession.start()) {
            loadStone(game);
            assertEquals("Loaded Block.", game.player().getSystemMessages().get(0).getString());

            useOnConduit(game);
            TileConduit server = assertInstanceOf(TileItemConduit.class, game.level().getBlockEntity(CONDUIT));
            TileConduit client = assertInstanceOf(TileItemConduit.class, game.clientLevel().getBlockEntity(CONDUIT));
            // assertSame shows that the server, the client and the model data all hold the default
            // stone state itself.
            assertSame(Blocks.STONE.defaultBlockState(), server.getCammo());
            assertSame(Blocks.STONE.defaultBlockState(), client.getCammo());
            assertSame(Blocks.STONE.defaultBlockState(), client.getModelData().get(TileConduit.BLOCKSTATE));

            useOnConduit(game);
            assertFalse(server.hasCammo());
            assertFalse(client.hasCammo());
        }
    }

    @Test
    void aDisguisedConduitIsSolidButShowsItsPiecesToWhoeverHoldsTheItem() {
        try (GameSession game = GameSession.start()) {
            loadStone(game);
            BlockState state = game.level().getBlockState(CONDUIT);
            CollisionContext holder = CollisionContext.of(game.player());
            // Before any disguise, a holder's outline is only the conduit core.
            assertSame(BlockConduit.CORE_AABB, state.getShape(game.level(), CONDUIT, holder));

            useOnConduit(game);
            game.hold(ItemStack.EMPTY);
            CollisionContext other = CollisionContext.of(game.player());
            // Without the item, both outline and collision are a full block.
            assertSame(BlockConduit.FULL_AABB, state.getShape(game.level(), CONDUIT, other));
            assertSame(BlockConduit.FULL_AABB, state.getCollisionShape(game.level(), CONDUIT, other));

            game.hold(new ItemStack(ModBlocks.ITEM_CAMMO.get()));
            CollisionContext holderAgain = CollisionContext.of(game.player());
            // A holder sees the conduit's own shape but still collides with a full block.
            assertSame(BlockConduit.shapeFor(state), state.getShape(game.level(), CONDUIT, holderAgain));
            assertSame(BlockConduit.FULL_AABB, state.getCollisionShape(game.level(), CONDUIT, holderAgain));
        }
    }

    @Test
    void aBundleTakesTheDisguiseAsAWhole() {
        try (GameSession game = GameSession.start()) {
            loadStone(game);
            // Kept because holding the energy conduit replaces the loaded item.
            ItemStack cammo = game.player().getMainHandItem();
            game.hold(new ItemStack(ModBlocks.ITEM_ENERGYCONDUIT.get()));
            // Using an energy conduit on the item conduit turns the position into a bundle.
            game.useItemOn(CONDUIT, Direction.UP);
            game.hold(cammo);
            useOnConduit(game);

            TileConduitBundle bundle = assertInstanceOf(TileConduitBundle.class, game.level().getBlockEntity(CONDUIT));
            assertSame(Blocks.STONE.defaultBlockState(), bundle.getCammo());
            BlockState state = game.level().getBlockState(CONDUIT);
            assertSame(bundle.getShape(), state.getShape(game.level(), CONDUIT, CollisionContext.of(game.player())));
            game.hold(ItemStack.EMPTY);
            assertSame(BlockConduit.FULL_AABB, state.getShape(game.level(), CONDUIT, CollisionContext.of(game.player())));
            // Collision with an empty context is also a full block.
            assertSame(BlockConduit.FULL_AABB, state.getCollisionShape(game.level(), CONDUIT, CollisionContext.empty()));
        }
    }

    @Test
    void onlyASneakingUseLoadsABlockAndADisguisedConnectorOpensNoGui() {
        try (GameSession game = GameSession.start()) {
            game.moveTo(41.5, 64, 42.5, 180, 0);
            game.level().setBlock(STONE, Blocks.STONE.defaultBlockState(), 3);
            game.placeBlock(CONDUIT, new ItemStack(ModBlocks.ITEM_ITEMCONDUIT.get()));
            game.placeBlock(CONDUIT.east(), new ItemStack(ModBlocks.ITEM_SPECIALCHEST.get()));
            game.tick(2);
            game.hold(new ItemStack(ModBlocks.ITEM_CAMMO.get()));
            game.lookAt(STONE, Direction.SOUTH);
            // A use without sneaking loads nothing, so no message appears.
            game.useItemOn(STONE, Direction.SOUTH);
            assertTrue(game.player().getSystemMessages().isEmpty());

            game.setShiftKeyDown(true);
            game.useItemOn(STONE, Direction.SOUTH);
            game.setShiftKeyDown(false);
            useOnConduit(game);
            game.hold(ItemStack.EMPTY);
            // The disguised conduit sits beside the chest. Using its east face empty-handed leaves
            // the inventory menu open.
            game.useItemOn(CONDUIT, Direction.EAST);
            game.tick();
            assertSame(game.player().inventoryMenu, game.player().containerMenu);
        }
    }
}
