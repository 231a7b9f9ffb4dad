/*
 * Places each of six machines at the same spot and breaks it with an empty hand, then expects
 * exactly one item entity within a block of it, matching the machine's own item. Each drop is
 * discarded at the end of its pass, so the next machine's count starts from zero.
 */
package com.calvelor.routerreborn.blocks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calvelor.routerreborn.ModBlocks;

import java.util.List;

import net.minecraft.client.main.GameSession;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;

class AbstractBlockMachineTest {

    @Test
    void aMachineAPlayerBreaksDropsItselfOnceFromItsLootTable() {
        try (GameSession game = GameSession.start()) {
            BlockPos pos = new BlockPos(0, 64, 0);
            game.moveTo(0.5, 64, 3.5, 180, 0);
            for (Item machine : List.of(ModBlocks.ITEM_FURNACE.get(), ModBlocks.ITEM_GENERATOR.get(), ModBlocks.ITEM_PULVERIZER.get(),
                    ModBlocks.ITEM_QUARRY.get(), ModBlocks.ITEM_HARVESTER.get(), ModBlocks.ITEM_TREE_FARM.get())) {
                game.placeBlock(pos, new ItemStack(machine));
                game.hold(ItemStack.EMPTY);
                // breakBlock must report success; otherwise the drop check below would not be
                // testing a real break.
                assertTrue(game.breakBlock(pos, Direction.SOUTH));
                // The box is the broken block's cell grown by one block on every side, so drops
                // that scatter slightly are still counted.
                List<ItemEntity> drops = game.level().getEntitiesOfClass(ItemEntity.class, new AABB(pos).inflate(1));
                assertEquals(1, drops.size(), machine.toString());
                // ItemStack.matches compares the item, the count and the components, so the drop
                // must be exactly one plain stack of the machine.
                assertTrue(ItemStack.matches(new ItemStack(machine), drops.get(0).getItem()), machine.toString());
                drops.get(0).discard();
            }
        }
    }
}
