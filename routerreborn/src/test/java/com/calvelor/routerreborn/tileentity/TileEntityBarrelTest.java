/*
 * Checks a tiered barrel that stores one item type in a count: filling and emptying it by hand,
 * the item-handler capability with input slot 1 and output slot 0, capacity per tier, the lock,
 * the controller link flag, wrench pickup with the contents kept on the item, the count drawn on
 * the item, and in-place tier upgrades. place() puts the player south of the spot facing north and
 * returns the server block entity, and several tests compare its fields with the client copy after
 * a tick.
 */
package com.calvelor.routerreborn.tileentity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calvelor.routerreborn.ItemCounts;
import com.calvelor.routerreborn.ModBlocks;
import com.calvelor.routerreborn.blocks.BlockBarrel;
import com.calvelor.routerreborn.renderer.BarrelItemRenderer;
import com.calvelor.routerreborn.transfer.Caps;
import com.calvelor.routerreborn.transfer.IItemHandler;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.main.GameSession;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.TagValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.junit.jupiter.api.Test;

class TileEntityBarrelTest {

    private static final BlockPos POS = new BlockPos(10, 64, 10);

    /**
     * The player is moved to the same spot before every placement, so SOUTH is the face the later
     * clicks hit.
     */
    private static TileEntityBarrel place(GameSession game, BlockPos pos, Item barrel) {
        game.moveTo(10.5, 64, 13.5, 180, 0);
        game.placeBlock(pos, new ItemStack(barrel));
        return assertInstanceOf(TileEntityBarrel.class, game.level().getBlockEntity(pos));
    }

    /** A left-click on the front, then the button is let go. */
    private static void leftClick(GameSession game) {
        // Starting a dig and stopping it at once makes a single click without finishing a break.
        game.leftClick(POS, Direction.SOUTH);
        game.gameMode().stopDestroyBlock();
    }

    /**
     * Item entities within one block of pos.
     */
    private static List<ItemEntity> drops(GameSession game, BlockPos pos) {
        return game.level().getEntitiesOfClass(ItemEntity.class, new AABB(pos).inflate(1));
    }

    @Test
    void playerFillsAndEmptiesABarrelByHand() {
        try (GameSession game = GameSession.start()) {
            TileEntityBarrel barrel = place(game, POS, ModBlocks.ITEM_BARREL_T1.get());
            Inventory inv = game.player().getInventory();
            // Slots 9 to 11 are in the main inventory: 94 more cobblestone and 64 stone besides
            // the hand.
            inv.setItem(9, new ItemStack(Items.COBBLESTONE, 64));
            inv.setItem(10, new ItemStack(Items.COBBLESTONE, 30));
            inv.setItem(11, new ItemStack(Items.STONE, 64));

            game.hold(new ItemStack(Items.COBBLESTONE, 40));
            // The whole held 40 go in and the hand is emptied.
            game.useItemOn(POS, Direction.SOUTH);
            assertEquals(40, barrel.itemCount);
            assertTrue(game.player().getMainHandItem().isEmpty());

            game.tick(5);
            // This empty-handed use five ticks after the insert pulls every matching stack from
            // the inventory: 40 + 64 + 30 = 134, with stone left alone.
            game.useItemOn(POS, Direction.SOUTH);
            assertEquals(134, barrel.itemCount);
            assertEquals(0, ItemCounts.count(inv, Items.COBBLESTONE));
            assertEquals(64, ItemCounts.count(inv, Items.STONE));
            game.tick();
            TileEntityBarrel client = assertInstanceOf(TileEntityBarrel.class, game.clientLevel().getBlockEntity(POS));
            assertEquals(134, client.itemCount);
            // 134 = 2 × 64 + 6, shown as "(2 * 64) 6".
            assertEquals("(2 * 64) 6", client.getRenderTextTop());

            game.tick(20);
            game.hold(new ItemStack(Items.STONE, 5));
            // Stone does not match the stored cobblestone, so nothing is taken.
            game.useItemOn(POS, Direction.SOUTH);
            assertEquals(134, barrel.itemCount);
            assertEquals(5, game.player().getMainHandItem().getCount());
            game.hold(ItemStack.EMPTY);

            // A left click takes one item into the inventory: 134 → 133.
            leftClick(game);
            assertEquals(133, barrel.itemCount);
            assertEquals(1, ItemCounts.count(inv, Items.COBBLESTONE));
            game.setShiftKeyDown(true);
            // A sneaking left click takes a full stack: 133 − 64 = 69, and 1 + 64 = 65 in the
            // inventory.
            leftClick(game);
            assertEquals(69, barrel.itemCount);
            assertEquals(65, ItemCounts.count(inv, Items.COBBLESTONE));

            game.hold(ItemStack.EMPTY);
            // Unlike the use five ticks after an insert, this empty-handed use locks the barrel
            // instead of pulling from the inventory.
            game.useItemOn(POS, Direction.SOUTH);
            assertTrue(barrel.locked);
            // Sneak is still held, so these take 64 and then the last 5; being locked, the empty
            // barrel keeps cobblestone as its type.
            leftClick(game);
            leftClick(game);
            assertEquals(0, barrel.itemCount);
            assertTrue(barrel.slot.is(Items.COBBLESTONE));
            game.hold(ItemStack.EMPTY);
            // Unlocking an empty barrel also clears the kept type.
            game.useItemOn(POS, Direction.SOUTH);
            assertFalse(barrel.locked);
            assertTrue(barrel.slot.isEmpty());

            game.tick();
            // After a tick the client copy is empty and unlocked too.
            assertEquals(0, client.itemCount);
            assertFalse(client.locked);
        }
    }

