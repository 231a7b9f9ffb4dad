/*
 * Runs a one-item-at-a-time grinding machine on three hooks that the parent machine class calls.
 * onPrepareProcessStart moves a single item from the input slot into a process slot, but only if a
 * recipe exists and the output slot can take its result. onProcessBegin sets processingFlag only
 * while that slot holds an item. onProcessComplete grows the output by the recipe result and
 * empties the process slot. All three share the slots list and the xp and processing-time fields,
 * and dirtyFlag is raised whenever the slots or timing change.
 */
package com.calvelor.routerreborn.tileentity;

import com.calvelor.routerreborn.ModBlocks;
import com.calvelor.routerreborn.gui.block.modules.ModuleProcess;
import com.calvelor.routerreborn.gui.framework.GuiModule;
import com.calvelor.routerreborn.tileentity.abstracttiles.AbstractIOMachine;
import com.calvelor.routerreborn.tileentity.abstracttiles.AbstractTileMachine;
import com.calvelor.routerreborn.util.PulverizerRecipes;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.Containers;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

public class TilePulverizer extends AbstractIOMachine {
    private static final int INPUT_SLOT = 0;
    private static final int OUTPUT_SLOT = 1;
    private static final int PROCESS_SLOT = 2;
    private static final int PROCESS_TIME = 30;

    public TilePulverizer(BlockPos pos, BlockState state) {
        super(ModBlocks.PULVERIZER_TILE.get(), pos, state, null, 3, 500, 20000, AbstractTileMachine.ENERGY_TYPE.CONSUMER, 40);
    }

    /**
     * Checks whether the result can merge into the output slot. An empty result is refused, and an
     * empty output always accepts. Otherwise the item and components must match and the combined
     * count must fit the smaller of the container and item stack limits. Example: with 60 in the
     * output and a limit of 64, a result of 2 fits (62) but a result of 5 does not (65).
     */
    private boolean canOutput(ItemStack result) {
        if (result.isEmpty()) return false;
        ItemStack output = slots.get(OUTPUT_SLOT);
        if (output.isEmpty()) return true;
        if (!ItemStack.isSameItemSameComponents(output, result)) return false;
        return output.getCount() + result.getCount() <= Math.min(getMaxStackSize(), output.getMaxStackSize());
    }

    @Override
    protected boolean onPrepareProcessStart() {
        // An item still in the process slot is retried first. It is left there when completion
        // could not place its result, so no new input is pulled until it clears.
        ItemStack pending = slots.get(PROCESS_SLOT);
        if (!pending.isEmpty()) {
            PulverizerRecipes.Recipe r = PulverizerRecipes.find(pending);
            if (r != null && canOutput(r.result())) {
                xp = r.experience();
                processingTimeTotal = PROCESS_TIME;
                processingTime = 0;
                dirtyFlag = true;
                return true;
            }
            // Returns without looking at the input slot, so a blocked pending item keeps the input
            // stack untouched.
            return false;
        }

        ItemStack input = slots.get(INPUT_SLOT);
        if (input.isEmpty()) return false;
        PulverizerRecipes.Recipe recipe = PulverizerRecipes.find(input);
        if (recipe != null && canOutput(recipe.result())) {
            xp = recipe.experience();
            processingTimeTotal = PROCESS_TIME;
            processingTime = 0;
            // split(1) takes exactly one item and shrinks the input stack in place.
            slots.set(PROCESS_SLOT, input.split(1));
            dirtyFlag = true;
            return true;
        }
        return false;
    }

    @Override
    protected void onProcessBegin() {
        processingFlag = !slots.get(PROCESS_SLOT).isEmpty();
    }

    @Override
    protected void onProcessComplete() {
        // Looks the recipe up again at completion. If the output filled up meanwhile, the item
        // stays in the process slot for onPrepareProcessStart to retry.
        PulverizerRecipes.Recipe recipe = PulverizerRecipes.find(slots.get(PROCESS_SLOT));
        if (recipe != null && canOutput(recipe.result())) {
            ItemStack output = slots.get(OUTPUT_SLOT);
            if (output.isEmpty()) {
                // Copies the recipe's stack so a later grow on the output slot cannot change the
                // recipe's own result.
                slots.set(OUTPUT_SLOT, recipe.result().copy());
            } else {
                output.grow(recipe.result().getCount());
            }
            slots.set(PROCESS_SLOT, ItemStack.EMPTY);
        }
        dirtyFlag = true;
    }

    @Override
    public boolean canPlaceItem(int index, ItemStack stack) {
        // Only the input slot accepts inserted items, and only items with a pulverizer recipe.
        if (index == INPUT_SLOT) return PulverizerRecipes.hasRecipe(stack);
        return false;
    }

    @Override
    public int getContainerSize() {
        // Reports one fewer slot than the list holds, leaving the last index out of the container
        // view.
        return slots.size() - 1;
    }

    @Override
    public void dropExtraItems() {
        // The process-slot item lives outside the reported container size, so it is dropped here
        // on its own.
        if (level != null && !slots.get(PROCESS_SLOT).isEmpty()) {
            Containers.dropItemStack(
                    level, worldPosition.getX(), worldPosition.getY(), worldPosition.getZ(), slots.get(PROCESS_SLOT));
        }
    }

    @Override
    public boolean hasGuiOnSide(int ordinal) {
        return true;
    }

    @Override
    protected void registerModules(List<GuiModule> modules, @Nullable Direction side, Player player) {
        modules.add(new ModuleProcess(null));
        addIOModules(modules);
    }
}
