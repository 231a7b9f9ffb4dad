/*
 * Combines several conduit block entities of different kinds into one block position, keeping each
 * as a detached part with its own block state. Ticking, neighbour updates, capabilities, upgrades,
 * gui modules and lifecycle calls are forwarded to those parts. Parts report changes through
 * partChanged, and the server tick consumes the resulting flags in a fixed order: tick parts,
 * recompute exits and plates, notify neighbours, then sync. Exits are per-face slot offsets in
 * 1/128-block units, and the views, cached outline, click hit-testing and model data all derive
 * from them. merge and removeCable swap the world block between a single conduit and a bundle,
 * carrying part data and camouflage across.
 */
package com.calvelor.routerreborn.tileentity;

import com.calvelor.routerreborn.ModBlocks;
import com.calvelor.routerreborn.blocks.BlockConduit;
import com.calvelor.routerreborn.blocks.BlockConduitBundle;
import com.calvelor.routerreborn.blocks.property.ConnectionInfo;
import com.calvelor.routerreborn.gui.framework.GuiModule;
import com.calvelor.routerreborn.iface.ICammo;
import com.calvelor.routerreborn.items.IUpgradable;
import com.calvelor.routerreborn.tileentity.abstracttiles.AbstractGuiTile;
import com.calvelor.routerreborn.transfer.Cap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.neoforge.model.data.ModelData;
import net.neoforged.neoforge.model.data.ModelProperty;

import org.jspecify.annotations.Nullable;

/**
 * Holds up to one {@link TileConduit} of each kind (item / energy / router)
 * in a single block. Each part keeps its own block state and connections;
 * the bundle delegates ticking, capabilities, gui and upgrades to its parts.
 */
public class TileConduitBundle extends AbstractGuiTile implements TickableTile, ICammo, IUpgradable {

    /** Per-part exits for models: kind + its block state &amp; slot offsets. */
    public static final ModelProperty<List<PartView>> PARTS = new ModelProperty<>();

    /**
     * Snapshot of one part for models and geometry. exits holds 12 ints, two per face in Direction
     * ordinal order, giving the [gridH, gridW] offset on that face's plane; type reads the
     * connection type from the part's own block state, not the bundle's.
     */
    public record PartView(Kind kind, BlockState state, int[] exits) {
        public int type(Direction d) {
            return ConnectionInfo.type(state.getValue(BlockConduit.SIDES[d.ordinal()]));
        }
    }

    /**
     * Declaration order ITEM, ENERGY, ROUTER matters: EnumMap iteration follows it, so it fixes
     * slot assignment, capability priority and save order.
     */
    public enum Kind {
        ITEM,
        ENERGY,
        ROUTER;

        public Block block() {
            return switch (this) {
                case ITEM -> ModBlocks.ITEM_CONDUIT_BLOCK.get();
                case ENERGY -> ModBlocks.ENERGY_CONDUIT_BLOCK.get();
                case ROUTER -> ModBlocks.ROUTER_CONDUIT_BLOCK.get();
            };
        }

        /**
         * Builds a fresh part at the bundle's position with the kind's default block state; the
         * part is not placed in the level here.
         */
        TileConduit create(BlockPos pos) {
            BlockState s = block().defaultBlockState();
            return switch (this) {
                case ITEM -> new TileItemConduit(pos, s);
                case ENERGY -> new TileEnergyConduit(pos, s);
                case ROUTER -> new TileRouterConduit(pos, s);
            };
        }

        /**
         * Matches by runtime class; null for null or any other tile.
         */
        public static @Nullable Kind of(@Nullable TileConduit c) {
            if (c instanceof TileItemConduit) return ITEM;
            if (c instanceof TileEnergyConduit) return ENERGY;
            if (c instanceof TileRouterConduit) return ROUTER;
            return null;
        }

        /**
         * Identity comparison against each kind's block; null when the block is none of them.
         */
        public static @Nullable Kind of(Block b) {
            for (Kind k : values()) if (k.block() == b) return k;
            return null;
        }
    }

    /**
     * Keyed by kind, so there is at most one part per kind and iteration runs in Kind order.
     */
    private final EnumMap<Kind, TileConduit> parts = new EnumMap<>(Kind.class);
    /**
     * Last computed exits per kind, 12 ints each; filled by updateLook or loaded from NBT, read by
     * views.
     */
    private final EnumMap<Kind, int[]> exits = new EnumMap<>(Kind.class);
    /**
     * Dirty flags raised by part changes and cleared in the server tick; needLook starts true so
     * the first tick computes exits and plates.
     */
    private boolean needSync;
    private boolean needNeighbours;
    private boolean needLook = true;
    /**
     * Cached outline, rebuilt lazily by getShape whenever a change resets it to null.
     */
    private @Nullable VoxelShape shape;

