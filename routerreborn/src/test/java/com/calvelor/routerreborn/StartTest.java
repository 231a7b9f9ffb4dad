/*
 * Starts the mod through the game session's boot and checks what the platform can see: registry
 * sizes and ids, item and energy capability providers, network payloads, config types, menu screen
 * factories and block entity renderers. It then plays as a player: it fuels a generator through
 * its menu and checks that item names and menu tab titles are translated. Each test opens its own
 * session in try-with-resources, so the session is closed even when an assertion fails.
 */
package com.calvelor.routerreborn;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calvelor.routerreborn.gui.framework.GuiModule;
import com.calvelor.routerreborn.gui.framework.ModularMenu;
import com.calvelor.routerreborn.gui.framework.client.ModularScreen;
import com.calvelor.routerreborn.tileentity.TileGenerator;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.client.main.GameSession;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.network.registration.NetworkRegistry;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

import org.junit.jupiter.api.Test;

/** Boots the mod through the host's start, as NeoForge would, and plays one round as a player. */
class StartTest {

    /**
     * For each entry in the deferred register, the key that the live registry gives its object
     * must be routerreborn: plus the holder's path, which shows it was registered under the mod's
     * namespace with its own name.
     */
    private static <T> void assertRegistered(DeferredRegister<T> register, Registry<T> registry) {
        for (DeferredHolder<T, ? extends T> holder : register.getEntries()) {
            assertEquals("routerreborn:" + holder.getId().getPath(), registry.getKey(holder.get()).toString());
        }
    }

    @Test
    void bootRegistersWhatNeoForgeSees() {
        try (GameSession game = GameSession.start()) {
            ModLoader.LoadedMod mod = game.mods().stream().filter(m -> m.modId().equals("routerreborn")).findFirst()
                    .orElseThrow();
            assertInstanceOf(RouterReborn.class, mod.instance());

            // These counts are fixed, so adding or removing a block, item or block entity type
            // means updating them.
            assertEquals(22, ModBlocks.BLOCKS.getEntries().size());
            assertEquals(41, ModBlocks.ITEMS.getEntries().size());
            assertEquals(16, ModBlocks.BLOCK_ENTITIES.getEntries().size());
            assertRegistered(ModBlocks.BLOCKS, BuiltInRegistries.BLOCK);
            assertRegistered(ModBlocks.ITEMS, BuiltInRegistries.ITEM);
            assertRegistered(ModBlocks.BLOCK_ENTITIES, BuiltInRegistries.BLOCK_ENTITY_TYPE);
            assertRegistered(ModBlocks.MENUS, BuiltInRegistries.MENU);
            assertRegistered(ModBlocks.TABS, BuiltInRegistries.CREATIVE_MODE_TAB);

            // Every block entity type the mod registers must provide both an item and an energy
            // capability; the type's id is the failure message, so it names the failing type.
            for (DeferredHolder<BlockEntityType<?>, ? extends BlockEntityType<?>> type : ModBlocks.BLOCK_ENTITIES.getEntries()) {
                assertTrue(Capabilities.Item.BLOCK.hasProvider(type.get()), type.getId().toString());
                assertTrue(Capabilities.Energy.BLOCK.hasProvider(type.get()), type.getId().toString());
            }

            // A sorted set counts each payload id once, even if it is registered in more than one
            // flow, and prints the ids in order when the count is wrong.
            Set<String> payloads = new java.util.TreeSet<>();
            for (NetworkRegistry.Flow flow : NetworkRegistry.Flow.values()) {
                NetworkRegistry.getAll(flow).stream().map(r -> r.type().id().toString())
                        .filter(id -> id.startsWith("routerreborn:")).forEach(payloads::add);
            }
            // Only ids in the mod's namespace are counted, and exactly eight distinct ones are
            // expected.
            assertEquals(8, payloads.size(), payloads.toString());

            Set<ModConfig.Type> configs = mod.container().getConfigs().stream().map(ModConfig::getType)
                    .collect(Collectors.toSet());
            // The mod is expected to register exactly a LOCAL and a CLIENT config, with no other
            // config type.
            assertEquals(Set.of(ModConfig.Type.LOCAL, ModConfig.Type.CLIENT), configs);

            assertNotNull(RegisterMenuScreensEvent.getScreenFactory(ModBlocks.MODULAR_MENU.get()));
            assertNotNull(RegisterMenuScreensEvent.getScreenFactory(ModBlocks.CONTAINER_SCROLLING.get()));
            // A renderer provider is required for these six block entity types only.
            for (BlockEntityType<?> type : List.of(ModBlocks.CHEST_TILE.get(), ModBlocks.TILE_ROUTER.get(),
                    ModBlocks.TILE_BARREL.get(), ModBlocks.ITEM_CONDUIT_TILE.get(), ModBlocks.QUARRY_TILE.get(),
                    ModBlocks.TILE_HARVESTER.get())) {
                assertNotNull(BlockEntityRenderers.getProvider(type));
            }
        }
    }