    @Test
    void automationInsertsIntoSlotOneAndExtractsFromSlotZeroWithinTheTierLimit() {
        try (GameSession game = GameSession.start()) {
            TileEntityBarrel barrel = place(game, POS, ModBlocks.ITEM_BARREL_T1.get());
            // Handler reached from the top side.
            IItemHandler h = Caps.get(Caps.ITEM, barrel, Direction.UP);

            ItemStack coal = new ItemStack(Items.COAL_ORE, 64);
            // Slot 0 takes nothing and hands back all 64.
            assertEquals(64, h.insertItem(0, coal, false).getCount());
            // A simulated insert into slot 1 reports full acceptance but leaves the count at 0.
            assertTrue(h.insertItem(1, coal, true).isEmpty());
            assertEquals(0, barrel.itemCount);
            assertTrue(h.insertItem(1, coal, false).isEmpty());
            // The stack passed in still counts 64 after a real insert.
            assertEquals(64, coal.getCount());
            // Stone is refused while coal ore is stored; deepslate coal ore is taken and the type
            // stays COAL_ORE: 64 + 6 = 70.
            assertEquals(5, h.insertItem(1, new ItemStack(Items.STONE, 5), false).getCount());
            assertTrue(h.insertItem(1, new ItemStack(Items.DEEPSLATE_COAL_ORE, 6), false).isEmpty());
            assertEquals(70, barrel.itemCount);
            assertTrue(barrel.slot.is(Items.COAL_ORE));
            assertFalse(h.isItemValid(1, new ItemStack(Items.STONE)));

            // Slot 1 gives nothing out; slot 0 yields at most one stack of 64 even when 500 are
            // asked, and the simulated pull leaves 70.
            assertTrue(h.extractItem(1, 10, false).isEmpty());
            assertEquals(64, h.extractItem(0, 500, true).getCount());
            assertEquals(70, barrel.itemCount);
            assertEquals(64, h.extractItem(0, 500, false).getCount());
            // 70 − 64 leaves 6 shown in slot 0.
            assertEquals(6, h.getStackInSlot(0).getCount());

            // Tier 1 holds 64 stacks of 64 = 4096; at 4090 only 6 of 64 fit and 58 come back, then
            // the barrel is full and a single item is returned.
            barrel.itemCount = 64 * 64 - 6;
            assertEquals(58, h.insertItem(1, new ItemStack(Items.COAL_ORE, 64), false).getCount());
            assertEquals(64 * 64, barrel.itemCount);
            assertEquals(1, h.insertItem(1, new ItemStack(Items.COAL_ORE), false).getCount());
            assertEquals(64 * 64, h.getSlotLimit(0));
        }
    }