    private @Nullable BlockState cammoState;
    private int cammoColor;
    private boolean cammoshow;
    /**
     * Per-face render flags indexed by Direction ordinal, refreshed on the client only while the
     * camouflage item is held.
     */
    private final boolean[] renderside = new boolean[6];

    // --- geometry (units of 1/128 block, centred on the block) ---------------

    /** Arm cross-section width. */
    public static final int CABLE = 12;
    public static final int GAP = 6;
    /** Slot pitch. */
    public static final int STEP = CABLE + 6;
    /**
     * Padding on each side of an arm when the core grows around it; together with CABLE / 2 the
     * core reaches 8 units beyond an exit centre.
     */
    public static final int MARGIN = 2;
    private static final double SLEEVE_FROM = 8.8;
    private static final double SLEEVE_TO = 28.8;

    public TileConduitBundle(BlockPos pos, BlockState state) {
        super(ModBlocks.CONDUIT_BUNDLE_TILE.get(), pos, state);
    }

    // --- parts ---------------------------------------------------------------

    public Collection<TileConduit> parts() {
        return parts.values();
    }

    public @Nullable TileConduit part(@Nullable Kind kind) {
        return kind == null ? null : parts.get(kind);
    }

    public Map<Kind, TileConduit> partMap() {
        return parts;
    }

    /** Adds a part, optionally restoring its persisted data. */
    public TileConduit addPart(Kind kind, @Nullable CompoundTag data) {
        // The back-reference lets the part report through partChanged. The level is set before
        // loading because loading needs its registry access; without a level, saved data is not
        // applied. needRescan makes the part re-examine its surroundings.
        TileConduit c = kind.create(worldPosition);
        c.bundle = this;
        parts.put(kind, c);
        if (level != null) c.setLevel(level);
        if (data != null && level != null) c.loadCustomOnly(TagValueInput.create(ProblemReporter.DISCARDING, level.registryAccess(), data));
        c.needRescan = true;
        partsChanged();
        return c;
    }

    /** Removes a part without touching the block or blockstate. */
    public @Nullable TileConduit removePart(Kind kind) {
        // Returns null and changes nothing when the kind is absent. Slot positions depend on the
        // part count, so partsChanged forces the remaining parts to be laid out again.
        TileConduit c = parts.remove(kind);
        if (c == null) return null;
        c.dropExtraItems();
        c.setRemoved();
        partsChanged();
        return c;
    }

    /**
     * Fuses a single conduit tile with {@code add} into a bundle. The
     * conduit's data and cammo move into the new bundle.
     */
    public static boolean merge(Level level, BlockPos pos, TileConduit single, Kind add) {
        // Fails without touching the world when single is not one of the three kinds or already is
        // the kind being added.
        Kind own = Kind.of(single);
        if (own == null || own == add) return false;
        // Data is captured before setBlock replaces the single tile; the camouflage keys and ID
        // are stripped so the part loads only conduit data while the camouflage moves to the
        // bundle itself.
        CompoundTag data = single.saveCustomOnly(level.registryAccess());
        BlockState cammo = single.getCammo();
        int color = data.getIntOr("cammocolor", 0);
        data.remove("cammoblock");
        data.remove("cammocolor");
        data.remove("ID");
        level.setBlock(pos, ModBlocks.CONDUIT_BUNDLE_BLOCK.get().defaultBlockState(), 259);
        if (!(level.getBlockEntity(pos) instanceof TileConduitBundle b)) return false;
        // copyCammo neither saves nor syncs; the following addPart calls raise every flag. Slot
        // order comes from Kind, not from the order of these calls.
        b.copyCammo(cammo, color);
        b.addPart(own, data);
        b.addPart(add, null);
        return true;
    }

