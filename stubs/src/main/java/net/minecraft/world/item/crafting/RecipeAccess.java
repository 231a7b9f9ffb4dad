// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.world.item.crafting;

import net.minecraft.resources.ResourceKey;

/** What both sides know about recipes: the item sets recipes accept. */
public interface RecipeAccess {
    RecipePropertySet propertySet(ResourceKey<RecipePropertySet> key);
}
