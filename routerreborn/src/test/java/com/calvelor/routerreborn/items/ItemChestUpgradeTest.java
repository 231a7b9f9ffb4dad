/*
 * Tests the chest upgrade items in a live game session. It covers opening an upgrade's settings
 * menu from the hand and how those settings are written back to the held stack. It also covers the
 * tooltips that summarise the settings, and what fitted upgrades do inside a placed special chest
 * over a number of ticks. The last test checks the ChestUtil filter rules directly, without a
 * session. Each session is opened in try-with-resources and closed when its test ends. The helpers
 * chest, barrel, fit and upgrade build the fixtures: placed blocks, fitted upgrades and pre-filled
 * filter stacks, which may nest other filters.
 */
package com.calvelor.routerreborn.items;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calvelor.routerreborn.ItemCounts;
import com.calvelor.routerreborn.ModBlocks;
import com.calvelor.routerreborn.gui.framework.ModularMenu;
import com.calvelor.routerreborn.gui.framework.client.ModularScreen;
import com.calvelor.routerreborn.gui.item.modules.ItemGuiAdvancedEject;
import com.calvelor.routerreborn.gui.item.modules.ItemGuiAdvancedFilter;
import com.calvelor.routerreborn.tileentity.TileEntityBarrel;
import com.calvelor.routerreborn.tileentity.TileSpecialChest;
import com.calvelor.routerreborn.util.ChestUtil;
import com.calvelor.routerreborn.util.ItemNbt;

import java.util.List;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.main.GameSession;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

class ItemChestUpgradeTest {

    /**
     * Converts the tooltip components to plain strings. Index 0 is the item's name line, so the
     * tests read settings from index 1 on, and a size of 1 means the stack shows nothing beyond
     * its name.
     */
    private static List<String> tooltip(GameSession game, ItemStack stack) {
        return Screen.getTooltipFromItem(game.client(), stack).stream().map(Component::getString).toList();
    }

    @Test
    void playerEditsAFilterFromTheHand() {
        try (GameSession game = GameSession.start()) {
            // This stone is the only item the player has besides the filter, so it is what the
            // right-click on menu slot 0 below picks up.
            game.player().getInventory().setItem(9, new ItemStack(Items.STONE, 5));
            game.hold(new ItemStack(ModBlocks.ITEM_FILTER_CHEST.get()));
            // A fresh filter has no settings or entries to show, so its tooltip is just the name
            // line.
            assertEquals(1, tooltip(game, game.player().getMainHandItem()).size());

            // Using the item opens the menu on the server, and the tick lets the client receive
            // it; the assertions then check the client-side menu and screen.
            game.useItem();
            game.tick();
            ModularMenu client = assertInstanceOf(ModularMenu.class, game.clientPlayer().containerMenu);
            ModularScreen screen = assertInstanceOf(ModularScreen.class, game.client().screen);
            assertEquals("filter", client.getActiveModule().getId());
            assertEquals(9, client.getActiveModule().getSlots().size());

            // Button 1 is a right-click that lifts stone from slot 0. Dropping it on menu slot 36
            // + 2 puts it in the filter's slot 2, which is read back from the held stack itself
            // and not from the menu.
            game.clickSlot(0, 1, ContainerInput.PICKUP);
            game.clickSlot(36 + 2, 0, ContainerInput.PICKUP);
            ItemStack filter = game.player().getMainHandItem();
            assertTrue(ItemChestUpgradeBase.getSlots(filter)[2].is(Items.STONE));

            // The click lands at offset (130, 51) from the GUI origin and is expected to switch
            // the mode. The tick carries the change to the server before the held stack is read.
            screen.mouseClicked(new MouseButtonEvent(screen.getGuiLeft() + 130, screen.getGuiTop() + 51, 0, 0), false);
            game.tick();
            assertTrue(((ItemChestUpgradeBase) filter.getItem()).isBlackList(game.player().getMainHandItem()));

            // After the menu closes, the tooltip lists the mode, then a "Filter:" header, then
            // each entry indented by five spaces.
            game.closeMenu();
            List<String> lines = tooltip(game, game.player().getMainHandItem());
            assertEquals("Mode: blacklist", lines.get(1));
            assertEquals("Filter:", lines.get(2));
            assertEquals("     " + new ItemStack(Items.STONE).getHoverName().getString(), lines.get(3));
        }
    }