    /**
     * Takes out one kind and drops its item. Down to a single part the block
     * collapses in place into a plain conduit of the remaining kind (data and
     * cammo moved over); empty, the block goes.
     */
    public void removeCable(Kind kind) {
        // Does nothing without a level or when the kind is absent; otherwise one item of the
        // kind's block drops at the position.
        if (level == null || removePart(kind) == null) return;
        Block.popResource(level, worldPosition, new ItemStack(kind.block()));
        // With two or more parts left the block stays a bundle.
        if (parts.size() > 1) return;
        // Level, position and camouflage are read up front because setBlock below replaces this
        // block entity.
        Level lvl = level;
        BlockPos pos = worldPosition;
        if (parts.isEmpty()) {
            lvl.removeBlock(pos, false);
            return;
        }
        // Exactly one part remains; it is taken out, saved without ID and marked removed before
        // the block swap.
        Kind last = parts.keySet().iterator().next();
        TileConduit p = parts.remove(last);
        CompoundTag data = p.saveCustomOnly(lvl.registryAccess());
        data.remove("ID");
        p.setRemoved();
        BlockState cammo = cammoState;
        int color = cammoColor;
        lvl.setBlock(pos, last.block().defaultBlockState(), 259);
        // The new conduit tile receives the saved data, then the bundle's camouflage if there was
        // any.
        if (lvl.getBlockEntity(pos) instanceof TileConduit t) {
            t.loadCustomOnly(TagValueInput.create(ProblemReporter.DISCARDING, lvl.registryAccess(), data));
            if (cammo != null) t.setCammo(cammo, color);
        }
    }

    /**
     * Any part change drops the cached shape and requests a sync; only shape changes also force
     * exit recomputation and neighbour notification.
     */
    void partChanged(TileConduit part, boolean shapeChanged) {
        needSync = true;
        shape = null;
        if (shapeChanged) {
            needLook = true;
            needNeighbours = true;
        }
    }

    /**
     * Called when the set of parts changes, which moves every slot, so every flag is raised and
     * the entity is marked for saving.
     */
    private void partsChanged() {
        needSync = true;
        needNeighbours = true;
        needLook = true;
        shape = null;
        setChanged();
    }

    // --- slots ---------------------------------------------------------------

    /** The two axes spanning the face plane at {@code a}. */
    public static Direction.Axis[] plane(Direction.Axis a) {
        // Index 0 is gridH and index 1 gridW. Example: a north or south face (Z axis) gets [X, Y].
        return switch (a) {
            case X -> new Direction.Axis[] { Direction.Axis.Z, Direction.Axis.Y };
            case Y -> new Direction.Axis[] { Direction.Axis.X, Direction.Axis.Z };
            case Z -> new Direction.Axis[] { Direction.Axis.X, Direction.Axis.Y };
        };
    }

    /**
     * Shared slot #{@code i} of {@code n}, ordered ITEM, ENERGY,
     * ROUTER on each face's own plane ({@code [gridH, gridW]}).
     */
    public static int[] slot(int i, int n) {
        // h = 18 / 2 = 9. One part sits centred at {0,0}; two sit at {-9,0} and {9,0}; three form
        // {-9,-9}, {9,-9}, {0,9}. Any i above 1 with three parts gets the third slot.
        final int h = STEP / 2;
        if (n <= 1) return new int[] { 0, 0 };
        if (n == 2) return new int[] { i == 0 ? -h : h, 0 };
        return switch (i) {
            case 0 -> new int[] { -h, -h };
            case 1 -> new int[] { h, -h };
            default -> new int[] { 0, h };
        };
    }

    /** This part's slot on every face. */
    public int[] slotOf(Kind k) {
        // The index is the count of present kinds before k in Kind order. Example: with ENERGY and
        // ROUTER present, ENERGY is index 0 of 2, giving {-9,0}.
        int i = 0;
        for (Kind o : parts.keySet()) {
            if (o == k) break;
            i++;
        }
        return slot(i, parts.size());
    }

    /** Position a part's arm leaves through on every face, by neighbour kind. */
    private int[] exitsOf(Kind k, TileConduit c) {
        // Every face starts at the part's own slot, and only faces of type 1 consult the
        // neighbour. A lone conduit neighbour gives the centre, and a leading neighbour bundle
        // holding this kind gives its slot, so both ends of a run meet. When this bundle leads, it
        // keeps its own slot.
        int[] own = slotOf(k);
        int[] ex = new int[12];
        for (Direction d : Direction.values()) {
            int[] e = own;
            if (ConnectionInfo.type(c.getBlockState().getValue(BlockConduit.SIDES[d.ordinal()])) == 1) {
                BlockEntity n = level.getBlockEntity(worldPosition.relative(d));
                if (n instanceof TileConduit) {
                    // single conduit neighbour: centered, like a lone cable
                    e = new int[] { 0, 0 };
                } else if (n instanceof TileConduitBundle nb && nb.part(k) != null && nb.leads(this)) {
                    // neighbouring bundle with this kind that leads: line up with its slot
                    e = nb.slotOf(k);
                }
            }
            // Stores the pair for face d at positions 2·ordinal and 2·ordinal + 1.
            ex[2 * d.ordinal()] = e[0];
            ex[2 * d.ordinal() + 1] = e[1];
        }
        return ex;
    }