    @Test
    void tierSetsCapacityInStacksOfTheStoredItem() {
        try (GameSession game = GameSession.start()) {
            // Capacity in stacks per tier; diamond pickaxes stack to 1, so the item limit equals
            // these numbers.
            int[] stacks = {64, 1024, 8096};
            for (int t = 0; t < 3; t++) {
                Item item = List.of(ModBlocks.ITEM_BARREL_T1, ModBlocks.ITEM_BARREL_T2, ModBlocks.ITEM_BARREL_T3).get(t).get();
                // Each tier's barrel sits two blocks further west: x 10, 8, 6.
                TileEntityBarrel barrel = place(game, POS.offset(-2 * t, 0, 0), item);
                assertEquals(t + 1, barrel.tier);
                // The first insert sets the stored type before the count is forced to one below
                // the limit.
                barrel.insertItem(1, new ItemStack(Items.DIAMOND_PICKAXE), false);
                barrel.itemCount = stacks[t] - 1;
                // The last free place takes one pickaxe, and the next one is handed back.
                assertTrue(barrel.insertItem(1, new ItemStack(Items.DIAMOND_PICKAXE), false).isEmpty());
                assertEquals(1, barrel.insertItem(1, new ItemStack(Items.DIAMOND_PICKAXE), false).getCount());
            }
        }
    }

    @Test
    void lockKeepsTheTypeOfAnEmptyBarrelAgainstAutomationButNotAgainstTheHand() {
        try (GameSession game = GameSession.start()) {
            TileEntityBarrel barrel = place(game, POS, ModBlocks.ITEM_BARREL_T1.get());

            // Locked while empty, the barrel refuses stone from automation even with no type
            // stored.
            barrel.lockUnlock(game.player(), InteractionHand.MAIN_HAND);
            assertEquals(3, barrel.insertItem(1, new ItemStack(Items.STONE, 3), false).getCount());
            assertFalse(barrel.isItemValid(1, new ItemStack(Items.STONE)));
            game.hold(new ItemStack(Items.STONE, 3));
            // The hand is not held back by the lock: 3 stone go in and set the type.
            game.useItemOn(POS, Direction.SOUTH);
            assertEquals(3, barrel.itemCount);

            // Taking all 3 out keeps stone as the type, so sand is refused and stone accepted.
            assertEquals(3, barrel.extractItem(0, 64, false).getCount());
            assertTrue(barrel.slot.is(Items.STONE));
            assertEquals(2, barrel.insertItem(1, new ItemStack(Items.SAND, 2), false).getCount());
            assertTrue(barrel.insertItem(1, new ItemStack(Items.STONE, 2), false).isEmpty());

            // After unlocking, taking the last 2 out clears the type.
            barrel.lockUnlock(game.player(), InteractionHand.MAIN_HAND);
            barrel.extractItem(0, 64, false);
            assertTrue(barrel.slot.isEmpty());
        }
    }

    @Test
    void barrelIsLinkedWhileAControllerHoldsIt() {
        try (GameSession game = GameSession.start()) {
            BlockPos controller = POS.east();
            place(game, POS, ModBlocks.ITEM_BARREL_T1.get());
            // On its own the barrel stays unlinked after 40 ticks.
            game.tick(40);
            assertFalse(game.level().getBlockState(POS).getValue(BlockBarrel.LINKED));

            // A controller one block east sets LINKED within 40 ticks on server and client.
            game.placeBlock(controller, new ItemStack(ModBlocks.ITEM_CONTROLLER.get()));
            game.tick(40);
            assertTrue(game.level().getBlockState(POS).getValue(BlockBarrel.LINKED));
            assertTrue(game.clientLevel().getBlockState(POS).getValue(BlockBarrel.LINKED));

            // Removing the controller clears LINKED on both sides again.
            game.level().removeBlock(controller, false);
            game.tick(40);
            assertFalse(game.level().getBlockState(POS).getValue(BlockBarrel.LINKED));
            assertFalse(game.clientLevel().getBlockState(POS).getValue(BlockBarrel.LINKED));
        }
    }

