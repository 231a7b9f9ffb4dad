// Stand-in for the host (NeoForge), written from the mod's calls.
package net.neoforged.neoforge.common.extensions;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.neoforge.network.IContainerFactory;

/** NeoForge's additions to {@link MenuType}: menus built from extra data sent by the server. */
public interface IMenuTypeExtension<T extends AbstractContainerMenu> {
    /** A menu type whose client menus are built by {@code factory} from the extra data. */
    static <T extends AbstractContainerMenu> MenuType<T> create(IContainerFactory<T> factory) {
        return new MenuType<>(factory);
    }

    /**
     * Builds this type's menu from the extra data (what the client does when the server opens a
     * menu): through the {@link IContainerFactory} the type was made with, or without the data
     * for a plain type.
     */
    @SuppressWarnings("unchecked")
    default T create(int windowId, Inventory playerInv, RegistryFriendlyByteBuf extraData) {
        MenuType<T> self = (MenuType<T>) this;
        if (self.constructor() instanceof IContainerFactory<T> factory)
            return factory.create(windowId, playerInv, extraData);
        return self.create(windowId, playerInv);
    }
}
