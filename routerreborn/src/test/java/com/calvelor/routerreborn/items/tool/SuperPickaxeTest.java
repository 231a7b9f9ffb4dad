/*
 * Checks an area-mining pickaxe in a running game session, with each test building its target
 * through wall(), which fills a square of the plane z = 10 around CENTRE, stands the player south
 * of it aimed at the centre's south face and hands over a new pickaxe. Modes are then advanced
 * with cycleMode, and the tests break blocks, read dig speed, place torches or replay the client's
 * block-outline event through outlines(). broken() counts air only inside that square in that
 * plane, so a block removed behind the wall would not show in its count.
 */
package com.calvelor.routerreborn.items.tool;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calvelor.routerreborn.ModBlocks;
import com.calvelor.routerreborn.tileentity.TileEntityBarrel;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.main.GameSession;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.state.level.BlockOutlineRenderState;
import net.minecraft.client.renderer.state.level.LevelRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.neoforge.client.event.ExtractBlockOutlineRenderStateEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

class SuperPickaxeTest {

    /**
     * Centre of every wall; the player is put at z 13.5, three and a half blocks south of it.
     */
    private static final BlockPos CENTRE = new BlockPos(10, 66, 10);

    /** A square of {@code block} in the plane z = CENTRE.z; the player, south of it looking at its centre, holds a new pickaxe. */
    private static ItemStack wall(GameSession game, int radius, Block block) {
        // betweenClosed includes both corners, so radius r fills a (2r + 1)-wide square: radius 3
        // is 49 blocks, radius 0 is CENTRE alone.
        for (BlockPos p : BlockPos.betweenClosed(CENTRE.offset(-radius, -radius, 0), CENTRE.offset(radius, radius, 0)))
            set(game, p, block);
        // Yaw 180 faces north, toward the wall, and x 10.5 puts the player in line with CENTRE's
        // column.
        game.moveTo(10.5, 65, 13.5, 180, 0);
        game.lookAt(CENTRE, Direction.SOUTH);
        // A new stack on every call, so a later wall() also brings the pickaxe back to its first
        // mode, Single, which the second test relies on.
        game.hold(new ItemStack(ModBlocks.ITEM_PICKAXE.get()));
        game.tick();
        return game.player().getMainHandItem();
    }

    /**
     * UPDATE_ALL passes the change to neighbours and to clients, which the client-side outline and
     * dig-speed checks read.
     */
    private static void set(GameSession game, BlockPos pos, Block block) {
        game.level().setBlock(pos, block.defaultBlockState(), Block.UPDATE_ALL);
    }

    /**
     * Sneak plus use advances the mode by one, Single then 3x3 then 5x5 then Single again; sneak
     * is released before the tick so later breaks are not treated as sneaking.
     */
    private static void cycleMode(GameSession game) {
        game.setShiftKeyDown(true);
        game.useItem();
        game.setShiftKeyDown(false);
        game.tick();
    }

    /**
     * Counts air over the same square wall() fills, so equal counts for radius 3 and radius 1 mean
     * every broken block lies inside the 3x3.
     */
    private static int broken(GameSession game, int radius) {
        int n = 0;
        for (BlockPos p : BlockPos.betweenClosed(CENTRE.offset(-radius, -radius, 0), CENTRE.offset(radius, radius, 0)))
            if (game.level().getBlockState(p).isAir()) n++;
        return n;
    }

    @Test
    void sneakUseCyclesTheModeAndBreakingTakesThePlaneAroundTheHitFace() {
        try (GameSession game = GameSession.start()) {
            // The extra stone at CENTRE.north() sits behind the hit block, outside the wall's
            // plane.
            ItemStack pick = wall(game, 3, Blocks.STONE);
            set(game, CENTRE.north(), Blocks.STONE);
            game.tick();

            cycleMode(game);
            // Each cycle adds one overlay message, so the first mode name is at index 0 and the
            // next two at 1 and 2.
            assertEquals("Mode: 3x3", game.player().getOverlayMessages().get(0).getString());
            assertTrue(game.breakBlock(CENTRE, Direction.SOUTH));
            // Nine broken: the 3x3 around the hit block in the plane of the south face, and
            // nothing further out.
            assertEquals(9, broken(game, 3));
            assertEquals(9, broken(game, 1));
            // The block behind the hit face survives, so the area never reaches into depth.
            assertFalse(game.level().getBlockState(CENTRE.north()).isAir());
            // One damage point per block broken: 9 blocks, damage 9.
            assertEquals(9, pick.getDamageValue());

            cycleMode(game);
            assertEquals("Mode: 5x5", game.player().getOverlayMessages().get(1).getString());
            cycleMode(game);
            assertEquals("Mode: Single", game.player().getOverlayMessages().get(2).getString());
        }
    }