    @Test
    void wrenchPicksUpABarrelWithItsContentsOnTheItem() {
        try (GameSession game = GameSession.start()) {
            BlockPos empty = POS.offset(-3, 0, 0);
            TileEntityBarrel barrel = place(game, POS, ModBlocks.ITEM_BARREL_T2.get());
            place(game, empty, ModBlocks.ITEM_BARREL_T1.get());
            // 64 + 36 = 100 cobblestone, then the barrel is locked.
            barrel.insertItem(1, new ItemStack(Items.COBBLESTONE, 64), false);
            barrel.insertItem(1, new ItemStack(Items.COBBLESTONE, 36), false);
            barrel.lockUnlock(game.player(), InteractionHand.MAIN_HAND);

            game.setShiftKeyDown(true);
            game.hold(new ItemStack(ModBlocks.ITEM_WRENCH.get()));
            game.lookAt(POS, Direction.SOUTH);
            // Sneak-use with the wrench removes the block and drops a single item.
            game.useItemOn(POS, Direction.SOUTH);
            assertTrue(game.level().getBlockState(POS).isAir());
            List<ItemEntity> dropped = drops(game, POS);
            assertEquals(1, dropped.size());
            ItemStack item = dropped.get(0).getItem();
            assertTrue(item.is(ModBlocks.ITEM_BARREL_T2.get()));
            // The item carries block entity data, from which the item renderer reads the type,
            // count 100, the lock and tier 2.
            assertTrue(item.has(DataComponents.BLOCK_ENTITY_DATA));
            BarrelItemRenderer.Contents shown = new BarrelItemRenderer().extractArgument(item);
            assertTrue(shown.item().is(Items.COBBLESTONE));
            assertEquals(100, shown.count());
            assertTrue(shown.locked());
            assertEquals(2, shown.tier());

            game.lookAt(empty, Direction.SOUTH);
            // An empty, unlocked barrel drops a plain item with no data, equal to a new one.
            game.useItemOn(empty, Direction.SOUTH);
            ItemStack plain = drops(game, empty).get(0).getItem();
            assertTrue(plain.is(ModBlocks.ITEM_BARREL_T1.get()));
            assertFalse(plain.has(DataComponents.BLOCK_ENTITY_DATA));
            assertTrue(ItemStack.isSameItemSameComponents(plain, new ItemStack(ModBlocks.ITEM_BARREL_T1.get())));

            game.setShiftKeyDown(false);
            BlockPos again = new BlockPos(10, 64, 8);
            // Placing a copy of the filled item restores count, lock, type and tier, and the
            // client sees 100 after a tick.
            game.placeBlock(again, item.copy());
            TileEntityBarrel placed = (TileEntityBarrel) game.level().getBlockEntity(again);
            assertEquals(100, placed.itemCount);
            assertTrue(placed.locked);
            assertTrue(placed.slot.is(Items.COBBLESTONE));
            assertEquals(2, placed.tier);
            game.tick();
            assertEquals(100, ((TileEntityBarrel) game.clientLevel().getBlockEntity(again)).itemCount);
        }
    }

    @Test
    void pickedUpBarrelShowsItsStoredCountOnTheItem() {
        try (GameSession game = GameSession.start()) {
            place(game, POS, ModBlocks.ITEM_BARREL_T1.get()).insertItem(1, new ItemStack(Items.COBBLESTONE, 64), false);
            game.setShiftKeyDown(true);
            game.hold(new ItemStack(ModBlocks.ITEM_WRENCH.get()));
            game.lookAt(POS, Direction.SOUTH);
            game.useItemOn(POS, Direction.SOUTH);

            ItemStackRenderState state = new ItemStackRenderState();
            // Resolves the GUI model of the dropped item and records every text it submits, each
            // rebuilt from its code points.
            Minecraft.getInstance().getItemModelResolver().updateForTopItem(state, drops(game, POS).get(0).getItem(),
                    ItemDisplayContext.GUI, game.clientLevel(), null, 0);
            List<String> texts = new ArrayList<>();
            state.submit(new PoseStack(), new SubmitNodeCollector() {
                public void submitCustomGeometry(PoseStack pose, RenderType type, CustomGeometryRenderer renderer) {
                }

                public void submitShapeOutline(PoseStack pose, VoxelShape shape, RenderType type, int color, float width,
                        boolean translucent) {
                }

                public void submitText(PoseStack pose, float x, float y, FormattedCharSequence text, boolean shadow,
                        Font.DisplayMode mode, int light, int color, int background, int outline) {
                    StringBuilder out = new StringBuilder();
                    text.accept((position, style, codePoint) -> {
                        out.appendCodePoint(codePoint);
                        return true;
                    });
                    texts.add(out.toString());
                }
            }, 0xf000f0, OverlayTexture.NO_OVERLAY, 0);
            // 64 cobblestone, also given as one stack of 64, appears in the item's text.
            assertTrue(texts.contains("64  1×64"), texts.toString());
        }
    }

