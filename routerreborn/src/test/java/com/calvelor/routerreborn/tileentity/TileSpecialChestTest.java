/*
 * Plays the special chest through a game session: the player places it, opens its 27-slot grid,
 * moves items in, watches the lid open and close on the client, fits an upgrade to one face
 * through the sneak menu and breaks the chest to collect its drops. Per-face item handlers are
 * checked against whitelist and blacklist filter upgrades written into the upgrade slots. A
 * save-and-load round trip checks that contents and upgrades come back in place. Each test starts
 * its own session in try-with-resources and places the chest at POS through place.
 */
package com.calvelor.routerreborn.tileentity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calvelor.routerreborn.ModBlocks;
import com.calvelor.routerreborn.gui.framework.ModularMenu;
import com.calvelor.routerreborn.gui.framework.client.ModularScreen;
import com.calvelor.routerreborn.items.ItemChestUpgradeBase;
import com.calvelor.routerreborn.transfer.Caps;
import com.calvelor.routerreborn.transfer.IItemHandler;

import java.util.List;

import net.minecraft.client.main.GameSession;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;

class TileSpecialChestTest {

    /**
     * Fixed chest position, used for block entity lookups, item use, breaking and the drop search
     * box.
     */
    private static final BlockPos POS = new BlockPos(10, 64, 10);

    /**
     * Stands the player three blocks south of the chest facing north (yaw 180) and places a
     * special chest at POS. It fails the test unless the block entity there is a TileSpecialChest.
     */
    private static TileSpecialChest place(GameSession game) {
        game.moveTo(10.5, 64, 13.5, 180, 0);
        game.placeBlock(POS, new ItemStack(ModBlocks.ITEM_SPECIALCHEST.get()));
        // The hand is emptied so a later useItemOn opens the chest instead of using a held item.
        game.hold(ItemStack.EMPTY);
        return assertInstanceOf(TileSpecialChest.class, game.level().getBlockEntity(POS));
    }

    /**
     * Builds a filter-chest upgrade stack whose list mode and entries are written onto the stack
     * itself, so it can be put straight into an upgrade slot; with blacklist false only the
     * entries pass, as the second test shows.
     */
    private static ItemStack filter(boolean blacklist, ItemStack... entries) {
        ItemStack f = new ItemStack(ModBlocks.ITEM_FILTER_CHEST.get());
        ((ItemChestUpgradeBase) f.getItem()).setBlackList(blacklist, f);
        ItemChestUpgradeBase.setSlots(f, List.of(entries));
        return f;
    }

    @Test
    void playerUsesTheChestAndFitsUpgradesToAFace() {
        try (GameSession game = GameSession.start()) {
            TileSpecialChest chest = place(game);
            Inventory inv = game.player().getInventory();
            // Index 9 is the first main-inventory slot, outside the hotbar; index 10 holds the
            // upgrade used later in the side menu.
            inv.setItem(9, new ItemStack(Items.COBBLESTONE, 10));
            inv.setItem(10, new ItemStack(ModBlocks.ITEM_EJECT_CHEST.get()));

            game.useItemOn(POS, Direction.SOUTH);
            game.tick();
            // The tick lets the open request reach the client before the client-side menu and
            // screen are checked.
            ModularMenu menu = assertInstanceOf(ModularMenu.class, game.clientPlayer().containerMenu);
            assertInstanceOf(ModularScreen.class, game.client().screen);
            assertEquals("chest", menu.getActiveModule().getId());
            assertEquals(27, menu.getActiveModule().getSlots().size());
            // The asserts bear out that menu slot 0 holds the player's cobblestone and that chest
            // slots start at menu index 36, so 36 + 26 drops the whole stack of 10 into the
            // chest's last slot 26.
            game.clickSlot(0, 0, ContainerInput.PICKUP);
            game.clickSlot(36 + 26, 0, ContainerInput.PICKUP);
            assertEquals(10, chest.getItem(26).getCount());
            // Ten ticks let the lid reach fully open, read on the client's copy of the block
            // entity.
            game.tick(10);
            TileSpecialChest client = (TileSpecialChest) game.clientLevel().getBlockEntity(POS);
            assertEquals(1.0F, client.getOpenNess(1.0F));

            // Closing the menu lets the lid fall back to 0 within another ten ticks.
            game.closeMenu();
            game.tick(10);
            assertEquals(0.0F, client.getOpenNess(1.0F));

            // Sneaking while using a face opens the per-side upgrade module for exactly that face
            // instead of the chest grid.
            game.setShiftKeyDown(true);
            game.useItemOn(POS, Direction.UP);
            game.tick();
            menu = assertInstanceOf(ModularMenu.class, game.clientPlayer().containerMenu);
            assertEquals("chestside", menu.getActiveModule().getId());
            assertEquals(Direction.UP, menu.getSide());
            game.setShiftKeyDown(false);
            // Sneaking is released before the clicks; menu slot 1 holds the eject upgrade from
            // inventory index 10, and menu slot 36 is the face's first upgrade slot.
            game.clickSlot(1, 0, ContainerInput.PICKUP);
            game.clickSlot(36, 0, ContainerInput.PICKUP);
            game.tick();
            // Upgrades are indexed first by the face's 3D data value (UP is 1) and then by slot.
            assertTrue(chest.upgrades[Direction.UP.get3DDataValue()][0].is(ModBlocks.ITEM_EJECT_CHEST.get()));
            // Sand is added on the server and then synced, so the client menu shows it in menu
            // slot 2 before it is clicked.
            inv.setItem(11, new ItemStack(Items.SAND));
            game.syncClient();
            game.clickSlot(2, 0, ContainerInput.PICKUP);
            // The upgrade slot refuses a plain item: slot 1 of UP stays empty and the sand stays
            // on the cursor.
            game.clickSlot(37, 0, ContainerInput.PICKUP);
            assertTrue(chest.upgrades[Direction.UP.get3DDataValue()][1].isEmpty());
            assertTrue(game.player().containerMenu.getCarried().is(Items.SAND));
            game.closeMenu();

            // Breaking drops the stored cobblestone, the fitted upgrade and the chest block itself
            // as item entities within one block of POS.
            assertTrue(game.breakBlock(POS, Direction.SOUTH));
            List<ItemStack> drops = game.level().getEntitiesOfClass(ItemEntity.class, new AABB(POS).inflate(1)).stream()
                    .map(ItemEntity::getItem).toList();
            assertTrue(drops.stream().anyMatch(s -> s.is(Items.COBBLESTONE) && s.getCount() == 10));
            assertTrue(drops.stream().anyMatch(s -> s.is(ModBlocks.ITEM_EJECT_CHEST.get())));
            assertTrue(drops.stream().anyMatch(s -> s.is(ModBlocks.ITEM_SPECIALCHEST.get())));
        }
    }

