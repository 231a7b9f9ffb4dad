// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.gui.navigation.ScreenPosition;
import net.minecraft.client.gui.screens.recipebook.RecipeBookComponent;
import net.minecraft.client.input.InputWithModifiers;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.RecipeBookMenu;

import org.jspecify.annotations.Nullable;

/**
 * A container screen with a recipe book beside it: a button at
 * {@link #getRecipeBookButtonPosition()} shows/hides the book, which moves the panel
 * ({@link #leftPos}) and then calls {@link #onRecipeBookButtonClick()}.
 */
public abstract class AbstractRecipeBookScreen<T extends RecipeBookMenu> extends AbstractContainerScreen<T> {
    private final RecipeBookComponent<?> recipeBookComponent;
    private @Nullable AbstractButton recipeBookButton;

    public AbstractRecipeBookScreen(T menu, RecipeBookComponent<?> recipeBookComponent, Inventory playerInventory,
            Component title) {
        super(menu, playerInventory, title);
        this.recipeBookComponent = recipeBookComponent;
    }

    @Override
    protected void init() {
        super.init();
        leftPos = recipeBookComponent.updateScreenPosition(width, imageWidth);
        ScreenPosition pos = getRecipeBookButtonPosition();
        recipeBookButton = addRenderableWidget(new AbstractButton(pos.x(), pos.y(), 20, 18,
                Component.translatable("gui.recipebook.toggleRecipes")) {
            @Override
            public void onPress(InputWithModifiers input) {
                toggleRecipeBook();
            }

            @Override
            protected void updateWidgetNarration(NarrationElementOutput output) {
                defaultButtonNarrationText(output);
            }
        });
    }

    private void toggleRecipeBook() {
        recipeBookComponent.toggleVisibility();
        leftPos = recipeBookComponent.updateScreenPosition(width, imageWidth);
        if (recipeBookButton != null) {
            ScreenPosition pos = getRecipeBookButtonPosition();
            recipeBookButton.setPosition(pos.x(), pos.y());
        }
        onRecipeBookButtonClick();
    }

    protected abstract ScreenPosition getRecipeBookButtonPosition();

    /** Runs after the book was shown or hidden and the panel moved. */
    protected void onRecipeBookButtonClick() {
    }
}
