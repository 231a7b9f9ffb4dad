/*
 * Defines how JEI draws a pulverizer recipe: one input slot, one output slot and a progress bar
 * between them, all cut from the electric.png GUI texture. The constructor builds every drawable
 * once, setRecipe places the recipe's items in the slots, and drawAnimations paints the slots and
 * bar on each frame. The category is found through the "routerreborn:pulverizer" uid, which the
 * recipe handler also uses.
 */
package com.calvelor.routerreborn.plugin;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

import mezz.jei.api.IGuiHelper;
import mezz.jei.api.gui.IDrawable;
import mezz.jei.api.gui.IDrawableAnimated;
import mezz.jei.api.gui.IDrawableStatic;
import mezz.jei.api.gui.IGuiItemStackGroup;
import mezz.jei.api.gui.IRecipeLayout;
import mezz.jei.api.ingredients.IIngredients;
import mezz.jei.api.recipe.BlankRecipeCategory;
import mezz.jei.api.recipe.IRecipeWrapper;
import mezz.jei.util.Translator;

import net.minecraft.client.Minecraft;
import net.minecraft.util.ResourceLocation;

public class RecipeCategory extends BlankRecipeCategory {

    /**
     * Slot ids passed to IGuiItemStackGroup: 0 holds the input, 1 holds the output.
     */
    protected static final int inputSlot = 0;
    protected static final int outputSlot = 1;
    protected final ResourceLocation backgroundLocation = new ResourceLocation("routerreborn","textures/gui/electric.png");
    @Nonnull
    protected final IDrawableAnimated flame;
    @Nonnull
    protected final IDrawableAnimated arrow;
    @Nonnull
    private final IDrawable background;
    @Nonnull
    private final String localizedName;
    private final IDrawable slot;
    private final IDrawable prog;
    public RecipeCategory(IGuiHelper guiHelper) {
        // Texture regions are given as u, v, width and height in pixels within electric.png.
        IDrawableStatic flameDrawable = guiHelper.createDrawable(this.backgroundLocation, 176, 0, 14, 14);
        this.flame = guiHelper.createAnimatedDrawable(flameDrawable, 300, IDrawableAnimated.StartDirection.TOP, true);

        IDrawableStatic arrowDrawable = guiHelper.createDrawable(this.backgroundLocation, 177, 73, 33, 3);
        this.prog = guiHelper.createDrawable(this.backgroundLocation, 177, 76, 33, 3);
        // The arrow fills from the left over a 200-tick cycle, drawn on top of the static prog
        // track at the same spot.
        this.arrow = guiHelper.createAnimatedDrawable(arrowDrawable, 200, IDrawableAnimated.StartDirection.LEFT, false);
        this.slot = guiHelper.createDrawable(this.backgroundLocation,176,0,18,18);

        ResourceLocation location = new ResourceLocation("routerreborn","textures/gui/electric.png");
        // The background is a 152 by 54 pixel area starting 2 pixels in from the texture's
        // top-left corner.
        this.background = guiHelper.createDrawable(location,2,2,152,54);
        this.localizedName = Translator.translateToLocal("tile.routerreborn:rr_pulverizer" + ".name");

    }

    @Nonnull
    @Override
    public IDrawable getBackground() {
        return background;
    }

    @Override
    public void drawExtras(Minecraft minecraft) {}

    @Override
    public void drawAnimations(Minecraft minecraft) {
        // Slots are drawn at the same coordinates that setRecipe gives to inputSlot and
        // outputSlot, so the items sit on the slot frames.
        this.slot.draw(minecraft,30,18);
        this.slot.draw(minecraft,85,18);
        // The track is drawn first so the animated arrow covers it as it fills.
        this.prog.draw(minecraft, 50, 25);
        this.arrow.draw(minecraft, 50, 25);
    }

    @Nonnull
    @Override
    public String getTitle() {
        return this.localizedName;
    }

    @Nonnull
    @Override
    public String getUid() {
        return "routerreborn:pulverizer";
    }

    @Override
    public void setRecipe(@Nonnull IRecipeLayout recipeLayout, @Nonnull IRecipeWrapper recipeWrapper, IIngredients ing) {
        IGuiItemStackGroup guiItemStacks = recipeLayout.getItemStacks();

        guiItemStacks.init(inputSlot, true, 30,18);
        guiItemStacks.init(outputSlot, false, 85,18);
        // Inputs and outputs are both taken from the wrapper; the IIngredients argument is not
        // read.
        guiItemStacks.setFromRecipe(inputSlot,recipeWrapper.getInputs());
        guiItemStacks.setFromRecipe(outputSlot,recipeWrapper.getOutputs());
    }


    @Override
    public void setRecipe(IRecipeLayout recipeLayout, IRecipeWrapper recipeWrapper) {

    }

    @Override
    public List getTooltipStrings(int mouseX, int mouseY) {

        // A new empty list is returned for any mouse position, so the category never shows
        // tooltips.
        return new ArrayList();
    }
}
