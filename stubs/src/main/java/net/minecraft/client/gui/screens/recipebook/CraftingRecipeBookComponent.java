// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.client.gui.screens.recipebook;

import net.minecraft.world.inventory.AbstractCraftingMenu;

/** The recipe book of crafting menus. */
public class CraftingRecipeBookComponent extends RecipeBookComponent<AbstractCraftingMenu> {
    public CraftingRecipeBookComponent(AbstractCraftingMenu menu) {
        super(menu);
    }
}
