/*
 * Renders a barrel block entity's front face in two phases. First, extractRenderState copies the
 * tile's contents, lock flag, facing and a distance-based fade into a reused State. Then submit
 * turns that State into geometry queued on the collector. submit only builds the block transform
 * (center, turn toward the facing, push onto the front, flatten depth) and hands over to the
 * static submitFront, which draws in that face-space. submitFront layers a lock icon, a map or
 * item model, a fill gauge and up to two centered text lines. The static helpers read only their
 * arguments.
 */
package com.calvelor.routerreborn.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.calvelor.routerreborn.Config;
import com.calvelor.routerreborn.tileentity.TileEntityBarrel;

import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.MapRenderer;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.state.MapRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.Identifier;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.MapItem;
import net.minecraft.world.level.saveddata.maps.MapId;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.jspecify.annotations.Nullable;

/**
 * Draws the stored item (or map), a stock gauge, the count and the item name on the barrel's front,
 * as submitted geometry in a shared, pre-centered, pre-scaled face-space.
 */
public class TileBarrelRenderer implements BlockEntityRenderer<TileEntityBarrel, TileBarrelRenderer.State> {

    public static final Identifier LOCK_TEXTURE = Identifier.fromNamespaceAndPath("routerreborn", "textures/block/lockgray.png");
    /**
     * Plain texture for the gauge quads, so only the vertex color decides what they look like.
     */
    static final Identifier WHITE_TEXTURE = Identifier.fromNamespaceAndPath("routerreborn", "textures/misc/white.png");
    /**
     * Camera-to-block-center distance beyond which extractRenderState leaves the state invisible.
     */
    static final float RENDER_DISTANCE = 20.0f;
    private static final float SCREEN_W = -0.4f; // glass plane (inset from the model's +-0.5 block faces)

    private final ItemModelResolver itemModelResolver;
    private final Font font;

    /**
     * Takes the item model resolver and font from the provider context; submit passes the font on
     * to the static drawing code.
     */
    public TileBarrelRenderer(BlockEntityRendererProvider.Context context) {
        this.itemModelResolver = context.itemModelResolver();
        this.font = context.font();
    }

    /**
     * Per-frame snapshot of everything the drawing code needs. It is filled by extractRenderState,
     * or directly through setContents, so submitFront never touches the tile.
     */
    public static class State extends BlockEntityRenderState {
        public boolean visible;
        public Direction facing = Direction.NORTH;
        public boolean locked;
        public boolean empty;
        public float alpha;       // face visibility (fades out beyond 15 blocks)
        public float textAlpha;   // text visibility (taken from the tile when RENDERING.AlternativeRenderBarrel is on)
        // schematic: a map needs its own pass, everything else uses the item model
        public boolean isMap;
        /**
         * Both holders are final and refilled in place. extractRenderState clears the item holder
         * first, and isMap picks which holder is read.
         */
        public final MapRenderState map = new MapRenderState();
        public final ItemStackRenderState item = new ItemStackRenderState();
        // text + gauge
        public @Nullable String textTop;     // grouped item count, e.g. "60,395"
        public @Nullable String textStacks;  // "4×64+3", or null when not a single full stack fits or items don't stack
        public @Nullable String textName;    // display name
        /**
         * Selects the accent color through tierColor; values other than 2 and 3 fall to the
         * default color.
         */
        public int tier = 1;
        public int count;
        public float fill; // 0..1, count vs this tier's capacity
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extractRenderState(TileEntityBarrel tile, State state, float partialTicks, Vec3 cameraPos, ModelFeatureRenderer.@Nullable CrumblingOverlay crumblingOverlay) {
        BlockEntityRenderer.super.extractRenderState(tile, state, partialTicks, cameraPos, crumblingOverlay);
        // These fields are reset up front because the state object is reused; otherwise an early
        // return would keep the previous frame's item or map.
        state.visible = false;
        state.item.clear();
        state.isMap = false;

        ItemStack stack = tile.slot == null ? ItemStack.EMPTY : tile.slot;
        if (stack.isEmpty() && !tile.locked) {
            return; // barrel looks empty, no overlay until content/locked
        }
        // Euclidean distance from the camera to the block center, compared directly against the
        // 20-block cutoff.
        double distance = Math.sqrt(Vec3.atCenterOf(tile.getBlockPos()).distanceToSqr(cameraPos));
        if (distance > RENDER_DISTANCE) {
            return; // fully culled beyond 20 blocks
        }

        state.visible = true;
        state.facing = tile.getDir();
        state.locked = tile.locked;
        state.empty = stack.isEmpty();
        state.alpha = 1.0f;
        // Linear fade between 15 and 20 blocks. At 18 blocks alpha is 1 - 3/6 = 0.5, and at 20 it
        // is about 0.17.
        if (distance > 15.0) {
            state.alpha = Math.max(1.0f - (float) ((distance - 15.0) / 6.0), 0.05f);
        }

        if (state.empty) {
            return; // locked but no item: lock only, face stays clean
        }

        // Schematic source: filled maps render through the vanilla MapRenderer; everything else uses
        // the item's GUI model.
        MapId mapId = stack.get(DataComponents.MAP_ID);
        // Only a stack with a map id whose saved data resolves in a non-null level is drawn as a
        // map. Anything else, including a map with unloaded data, falls back to the item model.
        MapItemSavedData mapData = mapId != null && tile.getLevel() != null ? MapItem.getSavedData(mapId, tile.getLevel()) : null;
        if (mapData != null) {
            Minecraft.getInstance().getMapRenderer().extractRenderState(mapId, mapData, state.map);
            state.isMap = true;
        } else {
            // The block position, packed into a long and truncated to int, is passed as the final
            // argument, so it stays the same for a given barrel.
            this.itemModelResolver.updateForTopItem(state.item, stack, ItemDisplayContext.GUI, tile.getLevel(), null, (int) tile.getBlockPos().asLong());
        }

        // Text fades with the face by default. With the alternative rendering option on, it uses
        // the tile's own textAlpha instead.
        state.textAlpha = state.alpha;
        if (Config.RENDERING.AlternativeRenderBarrel.get()) {
            state.textAlpha = tile.textAlpha;
        }
        setContents(state, tile.tier, tile.itemCount, stack.getMaxStackSize(), tile.getTierLimit());
        state.textName = tile.getRenderTextItemNAme();
    }

