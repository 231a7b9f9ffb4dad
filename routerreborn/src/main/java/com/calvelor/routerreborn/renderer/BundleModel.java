package com.calvelor.routerreborn.renderer;

import com.calvelor.routerreborn.ModBlocks;
import com.calvelor.routerreborn.blocks.BlockConduit;
import com.calvelor.routerreborn.tileentity.TileConduitBundle;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.block.BlockAndTintGetter;
import net.minecraft.client.renderer.block.dispatch.BlockStateModel;
import net.minecraft.client.renderer.block.dispatch.BlockStateModelPart;
import net.minecraft.client.resources.model.SimpleModelWrapper;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.client.resources.model.geometry.QuadCollection;
import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.client.model.standalone.StandaloneModelKey;
import net.neoforged.neoforge.model.data.ModelData;

import org.joml.Vector3f;
import org.joml.Vector3fc;

/**
 * The conduit bundle's model: the wrapped model's core cube is stretched to
 * the bundle's core box, and each member cable adds its arms, stretched from
 * the core to the faces it exits through, plus an insert or extract sleeve
 * where the exit has one. All quads are packed into one unculled collection.
 * A camouflaged bundle renders the camo block instead.
 */
public class BundleModel implements BlockStateModel {

    private final BlockStateModel wrapped;

    public BundleModel(BlockStateModel wrapped) {
        this.wrapped = wrapped;
    }

    /**
     * ModelEvent.ModifyBakingResult: wrap every conduit bundle state model.
     */
    public static void onModifyBakingResult(ModelEvent.ModifyBakingResult event) {
        net.minecraft.client.resources.model.ModelBakery.BakingResult results = event.getBakingResult();
        for (net.minecraft.world.level.block.state.BlockState state : ModBlocks.CONDUIT_BUNDLE_BLOCK.get().getStateDefinition().getPossibleStates()) {
            // Only states that already have a model are touched. An existing BundleModel is kept
            // as is, so running this twice never double-wraps.
            results.blockStateModels().computeIfPresent(state, (loc, model) -> model instanceof BundleModel ? model : new BundleModel(model));
        }
    }

    private static BlockStateModel modelOf(net.minecraft.world.level.block.state.BlockState state) {
        return Minecraft.getInstance().getModelManager().getBlockStateModelSet().get(state);
    }

    private static List<BakedQuad> quadsOf(List<BlockStateModelPart> parts) {
        List<BakedQuad> out = new ArrayList<>();
        for (BlockStateModelPart m : parts) {
            for (Direction d : Direction.values()) {
                out.addAll(m.getQuads(d));
            }
            out.addAll(m.getQuads(null));
        }
        return out;
    }

    private static List<BakedQuad> quadsOf(net.minecraft.world.level.block.state.BlockState state) {
        List<BlockStateModelPart> parts = new ArrayList<>();
        // A fixed seed picks the same weighted variants on every call, so the split quads stay
        // stable between rebuilds.
        modelOf(state).collectParts(RandomSource.create(42), parts);
        return quadsOf(parts);
    }

    /**
     * Minimum x, y, z followed by maximum x, y, z of a quad's corners, in pixels.
     */
    private static float[] bounds(BakedQuad q) {
        // Starts past any in-block coordinate, so the first corner always replaces both extremes.
        float[] b = {99, 99, 99, -99, -99, -99};
        for (int i = 0; i < 4; i++) {
            Vector3fc p = q.position(i);
            float[] v = {p.x() * 16f, p.y() * 16f, p.z() * 16f};
            for (int a = 0; a < 3; a++) {
                b[a] = Math.min(b[a], v[a]);
                b[a + 3] = Math.max(b[a + 3], v[a]);
            }
        }
        return b;
    }

    private static boolean within(float[] b, float lo, float hi) {
        for (int a = 0; a < 3; a++) {
            // The 0.01 pixel slack absorbs float rounding from the *16 scaling.
            if (b[a] < lo - 0.01f || b[a + 3] > hi + 0.01f) {
                return false;
            }
        }
        return true;
    }