    /**
     * Deterministic run-ownership between adjacent bundles: more parts
     * leads, ties broken by lower position, so exactly one side decides
     * where a shared run lies.
     */
    private boolean leads(TileConduitBundle other) {
        // Example: a three-part bundle leads a two-part one wherever they sit. With equal counts,
        // the smaller BlockPos by compareTo leads, and for two distinct positions only one
        // comparison is negative.
        int a = parts.size();
        int b = other.parts.size();
        return a != b ? a > b : worldPosition.compareTo(other.worldPosition) < 0;
    }

    /**
     * A part without computed exits, such as before the first server tick, gets twelve zeros and
     * is drawn centred on every face.
     */
    public List<PartView> views() {
        List<PartView> views = new ArrayList<>();
        for (Map.Entry<Kind, TileConduit> e : parts.entrySet()) {
            views.add(new PartView(e.getKey(), e.getValue().getBlockState(), exits.getOrDefault(e.getKey(), new int[12])));
        }
        return views;
    }

    /**
     * Server only. changed is set only when a part's exits differ by value from the stored array.
     */
    private void updateLook() {
        needLook = false;
        boolean changed = false;
        for (Map.Entry<Kind, TileConduit> e : parts.entrySet()) {
            int[] ex = exitsOf(e.getKey(), e.getValue());
            if (!Arrays.equals(ex, exits.get(e.getKey()))) {
                exits.put(e.getKey(), ex);
                changed = true;
            }
        }
        // mirror the part plates onto the bundle's own blockstate (models)
        BlockState st = getBlockState();
        // A face gets a plate when any part has type 2 or more there; the property is written only
        // if the bundle's state defines it.
        for (Direction d : Direction.values()) {
            boolean plate = false;
            for (TileConduit c : parts.values())
                plate |= ConnectionInfo.type(c.getBlockState().getValue(BlockConduit.SIDES[d.ordinal()])) >= 2;
            if (st.hasProperty(BlockConduitBundle.PLATES.get(d)))
                st = st.setValue(BlockConduitBundle.PLATES.get(d), plate);
        }
        // setValue returns shared state instances, so reference inequality means some plate flag
        // really changed; only then is the block rewritten with a client update.
        if (st != getBlockState()) level.setBlock(worldPosition, st, Block.UPDATE_CLIENTS);
        // Changed exits invalidate the outline and trigger a sync and save.
        if (changed) {
            needSync = true;
            shape = null;
            setChanged();
        }
    }

    // --- geometry ------------------------------------------------------------

    /** The core box: grown to cover every part's exits, never degenerate. */
    public static int[] coreBox(List<PartView> views) {
        // Starts as a cube of ±8 units, one eighth of a block. Each connected face grows it to
        // cover that part's exit on the face plane. Example: slot {-9,-9} on the north face pushes
        // the X and Y minimum to -9 - 6 - 2 = -17.
        int[] b = { -8, -8, -8, 8, 8, 8 };
        boolean any = false;
        for (PartView v : views) {
            for (Direction d : Direction.values()) {
                if (v.type(d) == 0) continue;
                any = true;
                grow(b, d.getAxis(), v.exits(), d.ordinal());
            }
        }
        // With no connection anywhere, each part's north exits (its slot on the Z plane) are used
        // so the core still encloses every part.
        if (!any) for (PartView v : views)
            grow(b, Direction.Axis.Z, v.exits(), Direction.NORTH.ordinal());
        return b;
    }

    /**
     * b holds min x, y, z then max x, y, z, so the max index is a + 3. Only the two plane axes
     * change, each extended to the exit ± 8.
     */
    private static void grow(int[] b, Direction.Axis along, int[] exits, int side) {
        Direction.Axis[] p = plane(along);
        for (int j = 0; j < 2; j++) {
            int a = p[j].ordinal();
            int c = exits[2 * side + j];
            b[a] = Math.min(b[a], c - CABLE / 2 - MARGIN);
            b[a + 3] = Math.max(b[a + 3], c + CABLE / 2 + MARGIN);
        }
    }

    /**
     * Converts centred 1/128 units to block space: -64 → 0.0, 0 → 0.5, 64 → 1.0.
     */
    private static AABB eighths(double x0, double y0, double z0, double x1, double y1, double z1) {
        return new AABB(0.5 + x0 / 128.0, 0.5 + y0 / 128.0, 0.5 + z0 / 128.0,
                0.5 + x1 / 128.0, 0.5 + y1 / 128.0, 0.5 + z1 / 128.0);
    }