    @Test
    void playerFuelsAGeneratorThroughItsMenu() {
        try (GameSession game = GameSession.start()) {
            BlockPos pos = new BlockPos(0, 64, 0);
            game.moveTo(0.5, 64, 3.5, 180, 0);
            game.placeBlock(pos, new ItemStack(ModBlocks.ITEM_GENERATOR.get()));
            TileGenerator generator = assertInstanceOf(TileGenerator.class, game.level().getBlockEntity(pos));

            // Index 9 is the first slot of the main inventory, after the nine hotbar slots, so the
            // coal is not the held item.
            game.player().getInventory().setItem(9, new ItemStack(Items.COAL, 4));
            // The hand is emptied so the use opens the generator's menu instead of using the held
            // item.
            game.hold(ItemStack.EMPTY);
            game.useItemOn(pos, Direction.NORTH);
            game.tick();

            // The server and the client must each have a ModularMenu open, and the client's must
            // point at this block with the generator module active.
            ModularMenu server = assertInstanceOf(ModularMenu.class, game.player().containerMenu);
            ModularMenu client = assertInstanceOf(ModularMenu.class, game.clientPlayer().containerMenu);
            assertEquals(pos, client.getPos());
            assertEquals("generator", client.getActiveModule().getId());
            assertInstanceOf(ModularScreen.class, game.client().screen);

            // Menu slot indices are looked up from the container slot the player sees: slot 9 of
            // the player's inventory and slot 0 of the generator.
            int coal = MenuSlots.slotOf(client, true, 9);
            int fuel = MenuSlots.slotOf(client, false, 0);
            // A PICKUP click with button 0 takes the whole stack onto the cursor, and the second
            // click puts all four coal into the fuel slot.
            game.clickSlot(coal, 0, ContainerInput.PICKUP);
            game.clickSlot(fuel, 0, ContainerInput.PICKUP);
            assertEquals(4, generator.getItem(0).getCount());
            // An empty cursor on the server shows that the whole stack moved, with none left over.
            assertTrue(server.getCarried().isEmpty());

            game.tick(5);
            // Five ticks are enough for the coal to start burning and store energy.
            assertTrue(generator.getEnergyStored() > 0);
        }
    }

    @Test
    void itemsAndMenuTabsShowTheirNames() {
        try (GameSession game = GameSession.start()) {
            for (DeferredHolder<Item, ? extends Item> item : ModBlocks.ITEMS.getEntries()) {
                String name = new ItemStack(item.get()).getHoverName().getString();
                // An untranslated name would show its raw key, which starts with item. or block.;
                // the name itself is the failure message.
                assertFalse(name.startsWith("item.") || name.startsWith("block."), name);
            }
            assertEquals("Router", new ItemStack(ModBlocks.ITEM_ROUTER.get()).getHoverName().getString());

            BlockPos pos = new BlockPos(0, 64, 0);
            game.moveTo(0.5, 64, 3.5, 180, 0);
            game.placeBlock(pos, new ItemStack(ModBlocks.ITEM_FURNACE.get()));
            game.hold(ItemStack.EMPTY);
            game.useItemOn(pos, Direction.NORTH);
            game.tick();
            // The furnace's menu is used to check that every module's tab title is translated and
            // not a raw gui. key.
            for (GuiModule module : assertInstanceOf(ModularMenu.class, game.clientPlayer().containerMenu).getModules()) {
                assertFalse(module.getTitle().getString().startsWith("gui."), module.getId());
            }
        }
    }
}