    /**
     * Remaps quad positions from one pixel range to another, per axis; all
     * other quad data is carried over unchanged.
     */
    private static void map(List<BakedQuad> quads, float[][] from, float[][] to, List<BakedQuad> out) {
        // Every axis of from and to must be filled, and each from pair must have distinct ends.
        float[] k = new float[3];
        for (int a = 0; a < 3; a++) {
            // Scale per axis, for example from {7,9} to {6,10} gives k = 2, so pixel 8 lands at 6
            // + (8 - 7) * 2 = 8.
            k[a] = (to[a][1] - to[a][0]) / (from[a][1] - from[a][0]);
        }
        for (BakedQuad q : quads) {
            Vector3f[] v = new Vector3f[4];
            for (int i = 0; i < 4; i++) {
                Vector3fc p = q.position(i);
                float[] c = {p.x() * 16f, p.y() * 16f, p.z() * 16f};
                for (int a = 0; a < 3; a++) {
                    c[a] = to[a][0] + (c[a] - from[a][0]) * k[a];
                }
                // Back from pixels to block units.
                v[i] = new Vector3f(c[0] * PX, c[1] * PX, c[2] * PX);
            }
            // UVs, face direction, normals and colours are kept, so the texture stretches with the
            // quad rather than re-tiling.
            out.add(new BakedQuad(v[0], v[1], v[2], v[3], q.packedUV0(), q.packedUV1(), q.packedUV2(),
                    q.packedUV3(), q.direction(), q.materialInfo(), q.bakedNormals(), q.bakedColors()));
        }
    }

    private static final float PX = 1f / 16f;

    /**
     * Pixel coordinate for an offset from the block centre given in eighths of a pixel.
     */
    private static float px(int eighths) {
        // px(-8) = 7, px(0) = 8 and px(8) = 9.
        return 8f + eighths / 8f;
    }

    /**
     * The part's quads with only the given side set to the given value,
     * without its core box.
     */
    private static List<BakedQuad> armQuads(net.minecraft.world.level.block.state.BlockState partState, Direction side, int value) {
        net.minecraft.world.level.block.state.BlockState s = partState;
        for (Direction o : Direction.values()) {
            // Every other side is forced to 0, so the model holds only this one arm.
            s = s.setValue(BlockConduit.SIDES[o.ordinal()], o == side ? value : 0);
        }
        List<BakedQuad> out = new ArrayList<>();
        for (BakedQuad q : quadsOf(s)) {
            // Quads inside pixels 7..9 on all axes are the core cube, which the caller stretches
            // separately.
            if (!within(bounds(q), 7, 9)) {
                out.add(q);
            }
        }
        return out;
    }

    /**
     * A quad's depth measured from the given face, in pixels.
     */
    private static float depthFromFace(float[] b, Direction d) {
        // For a negative face the depth is the quad's far edge, and for a positive face it is 16
        // minus its near edge. For example, DOWN with y 0..2 gives 2.
        int axis = d.getAxis().ordinal();
        return d.getAxisDirection() == Direction.AxisDirection.NEGATIVE ? b[axis + 3] : 16f - b[axis];
    }

    /**
     * Fills the two axes across the exit direction: lo..hi maps onto a span
     * of half on each side of the exit column's centre.
     */
    private static void across(Direction d, int[] exits, float lo, float hi, float half,
            float[][] from, float[][] to) {
        // exits holds two offsets per direction, in eighths of a pixel, at 2 * ordinal + j for the
        // two axes across that direction.
        Direction.Axis[] p = TileConduitBundle.plane(d.getAxis());
        for (int j = 0; j < 2; j++) {
            int a = p[j].ordinal();
            float c = px(exits[2 * d.ordinal() + j]);
            from[a] = new float[]{lo, hi};
            // With 0..16 mapped to c - 8..c + 8, this is a pure shift. For example, px(16) = 10
            // moves the arm by 2 pixels without resizing it.
            to[a] = new float[]{c - half, c + half};
        }
    }