    @Test
    void theAreaLeavesWhatThePickCannotTakeAndSneakingMinesOneBlock() {
        try (GameSession game = GameSession.start()) {
            // Radius 1 gives a 3x3 of stone whose top-middle and bottom-middle are then swapped
            // for a quarry frame and a cobweb.
            wall(game, 1, Blocks.STONE);
            set(game, CENTRE.above(), ModBlocks.BLOCK_QUARRY_FRAME.get());
            set(game, CENTRE.below(), Blocks.COBWEB);
            cycleMode(game);
            assertTrue(game.breakBlock(CENTRE, Direction.SOUTH));
            // Seven of nine: the frame and the cobweb stay, as the next two lines check.
            assertEquals(7, broken(game, 1));
            assertTrue(game.level().getBlockState(CENTRE.above()).is(ModBlocks.BLOCK_QUARRY_FRAME.get()));
            assertTrue(game.level().getBlockState(CENTRE.below()).is(Blocks.COBWEB));

            // Rebuilds the 3x3 and hands over a new pickaxe in Single mode, so one cycle brings it
            // back to 3x3.
            wall(game, 1, Blocks.STONE);
            cycleMode(game);
            // With sneak held the 3x3 mode takes only the hit block.
            game.setShiftKeyDown(true);
            assertTrue(game.breakBlock(CENTRE, Direction.SOUTH));
            assertEquals(1, broken(game, 1));
        }
    }

    @Test
    void digSpeedIsSharedOverTheAreaAndSlowedToItsSlowestBlock() {
        try (GameSession game = GameSession.start()) {
            wall(game, 2, Blocks.STONE);
            float single = game.player().getDestroySpeed(Blocks.STONE.defaultBlockState(), CENTRE);
            // In Single mode stone and dirt both report 8.0.
            assertEquals(8.0F, single);
            assertEquals(8.0F, game.player().getDestroySpeed(Blocks.DIRT.defaultBlockState(), CENTRE));
            cycleMode(game);
            // The 3x3 divides the speed by 3 and the 5x5 by 6: 8/3 ≈ 2.667 and 8/6 ≈ 1.333 on
            // stone.
            assertEquals(8.0F / 3, game.player().getDestroySpeed(Blocks.STONE.defaultBlockState(), CENTRE), 1e-4);
            cycleMode(game);
            assertEquals(8.0F / 6, game.player().getDestroySpeed(Blocks.STONE.defaultBlockState(), CENTRE), 1e-4);

            set(game, CENTRE.offset(2, 2, 0), Blocks.OAK_LOG);
            // With an oak log at the square's corner the shared speed is scaled by the log's term
            // over the centre's: centre = 1.333 / 1.5 ≈ 0.889, log = 0.1667 / 2 ≈ 0.0833, ratio
            // 0.09375, so 1.333 × 0.09375 = 0.125.
            float centre = (8.0F / 6) / 1.5F;
            float log = (1.0F / 6) / 2.0F;
            assertEquals(8.0F / 6 * log / centre, game.player().getDestroySpeed(Blocks.STONE.defaultBlockState(), CENTRE), 1e-4);

            // The client player, sneaking and after a swing, gets the full Single-mode speed of
            // 8.0 even though the mode is 5x5.
            game.setShiftKeyDown(true);
            game.clientPlayer().swing(InteractionHand.MAIN_HAND);
            assertEquals(8.0F, game.clientPlayer().getDestroySpeed(Blocks.STONE.defaultBlockState(), CENTRE));
        }
    }

    @Test
    void rightClickPlacesATorchFromTheInventory() {
        try (GameSession game = GameSession.start()) {
            // Radius 0 makes a single stone block at CENTRE.
            ItemStack pick = wall(game, 0, Blocks.STONE);
            // With no torch in the inventory a use on the south face places nothing in front of
            // it.
            game.useItemOn(CENTRE, Direction.SOUTH);
            assertTrue(game.level().getBlockState(CENTRE.south()).isAir());

            // Slot 20 is in the main inventory; syncClient lets the client see the torches before
            // the next use.
            game.player().getInventory().setItem(20, new ItemStack(Items.TORCH, 3));
            game.syncClient();
            game.useItemOn(CENTRE, Direction.SOUTH);
            assertTrue(game.level().getBlockState(CENTRE.south()).is(Blocks.TORCH));
            // One torch is taken from that slot: 3 become 2.
            assertEquals(2, game.player().getInventory().getItem(20).getCount());

            game.tick(10);
            // Placing and then breaking the torch leave the pickaxe undamaged.
            assertTrue(game.breakBlock(CENTRE.south(), Direction.SOUTH));
            assertEquals(0, pick.getDamageValue());
        }
    }

    @Test
    void itStopsOneUseShortOfBreaking() {
        try (GameSession game = GameSession.start()) {
            ItemStack pick = wall(game, 1, Blocks.STONE);
            // Leaves two points of durability: max − 2.
            pick.setDamageValue(pick.getMaxDamage() - 2);
            game.syncClient();
            assertTrue(game.breakBlock(CENTRE, Direction.SOUTH));
            // One block in Single mode costs one point, reaching max − 1.
            assertEquals(pick.getMaxDamage() - 1, pick.getDamageValue());

            game.lookAt(CENTRE.east(), Direction.SOUTH);
            // At max − 1 the break is refused: the block stays, damage does not change and the
            // pickaxe is still held rather than used up.
            assertFalse(game.breakBlock(CENTRE.east(), Direction.SOUTH));
            assertFalse(game.level().getBlockState(CENTRE.east()).isAir());
            assertEquals(pick.getMaxDamage() - 1, pick.getDamageValue());
            assertTrue(game.player().getMainHandItem().is(ModBlocks.ITEM_PICKAXE.get()));
        }
    }

