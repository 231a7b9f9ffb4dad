package com.calvelor.routerreborn.gui.block.modules.client;

import com.calvelor.routerreborn.gui.framework.client.GuiDraw;

import java.util.List;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.input.MouseButtonInfo;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

import org.joml.Quaternionf;
import org.joml.Vector3f;
import org.jspecify.annotations.Nullable;

/**
 * A rotatable 3D block preview for side configuration, rendered through
 * {@link SideConfigBlockRenderer} as a picture-in-picture state.
 * <ul>
 *   <li>{@link #pick} resolves the face under the cursor using the same
 *       view rotation and projection as the renderer.</li>
 *   <li>A left-drag rotates the preview; a left-click without drag motion
 *       beyond the slop is passed to the model as a face click.</li>
 *   <li>Right-click (optionally with shift) is passed to the model.</li>
 * </ul>
 */
public class Block3DWidget extends AbstractWidget {
    /**
     * Slop in screen pixels, measured as the running sum of |dx| + |dy| over the drag. A left
     * press whose total motion stays at or below 3 is a click; above 3 it rotates.
     */
    private static final double CLICK_SLOP = 3.0;

    /** The per-module wiring: which state to render, what clicks do. */
    public interface Model {
        /** The block's state to render. */
        BlockState blockState();
        /** The neighbour on side {@code d}. */
        BlockState neighbour(Direction d);
        /** Packed side modes for the renderer. */
        int packedModes();
        /** Selected face index for the renderer. */
        int selectedFace();
        /** Tooltip lines for a hovered face. */
        List<Component> tooltip(Direction face);
        /** Left-click on {@code face} (null if empty space); returns whether it was handled. */
        boolean leftClick(@Nullable Direction face);
        /** Right-click on {@code face}, with shift state; returns whether it was handled. */
        default boolean rightClick(Direction face, boolean shift) {
            return false;
        }
    }

    /** Model orientation, shareable between widgets. */
    public static final class Orientation {
        float yaw = Float.NaN; // NaN = not yet initialised
        float pitch = 25f;

        /** Sets the default view from the block's front; does nothing once initialised. */
        public void initFor(BlockState state) {
            // The orientation can be shared between widgets, so a later widget keeps the view the
            // user has already rotated instead of resetting it.
            if (!Float.isNaN(yaw)) return;
            Direction front = front(state);
            // Blocks without a horizontal front fall back to SOUTH.
            if (front == null || front.getAxis() == Direction.Axis.Y) front = Direction.SOUTH;
            // atan2(stepX, stepZ) gives SOUTH (0,1) 0° and EAST (1,0) 90°, so yaw becomes -30 or
            // -120.
            float frontAngle = (float) java.lang.Math.toDegrees(
                java.lang.Math.atan2(front.getStepX(), front.getStepZ()));
            yaw = -frontAngle - 30f;
            pitch = 25f;
        }
    }

    /** A block's front-facing side, or null when it has none. */
    public static @Nullable Direction front(BlockState state) {
        // HORIZONTAL_FACING takes precedence; FACING is only used when the state has no horizontal
        // facing.
        return state.getOptionalValue(BlockStateProperties.HORIZONTAL_FACING)
            .orElse(state.getOptionalValue(BlockStateProperties.FACING).orElse(null));
    }

    /** Side name for tooltips, marked as front for the front face. */
    public static Component faceName(Direction d, BlockState state) {
        Component name = Component.translatable("gui.routerreborn.sideconfig.dir." + d.getSerializedName());
        boolean front = d == front(state);
        return front ? Component.translatable("gui.routerreborn.sideconfig.front", name) : name;
    }

    /** The backdrop behind the preview. */
    public static void drawBackdrop(GuiGraphicsExtractor g, int x, int y, int size) {
        g.fill(x, y, x + size, y + size, 0xFF000000);
        GuiDraw.border3D(g, x - 1, y - 1, size + 2, size + 2, true, false);
    }

