package com.calvelor.routerreborn.gui.framework;

import com.calvelor.routerreborn.gui.framework.client.ModuleView;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

/**
 * One thing you can switch to in a {@link ModularMenu}. To build your own:
 * extend this, call {@link ModuleSetup#slot} for its slots,
 * {@link ModuleSetup#syncInt} for values you show, then override
 * {@link #onAction} for button clicks.
 */
public abstract class GuiModule {

    private final String id;
    private final ItemStack icon;
    /** Which side of a multi-module block this belongs to (for placed block entities) */
    protected final @Nullable Direction side;
    private Component title;
    private boolean removable;

    /**
     * Set by the ModularMenu constructor just before setup runs. They stay null and 0 until the
     * module is placed in a menu.
     */
    ModularMenu menu;
    int index;
    boolean showPlayerInventory = true;
    boolean allowShiftClick = true;
    /**
     * List order gives the keys and slot positions used in packets. Server and client must add
     * entries in the same order.
     */
    final List<Synced<?>> synced = new ArrayList<>();
    final List<ModuleSlot> slots = new ArrayList<>();

    /** the module's own {@link ModuleHost}, or null to use the menu's host */
    @Nullable ModuleHost ownHost;

    /** mark that this module saves/loads via its own host instead of the menu's */
    public GuiModule forHost(ModuleHost host) {
        this.ownHost = host;
        return this;
    }

    /** the module's own storage host, or null if it shares the menu's host */
    public @Nullable ModuleHost ownHost() {
        return ownHost;
    }

    protected GuiModule(String id, ItemStack icon, @Nullable Direction side) {
        this.id = id;
        this.icon = icon;
        this.side = side;
        // Default title key comes from the id. For example, id "filter" gives
        // "gui.routerreborn.module.filter".
        this.title = Component.translatable("gui.routerreborn.module." + id);
    }

    /** add your slots + synced values here; runs once when the screen opens */
    protected abstract void setup(ModuleSetup setup);

    /** a button press from the client, runs on the server */
    protected void onAction(int action, int value, String text, ServerPlayer player) {}

    /** runs once per tick on the server while the screen is open */
    protected void serverTick(ServerPlayer player) {}

    /** makes the default tabbed screen show this module (override for custom layouts) */
    public ModuleView createView() {
        return new ModuleView(this);
    }

    /** press a button/control: tells the server "your module. this action. this value" */
    public void sendAction(int action, int value, String text) {
        // menu is null until the module joins a menu, so calling this earlier throws.
        menu.sendActionToServer(this, action, value, text);
    }

    public void sendAction(int action, int value) {
        sendAction(action, value, "");
    }

    // ---- API for ModuleView / menus ----

    public String getId() {
        return id;
    }

    public ItemStack getIcon() {
        return icon;
    }

    public Component getTitle() {
        return title;
    }

    public GuiModule setTitle(Component title) {
        this.title = title;
        return this;
    }

    public @Nullable Direction getSide() {
        return side;
    }

    public GuiModule setRemovable(boolean removable) {
        this.removable = removable;
        return this;
    }

    public boolean isRemovable() {
        return removable;
    }

    public boolean showsPlayerInventory() {
        return showPlayerInventory;
    }

    public ModularMenu menu() {
        return menu;
    }

    public List<ModuleSlot> getSlots() {
        return slots;
    }

    /** Whether this module is currently the open tab. */
    public boolean isActive() {
        // getActiveModule clamps an out-of-range index to the last module. In that case the last
        // module counts as active.
        return menu != null && menu.getActiveModule() == this;
    }
}
