/*
 * Abstract conduit block entity that keeps a per-side connector array, groups linked conduits into
 * shared Grid networks keyed by a UUID, and mirrors its connections onto the block state. On the
 * server, tick runs ScanNetwork whenever needRescan is set by loading, neighbour changes, wrench
 * clicks or GUI edits. ScanNetwork sets each side's type from getConnectionTypeTo and merges
 * neighbouring networks, then stateChanged updates the grid's input, output and cable lists and
 * the block state. About once a second, and staggered by position, updateLit refreshes the grid's
 * cached activity and linking-cable set and stamps LIT onto the block. Removal dissolves the grid
 * so the remaining members rebuild it, and camouflage state is persisted here and drawn on the
 * client through ClientTick.
 */
package com.calvelor.routerreborn.tileentity;

import com.calvelor.routerreborn.ModBlocks;
import com.calvelor.routerreborn.blocks.BlockConduit;
import com.calvelor.routerreborn.blocks.property.ConnectionInfo;
import com.calvelor.routerreborn.cablenetwork.Grid;
import com.calvelor.routerreborn.cablenetwork.WorldGridHandler;
import com.calvelor.routerreborn.gui.block.modules.ModuleInputOutput;
import com.calvelor.routerreborn.gui.framework.GuiModule;
import com.calvelor.routerreborn.iface.ICammo;
import com.calvelor.routerreborn.iface.IConnector;
import com.calvelor.routerreborn.tileentity.abstracttiles.AbstractConduitConnector;
import com.calvelor.routerreborn.tileentity.abstracttiles.AbstractGuiTile;
import com.calvelor.routerreborn.transfer.Cap;
import com.calvelor.routerreborn.transfer.Caps;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.neoforge.model.data.ModelData;
import net.neoforged.neoforge.model.data.ModelProperty;

import org.jspecify.annotations.Nullable;

public abstract class TileConduit extends AbstractGuiTile implements TickableTile, ICammo {

    /**
     * Model properties filled by getModelData: the cammo block state (only while one is set) and
     * the cammo tint colour.
     */
    public static final ModelProperty<BlockState> BLOCKSTATE = new ModelProperty<>();
    public static final ModelProperty<Integer> STATECOLOR = new ModelProperty<>();

    /**
     * Connection types as returned by getConnectionType and written per side into the block state;
     * withConnections also writes 4 for a lit cable link whose neighbour is outside the lit set.
     */
    public static final int CONNECTOR_NONE = 0;
    public static final int CONNECTOR_CABLE = 1;
    public static final int CONNECTOR_INPUT = 2;
    public static final int CONNECTOR_OUTPUT = 3;
    /**
     * Values of a connector's redstoneMode as read by checkRedstone: NONE always passes, HIGH
     * passes only while powered, and LOW only while unpowered.
     */
    public static final int REDSTONE_NONE = 0;
    public static final int REDSTONE_HIGH = 1;
    public static final int REDSTONE_LOW = 2;

    /**
     * Turns a saved registry id into that block's default state, so properties of the original
     * cammo state are not kept. A null, empty, unparsable or unregistered id yields null.
     */
    public static @Nullable BlockState blockFromId(@Nullable String id) {
        if (id == null || id.isEmpty()) return null;
        Identifier loc = Identifier.tryParse(id);
        if (loc == null) return null;
        return BuiltInRegistries.BLOCK.getOptional(loc)
            .map(Block::defaultBlockState)
            .orElse(null);
    }

    /**
     * Registry id of the state's block only, the counterpart that saveAdditional writes and
     * blockFromId reads back.
     */
    public static String idOf(BlockState state) {
        return BuiltInRegistries.BLOCK.getKey(state.getBlock()).toString();
    }

    /**
     * Client-side flag that is true while the local player holds the cammo item; showCammo reports
     * its inverse.
     */
    private boolean cammoshow = false;

    /** Cammo block for this conduit. Null = no cammo. */
    private @Nullable BlockState cammoState;
    protected int currentOutputIndex = -1; // Start at -1 so the counter is ready by 0;
    protected @Nullable UUID ID = null;
    /**
     * The last hasCammo value acted on. A mismatch in tick (server) or ClientTick (client)
     * triggers a sync or rerender, and the field is then brought up to date.
     */
    private boolean lastCammostate = false;