    /** The client outlines the block the player looks at: the positions the added outline renderers submit. */
    private static List<BlockPos> outlines(GameSession game, BlockPos target, Direction face) {
        // Builds the event the client posts when it extracts an outline for the aimed block, posts
        // it on the NeoForge bus, then replays the renderers that handlers added into a collector
        // that keeps only shape outlines; an empty list means no handler added one.
        ClientLevel level = game.clientLevel();
        BlockState state = level.getBlockState(target);
        ExtractBlockOutlineRenderStateEvent event = new ExtractBlockOutlineRenderStateEvent(level, target, state,
                GameSession.hit(target, face), new BlockOutlineRenderState(target, state.getShape(level, target), false),
                new LevelRenderState());
        NeoForge.EVENT_BUS.post(event);
        List<BlockPos> out = new ArrayList<>();
        // Only submitShapeOutline records anything; custom geometry and text are ignored.
        event.submitCustomRenderers(new SubmitNodeCollector() {
            public void submitCustomGeometry(PoseStack pose, RenderType type, CustomGeometryRenderer renderer) {
            }

            public void submitShapeOutline(PoseStack pose, VoxelShape shape, RenderType type, int color, float width,
                    boolean translucent) {
                // With a fresh PoseStack the only translation is the one the renderer applied, and
                // rounding it gives the block position the tests compare with.
                Vector3f at = pose.last().pose().getTranslation(new Vector3f());
                out.add(new BlockPos(Math.round(at.x), Math.round(at.y), Math.round(at.z)));
            }

            public void submitText(PoseStack pose, float x, float y, FormattedCharSequence text, boolean shadow,
                    Font.DisplayMode mode, int light, int color, int background, int outline) {
            }
        }, new PoseStack());
        return out;
    }

    @Test
    void theOutlineShowsWhatTheModeWouldBreakOnTheHitFace() {
        try (GameSession game = GameSession.start()) {
            wall(game, 2, Blocks.STONE);
            set(game, CENTRE.above(), ModBlocks.BLOCK_QUARRY_FRAME.get());
            set(game, CENTRE.below(), Blocks.TORCH);
            game.tick();
            // Single mode adds no outline.
            assertEquals(List.of(), outlines(game, CENTRE, Direction.SOUTH));

            cycleMode(game);
            List<BlockPos> square = outlines(game, CENTRE, Direction.SOUTH);
            // Nine in the 3x3 less the quarry frame above CENTRE gives eight; the torch below is
            // still outlined.
            assertEquals(8, square.size());
            assertTrue(square.contains(CENTRE) && square.contains(CENTRE.below()) && square.contains(CENTRE.offset(1, 1, 0)));
            assertFalse(square.contains(CENTRE.above()));
            // Hitting the top face takes the plane y = 66, where the one-block-thick wall holds
            // only west, centre and east, in that order.
            assertEquals(List.of(CENTRE.west(), CENTRE, CENTRE.east()), outlines(game, CENTRE, Direction.UP));
            // Aiming at the frame or at the torch itself adds nothing.
            assertEquals(List.of(), outlines(game, CENTRE.above(), Direction.SOUTH));
            assertEquals(List.of(), outlines(game, CENTRE.below(), Direction.SOUTH));

            cycleMode(game);
            // 25 in the 5x5 less the frame: 24.
            assertEquals(24, outlines(game, CENTRE, Direction.SOUTH).size());
            // Sneaking hides the area outline, just as it limits the break to one block.
            game.setShiftKeyDown(true);
            assertEquals(List.of(), outlines(game, CENTRE, Direction.SOUTH));
        }
    }

    @Test
    void aTargetedBarrelShowsItsLabelWhateverIsHeld() {
        try (GameSession game = GameSession.start()) {
            // Feet at y 66 here, one higher than in wall().
            game.moveTo(10.5, 66, 13.5, 180, 0);
            game.placeBlock(CENTRE, new ItemStack(ModBlocks.ITEM_BARREL_T1.get()));
            game.hold(new ItemStack(Items.STONE));
            game.tick();
            TileEntityBarrel barrel = (TileEntityBarrel) game.clientLevel().getBlockEntity(CENTRE);
            // The alpha is set low, and after the outline event it reads 1.0 while plain stone is
            // held and no outline is added.
            barrel.setTextAlpha(0.2F);
            assertEquals(List.of(), outlines(game, CENTRE, Direction.SOUTH));
            assertEquals(1.0F, barrel.textAlpha);
        }
    }
}
