// Stand-in for the host (NeoForge), written from the mod's calls.
package net.neoforged.neoforge.client.event;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.CraftingScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.CraftingMenu;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.bus.api.Event;

import org.jspecify.annotations.Nullable;

/**
 * Posted during client setup (mod bus) so mods tie a screen constructor to each of their menu
 * types. Registrations are kept by this event and in a host-wide table that the client reads
 * when the server opens a menu: {@link #getScreenFactory} / {@link #createScreen}. The table starts
 * with the host's own screens of its vanilla menu types.
 */
public class RegisterMenuScreensEvent extends Event {

    private static final Map<MenuType<?>, ScreenConstructor<?, ?>> SCREENS = new LinkedHashMap<>();

    static {
        SCREENS.put(MenuType.CRAFTING, (ScreenConstructor<CraftingMenu, CraftingScreen>) CraftingScreen::new);
    }

    private final Map<MenuType<?>, ScreenConstructor<?, ?>> registered = new LinkedHashMap<>();

    public RegisterMenuScreensEvent() {
    }

    public <M extends AbstractContainerMenu, U extends Screen> void register(MenuType<? extends M> menuType,
            ScreenConstructor<M, U> factory) {
        if (registered.containsKey(menuType)) {
            throw new IllegalStateException("Duplicate screen registration for menu type " + menuType);
        }
        registered.put(menuType, factory);
        SCREENS.put(menuType, factory);
    }

    /** Host-internal: what was registered through this event, in order. */
    public Map<MenuType<?>, ScreenConstructor<?, ?>> getRegistered() {
        return Collections.unmodifiableMap(registered);
    }

    /** Host-internal: the screen constructor registered for the menu type, or null. */
    public static @Nullable ScreenConstructor<?, ?> getScreenFactory(MenuType<?> menuType) {
        return SCREENS.get(menuType);
    }

    /**
     * Host-internal: the screen for a menu the client just created, through the constructor
     * registered for its type; null when none is registered.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static @Nullable Screen createScreen(MenuType<?> menuType, AbstractContainerMenu menu, Inventory inventory,
            Component title) {
        ScreenConstructor factory = SCREENS.get(menuType);
        return factory == null ? null : factory.create(menu, inventory, title);
    }

    /** Builds the screen of a menu. */
    @FunctionalInterface
    public interface ScreenConstructor<M extends AbstractContainerMenu, U extends Screen> {
        U create(M menu, Inventory inventory, Component title);
    }
}
