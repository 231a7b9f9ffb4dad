/*
 * Handle passed to each module's setup, bound to one menu and one module. The slot helpers create
 * a ModuleSlot, set its owning module and register it through the menu, so menu indices follow the
 * order of calls. The sync helpers create a Synced whose key is its position in the module's list,
 * so setup must make the same calls in the same order on server and client. Two flags let a module
 * hide the player inventory or block shift-click into its slots.
 */
package com.calvelor.routerreborn.gui.framework;

import java.util.function.BiPredicate;
import java.util.function.Consumer;
import java.util.function.IntConsumer;
import java.util.function.IntSupplier;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

/** Handle given to {@link GuiModule#setup} for wiring slots and synced state. */
public final class ModuleSetup {

    private final ModularMenu menu;
    private final GuiModule module;

    ModuleSetup(ModularMenu menu, GuiModule module) {
        this.menu = menu;
        this.module = module;
    }

    public Player player() {
        return menu.player();
    }

    public ModuleHost host() {
        // Uses the module's own host when forHost was called, otherwise the menu's host.
        return module.ownHost != null ? module.ownHost : menu.getHost();
    }

    public boolean isClientSide() {
        return menu.player().level().isClientSide();
    }

    public ModuleSlot slot(Container container, int index, int x, int y) {
        return add(new ModuleSlot(container, index, x, y));
    }

    /** take-only slot */
    public ModuleSlot outputSlot(Container container, int index, int x, int y) {
        return add(new ModuleSlot(container, index, x, y).outputOnly());
    }

    /** slot that only accepts items matching the filter */
    public ModuleSlot filteredSlot(Container container, int index, int x, int y,
                                   Predicate<ItemStack> filter) {
        return add(new ModuleSlot(container, index, x, y).filter(filter));
    }

    public <S extends ModuleSlot> S add(S slot) {
        // The owning module is set before registering, and the menu then appends the slot to the
        // module's list and to the menu.
        slot.module = this.module;
        menu.addModuleSlot(module, slot);
        return slot;
    }

    /** this module doesn't use the player's inventory section */
    public void hidePlayerInventory() {
        module.showPlayerInventory = false;
    }

    /** disallow shift-clicking items in (out still works) */
    public void disableShiftClick() {
        module.allowShiftClick = false;
    }

    public <T> Synced<T> sync(StreamCodec<? super RegistryFriendlyByteBuf, T> codec,
                              Supplier<T> getter, @Nullable Consumer<T> setter, T initial,
                              @Nullable BiPredicate<T, T> equality) {
        Synced<T> s = new Synced<>(codec, getter, setter, initial, equality);
        s.owner = module;
        // The key is the list size before adding, so the first sync call gets key 0; sync packets
        // address values by this key.
        s.key = module.synced.size();
        s.clientSide = isClientSide();
        module.synced.add(s);
        return s;
    }

    public Synced<Integer> syncInt(IntSupplier getter, @Nullable IntConsumer setter) {
        // A null setter gives a read-only value, and the initial value is 0.
        return sync(ByteBufCodecs.VAR_INT, getter::getAsInt,
                setter == null ? null : setter::accept, 0, null);
    }

    /** read-only int */
    public Synced<Integer> syncInt(IntSupplier getter) {
        return syncInt(getter, null);
    }

    public Synced<Long> syncLong(Supplier<Long> getter) {
        // Read-only, since no setter is passed.
        return sync(ByteBufCodecs.VAR_LONG, getter, null, 0L, null);
    }

    public Synced<Boolean> syncBool(Supplier<Boolean> getter, @Nullable Consumer<Boolean> setter) {
        return sync(ByteBufCodecs.BOOL, getter, setter, false, null);
    }

    public Synced<String> syncString(Supplier<String> getter, @Nullable Consumer<String> setter) {
        return sync(ByteBufCodecs.STRING_UTF8, getter, setter, "", null);
    }

    public Synced<ItemStack> syncStack(Supplier<ItemStack> getter,
                                       @Nullable Consumer<ItemStack> setter) {
        // ItemStack::matches compares item, count and components, so two equal but separate stacks
        // count as unchanged.
        return sync(ItemStack.OPTIONAL_STREAM_CODEC, getter, setter, ItemStack.EMPTY,
                ItemStack::matches);
    }
}
