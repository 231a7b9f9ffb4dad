/*
 * Tests the harvester on small plots of wheat and melons around it, with its range set to one
 * block in each horizontal direction; every crop used sits within one block of H in x and z. The
 * tests cover harvesting and replanting, which blocks get picked, redstone control from a real
 * lever, and the energy needed before a harvest. tickUntil lets a test wait up to a limit for a
 * result instead of relying on an exact tick count.
 */
package com.calvelor.routerreborn.tileentity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calvelor.routerreborn.Config;
import com.calvelor.routerreborn.ItemCounts;
import com.calvelor.routerreborn.ModBlocks;
import com.calvelor.routerreborn.gui.block.modules.ModuleRedstone;
import com.calvelor.routerreborn.gui.framework.GuiModule;
import com.calvelor.routerreborn.gui.framework.ModularMenu;

import java.util.List;
import java.util.function.BooleanSupplier;

import net.minecraft.client.main.GameSession;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.AttachedStemBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.transfer.energy.EnergyHandler;
import net.neoforged.neoforge.transfer.transaction.Transaction;

import org.junit.jupiter.api.Test;

class TileHarvesterTest {

    private static final BlockPos H = new BlockPos(0, 64, 0);

    /** The player places the harvester and sets its range to one block each way. */
    private static TileHarvester placeHarvester(GameSession game, int rf) {
        game.moveTo(0.5, 64, 3.5, 180, 0);
        game.placeBlock(H, new ItemStack(ModBlocks.ITEM_HARVESTER.get()));
        TileHarvester harvester = assertInstanceOf(TileHarvester.class, game.level().getBlockEntity(H));
        for (Direction d : Direction.Plane.HORIZONTAL) harvester.setRange(d, 1);
        EnergyHandler energy = game.level().getCapability(Capabilities.Energy.BLOCK, H, null, null, Direction.UP);
        try (Transaction tx = Transaction.openRoot()) {
            energy.insert(rf, tx);
            tx.commit();
        }
        return harvester;
    }

    private static void wheat(ServerLevel level, BlockPos pos, int age) {
        // Farmland is set under the crop before the wheat itself. Age 7 is fully grown wheat;
        // lower ages are still growing.
        level.setBlock(pos.below(), Blocks.FARMLAND.defaultBlockState(), 3);
        level.setBlock(pos, Blocks.WHEAT.defaultBlockState().setValue(CropBlock.AGE, age), 3);
    }

    private static void tickUntil(GameSession game, int maxTicks, BooleanSupplier done) {
        // The condition is checked before each tick, so no tick runs if it already holds. The
        // final assertion fails the test if maxTicks pass first.
        for (int i = 0; i < maxTicks && !done.getAsBoolean(); i++) game.tick();
        assertTrue(done.getAsBoolean());
    }

    @Test
    void harvesterHarvestsTheGrownCropAndReplantsItsSeed() {
        try (GameSession game = GameSession.start()) {
            ServerLevel level = game.level();
            TileHarvester harvester = placeHarvester(game, 20000);
            // The grown crop is at one corner of the area and the young one at the opposite
            // corner.
            BlockPos grown = new BlockPos(1, 64, 1);
            BlockPos young = new BlockPos(-1, 64, -1);
            wheat(level, grown, 7);
            wheat(level, young, 3);

            game.hold(ItemStack.EMPTY);
            // With an empty hand, using the harvester opens its menu, and one tick lets the client
            // receive it.
            game.useItemOn(H, Direction.SOUTH);
            game.tick();
            List<GuiModule> tabs = ((ModularMenu) game.clientPlayer().containerMenu).getModules();
            // The menu shows three tabs in this order, and the third is the redstone module.
            assertEquals(List.of("18slot", "rangeselect", "redstone"), tabs.stream().map(GuiModule::getId).toList());
            ModuleRedstone redstone = (ModuleRedstone) tabs.get(2);
            // The mode is found by its display name rather than a fixed id and set on the client
            // menu's redstone module; the menu is then closed.
            redstone.mode.set(redstone.getModes().stream().filter(m -> m.displayName().equals("Always active"))
                    .findFirst().orElseThrow().id());
            game.closeMenu();

            // Waits until exactly one wheat is in the harvester's inventory.
            tickUntil(game, 200, () -> ItemCounts.count(harvester, Items.WHEAT) == 1);
            // The grown crop is back at age 0, so it was replanted, and no seeds are left in the
            // inventory. The young crop stays at age 3.
            assertEquals(0, level.getBlockState(grown).getValue(CropBlock.AGE));
            assertEquals(0, ItemCounts.count(harvester, Items.WHEAT_SEEDS));
            assertEquals(3, level.getBlockState(young).getValue(CropBlock.AGE));
            // The energy used must cover at least one harvest and one planting, as configured for
            // the harvester.
            int used = 20000 - harvester.getEnergyStored();
            assertTrue(used >= Config.HARVESTER.RFHarvest.get() + Config.HARVESTER.RFPlant.get(), "" + used);
        }
    }