    /**
     * Derives the text line + gauge fraction from tier/count/maxStack/tierLimit.
     */
    public static void setContents(State state, int tier, int count, int maxStackSize, int tierLimit) {
        // Clamping to at least 1 keeps the divisions below from dividing by zero.
        int maxStack = Math.max(1, maxStackSize);
        state.tier = tier;
        state.count = count;
        int fullStacks = count / maxStack;
        // Example: count 60395 with stacks of 64 gives fullStacks 943 (60352) and loose 43.
        int loose = count - fullStacks * maxStack;
        state.textTop = String.format(Locale.ROOT, "%,d", count);
        // The breakdown is dropped for unstackable items and for counts under one full stack. With
        // the numbers above it reads "943×64+43". The "+loose" suffix is left out when the count
        // divides evenly.
        state.textStacks = maxStack == 1 || fullStacks == 0 ? null : fullStacks + "×" + maxStack + (loose > 0 ? "+" + loose : "");
        // Computed in long so a large tier limit times stack size cannot overflow int. With a
        // limit of 1024 and stacks of 64, capacity is 65536 and fill is about 0.92.
        long capacity = (long) tierLimit * maxStack;
        state.fill = capacity <= 0 ? 0 : Mth.clamp((float) count / capacity, 0.0f, 1.0f);
    }

    /** Tier accent color shared by the text count and the gauge fill. */
    public static int tierColor(int tier) {
        return switch (tier) {
            case 2 -> 0xbe5aff;
            case 3 -> 0x46eb78;
            default -> 0xa8f3;
        };
    }

    @Override
    public void submit(State state, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState cameraRenderState) {
        if (!state.visible) {
            return;
        }
        poseStack.pushPose();
        poseStack.translate(0.5f, 0.5f, 0.5f); // block center; everything below is face-space
        // Turns face-space toward the barrel's facing. NORTH and every non-horizontal direction
        // keep the unrotated orientation.
        poseStack.rotateDegrees(Axis.YP, switch (state.facing) {
            case SOUTH -> 180;
            case WEST -> 90;
            case EAST -> -90;
            default -> 0;
        });
        // move onto the front face, flatten the depth and turn the content to face outward
        poseStack.translate(0, 0, -0.47f);
        // The 0.01 depth scale squashes the content almost flat. Later z offsets such as -0.3 or
        // -0.4 become tiny layering gaps that separate overlapping pieces.
        poseStack.scale(0.55f, 0.55f, 0.01f);
        poseStack.rotateDegrees(Axis.YP, 180);

        submitFront(state, poseStack, collector, this.font);
        poseStack.popPose();
    }

