// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.recipebook.PlaceRecipeHelper;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.player.StackedItemContents;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;

/** A menu with a crafting grid (craftSlots) and its result (resultSlots). */
public abstract class AbstractCraftingMenu extends RecipeBookMenu {
    private final int width;
    private final int height;
    protected final CraftingContainer craftSlots;
    protected final ResultContainer resultSlots = new ResultContainer();

    public AbstractCraftingMenu(MenuType<?> menuType, int containerId, int width, int height) {
        super(menuType, containerId);
        this.width = width;
        this.height = height;
        this.craftSlots = new TransientCraftingContainer(this, width, height);
    }

    protected Slot addResultSlot(Player player, int x, int y) {
        return addSlot(new ResultSlot(player, craftSlots, resultSlots, 0, x, y));
    }

    /** Adds the grid slots row by row, 18 pixels apart, from (left, top). */
    protected void addCraftingGridSlots(int left, int top) {
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                addSlot(new Slot(craftSlots, col + row * width, left + col * 18, top + row * 18));
            }
        }
    }

    public int getGridWidth() {
        return width;
    }

    public int getGridHeight() {
        return height;
    }

    public abstract Slot getResultSlot();

    public abstract List<Slot> getInputGridSlots();

    protected abstract Player owner();

    @Override
    public void fillCraftSlotsStackedContents(StackedItemContents contents) {
        craftSlots.fillStackedContents(contents);
    }

    /**
     * Puts the grid back into the inventory, then moves the recipe's ingredients from the inventory
     * into the grid (as many crafts as asked, bounded by the ingredients' stack sizes).
     */
    @Override
    public PostPlaceAction handlePlacement(boolean useMaxItems, boolean allowDroppingItemsToClear,
            RecipeHolder<?> recipe, ServerLevel level, Inventory inventory) {
        Recipe<?> value = recipe.value();
        List<Slot> inputs = getInputGridSlots();
        // Slots are emptied one by one, so when a stack does not fit and dropping is not allowed,
        // NOTHING is returned with earlier slots already moved; the game checks that the whole
        // grid fits before moving anything.
        for (Slot s : inputs) {
            ItemStack stack = s.getItem();
            if (stack.isEmpty()) {
                continue;
            }
            ItemStack rest = stack.copy();
            inventory.add(rest);
            if (!rest.isEmpty() && !allowDroppingItemsToClear) {
                return PostPlaceAction.NOTHING;
            }
            if (!rest.isEmpty()) {
                owner().drop(rest, false);
            }
            s.set(ItemStack.EMPTY);
        }
        StackedItemContents contents = new StackedItemContents();
        inventory.fillStackedContents(contents);
        if (!contents.canCraft(value, null)) {
            return PostPlaceAction.PLACE_GHOST_RECIPE;
        }
        int amount = useMaxItems ? contents.getBiggestCraftableStack(value, null) : 1;
        List<Holder<Item>> used = new ArrayList<>();
        if (!contents.canCraft(value, amount, used::add)) {
            return PostPlaceAction.NOTHING;
        }
        int capped = amount;
        for (Holder<Item> h : used) {
            capped = Math.min(capped, h.value().getDefaultMaxStackSize());
        }
        if (capped != amount) {
            used.clear();
            if (!contents.canCraft(value, capped, used::add)) {
                return PostPlaceAction.NOTHING;
            }
        }
        final int perSlot = capped;
        PlaceRecipeHelper.placeRecipe(width, height, value, value.placementInfo().slotsToIngredientIndex(),
                (ingredient, gridIndex, x, y) -> {
                    if (ingredient == -1) {
                        return;
                    }
                    Slot target = inputs.get(gridIndex);
                    Holder<Item> item = used.get(ingredient);
                    int remaining = perSlot;
                    while (remaining > 0) {
                        int slot = inventory.findSlotMatchingCraftingIngredient(item, target.getItem());
                        if (slot == -1) {
                            break;
                        }
                        ItemStack taken = inventory.removeItem(slot, remaining);
                        if (taken.isEmpty()) {
                            break;
                        }
                        remaining -= taken.getCount();
                        if (target.getItem().isEmpty()) {
                            target.set(taken);
                        } else {
                            target.getItem().grow(taken.getCount());
                            target.setChanged();
                        }
                    }
                });
        inventory.setChanged();
        slotsChanged(craftSlots);
        return PostPlaceAction.NOTHING;
    }
}