    /** UI button click sound. */
    public static void playClick() {
        Minecraft.getInstance().getSoundManager().play(
            SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1.0F));
    }

    private final Model model;
    private final Orientation orientation;
    private double dragDistance;
    private boolean leftDown;

    public Block3DWidget(int size, Component title, Model model, Orientation orientation) {
        super(0, 0, size, size, title);
        this.model = model;
        this.orientation = orientation;
        orientation.initFor(model.blockState());
    }

    /** Pixels per block unit. */
    private float scale() {
        // The widget spans 3.4 block units, so a 68-pixel widget draws 20 pixels per unit.
        return getWidth() / 3.4f;
    }

    private float cx() {
        return getX() + getWidth() / 2f;
    }

    private float cy() {
        return getY() + getHeight() / 2f;
    }

    /**
     * The face whose projected quad contains {@code (mx, my)}, via the
     * renderer's own view rotation. Back faces are skipped; among visible
     * faces the frontmost wins, and the strict comparison with the fixed
     * iteration order resolves ties to the lower face index.
     */
    public @Nullable Direction pick(double mx, double my) {
        // Points outside the widget bounds never pick a face.
        if (!isMouseOver(mx, my)) return null;
        Quaternionf rot = SideConfigBlockRenderer.viewRotation(orientation.yaw, orientation.pitch);
        float s = scale();
        Direction best = null;
        // Starts below any real depth, so the first visible face that contains the point always
        // wins.
        float bestDepth = -Float.MAX_VALUE;
        for (Direction d : Direction.values()) {
            // Skips back faces, and also edge-on faces with z close to 0, whose flattened quads
            // would otherwise catch the cursor.
            if (SideConfigBlockRenderer.viewNormal(rot, d).z() <= 1e-3F) continue;
            Vector3f[] corners = SideConfigBlockRenderer.faceCorners(d, 0.5F);
            float[][] p = new float[4][];
            float depth = 0;
            for (int i = 0; i < 4; i++) {
                Vector3f v = rot.transform(corners[i]);
                // Depth is the sum of the four corner z values. It is only compared between faces,
                // so it does not need averaging.
                depth += v.z();
                p[i] = SideConfigBlockRenderer.project(v, cx(), cy(), s);
            }
            if (depth > bestDepth && insideQuad(p, (float) mx, (float) my)) {
                best = d;
                bestDepth = depth;
            }
        }
        return best;
    }

    /**
     * A point is inside a convex quad when no two edge cross products have opposite signs. This
     * works for either winding, and points exactly on an edge count as inside.
     */
    private static boolean insideQuad(float[][] p, float x, float y) {
        boolean pos = false, neg = false;
        for (int i = 0; i < 4; i++) {
            float[] a = p[i];
            float[] b = p[(i + 1) % 4];
            float cross = (b[0] - a[0]) * (y - a[1]) - (b[1] - a[1]) * (x - a[0]);
            if (cross > 0) pos = true;
            else if (cross < 0) neg = true;
        }
        return !(pos && neg);
    }

    @Override
    protected void extractWidgetRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        // While rotating, no face is highlighted.
        Direction hovered = (leftDown && dragDistance > CLICK_SLOP) ? null : pick(mouseX, mouseY);
        // Indexed by get3DDataValue, 0 to 5, matching the hovered index passed below.
        BlockState[] neighbours = new BlockState[6];
        for (Direction d : Direction.values()) neighbours[d.get3DDataValue()] = model.neighbour(d);
        int x0 = getX(), y0 = getY();
        // Pass the widget bounds and scale so the render matches pick()'s hit-test.
        g.submitPictureInPictureRenderState(new SideConfigBlockRenderer.State(
            model.blockState(), neighbours,
            orientation.yaw, orientation.pitch, model.packedModes(),
            hovered == null ? -1 : hovered.get3DDataValue(), model.selectedFace(),
            x0, y0, x0 + getWidth(), y0 + getHeight(), scale(), null));
        // Hover tooltip for the face under the cursor.
        if (hovered != null) {
            List<Component> lines = model.tooltip(hovered);
            if (!lines.isEmpty()) {
                g.setTooltipForNextFrame(Minecraft.getInstance().font, lines, Optional.empty(), mouseX, mouseY);
            }
        }
    }

    // Left button: drag rotates, click without motion selects; right button: model action.
    @Override
    protected boolean isValidClickButton(MouseButtonInfo input) {
        return input.button() == 0 || input.button() == 1;
    }

    /** No press sound; handled clicks play their own. */
    @Override
    public void playDownSound(SoundManager handler) {
    }

    @Override
    public void onClick(MouseButtonEvent event, boolean doubleClick) {
        // Right button picks on press and never touches leftDown, so it cannot start a drag.
        if (event.button() == 1) {
            Direction d = pick(event.x(), event.y());
            if (d != null && model.rightClick(d, event.hasShiftDown())) playClick();
            return; // right is not a drag
        }
        // Motion is measured from this press only.
        leftDown = true;
        dragDistance = 0;
    }

    @Override
    protected void onDrag(MouseButtonEvent event, double dx, double dy) {
        // Drags that did not start with a left press are ignored.
        if (!leftDown) return;
        dragDistance += java.lang.Math.abs(dx) + java.lang.Math.abs(dy);
        if (dragDistance <= CLICK_SLOP) return; // below the slop, a click must still select
        // Rotates 2 degrees per pixel. Java's % keeps the sign, so yaw stays within (-360, 360).
        // Pitch is clamped so the view cannot flip over the top.
        orientation.yaw = (orientation.yaw + (float) dx * 2f) % 360f;
        orientation.pitch = net.minecraft.util.Mth.clamp(orientation.pitch + (float) dy * 2f, -90f, 90f);
    }

    @Override
    public void onRelease(MouseButtonEvent event) {
        // A click is a left press released without drag motion beyond the slop.
        if (leftDown && dragDistance <= CLICK_SLOP && model.leftClick(pick(event.x(), event.y())))
            playClick();
        // Reset on every release, including right-button ones, so the next press starts clean.
        leftDown = false;
        dragDistance = 0;
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput output) {
        defaultButtonNarrationText(output);
    }
}