    public static AABB coreAABB(int[] b) {
        return eighths(b[0], b[1], b[2], b[3], b[4], b[5]);
    }

    /** One part's arm: from the core out to the block face, centered on its exit on that side. */
    public static AABB armAABB(int[] core, Direction d, int[] exits) {
        // Along the face axis the arm runs from the core's face on that side to the block face at
        // ±64; across, it is CABLE wide around the exit. Example: north with core zMin -17 spans z
        // from -64 to -17.
        double[] lo = new double[3];
        double[] hi = new double[3];
        Direction.Axis[] p = plane(d.getAxis());
        int a = d.getAxis().ordinal();
        if (d.getAxisDirection() == Direction.AxisDirection.POSITIVE) {
            lo[a] = core[a + 3];
            hi[a] = 64.0;
        } else {
            lo[a] = -64.0;
            hi[a] = core[a];
        }
        for (int j = 0; j < 2; j++) {
            int c = exits[2 * d.ordinal() + j];
            lo[p[j].ordinal()] = c - CABLE / 2.0;
            hi[p[j].ordinal()] = c + CABLE / 2.0;
        }
        return eighths(lo[0], lo[1], lo[2], hi[0], hi[1], hi[2]);
    }

    /** The union outline: core, every connected part's arm, every open
     *  connector's plate and sleeve. */
    public VoxelShape getShape() {
        // The outline is built once and then reused until something resets it.
        if (shape == null) {
            List<PartView> views = views();
            int[] core = coreBox(views);
            VoxelShape s = Shapes.create(coreAABB(core));
            // Arms are added for every face whose type is non-zero, then plate and sleeve for
            // every face of type 2 or more.
            for (PartView v : views)
                for (Direction d : Direction.values())
                    if (v.type(d) != 0) s = Shapes.or(s, Shapes.create(armAABB(core, d, v.exits())));
            for (PartView v : views)
                for (Direction d : Direction.values())
                    if (v.type(d) >= 2)
                        // plate + sleeve
                        s = Shapes.or(s, Shapes.or(BlockConduitBundle.plateShape(d), Shapes.create(sleeveAABB(d, v.exits()))));
            shape = s;
        }
        return shape;
    }

    /** The sleeve box: near the block face, centered on the part's exit. */
    public static AABB sleeveAABB(Direction d, int[] exits) {
        // Along the face axis the sleeve lies 35.2 to 55.2 units out, inside the face at ±64;
        // across, it is 16 units wide, 4 more than an arm.
        double[] lo = new double[3];
        double[] hi = new double[3];
        Direction.Axis[] p = plane(d.getAxis());
        int a = d.getAxis().ordinal();
        if (d.getAxisDirection() == Direction.AxisDirection.POSITIVE) {
            lo[a] = 35.2;
            hi[a] = 55.2;
        } else {
            lo[a] = -55.2;
            hi[a] = -35.2;
        }
        for (int j = 0; j < 2; j++) {
            int c = exits[2 * d.ordinal() + j];
            lo[p[j].ordinal()] = c - 8;
            hi[p[j].ordinal()] = c + 8;
        }
        return eighths(lo[0], lo[1], lo[2], hi[0], hi[1], hi[2]);
    }

    /** An open connector: which part's lines dock there, on which face. */
    public record Connector(Kind kind, Direction side) {
    }

    /** The connector port a click at {@code local} (block space) hits, if any. */
    public @Nullable Connector sleeveAt(Vec3 local) {
        // The first hit in Kind order, then Direction order, wins; the 0.005-block inflation lets
        // a click on a box boundary still count.
        for (PartView v : views())
            for (Direction d : Direction.values())
                if (v.type(d) >= 2 && sleeveAABB(d, v.exits()).inflate(0.005).contains(local))
                    return new Connector(v.kind(), d);
        return null;
    }