    @Test
    void breakingABarrelByHandDropsItWithItsContents() {
        try (GameSession game = GameSession.start()) {
            place(game, POS, ModBlocks.ITEM_BARREL_T1.get()).insertItem(1, new ItemStack(Items.SAND, 20), false);
            game.hold(ItemStack.EMPTY);

            // The dig's first left click takes some sand, as a left click does in the hand test,
            // so the drop holds the rest: 20 − taken.
            assertTrue(game.breakBlock(POS, Direction.SOUTH));
            List<ItemEntity> dropped = drops(game, POS);
            assertEquals(1, dropped.size());
            int taken = ItemCounts.count(game.player().getInventory(), Items.SAND);
            assertTrue(taken > 0);
            assertEquals(20 - taken, new BarrelItemRenderer().extractArgument(dropped.get(0).getItem()).count());
        }
    }

    @Test
    void sneakUseWithAHigherTierBarrelUpgradesInPlace() {
        try (GameSession game = GameSession.start()) {
            TileEntityBarrel old = place(game, POS, ModBlocks.ITEM_BARREL_T1.get());
            old.insertItem(1, new ItemStack(Items.SAND, 50), false);
            old.lockUnlock(game.player(), InteractionHand.MAIN_HAND);
            // The facing is read first to check that the upgrade keeps it.
            Direction facing = game.level().getBlockState(POS).getValue(BlockBarrel.FACING);

            game.setShiftKeyDown(true);
            game.hold(new ItemStack(ModBlocks.ITEM_BARREL_T3.get()));
            // Sneak-use with a higher-tier barrel returns CONSUME and swaps the block for tier 3
            // in place, keeping 50 sand, the lock and the facing.
            assertEquals(InteractionResult.CONSUME, game.useItemOn(POS, Direction.SOUTH));
            BlockState state = game.level().getBlockState(POS);
            assertTrue(state.is(ModBlocks.BLOCK_BARREL_T3.get()));
            assertEquals(3, state.getValue(BlockBarrel.TIER));
            assertEquals(facing, state.getValue(BlockBarrel.FACING));
            TileEntityBarrel upgraded = (TileEntityBarrel) game.level().getBlockEntity(POS);
            assertEquals(3, upgraded.tier);
            assertEquals(50, upgraded.itemCount);
            assertTrue(upgraded.locked);
            assertTrue(upgraded.slot.is(Items.SAND));
            // The hand now holds the old tier-1 barrel.
            assertTrue(game.player().getMainHandItem().is(ModBlocks.ITEM_BARREL_T1.get()));
            game.tick();
            assertEquals(50, ((TileEntityBarrel) game.clientLevel().getBlockEntity(POS)).itemCount);
        }
    }

    @Test
    void upgradeRefusalsFallBackToPlacingTheHeldBarrel() {
        try (GameSession game = GameSession.start()) {
            place(game, POS, ModBlocks.ITEM_BARREL_T2.get());
            game.setShiftKeyDown(true);

            game.hold(new ItemStack(ModBlocks.ITEM_BARREL_T1.get()));
            // A lower tier is refused, so the held barrel is placed against the north face
            // instead.
            game.useItemOn(POS, Direction.NORTH);
            assertTrue(game.level().getBlockState(POS).is(ModBlocks.BLOCK_BARREL_T2.get()));
            assertTrue(game.level().getBlockState(POS.north()).is(ModBlocks.BLOCK_BARREL_T1.get()));

            game.hold(new ItemStack(ModBlocks.ITEM_BARREL_T3.get(), 2));
            // A stack of two is refused as well: one barrel is placed to the south and one stays
            // in hand.
            game.useItemOn(POS, Direction.SOUTH);
            assertTrue(game.level().getBlockState(POS).is(ModBlocks.BLOCK_BARREL_T2.get()));
            assertTrue(game.level().getBlockState(POS.south()).is(ModBlocks.BLOCK_BARREL_T3.get()));
            assertEquals(1, game.player().getMainHandItem().getCount());

            ItemStack full = new ItemStack(ModBlocks.ITEM_BARREL_T3.get());
            // Block entity data with itemcount 5 makes the held barrel a filled one.
            TagValueOutput out = TagValueOutput.createWithContext(ProblemReporter.DISCARDING, game.level().registryAccess());
            out.putInt("itemcount", 5);
            BlockItem.setBlockEntityData(full, ModBlocks.TILE_BARREL.get(), out);
            game.hold(full);
            // A filled barrel is refused too and is placed on top.
            game.useItemOn(POS, Direction.UP);
            assertTrue(game.level().getBlockState(POS).is(ModBlocks.BLOCK_BARREL_T2.get()));
            assertTrue(game.level().getBlockState(POS.above()).is(ModBlocks.BLOCK_BARREL_T3.get()));
        }
    }
}