    /**
     * Round-robin cursor over sides 0..5, used by nextOutputSide.
     */
    protected int lastOutputSide = 0;
    public int lastTab = 0;
    /**
     * Set by loading, neighbour changes, wrench and GUI edits, and by another conduit's
     * invalidateNetwork; the next server tick clears it and rescans.
     */
    boolean needRescan = true;
    /**
     * Per-face render flags indexed by Direction.ordinal(), refreshed by ClientTick only while the
     * cammo item is held.
     */
    private final boolean[] renderside = new boolean[6];
    /**
     * Redstone power from isBlockIndirectlyGettingPowered. It stays -1 until the first sample so
     * that tick reads it at once, and is resampled every 20 ticks after that; checkRedstone treats
     * any value above 0 as powered.
     */
    int rstone = -1;

    /**
     * Connectors indexed by Direction.ordinal(); this class reads six entries but never creates
     * them.
     */
    protected AbstractConduitConnector[] _connection;
    protected int currentSide = -1; // Start at -1, so the first step lands on 0
    @Nullable TileConduitBundle bundle; /* the shared TileConduitBundle wrapping this part, while together */

    public TileConduit(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    /**
     * Resolves a block entity to a conduit of the wanted class. It returns the entity itself when
     * it matches, else the first matching part of a bundle, else null (including for a null
     * entity).
     */
    public static <T extends TileConduit> @Nullable T conduitOf(@Nullable BlockEntity be, Class<T> cls) {
        if (cls.isInstance(be)) return cls.cast(be);
        if (be instanceof TileConduitBundle partBundle)
            for (TileConduit c : partBundle.parts())
                if (cls.isInstance(c)) return cls.cast(c);
        return null;
    }
    public @Nullable TileConduitBundle getBundle() { return bundle; }
    /**
     * Bundle-aware neighbour lookup: a bundle next door is narrowed to its part of the same kind
     * as this conduit, so ScanNetwork only ever meets conduits of its own kind.
     */
    protected @Nullable BlockEntity neighbour(Direction d) {
        if (level == null) return null;
        BlockEntity be = level.getBlockEntity(worldPosition.relative(d));
        if (be instanceof TileConduitBundle partBundle)
            return partBundle.part(TileConduitBundle.Kind.of(this));
        return be;
    }

    /**
     * Writes a state change; while bundled, routes through the bundle.
     * A shape change gets a full update (3), otherwise only a client sync
     * without shape updates (18).
     */
    private void applyState(BlockState oldState, BlockState newState) {
        boolean shape = !sameShape(oldState, newState);
        // The bundle, not this part, writes the world block, so the state is set locally and the
        // bundle is told whether the shape changed.
        if (bundle != null) { setBlockState(newState); bundle.partChanged(this, shape); return; }
        level.setBlock(worldPosition, newState, shape ? 3 : 18);
    }

    /**
     * Asked of a neighbour about its side that faces this conduit. A forced side refuses links,
     * which keeps networks split at that side during ScanNetwork.
     */
    private boolean shouldConnectTo(Direction opposite) {
        return !_connection[opposite.ordinal()].getForced();
    }

    /**
     * Decides whether the connector on a side may act under its redstone mode. Example: mode 2
     * with rstone 0 returns true, while mode 2 with rstone 15 returns false.
     */
    boolean checkRedstone(int side) {
        if (_connection[side].getRedstoneMode() == 0) {return true;}
        if (rstone > 0) {
            return _connection[side].getRedstoneMode() == 1;
        } else {
            return _connection[side].getRedstoneMode() == 2;//reverse for redstone low
        }
    }

    @Override
    public abstract void dropExtraItems();

    /**
     * The subclass decides which CONNECTOR_* link to form with a neighbour; side is the
     * neighbour's face that points back at this conduit.
     */
    protected abstract int getConnectionTypeTo(BlockEntity tile, Direction side);

    // --- ICammo ---

    @Override
    public @Nullable BlockState getCammo() { return cammoState; }

    @Override
    public boolean hasCammo() { return cammoState != null; }

    @Override
    public void setCammo(@Nullable BlockState state, int color) {
        // This acts as a toggle. A call while a cammo is present removes it whatever state is
        // passed, and otherwise the given state is stored. The colour is overwritten either way
        // before the change is saved and sent to clients.
        if(cammoState!=null) {
            cammoState = null;
        }else {
            cammoState = state;
        }
        cammoColor = color;
        setChanged();
        syncToClients();
    }

    @Override
    public boolean shouldRender(Direction dir) {
        return renderside[dir.ordinal()];
    }

    @Override
    public boolean showCammo() {
        // Reports false while ClientTick has set cammoshow because the local player holds the
        // cammo item.
        return !cammoshow;
    }

    public ModelData getModelData() {
        ModelData.Builder builder = ModelData.builder().with(STATECOLOR, cammoColor);
        if (cammoState != null) builder.with(BLOCKSTATE, cammoState);
        return builder.build();
    }

    /** The block's bounding box, as given by BlockConduit.shapeFor. */
    public VoxelShape getVoxelShape() {
        return BlockConduit.shapeFor(getBlockState());
    }

    /**
     * Uses the raw block entity beside this one rather than neighbour(), so a bundle is queried as
     * a whole. The capability is requested on the neighbour's face that touches this conduit.
     */
    public <T> @Nullable T getConnectorCapability(Cap<T> capability, Direction facing) {
        if (level == null) return null;
        BlockEntity tile = level.getBlockEntity(worldPosition.relative(facing));
        if (tile != null && !tile.isRemoved()) {
            return Caps.get(capability, tile, facing.getOpposite());
        }
        return null;
    }

    protected @Nullable BlockEntity getTile(Direction side) {
        return neighbour(side);
    }

    @Override
    protected void registerModules(List<GuiModule> modules, @Nullable Direction side, Player player) {
        if (side != null) modules.add(new ModuleInputOutput(side));
    }

    @Override
    public boolean hasGuiOnSide(int ordinal) { return true; }

    /**
     * Parameter ids shared with setValue: 0 connection type, 1 redstone mode, 2 meta, 3 ore
     * dictionary, 4 whitelist, 5 keep stock. Booleans travel as 1 or 0, and unknown ids read as 0.
     */
    @Override
    public int getGuiValueOf(int par, int side) {
        AbstractConduitConnector c = _connection[side];
        return switch (par) {
            case 0 -> c.getConnectionType(false);
            case 1 -> c.redstoneMode;
            case 2 -> c.getUseMeta() ? 1 : 0;
            case 3 -> c.getUseOreDict() ? 1 : 0;
            case 4 -> c.getWhiteList() ? 1 : 0;
            case 5 -> c.getKeepStock() ? 1 : 0;
            default -> 0;
        };
    }

    @Override
    public void setValue(int id, int value, int side) {
        AbstractConduitConnector c = _connection[side];
        switch (id) {
            case 0 -> {
                // Only a real change of type updates the grid and block state, and only on the
                // server where grids live; the rescan on the next tick then reconciles the
                // neighbours.
                if (c.getConnectionType(false) != value) {
                    c.setConnectionType(this, value);
                    if (level != null && !level.isClientSide()) {
                        stateChanged();
                        needRescan = true;
                    }
                }
            }
            case 1 -> c.redstoneMode = value;           // 0 none /1 high/2 low
            case 2 -> c.setUseMeta(value == 1);
            case 3 -> c.setUseOreDict(value == 1);
            case 4 -> c.setWhiteList(value == 1);
            case 5 -> c.setKeepStock(value == 1);
        }
        // Marked changed for every id, including unknown ones that altered nothing.
        setChanged();
    }

    /**
     * Assigns and registers an ID on first use; it returns null only while no level is attached
     * and no ID was loaded.
     */
    public UUID getNetworkID() {
        if (ID == null) {
            setNewUUID();
        }
        return ID;
    }

    public void setNetworkID(@Nullable UUID networkID) {
        this.ID = networkID;
    }
    /**
     * Creates a random ID when none exists, then makes sure a Grid for it exists in the world's
     * map and lists this conduit among its cables. Repeated calls add nothing, since membership is
     * checked first.
     */
    public void setNewUUID() {
        if (level == null) return;
        if (ID == null) {
            ID = UUID.randomUUID();
            setChanged();
        }
        Grid g = WorldGridHandler.getGrid(level).computeIfAbsent(ID.toString(), k -> new Grid(ID));
        if (!g.cable.contains(this)) {
            g.cable.add(this);
        }
    }

    /**
     * Dissolves the whole grid: every other member loses its ID and is flagged for rescan, the
     * lists are emptied and the grid is dropped. On their next ticks the members build fresh
     * networks and merge again through ScanNetwork wherever they are still linked.
     */
    public void invalidateNetwork() {
        if (level == null || ID == null) return;
        Grid net = WorldGridHandler.getGrid(level).get(ID.toString());
        if (net != null) {
            for (TileConduit Entry : net.output) {
                if (Entry != this) {
                    Entry.setNetworkID(null);
                    Entry.needRescan = true;
                }
            }
            for (TileConduit Entry : net.input) {
                if (Entry != this) {
                    Entry.setNetworkID(null);
                    Entry.needRescan = true;
                }
            }
            for (TileConduit Entry : net.cable) {
                if (Entry != this) {
                    Entry.setNetworkID(null);
                    Entry.needRescan = true;
                }
            }
            net.cable.clear();
            net.input.clear();
            net.output.clear();
        }
        WorldGridHandler.getGrid(level).remove(ID.toString());
        ID = null;
        setChanged();
    }

    /**
     * Looking up the grid may first create and register an ID through getNetworkID.
     */
    protected @Nullable Grid getGrid() {
        return level == null ? null : WorldGridHandler.getGrid(level).get(getNetworkID().toString());
    }

    /**
     * Advances the index into the grid's output list and wraps it to 0. Example: with 3 outputs,
     * index 2 moves to 3 and wraps to 0. Without a grid the index resets to -1.
     */
    protected void nextOutput() {
        currentOutputIndex++;
        Grid g = getGrid();
        if (g == null || g.output == null) {
            currentOutputIndex = -1; // invalidate cached value.
        } else if (currentOutputIndex >= g.output.size()) {
            currentOutputIndex = 0;
        }
    }

    /**
     * Steps lastOutputSide to the next side whose connector is OUTPUT, trying at most six steps;
     * with no output side it ends back on the side it started from.
     */
    protected void nextOutputSide() {
        for (int i = 0; i < 6; i++) {
            lastOutputSide++;
            if (lastOutputSide >= 6) {
                lastOutputSide = 0;
            }
            if (_connection[lastOutputSide] != null && _connection[lastOutputSide].getConnectionType(false) == CONNECTOR_OUTPUT) {
                return;
            }
        }
    }
    /**
     * Moves currentSide to the next INPUT side within six steps. Every wrap past side 5 also
     * advances the output index, so each full sweep of the sides moves on to the next output.
     */
    protected void nextSide() {
        for (int i = 0; i < 6; i++) {
            nextSideCheck();
            if (_connection[currentSide] != null && _connection[currentSide].getConnectionType(false) == CONNECTOR_INPUT) {return;}
        }
    }
    protected void nextSideCheck() {
        currentSide++;
        if (currentSide >= 6) {
            currentSide = 0;
            nextOutput();
        }
    }

    /**
     * Reconciles each side with its neighbour: the type from getConnectionTypeTo drives the stored
     * one, cable links merge differing network IDs, and a neighbour's forced side counts as no
     * connection.
     */
    private void ScanNetwork() {
        boolean isDirty = false;
        for (Direction dir : Direction.values()) {
            AbstractConduitConnector con = _connection[dir.ordinal()];
            BlockEntity tile = neighbour(dir);
            if (tile != null && !tile.isRemoved()) {
                int contype = getConnectionTypeTo(tile, dir.getOpposite());
                // A neighbour that offers nothing clears the side even when it is INPUT or OUTPUT.
                if (contype == 0 && con.getConnectionType(true) != 0) {
                    con.setConnectionType(this, 0);
                    isDirty = true;
                }
                // This side's own forced flag blocks the merge, and the neighbour's flag is
                // checked through shouldConnectTo.
                if (contype == 1 && !con.getForced()) {
                    if (tile instanceof TileConduit neighbourConduit) {
                        if (!neighbourConduit.getNetworkID().equals(this.getNetworkID()) && neighbourConduit.shouldConnectTo(dir.getOpposite())) {
                            WorldGridHandler.joinNetworks(level, neighbourConduit.getNetworkID(), this.getNetworkID());
                        }
                    }
                }
                if (tile instanceof TileConduit otherConduit && !otherConduit.shouldConnectTo(dir.getOpposite())) {
                    contype = 0;
                }
                // Only NONE or CABLE sides are overwritten, so a side the player set to INPUT or
                // OUTPUT keeps its role while the neighbour still offers a link; the block is
                // marked dirty either way.
                if (con.getConnectionType(true) != contype) {
                    if (con.getConnectionType(true) <= 1) {
                        con.setConnectionType(this, contype);
                    }
                    isDirty = true;
                }
            } else if (con.getConnectionType(true) != 0) {
                con.setConnectionType(this, 0);
                isDirty = true;
            }
        }
        if (isDirty) {
            setChanged();
        }
        // Runs even when nothing changed, so grid membership and block state are refreshed on
        // every rescan.
        stateChanged();
    }

    /**
     * Updates this conduit's input/output/cable membership in its grid and
     * stamps the current connections onto the block state.
     */
    protected void stateChanged() {
        if (level == null) return;

        // Makes sure an ID and a grid exist before the lookup below.
        setNewUUID();
        Grid g = getGrid();
        if (g == null) return;

        boolean hasOutput = false;
        boolean hasInput = false;

        // Any single INPUT side puts the conduit in the grid's input list, and any OUTPUT side
        // puts it in the output list, so a conduit with both is in both. Every conduit stays in
        // the cable list.
        for (IConnector con : _connection) {
            if (con.getConnectionType(false) == CONNECTOR_INPUT) {
                hasInput = true;
            }
            if (con.getConnectionType(false) == CONNECTOR_OUTPUT) {
                hasOutput = true;
            }
        }

        if (hasInput) {
            if (!g.input.contains(this)) {
                g.input.add(this);
            }
        } else {
            g.input.remove(this);
        }

        if (hasOutput) {
            if (!g.output.contains(this)) {
                g.output.add(this);
            }
        } else {
            g.output.remove(this);

        }
        if (!g.cable.contains(this)) {
            g.cable.add(this);
        }

        BlockState state = getBlockState();

        // States without connection properties are left alone.
        if (!state.hasProperty(BlockConduit.NORTH)) return;

        BlockState newState = withConnections(state, g);
        // The identity comparison works because setValue returns the same state instance when a
        // value is unchanged.
        if (newState != state) { applyState(state, newState); setChanged(); }
    }

    /**
     * Stamp this part's six connection types + lit-by-network marker onto a
     * BlockConduit-style state. Shared by stateChanged and updateLit.
     */
    private BlockState withConnections(BlockState state, @Nullable Grid g) {
        // Only cables in the grid's linking set are lit; a missing grid or set leaves the block
        // unlit.
        Set<BlockPos> litCables = g == null ? null : g.litCables;
        boolean lit = litCables != null && litCables.contains(worldPosition);

        // Set the LIT property if the block supports it.
        BlockState s = state.hasProperty(BlockConduit.LIT) ? state.setValue(BlockConduit.LIT, lit) : state;

        for (Direction d : Direction.values()) {
            int type = _connection[d.ordinal()].getConnectionType(false);
            // A lit conduit highlights only the wires that link the network's
            // endpoints: a cable link to a neighbour outside the lit set is
            // stamped as 4 instead of 1. Endpoints and unlit blocks keep their
            // real connection type.
            if (lit && type == 1 && !litCables.contains(worldPosition.relative(d))) type = 4;
            s = s.setValue(BlockConduit.SIDES[d.ordinal()], type);
        }
        return s;
    }

    // Compares the connection kinds that decide the cable/connector shape.
    private static boolean sameShape(BlockState oldState, BlockState newState) {
        // Any single side whose ConnectionInfo.type differs counts as a shape change, and
        // applyState then requests a full update.
        for (ConnectionInfo side : BlockConduit.SIDES)
            if (ConnectionInfo.type(oldState.getValue(side)) != ConnectionInfo.type(newState.getValue(side)))
                return false;
        return true;
    }

    @Override
    public void onLoad() {
        super.onLoad();
        // Forces a rescan on the first server tick after loading, which re-registers the conduit
        // and re-reads its neighbours.
        needRescan = true;
    }

    @Override
    public void setRemoved() {
        // Dissolving the grid before removal makes the remaining conduits rebuild their networks
        // without this one.
        if (level != null && !level.isClientSide()) invalidateNetwork();
        super.setRemoved();
    }

    @Override
    public void tick() {
        if (level == null) return;

        // The client only handles camouflage rendering; grids, rescans and redstone sampling run
        // on the server.
        if (level.isClientSide()) {ClientTick.tick(this);return;}
        // Each request gives one rescan: the flag is cleared and the conduit re-registered in its
        // grid before its neighbours are compared.
        if (needRescan) {
            needRescan = false;
            setNewUUID();
            ScanNetwork();
        }
        // Pushes a cammo change to clients once; ClientTick then sees its own mismatch and
        // rerenders.
        if (lastCammostate != hasCammo()) {
            lastCammostate = hasCammo();
            syncToClients();
        }
        if (rstone == -1 || level.getGameTime() % 20 == 0) {
            rstone = isBlockIndirectlyGettingPowered(worldPosition);
        }
        // Re-mark the network's cables lit each second. Staggered by position
        // so every cable isn't in the same tick.
        if ((level.getGameTime() + worldPosition.asLong()) % 20 == 0) {updateLit();}
    }

    /**
     * Re-stamps this cable LIT-or-not from its network. Network activity and
     * the set of linking cables are recomputed at most once per second per
     * grid, cached against {@code Grid.activeCheckedAt}. Cables whose state
     * doesn't change write nothing — withConnections preserves instance
     * identity when nothing changed.
     */
    private void updateLit() {
        Grid g = getGrid();
        long now = level.getGameTime();
        // The first cable of a grid to reach this after 20 ticks refreshes the shared result for
        // all its cables. Example: with activeCheckedAt at 100, calls at 101 to 119 reuse the
        // cache and a call at 120 recomputes it.
        if (g != null && g.activeCheckedAt + 20 <= now) {
            g.activeCheckedAt = now;
            g.active = isNetworkActive(g);
            // An inactive grid lights nothing and skips the graph walk.
            g.litCables = g.active ? linkingCables(g) : Set.of();
        }
        BlockState state = getBlockState();
        if (!state.hasProperty(BlockConduit.NORTH)) return;

        BlockState newState = withConnections(state, g);
        if (newState != state) applyState(state, newState);
    }

    /**
     * INPUT and OUTPUT sides count as path ends in linkingCables.
     */
    protected boolean isEnd(Direction d) {
        int t = _connection[d.ordinal()].getConnectionType(false);
        return t == CONNECTOR_INPUT || t == CONNECTOR_OUTPUT;
    }

    /**
     * The linking cables. Each cable's degree counts its cable links plus its
     * input/output ends; cables of degree ≤ 1 are peeled off repeatedly, so
     * dead-end stubs drop out and the remaining cables are returned as the lit set.
     */
    private static Set<BlockPos> linkingCables(Grid g) {
        // Removed conduits still listed in the grid are left out of the graph.
        Map<BlockPos, TileConduit> cables = new HashMap<>();
        for (TileConduit c : g.cable) {
            if (!c.isRemoved()) cables.put(c.getBlockPos(), c);
        }
        Map<BlockPos, List<BlockPos>> next = new HashMap<>();
        Map<BlockPos, Integer> links = new HashMap<>();
        for (TileConduit c : cables.values()) {
            List<BlockPos> n = new ArrayList<>();
            int ends = 0;
            for (Direction d : Direction.values()) {
                BlockPos p = c.getBlockPos().relative(d);
                // A neighbour counts as a link only when it is in this grid and this side is
                // CABLE; INPUT and OUTPUT sides add to the end count instead.
                if (cables.containsKey(p) && c._connection[d.ordinal()].getConnectionType(false) == CONNECTOR_CABLE) {
                    n.add(p);
                } else if (c.isEnd(d)) {
                    ends++;
                }
            }
            next.put(c.getBlockPos(), n);
            links.put(c.getBlockPos(), n.size() + ends);
        }
        ArrayDeque<BlockPos> trim = new ArrayDeque<>();
        // Example: an input on A, a chain A-B-C, an output on C and a stub D off B give degrees
        // A=2, B=3, C=2, D=1. D is peeled off, B drops to 2, and {A, B, C} is returned as lit.
        links.forEach((pos, deg) -> { if (deg <= 1) trim.add(pos); });
        while (!trim.isEmpty()) {
            BlockPos p = trim.poll();
            if (links.remove(p) == null) continue; // already pruned
            for (BlockPos q : next.get(p)) {
                // computeIfPresent gives null for an already-pruned cable, so the null test
                // skips it. Only a drop to exactly 1 queues it, since cables that started at 1 or
                // less were queued up front.
                Integer d = links.computeIfPresent(q, (k, v) -> v - 1);
                if (d != null && d == 1) trim.add(q);
            }
        }
        // The key set is a view of links that holds only the cables that survived pruning.
        return links.keySet();
    }

    /**
     * True when the network has at least one INPUT and one OUTPUT.
     */
    protected boolean isNetworkActive(Grid g) {
        return !g.input.isEmpty() && !g.output.isEmpty();
    }

    /**
     * Neighbour change. Rescan only on the server; on the client this is a no-op.
     */
    @Override
    public void TileNeighborChanged(BlockPos target, @Nullable BlockEntity tile) {
        // setNewUUID runs at once, so the conduit has a grid even before the rescan on its next
        // tick.
        if (level != null && !level.isClientSide()) {
            setNewUUID();
            needRescan = true;
        }
    }

    /**
     * Toggles the forced flag of a side that has a connection. Forcing dissolves the grid and
     * rescans, and because shouldConnectTo then refuses links on that side, the rebuilt networks
     * stay separated there. Sneaking clicks are ignored.
     */
    public void wrenchedConduit(Direction side, boolean isSneaking) {
        if (isSneaking) return;
        AbstractConduitConnector con = _connection[side.ordinal()];
        if (con.getConnectionType(true) > 0) {
            con.setForced(this, !con.getForced());
            if (con.getForced()) {
                invalidateNetwork();
                ID = null;
                needRescan = true;
            }
            stateChanged();
            setChanged();
        }
    }

    /**
     * Swaps a side between INPUT and OUTPUT; NONE and CABLE sides are left alone and trigger no
     * update.
     */
    public void wrenchedConnector(Direction side, boolean isSneaking) {
        if (isSneaking) return;
        AbstractConduitConnector con = _connection[side.ordinal()];
        int ct = con.getConnectionType(true);
        if (ct == CONNECTOR_INPUT) {
            con.setConnectionType(this, CONNECTOR_OUTPUT);
        } else if (ct == CONNECTOR_OUTPUT) {
            con.setConnectionType(this, CONNECTOR_INPUT);
        }
        if (ct > CONNECTOR_CABLE) {
            stateChanged();
            needRescan = true;
        }
    }

    /**
     * Clears a forced side and rescans so that it can rejoin its neighbour's network; it does
     * nothing when the side isn't forced.
     */
    public void wrenchedCore(Direction face, boolean isSneaking) {
        if (isSneaking) return;
        AbstractConduitConnector con = _connection[face.ordinal()];
        if (con.getForced()) {
            con.setForced(this, false);
            needRescan = true;
            stateChanged();
            setChanged();
        }
    }

    // --- Persistence ---

    @Override
    protected void loadAdditional(ValueInput in) {
        super.loadAdditional(in);
        // When data is loaded before a level is attached, this is false, and grid registration
        // waits for the rescan that onLoad requests.
        boolean server = level != null && !level.isClientSide();

        // A parsed ID that differs from the current one replaces it. On the server a missing grid
        // is created, with a rescan requested, and the conduit is added to it as a cable.
        in.getString("ID").ifPresent(s -> {
            UUID id;
            try {
                id = UUID.fromString(s);
            } catch (IllegalArgumentException e) {
                return; // malformed id — keep the current one
            }
            if (!id.equals(ID)) {
                ID = id;
                if (server && WorldGridHandler.getGrid(level).get(id.toString()) == null) {
                    WorldGridHandler.getGrid(level).put(id.toString(), new Grid(id));
                    needRescan = true;
                }
                if (server) {
                    Grid g = WorldGridHandler.getGrid(level).get(id.toString());
                    if (!g.cable.contains(this)) g.cable.add(this);
                }
            }
        });

        // Entries whose index is missing or outside the connector array are skipped. A type or
        // forced flag that differs from the current connector requests a rescan before the data is
        // loaded over it.
        for (ValueInput item : in.childrenListOrEmpty("connectors")) {
            int index = item.getIntOr("index", -1);
            if (index >= 0 && index < _connection.length) {
                int ctype = item.getIntOr("connectionType", 0);
                boolean forced = item.getBooleanOr("forced", false);
                if (_connection[index].getConnectionType(true) != ctype
                        || _connection[index].getForced() != forced) {
                    needRescan = true;
                }
                _connection[index].load(item);
            }
        }
        // Refreshes grid lists and block state from the connectors just loaded.
        if (server) stateChanged();

        // cammo state
        BlockState cammo = blockFromId(in.getStringOr("cammoblock", ""));
        if (cammo != null) {
            // The colour is read only together with a valid block; otherwise the previous colour
            // stays.
            cammoColor = in.getIntOr("cammocolor", cammoColor);
            cammoState = cammo;
            // Set opposite to hasCammo so that the next tick sees a change and syncs or rerenders.
            lastCammostate = !hasCammo();
        } else {
            cammoState = null;
        }
    }

    @Override
    protected void saveAdditional(ValueOutput out) {
        super.saveAdditional(out);
        if (ID != null) out.putString("ID", ID.toString());
        // Every connector is written with its index so that loadAdditional can match entries back
        // by index.
        ValueOutput.ValueOutputList connectors = out.childrenList("connectors");
        for (int i = 0; i < _connection.length; i++) {
            ValueOutput dat = connectors.addChild();
            dat.putInt("index", i);
            _connection[i].save(dat);
        }
        // No cammo keys are written without a cammo, which loadAdditional reads as no cammo.
        if (cammoState != null) {
            out.putString("cammoblock", idOf(cammoState));
            out.putInt("cammocolor", cammoColor);
        }
    }

    /**
     * Client-side half of tick, which reads the local player and writes the conduit's cammo and
     * render fields directly.
     */
    private static final class ClientTick {

        /** Client-side cammo upkeep and per-face render flags. */
        static void tick(TileConduit conduit) {
            Level level = conduit.level;
            BlockPos pos = conduit.worldPosition;
            BlockState state = conduit.getBlockState();

            // On a cammo change the model data is refreshed, the block is redrawn and lighting at
            // the position is rechecked.
            if (conduit.lastCammostate != conduit.hasCammo()) {
                conduit.lastCammostate = conduit.hasCammo();
                conduit.requestModelDataUpdate();
                rerender(level, pos, state);
                level.getLightEngine().checkBlock(pos);
            }

            Player player = Minecraft.getInstance().player;
            if (player != null && player.getMainHandItem().is(ModBlocks.ITEM_CAMMO.get())) {
                for (Direction dir : Direction.values()) {
                    BlockPos n = pos.relative(dir);
                    BlockEntity tile = level.getBlockEntity(n);
                    boolean camoNeighbour = (tile instanceof ICammo c) && c.hasCammo();
                    // A face is rendered only when its neighbour is neither a camouflaged ICammo
                    // nor a solid-rendering block. Example: stone to the north hides the north
                    // face.
                    conduit.renderside[dir.ordinal()] = !camoNeighbour && !level.getBlockState(n).isSolidRender();
                }
                // A rerender happens only when the flag flips, not on every tick the item is held.
                if (!conduit.cammoshow) {
                    conduit.cammoshow = true;
                    rerender(level, pos, state);
                }
            } else if (conduit.cammoshow) {
                conduit.cammoshow = false;
                rerender(level, pos, state);
            }
        }

        private static void rerender(Level level, BlockPos pos, BlockState state) {
            level.sendBlockUpdated(pos, state, state, 8 /* rerender only */);
            // setBlocksDirty also marks the surrounding render sections for rebuilding.
            level.setBlocksDirty(pos, state, state);
        }
    }

    /**
     * Tint sent as STATECOLOR. It is set by setCammo and is saved and loaded only while a cammo is
     * present.
     */
    private int cammoColor;
}