    /**
     * Adds a member's arms, each stretched from the core box to its exit face,
     * and a sleeve for every insert or extract exit.
     */
    private static void cable(TileConduitBundle.PartView v, int[] core, List<BakedQuad> out) {
        net.minecraft.world.level.block.state.BlockState st = v.state();
        for (Direction d : Direction.values()) {
            int value = st.getValue(BlockConduit.SIDES[d.ordinal()]);
            int type = v.type(d);
            // Type 0 means this member does not exit through this side.
            if (type == 0) {
                continue;
            }
            int ai = d.getAxis().ordinal();
            boolean pos = d.getAxisDirection() == Direction.AxisDirection.POSITIVE;
            // A sleeved exit (type 2 or more) always uses side value 1; otherwise the state's own
            // value picks the arm.
            List<BakedQuad> arm = armQuads(st, d, type >= 2 ? 1 : value);
            // along the exit axis the arm runs from the core box wall out to the face
            float[][] from = new float[3][], to = new float[3][];
            // The arm's inner end at the model core wall (9 or 7) moves to the core box wall,
            // while the outer end stays on the face. For example, core[ai] = -16 gives px = 6, so
            // 7 maps to 6 and 0 stays 0.
            from[ai] = pos ? new float[]{9, 16} : new float[]{7, 0};
            to[ai] = pos ? new float[]{px(core[ai + 3]), 16} : new float[]{px(core[ai]), 0};
            across(d, v.exits(), 0f, 16f, 8f, from, to);
            map(arm, from, to, out);
            if (type >= 2) {
                // The sleeve is added after its arm, into the same output list.
                sleeve(d, type, v.exits(), out);
            }
        }
    }

    /**
     * Adds the standalone insert or extract sleeve model for an exit, turned
     * to its face and centred on the exit column.
     */
    private static void sleeve(Direction d, int type, int[] exits, List<BakedQuad> out) {
        // Type 2 selects extract; any higher type selects insert.
        StandaloneModelKey<QuadCollection> key = (type == 2 ? EXTRACT : INSERT).get(d);
        QuadCollection model = Minecraft.getInstance().getModelManager().getStandaloneModel(key);
        // If the sleeve model is not loaded, only the sleeve is skipped and the arm still draws.
        if (model == null) {
            return;
        }
        // identity along the exit axis
        float[][] from = new float[3][], to = new float[3][];
        int ai = d.getAxis().ordinal();
        // Along the exit axis the sleeve keeps the position baked in by its rotation.
        from[ai] = new float[]{0, 16};
        to[ai] = new float[]{0, 16};
        across(d, exits, 0f, 16f, 8f, from, to);
        map(model.getAll(), from, to, out);
    }

    private static final java.util.Map<Direction, StandaloneModelKey<QuadCollection>> INSERT = keys("insert");
    private static final java.util.Map<Direction, StandaloneModelKey<QuadCollection>> EXTRACT = keys("extract");

    private static java.util.Map<Direction, StandaloneModelKey<QuadCollection>> keys(String kind) {
        java.util.Map<Direction, StandaloneModelKey<QuadCollection>> m = new java.util.EnumMap<>(Direction.class);
        for (Direction d : Direction.values()) {
            String name = "routerreborn:bundle_sleeve_" + kind + "_" + d.getSerializedName();
            // Key names follow "routerreborn:bundle_sleeve_<kind>_<direction>", one per face.
            m.put(d, new StandaloneModelKey<>(() -> name));
        }
        return m;
    }

    private static com.mojang.math.OctahedralGroup rotation(Direction d) {
        return switch (d) {
            // The sleeve model is used unrotated for NORTH; every other face gets a block rotation
            // of the same file.
            case NORTH -> com.mojang.math.OctahedralGroup.IDENTITY;
            case SOUTH -> com.mojang.math.OctahedralGroup.BLOCK_ROT_Y_180;
            case EAST -> com.mojang.math.OctahedralGroup.BLOCK_ROT_Y_90;
            case WEST -> com.mojang.math.OctahedralGroup.BLOCK_ROT_Y_270;
            case UP -> com.mojang.math.OctahedralGroup.BLOCK_ROT_X_270;
            case DOWN -> com.mojang.math.OctahedralGroup.BLOCK_ROT_X_90;
        };
    }