    // Shared front-face content (lock, item model, stock gauge and text) in face-space.
    public static void submitFront(State state, PoseStack poseStack, SubmitNodeCollector collector, Font font) {
        // Packed light value used for every piece, so the face looks the same regardless of world
        // light.
        int fullBright = 0xf000f0;
        if (state.locked) {
            submitLock(poseStack, collector, fullBright, state.alpha);
        }
        // A locked empty barrel shows only the lock, which was drawn above.
        if (state.empty) {
            return;
        }

        // Shrink the image and shift it slightly up so it sits between the text lines.
        poseStack.pushPose();
        poseStack.translate(0.0f, 0.03f, 0.0f);
        poseStack.scale(0.78f, 0.78f, 1.0f);
        if (state.isMap) {
            poseStack.pushPose();
            // Fits the map renderer's 128-unit canvas to about one face unit. The shift by half
            // the canvas centers it, and the rotations orient it to match face-space.
            poseStack.rotateDegrees(Axis.ZP, 180);
            poseStack.scale(1 / 128f, 1 / 128f, 1 / 128f);
            poseStack.translate(64, -64, 0);
            poseStack.rotateDegrees(Axis.YP, 180);
            MapRenderer mapRenderer = Minecraft.getInstance().getMapRenderer();
            mapRenderer.render(state.map, poseStack, collector, true, fullBright);
            poseStack.popPose();
        } else if (!state.item.isEmpty()) {
            PoseStack.Pose last = poseStack.last();
            // The 0.01 z-scale would distort the normals used for item lighting. Here the normal
            // matrix is rebuilt from the pose with its 3x3 columns normalized, which drops the
            // scale.
            last.normal().set(new Matrix4f(last.pose()).normalize3x3(new Matrix3f()));
            state.item.submit(poseStack, collector, fullBright, OverlayTexture.NO_OVERLAY, 0);
        }
        poseStack.popPose();
        // The gauge sits outside the image push/pop, so it keeps the unshrunk face scale.
        submitGauge(poseStack, collector, state.fill, tierColor(state.tier), state.alpha);

        // The negated comparison also returns when textAlpha is NaN, not only when it is at or
        // below 0.01.
        if (!(state.textAlpha > 0.01f)) {
            return;
        }
        // The text alpha as a byte in the ARGB top position, ORed with each line's RGB below.
        int blackA = (int) (255 * state.textAlpha) << 24;
        int tierColor = tierColor(state.tier);

        // The count line sits near one edge of the face at up to 0.02 scale. The optional name
        // line sits near the opposite edge with a smaller cap.
        submitLine(font, poseStack, collector, countLine(state), 0.57f, 0.02f, blackA | 0xffffff, tierColor, state.textAlpha, fullBright);
        if (state.textName != null) {
            submitLine(font, poseStack, collector, FormattedCharSequence.forward(state.textName, Style.EMPTY), -0.56f, 0.014f, blackA | 0xd8e4ee, 0x9fc4e8, state.textAlpha, fullBright);
        }
    }

    // "395  6×64+11": lightened tier-colored count, quieter gray stack breakdown
    private static FormattedCharSequence countLine(State state) {
        int accent = tierColor(state.tier);
        // Averages each channel with 255 to lighten the accent. For 0xbe5aff that gives 0xdeacff.
        int accentHalf = ((accent >> 16 & 0xff) + 255) / 2 << 16 | ((accent >> 8 & 0xff) + 255) / 2 << 8 | ((accent & 0xff) + 255) / 2;
        FormattedCharSequence count = FormattedCharSequence.forward(state.textTop == null ? "" : state.textTop, Style.EMPTY.withColor(accentHalf));
        if (state.textStacks == null) {
            return count;
        }
        return FormattedCharSequence.composite(count, FormattedCharSequence.forward("  " + state.textStacks, Style.EMPTY.withColor(0x9aa4ae)));
    }

    // One centered text line: a faint 8-direction glow border in the given color, then the colored
    // text slightly in front of it, both with POLYGON_OFFSET.
    private static void submitLine(Font font, PoseStack poseStack, SubmitNodeCollector collector, FormattedCharSequence line, float y, float maxScale, int color, int borderColor, float alpha, int lightCoords) {
        int lineWidth = font.width(line);
        if (lineWidth <= 0) {
            return;
        }
        float scale = Math.min(1.3f / lineWidth, maxScale); // fit the line into 1.3 units, capped at maxScale
        poseStack.pushPose();
        poseStack.translate(0.0f, y, -0.3f);
        poseStack.rotateDegrees(Axis.XP, 180); // screen space -> face space (face-space y is down)
        poseStack.scale(scale, scale, 1.0f);
        int edge = (int) (0x2c * alpha) << 24 | borderColor;
        // Drops per-span styles so the border copies take the single edge color instead of each
        // span's own color.
        FormattedCharSequence outlineLine = sink -> line.accept((position, style, codePoint) -> sink.accept(position, Style.EMPTY, codePoint));
        // Eight copies offset 0.6 font units at 45-degree steps form the glow, each with alpha
        // 0x2c scaled by the fade. The -4.0 y offset matches the main pass.
        for (int dir = 0; dir < 8; dir++) {
            double angle = Math.PI / 4 * dir;
            collector.submitText(poseStack, -lineWidth / 2.0f + 0.6f * (float) Math.cos(angle), -4.0f + 0.6f * (float) Math.sin(angle), outlineLine, false, Font.DisplayMode.POLYGON_OFFSET, lightCoords, edge, 0, 0);
        }
        poseStack.translate(0.0f, 0.0f, -0.15f); // colored pass in front of its own border
        collector.submitText(poseStack, -lineWidth / 2.0f, -4.0f, line, false, Font.DisplayMode.POLYGON_OFFSET, lightCoords, color, 0, 0);
        poseStack.popPose();
    }

