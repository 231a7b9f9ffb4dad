/*
 * Tests the tabbed modular menu in a GameSession for a router, a furnace and a held filter chest.
 * It covers tab switching and upgrade removal through real screen clicks, values synced both ways,
 * and malformed action and sync packets being ignored. It also checks that shift-clicks follow the
 * active tab and that a menu opened from a held item guards that item. Menu slots 0 to 26 are the
 * main inventory and 27 to 35 the hotbar, as the furnace and held-item tests show. Each test owns
 * its session.
 */
package com.calvelor.routerreborn.gui.framework;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calvelor.routerreborn.ModBlocks;
import com.calvelor.routerreborn.gui.block.modules.ModuleRedstone;
import com.calvelor.routerreborn.gui.framework.client.ModularScreen;
import com.calvelor.routerreborn.network.ModuleActionPacket;
import com.calvelor.routerreborn.network.ModuleSyncPacket;
import com.calvelor.routerreborn.network.NetworkHandler;
import com.calvelor.routerreborn.tileentity.TileEntityRouter;
import com.calvelor.routerreborn.tileentity.TileFurnace;

import java.util.List;

import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.main.GameSession;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;

class ModularMenuTest {

    private static final BlockPos POS = new BlockPos(10, 64, 10);

    private static void placeAt(GameSession game, Item item) {
        // Three blocks south and facing north, so placement and use land on POS.
        game.moveTo(POS.getX() + 0.5, POS.getY(), POS.getZ() + 3.5, 180, 0);
        game.placeBlock(POS, new ItemStack(item));
    }

    private static ModularScreen open(GameSession game) {
        game.hold(ItemStack.EMPTY);
        game.useItemOn(POS, Direction.SOUTH);
        game.tick();
        return assertInstanceOf(ModularScreen.class, game.client().screen);
    }

    private static List<String> ids(ModularMenu menu) {
        return menu.getModules().stream().map(GuiModule::getId).toList();
    }

    private static ModularMenu serverMenu(GameSession game) {
        return assertInstanceOf(ModularMenu.class, game.player().containerMenu);
    }

    private static void leftClick(ModularScreen screen, int x, int y) {
        // Panel coordinates are shifted by the screen's left and top edges.
        MouseButtonEvent click = new MouseButtonEvent(screen.getGuiLeft() + x, screen.getGuiTop() + y, 0, 0);
        screen.mouseClicked(click, false);
        screen.mouseReleased(click);
    }

    private static void leftClickTab(ModularScreen screen, int tab) {
        // Tabs sit 23 pixels apart along the top, and the click lands 10 pixels in. Tab 1 is
        // clicked at panel point (33, 10).
        leftClick(screen, tab * 23 + 10, 10);
    }

    @Test
    void playerSwitchesTabsAndUninstallsAnUpgradeFromTheRouterScreen() {
        try (GameSession game = GameSession.start()) {
            placeAt(game, ModBlocks.ITEM_ROUTER.get());
            game.hold(new ItemStack(ModBlocks.ITEM_SPEED.get()));
            // A sneaking use with the speed upgrade installs it, which is why speedupgrade appears
            // among the router's modules.
            game.setShiftKeyDown(true);
            game.useItemOn(POS, Direction.SOUTH);
            game.setShiftKeyDown(false);
            game.tick();

            ModularScreen screen = open(game);
            ModularMenu client = screen.getMenu();
            assertEquals(List.of("inoutside", "speedupgrade", "redstone"), ids(client));
            assertEquals(ids(client), ids(serverMenu(game)));
            assertEquals(POS, client.getPos());
            int firstId = client.containerId;

            // Clicking a tab on the client also selects it in the server menu.
            leftClickTab(screen, 1);
            assertEquals(1, client.getActiveIndex());
            assertEquals("speedupgrade", serverMenu(game).getActiveModule().getId());
            assertTrue(client.getActiveModule().isRemovable());

            // Point (170, 23) on the removable tab removes the upgrade. The menu comes back with a
            // new containerId and one module fewer. Exactly one speed upgrade is dropped within a
            // block of the router.
            leftClick(screen, 170, 23);
            game.tick();
            ModularMenu reopened = assertInstanceOf(ModularMenu.class, game.clientPlayer().containerMenu);
            assertNotEquals(firstId, reopened.containerId);
            assertEquals(List.of("inoutside", "redstone"), ids(reopened));
            assertSame(reopened, assertInstanceOf(ModularScreen.class, game.client().screen).getMenu());
            List<ItemEntity> drops = game.level().getEntitiesOfClass(ItemEntity.class, new AABB(POS).inflate(1));
            assertEquals(1, drops.size());
            assertTrue(drops.get(0).getItem().is(ModBlocks.ITEM_SPEED.get()));
        }
    }

