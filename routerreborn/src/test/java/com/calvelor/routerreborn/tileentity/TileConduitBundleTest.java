/*
 * Checks a block that holds conduits of several kinds in one space. layBundleLine lays chest A, an
 * item conduit, a second item conduit and chest B east along x, sets the first conduit's west
 * connector to output and merges an energy conduit into it from the top face, returning the
 * resulting bundle. The tests then move cobblestone from chest B to chest A through it, open a
 * plate's GUI, use a wrench on plate, arm and kind slot, and carry camouflage in and out, reading
 * state back from the server level at BUNDLE.
 */
package com.calvelor.routerreborn.tileentity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calvelor.routerreborn.ModBlocks;
import com.calvelor.routerreborn.blocks.BlockConduit;
import com.calvelor.routerreborn.gui.block.modules.ModuleInputOutput;
import com.calvelor.routerreborn.gui.framework.GuiModule;
import com.calvelor.routerreborn.gui.framework.ModularMenu;
import com.calvelor.routerreborn.tileentity.TileConduitBundle.Kind;

import java.util.List;
import java.util.Set;

import net.minecraft.client.main.GameSession;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class TileConduitBundleTest {

    /**
     * The four positions run west to east at y 64, z 30, one block apart.
     */
    private static final BlockPos CHEST_A = new BlockPos(30, 64, 30);
    private static final BlockPos BUNDLE = new BlockPos(31, 64, 30);
    private static final BlockPos CONDUIT_B = new BlockPos(32, 64, 30);
    private static final BlockPos CHEST_B = new BlockPos(33, 64, 30);

    /**
     * Chest A, an item conduit whose west connector outputs, a second item conduit, chest B in a row;
     * the player merges an energy conduit into the first one, making it a bundle.
     */
    private static TileConduitBundle layBundleLine(GameSession game) {
        // The player stands two blocks south of BUNDLE, facing north.
        game.moveTo(31.5, 64, 32.5, 180, 0);
        game.placeBlock(CHEST_A, new ItemStack(ModBlocks.ITEM_SPECIALCHEST.get()));
        game.placeBlock(BUNDLE, new ItemStack(ModBlocks.ITEM_ITEMCONDUIT.get()));
        game.placeBlock(CONDUIT_B, new ItemStack(ModBlocks.ITEM_ITEMCONDUIT.get()));
        game.placeBlock(CHEST_B, new ItemStack(ModBlocks.ITEM_SPECIALCHEST.get()));
        game.tick(2);
        assertInstanceOf(TileItemConduit.class, game.level().getBlockEntity(BUNDLE))
                .setValue(0, TileConduit.CONNECTOR_OUTPUT, Direction.WEST.ordinal());

        // Two energy conduits are held; the use on the top face merges one and leaves one, as the
        // first test checks.
        game.hold(new ItemStack(ModBlocks.ITEM_ENERGYCONDUIT.get(), 2));
        game.useItemOn(BUNDLE, Direction.UP);
        game.tick(2);
        return bundle(game);
    }

    private static TileConduitBundle bundle(GameSession game) {
        // Fails the test if the block entity at BUNDLE is not a bundle, else returns it typed.
        return assertInstanceOf(TileConduitBundle.class, game.level().getBlockEntity(BUNDLE));
    }

    /**
     * Sums every cobblestone stack in the chest, so items split over several slots still count.
     */
    private static int cobbleIn(GameSession game, BlockPos pos) {
        TileSpecialChest chest = assertInstanceOf(TileSpecialChest.class, game.level().getBlockEntity(pos));
        int n = 0;
        for (int i = 0; i < TileSpecialChest.CHEST_SIZE; i++) {
            if (chest.getItem(i).is(Items.COBBLESTONE)) n += chest.getItem(i).getCount();
        }
        return n;
    }

    /**
     * Overwrites slot 0 of chest B with count cobblestone.
     */
    private static void fillChestB(GameSession game, int count) {
        assertInstanceOf(TileSpecialChest.class, game.level().getBlockEntity(CHEST_B))
                .setItem(0, new ItemStack(Items.COBBLESTONE, count));
    }

    /**
     * Looks for a dropped item entity within one block of BUNDLE.
     */
    private static boolean dropped(GameSession game, Item item) {
        return game.level().getEntitiesOfClass(ItemEntity.class, new AABB(BUNDLE).inflate(1)).stream()
                .anyMatch(e -> e.getItem().is(item));
    }

    /**
     * Reads the side property from the part's own block state, indexed in BlockConduit.SIDES by
     * the direction's ordinal.
     */
    private static int side(TileConduit part, Direction d) {
        return part.getBlockState().getValue(BlockConduit.SIDES[d.ordinal()]);
    }

    /** The player right-clicks the bundle at a block-local point. */
    private static void click(GameSession game, double x, double y, double z, Direction face) {
        // Offsets are block-local: (0, 0.5, 0.5) is the middle of the west face, (1, 0.5, 0.5) the
        // middle of the east face.
        Vec3 at = new Vec3(BUNDLE.getX() + x, BUNDLE.getY() + y, BUNDLE.getZ() + z);
        // Sent through the client's game mode, as a real click would be.
        game.gameMode().useItemOn(game.clientPlayer(), InteractionHand.MAIN_HAND, new BlockHitResult(at, face, BUNDLE, false));
    }

    @Test
    void aSecondKindMergesIntoABundleThatKeepsWorkingAndDropsEveryPart() {
        try (GameSession game = GameSession.start()) {
            TileConduitBundle bundle = layBundleLine(game);
            // Both kinds are present after the merge.
            assertEquals(Set.of(Kind.ITEM, Kind.ENERGY), bundle.partMap().keySet());
            assertEquals(1, game.player().getMainHandItem().getCount());

            fillChestB(game, 4);
            // All 4 cobblestone reach chest A, so the item part still moves items inside the
            // bundle.
            game.tick(40);
            assertEquals(4, cobbleIn(game, CHEST_A));

            // Pick-block on the bundle yields the item conduit.
            assertTrue(game.level().getBlockState(BUNDLE).getCloneItemStack(game.level(), BUNDLE, false)
                    .is(ModBlocks.ITEM_ITEMCONDUIT.get()));
            game.hold(ItemStack.EMPTY);
            // Breaking by hand drops one item for each kind of part.
            assertTrue(game.breakBlock(BUNDLE, Direction.UP));
            assertTrue(dropped(game, ModBlocks.ITEM_ITEMCONDUIT.get()));
            assertTrue(dropped(game, ModBlocks.ITEM_ENERGYCONDUIT.get()));
        }
    }

    @Test
    void aPlateOpensTheGuiOfThePartsConnectedThere() {
        try (GameSession game = GameSession.start()) {
            TileConduitBundle bundle = layBundleLine(game);
            game.hold(ItemStack.EMPTY);
            // The west face is where the item part meets chest A.
            game.useItemOn(BUNDLE, Direction.WEST);
            game.tick();

            ModularMenu menu = assertInstanceOf(ModularMenu.class, game.player().containerMenu);
            assertSame(bundle, menu.getHost());
            // Only the item part is connected there, so only its modules appear, in this order.
            assertEquals(List.of("inout", "itemfilter", "redstone"), menu.getModules().stream().map(GuiModule::getId).toList());
            String cable = ModBlocks.ITEM_CONDUIT_BLOCK.get().getName().getString();
            for (GuiModule m : menu.getModules()) {
                assertSame(bundle.part(Kind.ITEM), m.ownHost());
                // Each title starts with the item conduit's name followed by ": ".
                assertTrue(m.getTitle().getString().startsWith(cable + ": "), m.getTitle().getString());
            }

            ModularMenu client = assertInstanceOf(ModularMenu.class, game.clientPlayer().containerMenu);
            // The change is made in the client's copy of the first module; after a tick the
            // server's west side reads 2.
            assertInstanceOf(ModuleInputOutput.class, client.getActiveModule()).connectorType.set(TileConduit.CONNECTOR_INPUT);
            game.tick();
            assertEquals(2, side(bundle.part(Kind.ITEM), Direction.WEST));
        }
    }

    @Test
    void theWrenchActsOnThePlateArmOrCoreItHits() {
        try (GameSession game = GameSession.start()) {
            TileConduitBundle bundle = layBundleLine(game);
            TileConduit item = bundle.part(Kind.ITEM);
            game.hold(new ItemStack(ModBlocks.ITEM_WRENCH.get()));

            // Each wrench click on the west plate steps its side value: 2, then 3.
            click(game, 0.0, 0.5, 0.5, Direction.WEST);
            assertEquals(2, side(item, Direction.WEST));
            click(game, 0.0, 0.5, 0.5, Direction.WEST);
            assertEquals(3, side(item, Direction.WEST));

            // A click on the east arm sets that side to 0, and cobblestone put in chest B then no
            // longer reaches chest A.
            click(game, 1.0, 0.5, 0.5, Direction.EAST);
            game.tick(40);
            assertEquals(0, side(item, Direction.EAST));
            fillChestB(game, 4);
            game.tick(40);
            assertEquals(0, cobbleIn(game, CHEST_A));

            // A second click on the arm restores the link and the 4 cobblestone arrive.
            click(game, 1.0, 0.5, 0.5, Direction.EAST);
            game.tick(40);
            assertEquals(4, cobbleIn(game, CHEST_A));
        }
    }

    @Test
    void sneakWrenchTakesOutTheAimedKindAndTheLastPartBecomesAPlainConduit() {
        try (GameSession game = GameSession.start()) {
            layBundleLine(game);
            game.hold(new ItemStack(ModBlocks.ITEM_WRENCH.get()));
            game.setShiftKeyDown(true);
            // X of the energy part's slot: the slot offset divided by 128 and added to the block
            // centre; the player is put two blocks south with eyes at the bundle's mid height so
            // the use aims at that slot.
            double energySlotX = BUNDLE.getX() + 0.5 + TileConduitBundle.slot(1, 2)[0] / 128.0;
            game.moveTo(energySlotX, BUNDLE.getY() + 0.5 - game.player().getEyeHeight(), BUNDLE.getZ() + 2.0, 180, 0);
            game.useItem();

            // With one kind left the bundle turns back into a plain item conduit block, and only
            // the energy conduit drops.
            assertSame(ModBlocks.ITEM_CONDUIT_BLOCK.get(), game.level().getBlockState(BUNDLE).getBlock());
            assertTrue(dropped(game, ModBlocks.ITEM_ENERGYCONDUIT.get()));
            assertFalse(dropped(game, ModBlocks.ITEM_ITEMCONDUIT.get()));

            game.tick(2);
            // After the split the west connector reads 3 and items still flow from chest B to
            // chest A.
            assertEquals(3, game.level().getBlockState(BUNDLE).getValue(BlockConduit.WEST));
            fillChestB(game, 4);
            game.tick(40);
            assertEquals(4, cobbleIn(game, CHEST_A));
        }
    }

    @Test
    void camouflageMovesIntoTheBundleAndBackOut() {
        try (GameSession game = GameSession.start()) {
            game.moveTo(31.5, 64, 32.5, 180, 0);
            game.placeBlock(BUNDLE, new ItemStack(ModBlocks.ITEM_ENERGYCONDUIT.get()));
            TileConduit single = assertInstanceOf(TileEnergyConduit.class, game.level().getBlockEntity(BUNDLE));
            BlockState stone = Blocks.STONE.defaultBlockState();
            // 7 is the camouflage colour, read back through getCammoColor.
            single.setCammo(stone, 7);

            // A second part of the same kind does not merge.
            assertFalse(TileConduitBundle.merge(game.level(), BUNDLE, single, Kind.ENERGY));
            // A new kind merges, and the camouflage moves from the part to the bundle, leaving the
            // part without it.
            assertTrue(TileConduitBundle.merge(game.level(), BUNDLE, single, Kind.ROUTER));
            TileConduitBundle bundle = bundle(game);
            assertSame(stone, bundle.getCammo());
            assertEquals(7, bundle.getCammoColor());
            assertFalse(bundle.part(Kind.ENERGY).hasCammo());

            // Removing the router part leaves one kind, so the block reverts to a plain energy
            // conduit that carries the stone camouflage again.
            bundle.removeCable(Kind.ROUTER);
            TileConduit back = assertInstanceOf(TileEnergyConduit.class, game.level().getBlockEntity(BUNDLE));
            assertSame(stone, back.getCammo());
        }
    }
}