    @Test
    void onlyTheHarvestedSeedIsReplantedAndOnlyFruitItsStemPointsAtIsPicked() {
        try (GameSession game = GameSession.start()) {
            ServerLevel level = game.level();
            TileHarvester harvester = placeHarvester(game, 20000);
            // Mode 0 is set directly on the block entity, and this test expects work to go on with
            // no lever present.
            harvester.setRedstoneMode(0, null);
            // Slots 9 to 17 are filled with saplings, which the last assertion shows are never
            // used up.
            for (int i = 9; i < 18; i++) harvester.setItem(i, new ItemStack(Items.OAK_SAPLING, 64));
            BlockPos crop = new BlockPos(0, 64, -1);
            wheat(level, crop, 7);
            BlockPos fruit = new BlockPos(1, 64, 1);
            BlockPos loneMelon = new BlockPos(-1, 64, 1);
            level.setBlock(fruit, Blocks.MELON.defaultBlockState(), 3);
            // This stem, north of its melon, faces south toward it, so that melon is its fruit.
            level.setBlock(fruit.north(), Blocks.ATTACHED_MELON_STEM.defaultBlockState()
                    .setValue(AttachedStemBlock.FACING, Direction.SOUTH), 3);
            level.setBlock(loneMelon, Blocks.MELON.defaultBlockState(), 3);
            // This stem faces north, away from the melon beside it, so that melon is not attached
            // to it.
            level.setBlock(loneMelon.north(), Blocks.ATTACHED_MELON_STEM.defaultBlockState()
                    .setValue(AttachedStemBlock.FACING, Direction.NORTH), 3);

            tickUntil(game, 300, () -> level.getBlockState(crop).isAir() && level.getBlockState(fruit).isAir());
            // Sixty more ticks show that the emptied spots stay empty and nothing is planted in
            // them.
            game.tick(60);
            assertTrue(level.getBlockState(crop).isAir());
            assertTrue(level.getBlockState(fruit).isAir());
            // The stem itself stays in place, and the melon whose stem points away is left
            // standing.
            assertTrue(level.getBlockState(fruit.north()).is(Blocks.ATTACHED_MELON_STEM));
            assertTrue(level.getBlockState(loneMelon).is(Blocks.MELON));
            assertEquals(1, ItemCounts.count(harvester, Items.WHEAT));
            assertEquals(1, ItemCounts.count(harvester, Items.WHEAT_SEEDS));
            // The inventory ends with one wheat, one seed and three melon slices, and all 9 × 64
            // saplings remain.
            assertEquals(3, ItemCounts.count(harvester, Items.MELON_SLICE));
            assertEquals(9 * 64, ItemCounts.count(harvester, Items.OAK_SAPLING));
        }
    }

    @Test
    void activeHighAndActiveLowFollowTheLeverBesideIt() {
        try (GameSession game = GameSession.start()) {
            ServerLevel level = game.level();
            placeHarvester(game, 20000);
            BlockPos first = new BlockPos(1, 64, 1);
            BlockPos second = new BlockPos(-1, 64, 1);
            wheat(level, first, 7);
            BlockPos lever = H.west();
            // The lever goes on top of stone at H.west(), directly beside the harvester, and
            // starts in the off position.
            level.setBlock(lever.below(), Blocks.STONE.defaultBlockState(), 3);
            game.hold(new ItemStack(Items.LEVER));
            game.useItemOn(lever.below(), Direction.UP);
            game.hold(ItemStack.EMPTY);

            // In the default mode, 60 ticks with the lever off leave the crop grown. Switching the
            // lever on lets the harvest happen.
            game.tick(60);
            assertEquals(7, level.getBlockState(first).getValue(CropBlock.AGE));
            game.useItemOn(lever, Direction.UP);
            tickUntil(game, 100, () -> level.getBlockState(first).getValue(CropBlock.AGE) == 0);

            ((TileHarvester) level.getBlockEntity(H)).setRedstoneMode(2, null);
            // Mode 2 is set while the lever is still on. A crop planted now stays grown for 80
            // ticks and is harvested only after the lever is switched off.
            game.tick(20);
            wheat(level, second, 7);
            game.tick(80);
            assertEquals(7, level.getBlockState(second).getValue(CropBlock.AGE));
            game.useItemOn(lever, Direction.UP);
            tickUntil(game, 100, () -> level.getBlockState(second).getValue(CropBlock.AGE) == 0);
        }
    }

    @Test
    void tooLittleEnergyForAHarvestLeavesTheCropStanding() {
        try (GameSession game = GameSession.start()) {
            ServerLevel level = game.level();
            int harvest = Config.HARVESTER.RFHarvest.get();
            // The stored energy is one unit short of the harvest cost.
            TileHarvester harvester = placeHarvester(game, harvest - 1);
            harvester.setRedstoneMode(0, null);
            BlockPos crop = new BlockPos(1, 64, 1);
            wheat(level, crop, 7);

            // Over 100 ticks the crop stays at age 7 and no wheat is collected.
            game.tick(100);
            assertEquals(7, level.getBlockState(crop).getValue(CropBlock.AGE));
            assertEquals(0, ItemCounts.count(harvester, Items.WHEAT));
        }
    }
}