    @Test
    void syncedValuesGoBothWaysAndStalePacketsAreIgnored() {
        try (GameSession game = GameSession.start()) {
            placeAt(game, ModBlocks.ITEM_ROUTER.get());
            TileEntityRouter router = assertInstanceOf(TileEntityRouter.class, game.level().getBlockEntity(POS));
            router.setRedstoneMode(2, null);
            ModularMenu client = open(game).getMenu();
            int redstone = ids(client).indexOf("redstone");
            ModuleRedstone mode = assertInstanceOf(ModuleRedstone.class, client.getModules().get(redstone));
            assertEquals(2, mode.mode.get());

            // The client's set reaches the router without a tick. A server-side change needs one
            // tick to reach the client.
            mode.mode.set(3);
            assertEquals(3, router.getRedstoneMode(null));
            router.setRedstoneMode(1, null);
            game.tick();
            assertEquals(1, mode.mode.get());

            byte[] zero = {0};
            // Four bad actions follow: a wrong containerId, value index 5, module index 9, and
            // REMOVE_MODULE on the redstone tab. None of them changes the mode or replaces the
            // menu.
            NetworkHandler.sendToServer(new ModuleActionPacket(client.containerId + 1, redstone,
                    ModuleActionPacket.SET_VALUE, 0, "", new byte[] {3}));
            NetworkHandler.sendToServer(new ModuleActionPacket(client.containerId, redstone,
                    ModuleActionPacket.SET_VALUE, 5, "", zero));
            NetworkHandler.sendToServer(new ModuleActionPacket(client.containerId, 9,
                    ModuleActionPacket.SET_VALUE, 0, "", zero));
            NetworkHandler.sendToServer(new ModuleActionPacket(client.containerId, redstone,
                    ModuleActionPacket.REMOVE_MODULE, 0, "", new byte[0]));
            assertEquals(1, router.getRedstoneMode(null));
            assertSame(client, game.clientPlayer().containerMenu);
            // A tab index of 7 is ignored, and the first tab stays active.
            NetworkHandler.sendToServer(new ModuleActionPacket(client.containerId, -1,
                    ModuleActionPacket.SELECT_TAB, 7, "", new byte[0]));
            assertEquals(0, serverMenu(game).getActiveIndex());

            // Sync packets with a wrong containerId or with value index 4 leave the client's mode
            // at 1.
            NetworkHandler.sendToPlayer(new ModuleSyncPacket(client.containerId + 1,
                    List.of(new ModuleSyncPacket.Entry(redstone, 0, new byte[] {3}))), game.player());
            NetworkHandler.sendToPlayer(new ModuleSyncPacket(client.containerId,
                    List.of(new ModuleSyncPacket.Entry(redstone, 4, new byte[] {3}))), game.player());
            game.tick();
            assertEquals(1, mode.mode.get());
        }
    }

    @Test
    void shiftClicksGoToTheActiveTabsSlotsOnly() {
        try (GameSession game = GameSession.start()) {
            placeAt(game, ModBlocks.ITEM_FURNACE.get());
            TileFurnace furnace = assertInstanceOf(TileFurnace.class, game.level().getBlockEntity(POS));
            game.player().getInventory().setItem(9, new ItemStack(Items.COBBLESTONE, 10));
            ModularScreen screen = open(game);
            ModularMenu client = screen.getMenu();
            assertEquals("process", client.getActiveModule().getId());

            // Quick-moving menu slot 0 (inventory 9) sends all 10 cobblestone into furnace slot 0.
            // Quick-moving menu slot 36 sends them back to the first hotbar slot.
            game.clickSlot(0, 0, ContainerInput.QUICK_MOVE);
            assertEquals(10, furnace.getItem(0).getCount());
            game.clickSlot(36, 0, ContainerInput.QUICK_MOVE);
            assertTrue(furnace.getItem(0).isEmpty());
            assertTrue(game.player().getInventory().getItem(0).is(Items.COBBLESTONE));

            // With tab 1 active, the hotbar stack at slot 27 does not enter the furnace, and slot
            // 36 no longer picks up the furnace's sand.
            leftClickTab(screen, 1);
            assertEquals(1, serverMenu(game).getActiveIndex());
            game.clickSlot(27, 0, ContainerInput.QUICK_MOVE);
            assertTrue(furnace.getItem(0).isEmpty());
            furnace.setItem(0, new ItemStack(Items.SAND, 3));
            game.clickSlot(36, 0, ContainerInput.PICKUP);
            assertEquals(3, furnace.getItem(0).getCount());
            assertTrue(serverMenu(game).getCarried().isEmpty());
        }
    }

    @Test
    void menuOfTheHeldItemLocksItsSlotAndClosesWhenTheItemIsGone() {
        try (GameSession game = GameSession.start()) {
            game.hold(new ItemStack(ModBlocks.ITEM_FILTER_CHEST.get()));
            game.useItem();
            game.tick();
            ModularMenu client = assertInstanceOf(ModularMenu.class, game.clientPlayer().containerMenu);
            assertInstanceOf(ItemModuleHost.class, client.getHost());
            assertEquals(List.of("filter"), ids(client));
            assertInstanceOf(ModularScreen.class, game.client().screen);

            // Slot 27 is the first hotbar slot, the main hand holding the filter chest. Swap
            // button held - 27 names that same hotbar slot.
            int held = 27;
            // Pickup, quick move and both swap directions all leave the item in hand and nothing
            // carried.
            game.clickSlot(held, 0, ContainerInput.PICKUP);
            game.clickSlot(held, 0, ContainerInput.QUICK_MOVE);
            game.clickSlot(36, 0, ContainerInput.SWAP);
            game.clickSlot(0, held - 27, ContainerInput.SWAP);
            assertTrue(serverMenu(game).getCarried().isEmpty());
            assertTrue(game.player().getMainHandItem().is(ModBlocks.ITEM_FILTER_CHEST.get()));

            // Replacing the held item closes the menu on both sides within two ticks.
            game.player().getInventory().setItem(0, new ItemStack(Items.STONE));
            game.tick(2);
            assertSame(game.player().inventoryMenu, game.player().containerMenu);
            assertSame(game.clientPlayer().inventoryMenu, game.clientPlayer().containerMenu);
        }
    }
}