    /**
     * The part with an open connector on {@code plate} whose exit sits
     * nearest {@code local}, if any.
     */
    public @Nullable Kind connectorNear(Direction plate, Vec3 local) {
        // Converts local to centred 1/128 units and compares squared plane distance to each open
        // connector's exit on that face. Returns null when no part has type 2 or more on plate; on
        // ties the earlier kind is kept.
        Direction.Axis[] p = plane(plate.getAxis());
        double[] at = { (local.x - 0.5) * 128.0, (local.y - 0.5) * 128.0, (local.z - 0.5) * 128.0 };
        Kind best = null;
        double bestD = Double.MAX_VALUE;
        for (PartView v : views()) {
            if (v.type(plate) < 2) continue;
            double dh = at[p[0].ordinal()] - v.exits()[2 * plate.ordinal()];
            double dw = at[p[1].ordinal()] - v.exits()[2 * plate.ordinal() + 1];
            double dist = dh * dh + dw * dw;
            if (dist < bestD) {
                bestD = dist;
                best = v.kind();
            }
        }
        return best;
    }

    /**
     * The part a click at {@code local} (block space) was aimed at — by the
     * open connectors, the arms (box hit), or, for anything else on
     * the face, whichever part owns the nearest slot on that face's plane.
     * Null only when there is no part at all.
     */
    public @Nullable Kind kindAt(Vec3 local, Direction face) {
        // Tries connectors first, then arms against the shared core, then the nearest slot on the
        // face plane. That last stage considers every part regardless of connections and uses its
        // own slot rather than its exits.
        Connector sleeve = sleeveAt(local);
        if (sleeve != null) return sleeve.kind();
        List<PartView> views = views();
        int[] core = coreBox(views);
        for (PartView v : views)
            if (armAt(v, core, local) != null) return v.kind();
        Direction.Axis[] p = plane(face.getAxis());
        double[] at = { (local.x - 0.5) * 128.0, (local.y - 0.5) * 128.0, (local.z - 0.5) * 128.0 };
        Kind best = null;
        double bestD = Double.MAX_VALUE;
        for (PartView v : views) {
            int[] s = slotOf(v.kind());
            double dh = at[p[0].ordinal()] - s[0];
            double dw = at[p[1].ordinal()] - s[1];
            double dist = dh * dh + dw * dw;
            if (dist < bestD) {
                bestD = dist;
                best = v.kind();
            }
        }
        return best;
    }

    /** The side of the arm of part {@code k} that {@code local} hits, if any. */
    public @Nullable Direction armAt(Kind k, Vec3 local) {
        // Null when k has no part or local hits none of its arms.
        List<PartView> views = views();
        for (PartView v : views)
            if (v.kind() == k) return armAt(v, coreBox(views), local);
        return null;
    }

    /**
     * Checks only connected faces; the first face in Direction order whose arm contains local is
     * returned.
     */
    private static @Nullable Direction armAt(PartView v, int[] core, Vec3 local) {
        for (Direction d : Direction.values())
            if (v.type(d) != 0 && armAABB(core, d, v.exits()).inflate(0.005).contains(local))
                return d;
        return null;
    }

    // --- ticking -------------------------------------------------------------

    @Override
    public void tick() {
        // On the client only camouflage visibility is tracked.
        if (level == null) return;
        if (level.isClientSide()) {
            clientTick();
            return;
        }
        // Iterates a copy so a part's tick can change the map without breaking the loop. Parts run
        // before the flags are read, so anything they report is handled this same tick: look
        // first, then neighbours, then sync.
        for (TileConduit c : List.copyOf(parts.values())) c.tick();
        if (needLook) updateLook();
        if (needNeighbours) {
            needNeighbours = false;
            level.updateNeighborsAt(worldPosition, getBlockState().getBlock());
        }
        if (needSync) {
            needSync = false;
            syncToClients();
        }
    }

    @Override
    public void TileNeighborChanged(BlockPos target, @Nullable BlockEntity tile) {
        // A neighbour change can alter which exit a face uses, so exits are recomputed next tick.
        for (TileConduit c : parts.values()) c.TileNeighborChanged(target, tile);
        needLook = true;
    }

    @Override
    public void setLevel(Level level) {
        super.setLevel(level);
        // Each part receives the level here, in addPart or in loadAdditional.
        for (TileConduit c : parts.values()) c.setLevel(level);
    }

    @Override
    public void onLoad() {
        super.onLoad();
        // Exits are recomputed after loading because neighbours may have changed meanwhile.
        for (TileConduit c : parts.values()) c.onLoad();
        needLook = true;
    }

    @Override
    public void setRemoved() {
        // Parts are removed before the bundle; clearRemoved restores them in the opposite order.
        for (TileConduit c : parts.values()) c.setRemoved();
        super.setRemoved();
    }

    @Override
    public void clearRemoved() {
        super.clearRemoved();
        for (TileConduit c : parts.values()) c.clearRemoved();
    }

    @Override
    public void dropExtraItems() {
        for (TileConduit c : parts.values()) c.dropExtraItems();
    }