    @Test
    void onlyUpgradesWithSettingsOpenAGuiAndSneakingPasses() {
        try (GameSession game = GameSession.start()) {
            game.hold(new ItemStack(ModBlocks.ITEM_EJECT_CHEST.get()));
            assertEquals(InteractionResult.PASS, game.useItem());
            game.tick();
            assertSame(game.player().inventoryMenu, game.player().containerMenu);

            game.hold(new ItemStack(ModBlocks.ITEM_VOID_CHEST.get()));
            game.setShiftKeyDown(true);
            assertEquals(InteractionResult.PASS, game.useItem());
            game.tick();
            assertSame(game.player().inventoryMenu, game.player().containerMenu);

            // Without sneaking, the void upgrade opens the same "filter" module as a plain filter.
            game.setShiftKeyDown(false);
            game.useItem();
            game.tick();
            assertEquals("filter", ((ModularMenu) game.player().containerMenu).getActiveModule().getId());
            game.closeMenu();

            game.hold(new ItemStack(ModBlocks.ITEM_FILTERADV_CHEST.get()));
            game.useItem();
            game.tick();
            ItemGuiAdvancedFilter adv = assertInstanceOf(ItemGuiAdvancedFilter.class,
                    ((ModularMenu) game.clientPlayer().containerMenu).getActiveModule());
            // The advanced filter starts with meta matching on. The two fields are changed on the
            // client module, and the following tick has to write both of them back to the held
            // stack.
            assertTrue(adv.useMeta.get());
            adv.useMeta.set(false);
            adv.useNbt.set(false);
            game.tick();
            ItemStack held = game.player().getMainHandItem();
            ItemChestUpgradeItemFilterAdv item = (ItemChestUpgradeItemFilterAdv) held.getItem();
            assertFalse(item.getUseMeta(held));
            assertFalse(item.getUseNBT(held));
            List<String> lines = tooltip(game, held);
            // The advanced filter's tooltip puts NBT and Meta lines between the mode and the
            // "Filter:" header.
            assertEquals(List.of("Mode: whitelist", "NBT: ignore", "Meta: ignore", "Filter:"), lines.subList(1, 5));
            game.closeMenu();

            game.hold(new ItemStack(ModBlocks.ITEM_EJECTADV_CHEST.get()));
            game.useItem();
            game.tick();
            ItemGuiAdvancedEject eject = assertInstanceOf(ItemGuiAdvancedEject.class,
                    ((ModularMenu) game.clientPlayer().containerMenu).getActiveModule());
            // The side starts at 6. It is set to 4 and then 9, yet the stack still reports 4, so
            // the later 9 is not stored.
            assertEquals(6, eject.side.get());
            eject.side.set(4);
            game.tick();
            eject.side.set(9);
            game.tick();
            held = game.player().getMainHandItem();
            assertEquals(4, ((ItemChestUpgradeAdvancedEject) held.getItem()).getConnectingSide(held));
        }
    }

    @Test
    void tooltipListsNestedFiltersLastWithTheirOwnSettings() {
        try (GameSession game = GameSession.start()) {
            ItemStack inner = new ItemStack(ModBlocks.ITEM_FILTER_CHEST.get());
            ItemChestUpgradeBase.setSlots(inner, List.of(new ItemStack(Items.SAND)));
            ItemStack outer = new ItemStack(ModBlocks.ITEM_VOID_CHEST.get());
            ItemChestUpgradeBase.setSlots(outer, List.of(inner, new ItemStack(Items.FLINT)));
            String sand = new ItemStack(Items.SAND).getHoverName().getString();
            String flint = new ItemStack(Items.FLINT).getHoverName().getString();
            String filterName = inner.getHoverName().getString();

            assertEquals(List.of("Mode: whitelist", "Void:", "     " + filterName, "      Mode: whitelist", "      Filter:",
                    "           " + sand, "     " + flint), tooltip(game, outer).subList(1, 8));

            ItemStack filter = new ItemStack(ModBlocks.ITEM_FILTER_CHEST.get());
            ItemChestUpgradeBase.setSlots(filter, List.of(inner, new ItemStack(Items.FLINT)));
            assertEquals(List.of("Mode: whitelist", "Filter:", "     " + flint, "     " + filterName, "      Mode: whitelist",
                    "      Filter:", "           " + sand), tooltip(game, filter).subList(1, 8));

            // A list holding only empty stacks removes the CONTAINER component entirely, so the
            // tooltip drops back to the name line.
            ItemChestUpgradeBase.setSlots(filter, List.of(ItemStack.EMPTY));
            assertFalse(filter.has(DataComponents.CONTAINER));
            assertEquals(1, tooltip(game, filter).size());
        }
    }

    private static final BlockPos POS = new BlockPos(10, 64, 10);

    private static TileSpecialChest chest(GameSession game, BlockPos pos) {
        // Stands the player three blocks south of the target at yaw 180, facing north, so the
        // placement can reach it. barrel relies on this and does not move the player itself.
        game.moveTo(10.5, 64, 13.5, 180, 0);
        game.placeBlock(pos, new ItemStack(ModBlocks.ITEM_SPECIALCHEST.get()));
        return (TileSpecialChest) game.level().getBlockEntity(pos);
    }

