// Stand-in for the host (Minecraft): the host's own screen of the crafting menu, drawing nothing.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.navigation.ScreenPosition;
import net.minecraft.client.gui.screens.recipebook.CraftingRecipeBookComponent;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.CraftingMenu;

/** The screen of {@code MenuType.CRAFTING}: the 3x3 grid and the player's inventory, with the recipe book beside them. */
public class CraftingScreen extends AbstractRecipeBookScreen<CraftingMenu> {

    public CraftingScreen(CraftingMenu menu, Inventory playerInventory, Component title) {
        super(menu, new CraftingRecipeBookComponent(menu), playerInventory, title);
    }

    @Override
    protected ScreenPosition getRecipeBookButtonPosition() {
        return new ScreenPosition(leftPos + 5, height / 2 - 49);
    }
}