    // --- capabilities: the first part that serves one answers ----------------

    @Override
    public <T> @Nullable T getCapability(Cap<T> capability, @Nullable Direction facing) {
        // A removed bundle offers nothing; otherwise the first non-null answer in Kind order wins,
        // ITEM before ENERGY before ROUTER.
        if (isRemoved()) return null;
        for (TileConduit c : parts.values()) {
            T t = c.getCapability(capability, facing);
            if (t != null) return t;
        }
        return null;
    }

    // --- IUpgradable: only the item part upgrades ----------------------------

    @Override
    public UPGRADEINSTALLSTATE onUpgradeUsed(Item item, @Nullable Direction side) {
        // Other parts are ignored; the result is NOT_VALID when there is no item part or it is not
        // upgradable.
        return parts.get(Kind.ITEM) instanceof IUpgradable u
                ? u.onUpgradeUsed(item, side)
                : UPGRADEINSTALLSTATE.NOT_VALID;
    }

    // --- gui: parts' modules, nested under the part names --------------------

    @Override
    public boolean hasGuiOnSide(int ordinal) {
        // A side counts only when some part both offers a gui there and has type 2 or more on that
        // side.
        for (TileConduit c : parts.values())
            if (c.hasGuiOnSide(ordinal) && ConnectionInfo.type(c.getBlockState().getValue(BlockConduit.SIDES[ordinal])) >= 2)
                return true;
        return false;
    }

    @Override
    protected void registerModules(List<GuiModule> modules, @Nullable Direction side, Player player) {
        // Without a side there are no modules. Each qualifying part fills its own list, and its
        // modules are re-hosted to that part so removeModule can route them back.
        if (side == null) return;
        for (TileConduit c : parts.values()) {
            if (!c.hasGuiOnSide(side.ordinal()) || ConnectionInfo.type(c.getBlockState().getValue(BlockConduit.SIDES[side.ordinal()])) < 2)
                continue;
            List<GuiModule> own = new ArrayList<>();
            c.registerModules(own, side, player);
            Component cable = c.getBlockState().getBlock().getName();
            for (GuiModule m : own)
                // tag each module with its part and prefix the title with the cable name
                modules.add(m.forHost(c).setTitle(Component.empty().append(cable).append(": ").append(m.getTitle())));
        }
    }

    @Override
    public void removeModule(GuiModule module, @Nullable Direction side, Player player) {
        // Routes through the module's own host; a module whose host is not a conduit is ignored.
        if (module.ownHost() instanceof TileConduit c) c.removeModule(module, side, player);
    }

    @Override
    public Component getGuiTitle() {
        return Component.translatable("block.routerreborn.conduit_bundle");
    }

    // --- cammo ---------------------------------------------------------------

    @Override
    public @Nullable BlockState getCammo() {
        return cammoState;
    }

    @Override
    public boolean hasCammo() {
        return cammoState != null;
    }

    @Override
    public void setCammo(@Nullable BlockState state, int color) {
        // Toggles: when camouflage is already set it is cleared and state is ignored, otherwise
        // state is applied. Colour is always overwritten, and the change is saved and synced at
        // once.
        cammoState = cammoState != null ? null : state;
        cammoColor = color;
        setChanged();
        syncToClients();
    }

    /**
     * Sets the camouflage without saving or syncing; merge relies on the later addPart calls for
     * that.
     */
    public void copyCammo(@Nullable BlockState state, int color) {
        cammoState = state;
        cammoColor = color;
    }

    public int getCammoColor() {
        return cammoColor;
    }

    @Override
    public boolean shouldRender(Direction dir) {
        return renderside[dir.ordinal()];
    }

    @Override
    public boolean showCammo() {
        // Inverted: camouflage shows except while clientTick has set cammoshow.
        return !cammoshow;
    }

    public ModelData getModelData() {
        // Model data carries a copy of the views and the colour, plus the camouflage state only
        // when one is set.
        ModelData.Builder b = ModelData.builder()
                .with(PARTS, List.copyOf(views()))
                .with(TileConduit.STATECOLOR, cammoColor);
        if (cammoState != null) b.with(TileConduit.BLOCKSTATE, cammoState);
        return b.build();
    }