    @Test
    void eachFaceLetsThroughWhatItsUpgradesAllow() {
        try (GameSession game = GameSession.start()) {
            TileSpecialChest chest = place(game);
            // Upgrade slots follow the 27 chest slots, nine per face in 3D data value order: UP
            // (1) starts at 27 + 9 = 36, and DOWN (0) slot 4 is 27 + 0 + 4 = 31. UP gets a
            // whitelist of stone, DOWN a blacklist of stone.
            chest.setItem(27 + 9 * Direction.UP.get3DDataValue(), filter(false, new ItemStack(Items.STONE)));
            chest.setItem(27 + 9 * Direction.DOWN.get3DDataValue() + 4, filter(true, new ItemStack(Items.STONE)));
            IItemHandler up = Caps.get(Caps.ITEM, chest, Direction.UP);
            IItemHandler down = Caps.get(Caps.ITEM, chest, Direction.DOWN);
            // NORTH has no upgrades and stands for an unfiltered face.
            IItemHandler north = Caps.get(Caps.ITEM, chest, Direction.NORTH);
            // A face handler exposes only the 27 storage slots, not the upgrade slots.
            assertEquals(27, up.getSlots());

            // Insert returns the remainder: sand is refused whole on the stone-only UP face while
            // stone goes in fully; the blacklisted DOWN face does the reverse in slot 1, and NORTH
            // takes flint freely.
            assertEquals(1, up.insertItem(0, new ItemStack(Items.SAND), false).getCount());
            assertTrue(up.insertItem(0, new ItemStack(Items.STONE), false).isEmpty());
            assertEquals(1, down.insertItem(1, new ItemStack(Items.STONE), false).getCount());
            assertTrue(down.insertItem(1, new ItemStack(Items.SAND), false).isEmpty());
            assertTrue(north.insertItem(2, new ItemStack(Items.FLINT), false).isEmpty());

            // Filters bind extraction as well: UP cannot take sand back out of slot 1 and DOWN
            // cannot take stone out of slot 0, while NORTH can.
            assertTrue(up.extractItem(1, 1, false).isEmpty());
            assertTrue(down.extractItem(0, 1, false).isEmpty());
            assertTrue(north.extractItem(0, 1, false).is(Items.STONE));
            // Index 36 lies past the face's 27 slots, so the UP face cannot pull its own filter
            // out; the next line confirms the upgrade is still fitted.
            assertTrue(up.extractItem(36, 1, false).isEmpty());
            assertTrue(chest.upgrades[Direction.UP.get3DDataValue()][0].is(ModBlocks.ITEM_FILTER_CHEST.get()));
        }
    }

    @Test
    void contentsAndUpgradesAreSavedAndLoaded() {
        try (GameSession game = GameSession.start()) {
            TileSpecialChest chest = place(game);
            chest.setItem(3, new ItemStack(Items.FLINT, 7));
            // 27 + 9 * 5 + 8 = 80 is the last upgrade slot of face 5 (EAST), read back below as
            // upgrades[5][8].
            chest.setItem(27 + 9 * 5 + 8, new ItemStack(ModBlocks.ITEM_VOID_CHEST.get()));

            TileSpecialChest copy = new TileSpecialChest(POS, chest.getBlockState());
            // The copy gets sand in slot 0 beforehand, so the empty slot 0 after loading shows
            // that loading replaces contents rather than merging into them.
            copy.setItem(0, new ItemStack(Items.SAND));
            copy.loadWithComponents(TagValueInput.create(ProblemReporter.DISCARDING, game.level().registryAccess(),
                    chest.saveWithoutMetadata(game.level().registryAccess())));
            assertEquals(7, copy.getItem(3).getCount());
            assertTrue(copy.getItem(0).isEmpty());
            assertTrue(copy.upgrades[5][8].is(ModBlocks.ITEM_VOID_CHEST.get()));
            // Face 0 slot 0 has no void upgrade, so the loaded upgrade went only to its own face
            // and slot.
            assertFalse(copy.upgrades[0][0].is(ModBlocks.ITEM_VOID_CHEST.get()));
        }
    }
}
