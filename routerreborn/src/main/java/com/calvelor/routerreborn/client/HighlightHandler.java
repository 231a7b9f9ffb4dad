package com.calvelor.routerreborn.client;

import com.calvelor.routerreborn.items.tool.SuperPickaxe;
import com.calvelor.routerreborn.tileentity.TileEntityBarrel;
import com.calvelor.routerreborn.util.ItemNbt;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.ARGB;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.neoforge.client.event.ExtractBlockOutlineRenderStateEvent;

/**
 * Draws the outlines of every block the held {@link SuperPickaxe} would
 * break at its current mode, and restores the text alpha of a targeted barrel.
 */
public final class HighlightHandler {

    private HighlightHandler() {}

    /**
     * Collects the outline shapes of the blocks in the pickaxe's area and
     * registers a custom outline renderer that draws them as black wireframes.
     */
    public static void onHighlightBlock(ExtractBlockOutlineRenderStateEvent event) {
        Minecraft mc = Minecraft.getInstance();
        ClientLevel level = mc.level;
        if (level == null || mc.player == null) return;

        // Runs whenever a barrel is targeted, regardless of the held item.
        BlockPos hitPos = event.getBlockPos();
        // Runs before the held-item check, so a targeted barrel gets full text alpha even without
        // the pickaxe.
        if (level.getBlockEntity(hitPos) instanceof TileEntityBarrel barrel) {
            barrel.setTextAlpha(1.0f);
        }

        ItemStack held = mc.player.getMainHandItem();
        if (!(held.getItem() instanceof SuperPickaxe)) return;

        // Sneaking forces mode 0, which turns the area outline off; a stack without a mode value
        // also reads 0.
        int mode = mc.player.isShiftKeyDown() ? 0 : ItemNbt.getOrEmpty(held).getIntOr("mode", 0);
        BlockState target = level.getBlockState(hitPos);
        // Destroy speed 0 (instant break) or below (unbreakable) on the targeted block shows no
        // area.
        if (mode <= 0 || target.isAir() || target.getDestroySpeed(level, hitPos) <= 0) return;

        // Radius of mode on the two axes parallel to the hit face, 0 on the facing axis.
        Direction side = event.getHitResult().getDirection();
        // For example, mode 1 on an UP face gives x ±1, y 0, z ±1, a 3×3 square of 9 positions.
        int xRad = mode;
        int yRad = mode;
        int zRad = 0;
        switch (side) {
            case DOWN, UP -> { yRad = 0; zRad = mode; }
            case WEST, EAST -> { xRad = 0; zRad = mode; }
            case NORTH, SOUTH -> { /* keep defaults */ }
        }

        List<Outline> outlines = new ArrayList<>();
        // Both corners are inclusive. The iterator reuses one mutable position, so it is copied
        // with immutable() before being stored.
        for (BlockPos p : BlockPos.betweenClosed(
                hitPos.offset(-xRad, -yRad, -zRad),
                hitPos.offset(xRad, yRad, zRad))) {
            BlockState s = level.getBlockState(p);
            // Unlike the target check, only unbreakable blocks are skipped here; instant-break
            // neighbours still get outlines.
            if (s.isAir() || s.getDestroySpeed(level, p) < 0) continue;
            // Use the block's own shape so partial blocks get correct outlines.
            VoxelShape shape = s.getShape(level, p);
            if (shape.isEmpty()) continue;
            outlines.add(new Outline(p.immutable(), shape));
        }

        // Line width is read once during extraction and captured for the render callback.
        float width = mc.gameRenderer.gameRenderState().windowRenderState.appropriateLineWidth;

        event.addCustomRenderer((outlineRenderState, submitNodeCollector, poseStack, levelRenderState) -> {
            Vec3 cam = levelRenderState.cameraRenderState.pos;
            for (Outline o : outlines) {
                poseStack.pushPose();
                // Shapes are block-local, so each one is moved to its block's position relative to
                // the camera.
                poseStack.translate(
                        o.pos.getX() - cam.x,
                        o.pos.getY() - cam.y,
                        o.pos.getZ() - cam.z);
                submitNodeCollector.submitShapeOutline(
                        poseStack,
                        o.shape,
                        RenderTypes.linesTranslucent(),
                        ARGB.black(102),
                        width,
                        false);
                poseStack.popPose();
            }
            return true;
        });
    }

    /** Block position and shape to outline. */
    private record Outline(BlockPos pos, VoxelShape shape) {}
}
