/*
 * Smelting machine built on AbstractIOMachine, with an input slot, an output slot and an internal
 * slot holding the one item being cooked. onPrepareProcessStart moves one input item into the
 * process slot once a smelting recipe's result fits the output, and sets xp and cook time.
 * onProcessBegin sets the processing flag from that state. onProcessComplete crafts into the
 * output and clears the process slot and recipe. On load the recipe is looked up again from the
 * process slot.
 */
package com.calvelor.routerreborn.tileentity;

import com.calvelor.routerreborn.ModBlocks;
import com.calvelor.routerreborn.gui.block.modules.ModuleProcess;
import com.calvelor.routerreborn.gui.framework.GuiModule;
import com.calvelor.routerreborn.tileentity.abstracttiles.AbstractIOMachine;
import com.calvelor.routerreborn.tileentity.abstracttiles.AbstractTileMachine;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.Containers;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.AbstractCookingRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipePropertySet;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

public class TileFurnace extends AbstractIOMachine {

    private static final int INPUT_SLOT = 0;
    private static final int OUTPUT_SLOT = 1;
    private static final int PROCESS_SLOT = 2;


    public TileFurnace(BlockPos pos, BlockState state) {
        super(ModBlocks.FURNACE_TILE.get(), pos, state, RecipeType.SMELTING, 3, 4 * 50, 20000, AbstractTileMachine.ENERGY_TYPE.CONSUMER, 40);
    }

    private ItemStack getResult(@Nullable RecipeHolder<? extends AbstractCookingRecipe> recipe, ItemStack input){
        // Empty when there is no recipe or no input.
        return recipe != null && !input.isEmpty() ? recipe.value().assemble(new SingleRecipeInput(input)) : ItemStack.EMPTY;
    }

    private boolean canProcess(@Nullable RecipeHolder<? extends AbstractCookingRecipe> recipe, ItemStack input){
        if (recipe != null && !input.isEmpty()){
            ItemStack result = getResult(recipe, input);
            if (result.isEmpty())return false;
            ItemStack output = this.slots.get(OUTPUT_SLOT);
            if (output.isEmpty())return true;
            // The result must match the output's item and components exactly to merge.
            if(!ItemStack.isSameItemSameComponents(output, result))return false;
            // Fits if the merged count stays within both limits, e.g. 63 + 1 with a 64 limit fits,
            // but 64 + 1 does not.
            return output.getCount() + result.getCount() <= Math.min(this.getMaxStackSize(), output.getMaxStackSize());
        }
        return false;
    }

    private void craftResult(@Nullable RecipeHolder<? extends AbstractCookingRecipe> recipe){
        ItemStack input = this.slots.get(PROCESS_SLOT);
        if (canProcess(recipe, input)){
            ItemStack result = getResult(recipe, input);
            ItemStack output = this.slots.get(OUTPUT_SLOT);

            if (output.isEmpty())
                this.slots.set(OUTPUT_SLOT, result.copy());
            else if (output.getItem() == result.getItem())
                output.grow(result.getCount());
            // Cleared only on success; if canProcess fails, the item stays in the process slot.
            this.slots.set(PROCESS_SLOT, ItemStack.EMPTY);
        }
    }


    @Override
    public void dropExtraItems() {
        if (this.level == null || this.slots.get(PROCESS_SLOT).isEmpty())
            return;
        // Drops the item being cooked, which the container view leaves out.
        Containers.dropItemStack(this.level, this.worldPosition.getX(), this.worldPosition.getY(), this.worldPosition.getZ(), this.slots.get(PROCESS_SLOT));
    }

    @Override
    public int getContainerSize() {
        // Reports one fewer slot than slots holds, leaving the last one out of the container view.
        return this.slots.size() - 1;
    }

    @Override
    public boolean hasGuiOnSide(int ordinal) {
        return true;
    }

    @Override
    public boolean canPlaceItem(int index, ItemStack stack) {
        if (index == 0){
            if(this.level == null)return false;
            // Input takes only items in the furnace-input property set, and nothing while there is
            // no level.
            return this.level.recipeAccess().propertySet(RecipePropertySet.FURNACE_INPUT).test(stack);
        }
        // The output refuses inserts, and any other index is allowed.
        return index != OUTPUT_SLOT;
    }

    @Override
    public void onLoad() {
        // Restores the recipe before the superclass load runs.
        reloadRecipe();
        super.onLoad();
    }

    @Override
    protected boolean onPrepareProcessStart() {
        ItemStack input = this.slots.get(INPUT_SLOT);
        if (this.slots.get(PROCESS_SLOT).isEmpty() && !input.isEmpty()){
            RecipeHolder<? extends AbstractCookingRecipe> irecipe = findRecipe(input).orElse(null);
            if (canProcess(irecipe, input)){
                this.xp = irecipe.value().experience();
                // Cook time is 80% of the recipe time, floored, e.g. 200 → 160 ticks.
                this.processingTimeTotal = (int) Math.floor(irecipe.value().cookingTime() * 0.8F);
                this.processingTime = 0;
                // split(1) takes a single item out of the input stack.
                this.slots.set(PROCESS_SLOT, input.split(1));
                this.processingRecipe = irecipe;
                this.dirtyFlag = true;
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onProcessBegin() {
        this.processingFlag = !this.slots.get(PROCESS_SLOT).isEmpty() && this.processingRecipe !=null;
    }

    @Override
    protected void onProcessComplete() {
        craftResult(this.processingRecipe);
        // The process slot and recipe are cleared whether or not craftResult placed a result.
        this.slots.set(PROCESS_SLOT, ItemStack.EMPTY);
        this.processingRecipe =null;
        this.dirtyFlag = true;
    }

    @Override
    protected void registerModules(List<GuiModule> modules, @Nullable Direction side, Player player) {
        // The process module is added ahead of the IO modules.
        modules.add(new ModuleProcess(null));
        addIOModules(modules);
    }


    private void reloadRecipe(){

        // Runs only when an item is in the process slot and no recipe is held; it restores the
        // recipe and xp but not the progress.
        if(this.processingRecipe != null || this.slots.get(PROCESS_SLOT).isEmpty())return;
        this.processingRecipe = findRecipe(this.slots.get(PROCESS_SLOT)).orElse(null);
        if(this.processingRecipe !=null) {
            this.xp = this.processingRecipe.value().experience();
        }
    }
}