    private static void submitGauge(PoseStack poseStack, SubmitNodeCollector collector, float fill, int color, float alpha) {
        int alphaInt = (int) (255 * alpha);
        // Track color is the accent with each channel quartered. For 0x46eb78 that gives 0x113a1e,
        // with the same alpha as the fill.
        int trackColor = alphaInt << 24 | (color >> 16 & 0xff) / 4 << 16 | (color >> 8 & 0xff) / 4 << 8 | (color & 0xff) / 4;
        int fillColor = alphaInt << 24 | color;
        float x0 = 0.58f, y0 = -0.36f, x1 = 0.66f, y1 = 0.42f;
        // Fill grows up from y0 across the 0.78-unit track. A fill of 0.5 puts the boundary at
        // 0.03.
        float fillTop = y0 + (y1 - y0) * fill;
        int fullBright = 0xF000F0;
        collector.submitCustomGeometry(poseStack, RenderTypes.entityTranslucent(WHITE_TEXTURE), (pose, vertexConsumer) -> {
            // Any nonzero fill is drawn at least 0.015 tall, so a nearly empty barrel still shows
            // a sliver. A fill of exactly 0 leaves only the track.
            float fillBoundary = fill > 0.0f ? Math.max(fillTop, y0 + 0.015f) : y0;                    // fill boundary (empty: track only)
            if (fillBoundary > y0) quad(vertexConsumer, pose, x0, y0, x1, fillBoundary, -0.4f, fillColor, fullBright);
            quad(vertexConsumer, pose, x0, fillBoundary, x1, y1, -0.4f, trackColor, fullBright);      // track (unfilled part)
        });
    }

    /**
     * Four corners in order around the rectangle, with the full 0..1 texture range. On the white
     * texture, the color alone sets the result.
     */
    private static void quad(VertexConsumer vertexConsumer, PoseStack.Pose pose, float x0, float y0, float x1, float y1, float z, int color, int lightCoords) {
        vertex(vertexConsumer, pose, x0, y0, z, 0.0f, 0.0f, color, lightCoords);
        vertex(vertexConsumer, pose, x1, y0, z, 1.0f, 0.0f, color, lightCoords);
        vertex(vertexConsumer, pose, x1, y1, z, 1.0f, 1.0f, color, lightCoords);
        vertex(vertexConsumer, pose, x0, y1, z, 0.0f, 1.0f, color, lightCoords);
    }

    /**
     * Sits in the face's upper corner on the far side from the gauge, pushed furthest along z so
     * it layers apart from the content.
     */
    private static void submitLock(PoseStack poseStack, SubmitNodeCollector collector, int lightCoords, float alpha) {
        poseStack.pushPose();
        poseStack.translate(-0.68f, 0.3f, -0.55f);
        poseStack.scale(0.12f, 0.12f, 0.15f);
        int tint = (int) (alpha * 255) << 24 | 0xffffff;
        collector.submitCustomGeometry(poseStack, RenderTypes.entityTranslucent(LOCK_TEXTURE), (pose, vertexConsumer) -> {
            // The texture coordinates run opposite to x and y, so the icon is mirrored on both
            // axes relative to the quad's corners.
            vertex(vertexConsumer, pose, 0, 0, 1, 1, 1, tint, lightCoords);
            vertex(vertexConsumer, pose, 1, 0, 1, 0, 1, tint, lightCoords);
            vertex(vertexConsumer, pose, 1, 1, 1, 0, 0, tint, lightCoords);
            vertex(vertexConsumer, pose, 0, 1, 1, 1, 0, tint, lightCoords);
        });
        poseStack.popPose();
    }

    static void vertex(VertexConsumer vertexConsumer, PoseStack.Pose pose, float x, float y, float z, float u, float v, int color, int lightCoords) {
        // Every vertex gets the same fixed normal and no overlay. Only position, texture
        // coordinates, color and light vary per call.
        vertexConsumer.addVertex(pose, x, y, z).setColor(color).setUv(u, v).setOverlay(OverlayTexture.NO_OVERLAY).setLight(lightCoords).setNormal(pose, 0.0f, 0.0f, 1.0f);
    }
}