    private void clientTick() {
        // While the main hand holds the camouflage item, each face renders unless the neighbour is
        // a camouflaged ICammo or renders solid. rerender runs only when cammoshow flips.
        Player player = ClientAccess.player();
        boolean holds = player != null && player.getMainHandItem().is(ModBlocks.ITEM_CAMMO.get());
        if (holds) {
            for (Direction dir : Direction.values()) {
                BlockPos n = worldPosition.relative(dir);
                boolean camoNeighbour = level.getBlockEntity(n) instanceof ICammo c && c.hasCammo();
                renderside[dir.ordinal()] = !camoNeighbour && !level.getBlockState(n).isSolidRender();
            }
            if (!cammoshow) {
                cammoshow = true;
                rerender();
            }
        } else if (cammoshow) {
            cammoshow = false;
            rerender();
        }
    }

    private void rerender() {
        // Model data is refreshed and the unchanged state re-sent and marked dirty so the client
        // rebuilds the model.
        BlockState st = getBlockState();
        requestModelDataUpdate();
        level.sendBlockUpdated(worldPosition, st, st, 8);
        level.setBlocksDirty(worldPosition, st, st);
    }

    /** Keeps the client-only Minecraft reference in its own class. */
    private static final class ClientAccess {
        static @Nullable Player player() {
            return Minecraft.getInstance().player;
        }
    }

    // --- nbt -----------------------------------------------------------------

    @Override
    protected void loadAdditional(ValueInput in) {
        // Existing part objects are reused, so references to them stay valid; only kinds missing
        // from the saved list are dropped afterwards.
        super.loadAdditional(in);
        // parts and their saved blockstates
        EnumMap<Kind, TileConduit> keep = new EnumMap<>(parts);
        Set<Kind> seen = EnumSet.noneOf(Kind.class);
        for (ValueInput p : in.childrenListOrEmpty("parts")) {
            Kind k;
            try {
                // Missing or unknown kind names are skipped.
                k = Kind.valueOf(p.getStringOr("kind", ""));
            } catch (IllegalArgumentException e) {
                continue;
            }
            seen.add(k);
            // A new kind is created and linked as in addPart, but without raising the change
            // flags.
            TileConduit c = keep.get(k);
            if (c == null) {
                c = k.create(worldPosition);
                c.bundle = this;
                if (level != null) c.setLevel(level);
                parts.put(k, c);
            }
            c.loadAdditional(p);
            // overlay the persisted blockstate so the part comes back as saved
            BlockState s = c.getBlockState();
            // Each side value is clamped to 0..4 before being set, and a missing key gives 0; lit
            // defaults to false.
            for (Direction d : Direction.values()) {
                s = s.setValue(BlockConduit.SIDES[d.ordinal()],
                        Math.max(0, Math.min(4, p.getIntOr("side" + d.ordinal(), 0))));
            }
            s = s.setValue(BlockConduit.LIT, p.getBooleanOr("lit", false));
            c.setBlockState(s);
            // Exits are accepted only with exactly 12 entries; otherwise twelve zeros are used.
            exits.put(k, p.getIntArray("exits").filter(x -> x.length == 12).orElse(new int[12]));
        }
        for (Kind k : keep.keySet()) {
            // Parts absent from the data are taken out and marked removed.
            if (!seen.contains(k)) parts.remove(k).setRemoved();
        }
        // own cammo
        BlockState cammo = TileConduit.blockFromId(in.getStringOr("cammoblock", ""));
        cammoState = cammo;
        cammoColor = in.getIntOr("cammocolor", 0);
        // The outline is invalidated, and on the client the model is refreshed.
        shape = null;
        if (level != null && level.isClientSide()) rerender();
    }

    @Override
    protected void saveAdditional(ValueOutput out) {
        super.saveAdditional(out);
        // One child per part in Kind order: its kind name, the part's own data, the six side
        // values, lit and exits.
        ValueOutput.ValueOutputList list = out.childrenList("parts");
        for (Map.Entry<Kind, TileConduit> e : parts.entrySet()) {
            ValueOutput p = list.addChild();
            p.putString("kind", e.getKey().name());
            e.getValue().saveAdditional(p);
            // the blockstate is not part of a part's own nbt; mirror it here
            BlockState s = e.getValue().getBlockState();
            for (Direction d : Direction.values())
                p.putInt("side" + d.ordinal(), s.getValue(BlockConduit.SIDES[d.ordinal()]));
            p.putBoolean("lit", s.getValue(BlockConduit.LIT));
            p.putIntArray("exits", exits.getOrDefault(e.getKey(), new int[12]));
        }
        // Both camouflage keys are written only when camouflage is set, so a load without them
        // restores none, with colour 0.
        if (cammoState != null) {
            out.putString("cammoblock", TileConduit.idOf(cammoState));
            out.putInt("cammocolor", cammoColor);
        }
    }
}
