/*
 * Registers PulverizerRecipeWrapper objects with JEI under the "routerreborn:pulverizer" category,
 * the same uid that RecipeCategory.getUid returns, so each wrapper is listed there. Each wrapper
 * is returned as its own IRecipeWrapper.
 */
package com.calvelor.routerreborn.plugin;

import javax.annotation.Nonnull;

import mezz.jei.api.recipe.IRecipeHandler;
import mezz.jei.api.recipe.IRecipeWrapper;

public class PulverizerRecipeHandler implements IRecipeHandler<PulverizerRecipeWrapper> {

    @Nonnull
    @Override
    public Class<PulverizerRecipeWrapper> getRecipeClass() {
        return PulverizerRecipeWrapper.class;
    }

    @Nonnull
    @Override
    public String getRecipeCategoryUid() {
        return "routerreborn:pulverizer";
    }

    @Nonnull
    @Override
    public IRecipeWrapper getRecipeWrapper(@Nonnull PulverizerRecipeWrapper recipe) {
        return recipe;
    }

    @Override
    public boolean isRecipeValid(@Nonnull PulverizerRecipeWrapper recipe) {
        // A recipe is listed only if it has at least one input and at least one output.
        return recipe.getInputs().size() != 0 && recipe.getOutputs().size() > 0;
    }
    @Override
    public String getRecipeCategoryUid(PulverizerRecipeWrapper recipe) {
        return "routerreborn:pulverizer";
    }

}