    private static TileEntityBarrel barrel(GameSession game, BlockPos pos) {
        game.placeBlock(pos, new ItemStack(ModBlocks.ITEM_BARREL_T1.get()));
        return (TileEntityBarrel) game.level().getBlockEntity(pos);
    }

    /**
     * Chest slots 0 to CHEST_SIZE - 1 hold items. After them come nine upgrade slots per face, in
     * get3DDataValue order. For example, EAST (5) slot 1 is CHEST_SIZE + 45 + 1.
     */
    private static void fit(TileSpecialChest chest, Direction face, int slot, ItemStack upgrade) {
        chest.setItem(TileSpecialChest.CHEST_SIZE + 9 * face.get3DDataValue() + slot, upgrade);
    }

    /**
     * Builds an upgrade stack with the given mode and entries. An entry may itself be an upgrade
     * stack, which is how the tests nest filters. The item must be an ItemChestUpgradeBase or the
     * cast fails.
     */
    private static ItemStack upgrade(Item item, boolean blacklist, ItemStack... entries) {
        ItemStack stack = new ItemStack(item);
        ((ItemChestUpgradeBase) item).setBlackList(blacklist, stack);
        ItemChestUpgradeBase.setSlots(stack, List.of(entries));
        return stack;
    }

    @Test
    void ejectAndExtractMoveItemsThroughTheirFaces() {
        try (GameSession game = GameSession.start()) {
            TileSpecialChest chest = chest(game, POS);
            chest.setItem(0, new ItemStack(Items.COBBLESTONE, 30));
            chest.setItem(1, new ItemStack(Items.SAND, 10));
            fit(chest, Direction.EAST, 0, new ItemStack(ModBlocks.ITEM_EJECT_CHEST.get()));
            fit(chest, Direction.EAST, 1, upgrade(ModBlocks.ITEM_FILTER_CHEST.get(), false, new ItemStack(Items.COBBLESTONE)));
            fit(chest, Direction.WEST, 0, new ItemStack(ModBlocks.ITEM_EXTRACKT_CHEST.get()));
            TileEntityBarrel east = barrel(game, POS.east());
            TileEntityBarrel west = barrel(game, POS.west());
            // Two inserts put 64 + 36 = 100 flint into the west barrel. After 45 ticks, all 100
            // must be in the chest and the barrel empty, while all 30 cobblestone reach the east
            // barrel and the 10 sand stay put.
            west.insertItem(1, new ItemStack(Items.FLINT, 64), false);
            west.insertItem(1, new ItemStack(Items.FLINT, 36), false);

            game.tick(45);
            assertEquals(30, east.itemCount);
            assertTrue(east.slot.is(Items.COBBLESTONE));
            assertEquals(10, ItemCounts.count(chest, Items.SAND));
            assertEquals(100, ItemCounts.count(chest, Items.FLINT));
            assertEquals(0, west.itemCount);
        }
    }

    @Test
    void advancedEjectUsesItsChosenFaceAndItsOwnFilters() {
        try (GameSession game = GameSession.start()) {
            TileSpecialChest source = chest(game, POS);
            TileSpecialChest target = chest(game, POS.east());
            fit(target, Direction.UP, 0, upgrade(ModBlocks.ITEM_FILTER_CHEST.get(), false, new ItemStack(Items.STONE)));
            source.setItem(0, new ItemStack(Items.SAND, 5));
            source.setItem(1, new ItemStack(Items.STONE, 5));
            source.setItem(2, new ItemStack(Items.FLINT, 5));
            ItemStack eject = new ItemStack(ModBlocks.ITEM_EJECTADV_CHEST.get());
            ((ItemChestUpgradeAdvancedEject) eject.getItem()).setSide(Direction.UP.get3DDataValue(), eject);
            fit(source, Direction.EAST, 0, eject);
            fit(source, Direction.EAST, 1, upgrade(ModBlocks.ITEM_FILTER_CHEST.get(), true, new ItemStack(Items.SAND)));

            game.tick(60);
            assertEquals(5, ItemCounts.count(target, Items.STONE));
            assertEquals(5, ItemCounts.count(source, Items.FLINT));
            assertEquals(5, ItemCounts.count(source, Items.SAND));

            // This eject carries its own nested sand whitelist and leaves the side at its default.
            // Sand now moves even though slot 1 still blacklists sand, and flint stays.
            eject = upgrade(ModBlocks.ITEM_EJECTADV_CHEST.get(), false,
                    upgrade(ModBlocks.ITEM_FILTER_CHEST.get(), false, new ItemStack(Items.SAND)));
            fit(source, Direction.EAST, 0, eject);
            game.tick(60);
            assertEquals(5, ItemCounts.count(target, Items.SAND));
            assertEquals(5, ItemCounts.count(source, Items.FLINT));
        }
    }