    public static void onRegisterStandalone(ModelEvent.RegisterStandalone event) {
        for (Direction d : Direction.values()) {
            com.mojang.math.OctahedralGroup r = rotation(d);
            // Both kinds are registered under the keys built by keys(), so a name changed here
            // must match there.
            event.register(INSERT.get(d), net.neoforged.neoforge.client.model.standalone.SimpleUnbakedStandaloneModel.quadCollection(
                    net.minecraft.resources.Identifier.fromNamespaceAndPath("routerreborn", "block/conduit/bundle_sleeve_insert"), net.minecraft.client.renderer.block.dispatch.BlockModelRotation.get(r)));
            event.register(EXTRACT.get(d), net.neoforged.neoforge.client.model.standalone.SimpleUnbakedStandaloneModel.quadCollection(
                    net.minecraft.resources.Identifier.fromNamespaceAndPath("routerreborn", "block/conduit/bundle_sleeve_extract"), net.minecraft.client.renderer.block.dispatch.BlockModelRotation.get(r)));
        }
    }

    @Override
    public void collectParts(RandomSource random, List<BlockStateModelPart> output) {
        wrapped.collectParts(random, output);
    }

    @Override
    public void collectParts(BlockAndTintGetter level, BlockPos pos, net.minecraft.world.level.block.state.BlockState state,
                             RandomSource random, List<BlockStateModelPart> output) {
        ModelData data = level.getModelData(pos);
        // Camo is checked first. A camo whose model is itself a camo or bundle model is ignored,
        // and the bundle draws as itself.
        net.minecraft.world.level.block.state.BlockState camo = CamoBlockStateModel.activeCamo(data);
        if (camo != null) {
            BlockStateModel m = modelOf(camo);
            if (!(m instanceof CamoBlockStateModel) && !(m instanceof BundleModel)) {
                m.collectParts(level, pos, camo, random, output);
                return;
            }
        }
        List<TileConduitBundle.PartView> parts = data.get(TileConduitBundle.PARTS);
        // With no member parts in the model data, the plain wrapped model is drawn.
        if (parts == null || parts.isEmpty()) {
            wrapped.collectParts(level, pos, state, random, output);
            return;
        }

        // split the wrapped model into its core cube and the rest
        List<BlockStateModelPart> own = new ArrayList<>();
        wrapped.collectParts(level, pos, state, random, own);
        List<BakedQuad> cube = new ArrayList<>();
        List<BakedQuad> quads = new ArrayList<>();
        // Quads inside pixels 7..9 form the core cube; everything else is kept unchanged.
        for (BakedQuad q : quadsOf(own)) {
            (within(bounds(q), 7, 9) ? cube : quads).add(q);
        }

        // stretch the core cube to the bundle's core box
        int[] core = TileConduitBundle.coreBox(parts);
        // coreBox gives min x, y, z and then max x, y, z, in eighths of a pixel from the centre.
        float[][] from = {{7, 9}, {7, 9}, {7, 9}};
        float[][] to = {{px(core[0]), px(core[3])}, {px(core[1]), px(core[4])}, {px(core[2]), px(core[5])}};

        // The stretched cube is appended after the wrapped model's non-core quads.
        map(cube, from, to, quads);

        for (TileConduitBundle.PartView p : parts) {
            cable(p, core, quads);
        }

        QuadCollection.Builder b = new QuadCollection.Builder();
        for (BakedQuad q : quads) {
            // Every quad is unculled, so arms reaching a face are not dropped when a neighbour
            // covers that side.
            b.addUnculledFace(q);
        }
        output.add(new SimpleModelWrapper(b.build(), true, wrapped.particleMaterial()));
    }

    @Override
    public Material.Baked particleMaterial() {
        return wrapped.particleMaterial();
    }

    @Override
    public Material.Baked particleMaterial(BlockAndTintGetter level, BlockPos pos, net.minecraft.world.level.block.state.BlockState state) {
        net.minecraft.world.level.block.state.BlockState camo = CamoBlockStateModel.activeCamo(level.getModelData(pos));
        if (camo != null) {
            // The particle follows the camo block whenever one is showing.
            BlockStateModel m = modelOf(camo);
            if (!(m instanceof CamoBlockStateModel) && !(m instanceof BundleModel)) {
                return m.particleMaterial(level, pos, camo);
            }
        }
        return wrapped.particleMaterial(level, pos, state);
    }

    @Override
    public int materialFlags() {
        return wrapped.materialFlags();
    }
}
