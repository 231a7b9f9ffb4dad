package com.calvelor.routerreborn.gui.framework;

import java.util.List;

import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

import org.jspecify.annotations.Nullable;

/**
 * The object a {@link ModularMenu} serves modules from. Modules added by a host
 * must have stable ids so the server-built and client-built lists line up.
 */
public interface ModuleHost {

    /** {@code side} is the menu's context side; null = none / show all. */
    void addModules(List<GuiModule> modules, @Nullable Direction side, Player player);

    /**
     * ModularMenu uses this as the screen title when opening. The default is empty text.
     * addModules runs on both server and client, so it must produce the same ids on each side.
     */
    default Component getGuiTitle() {
        return Component.empty();
    }

    /** Whether the menu stays open for this player (same contract as AbstractContainerMenu#stillValid). */
    boolean stillValid(Player player);

    /**
     * Called server-side when the player removes a user module (see
     * {@link GuiModule#setRemovable}). The host must take the module out of its
     * storage so it won't be added again on next open.
     */
    default void removeModule(GuiModule module, @Nullable Direction side, Player player) {}

    /** Server-side, called when a block menu opens. */
    default void onGuiOpened(Player player, @Nullable Direction side) {}

    /** Server-side, called when the menu closes. */
    default void onGuiClosed(Player player, @Nullable Direction side) {}
}