    @Test
    void voidDeletesListedStacksOrWhatIsNotListed() {
        try (GameSession game = GameSession.start()) {
            TileSpecialChest chest = chest(game, POS);
            chest.setItem(0, new ItemStack(Items.STONE, 10));
            chest.setItem(1, new ItemStack(Items.SAND, 10));
            chest.setItem(2, new ItemStack(Items.FLINT, 10));
            fit(chest, Direction.DOWN, 0, upgrade(ModBlocks.ITEM_VOID_CHEST.get(), false, new ItemStack(Items.STONE),
                    upgrade(ModBlocks.ITEM_FILTER_CHEST.get(), false, new ItemStack(Items.FLINT))));
            game.tick(41);
            assertEquals(0, ItemCounts.count(chest, Items.STONE) + ItemCounts.count(chest, Items.FLINT));
            assertEquals(10, ItemCounts.count(chest, Items.SAND));

            chest.setItem(3, new ItemStack(Items.COBBLESTONE, 10));
            fit(chest, Direction.DOWN, 0, upgrade(ModBlocks.ITEM_VOID_CHEST.get(), true, new ItemStack(Items.SAND)));
            game.tick(41);
            assertEquals(0, ItemCounts.count(chest, Items.COBBLESTONE));
            assertEquals(10, ItemCounts.count(chest, Items.SAND));
        }
    }

    @Test
    void filtersCombineNestAndCompareDamageAndData() {
        ItemStack stone = new ItemStack(Items.STONE);
        ItemStack sand = new ItemStack(Items.SAND);
        Item filter = ModBlocks.ITEM_FILTER_CHEST.get();
        assertTrue(ChestUtil.checkFilter(sand, new ItemStack[] {new ItemStack(ModBlocks.ITEM_EJECT_CHEST.get()), ItemStack.EMPTY}));
        assertFalse(ChestUtil.checkFilter(stone, new ItemStack[] {upgrade(filter, false)}));
        ItemStack[] row = {upgrade(filter, false, stone), upgrade(filter, false, sand), upgrade(filter, true, sand)};
        assertTrue(ChestUtil.checkFilter(stone, row));
        assertFalse(ChestUtil.checkFilter(sand, row));
        assertTrue(ChestUtil.checkFilter(sand, new ItemStack[] {upgrade(filter, false, upgrade(filter, false, sand))}));
        ItemStack[] nestedBlack = {upgrade(filter, true, upgrade(filter, true, sand))};
        assertFalse(ChestUtil.checkFilter(sand, nestedBlack));
        assertTrue(ChestUtil.checkFilter(stone, nestedBlack));

        // Custom data makes the tagged stone miss a plain stone filter. An advanced filter that
        // ignores NBT accepts it, but it still rejects the pickaxe with 100 damage.
        ItemStack tagged = stone.copy();
        ItemNbt.update(tagged, t -> t.putInt("mark", 1));
        ItemStack worn = new ItemStack(Items.DIAMOND_PICKAXE);
        worn.setDamageValue(100);
        ItemStack pick = new ItemStack(Items.DIAMOND_PICKAXE);
        assertFalse(ChestUtil.checkFilter(tagged, new ItemStack[] {upgrade(filter, false, stone)}));
        Item adv = ModBlocks.ITEM_FILTERADV_CHEST.get();
        ItemStack ignoreNbt = upgrade(adv, false, stone, pick);
        ((ItemChestUpgradeBase) adv).setUseNBT(false, ignoreNbt);
        assertTrue(ChestUtil.checkFilter(tagged, new ItemStack[] {ignoreNbt}));
        assertFalse(ChestUtil.checkFilter(worn, new ItemStack[] {ignoreNbt}));
        // Ignoring meta accepts the damaged pickaxe but still rejects the tagged stone. Once the
        // pickaxe also carries data, it passes only after NBT is ignored as well.
        ItemStack ignoreMeta = upgrade(adv, false, stone, pick);
        ((ItemChestUpgradeBase) adv).setUseMeta(false, ignoreMeta);
        assertTrue(ChestUtil.checkFilter(worn, new ItemStack[] {ignoreMeta}));
        assertFalse(ChestUtil.checkFilter(tagged, new ItemStack[] {ignoreMeta}));
        ItemNbt.update(worn, t -> t.putInt("mark", 1));
        assertFalse(ChestUtil.checkFilter(worn, new ItemStack[] {ignoreMeta}));
        ((ItemChestUpgradeBase) adv).setUseNBT(false, ignoreMeta);
        assertTrue(ChestUtil.checkFilter(worn, new ItemStack[] {ignoreMeta}));
    }
}
