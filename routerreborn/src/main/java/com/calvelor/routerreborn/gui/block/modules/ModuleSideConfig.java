package com.calvelor.routerreborn.gui.block.modules;

import com.calvelor.routerreborn.ModBlocks;
import com.calvelor.routerreborn.gui.block.modules.client.SideConfigView;
import com.calvelor.routerreborn.gui.framework.GuiModule;
import com.calvelor.routerreborn.gui.framework.ModuleSetup;
import com.calvelor.routerreborn.gui.framework.Synced;
import com.calvelor.routerreborn.gui.framework.client.ModuleView;
import com.calvelor.routerreborn.util.ItemFilter;

import net.minecraft.core.Direction;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/**
 * Six-face side config: each face has a mode (0-3) restricted by an
 * allowed-modes bitmask, an optional auto flag, and, when the tile supports
 * filters, whitelist/match-components options plus a 3x3 ghost filter grid.
 */
public class ModuleSideConfig extends GuiModule {

    /** All four input/output modes are allowed. */
    public static final int ALL_MODES = 0b1111;
    /** Only NONE and OUTPUT. */
    public static final int NONE_OR_OUTPUT = 0b0101;
    /** Action id for setting a ghost filter slot. */
    public static final int ACTION_GHOST = 1;
    /** Action value flag that clears the ghost filter slot. */
    public static final int GHOST_CLEAR = 16;
    public static final int GRID_X = 116;
    public static final int GRID_Y = 25;

    private final ISideConfigTile tile;
    private final @Nullable ISideFilterTile filterTile;
    private final int allowedModes;
    private final boolean showAuto;

    private int selectedFace = -1;

    @SuppressWarnings("unchecked")
    public final Synced<Integer>[] modes = new Synced[6];
    @SuppressWarnings("unchecked")
    public final Synced<Integer>[] whitelist = new Synced[6];
    @SuppressWarnings("unchecked")
    public final Synced<Integer>[] matchComponents = new Synced[6];
    /** Currently selected face (3-D data value, -1 = none). */
    public Synced<Integer> selected;
    /** Per-face auto flag. */
    @SuppressWarnings("unchecked")
    public final Synced<Boolean>[] auto = new Synced[6];

    public ModuleSideConfig(ISideConfigTile tile, @Nullable Direction side) {
        this("sideconfig", new ItemStack(ModBlocks.ITEM_WRENCH.get()), tile, side, ALL_MODES, true);
    }

    /**
     * Generic side config with a custom {@code id}, {@code icon}, the
     * {@code allowedModes} bitmask, and whether the auto options are offered.
     */
    public ModuleSideConfig(String id, ItemStack icon, ISideConfigTile tile, @Nullable Direction side,
                            int allowedModes, boolean showAuto) {
        super(id, icon, side);
        this.tile = tile;
        this.filterTile = tile instanceof ISideFilterTile f ? f : null;
        // Bit n permits mode n, and bit 0 (NONE) is forced on. With NONE_OR_OUTPUT (0b0101), modes
        // 0 and 2 are allowed. Because NONE is always allowed, cycle always finds a valid mode.
        this.allowedModes = allowedModes | 0x1; // NONE is always allowed
        this.showAuto = showAuto;
    }

    public boolean isModeAllowed(int mode) {
        // Values outside 0-3 are rejected before the bit test.
        return mode >= 0 && mode < 4 && (allowedModes & (1 << mode)) != 0;
    }

    /** Whether the auto per-face options are offered. */
    public boolean showsAuto() {
        return showAuto;
    }

    @Override
    protected void setup(ModuleSetup setup) {
        for (Direction d : Direction.values()) {
            // Arrays are indexed by the 3-D data value. The setter drops any disallowed mode that
            // arrives through sync.
            modes[d.get3DDataValue()] = setup.syncInt(() -> tile.getSideMode(d), v -> {
                if (isModeAllowed(v)) {
                    tile.setSideMode(d, v);
                }
            });
        }
        for (Direction d : Direction.values()) {
            auto[d.get3DDataValue()] = setup.syncBool(() -> tile.getSideAuto(d), v -> {
                // Auto writes are ignored when the auto options are not offered.
                if (showAuto) {
                    tile.setSideAuto(d, v);
                }
            });
        }
        // The selection is kept in this module, not in the tile. It defaults to -1, and any value
        // outside 0-5 collapses to -1.
        selected = setup.sync(ByteBufCodecs.VAR_INT,
                () -> selectedFace, v -> selectedFace = v >= 0 && v < 6 ? v : -1, -1, null);

        // Filter options and slots exist only when the tile has side filters.
        ISideFilterTile ft = filterTile;
        if (ft != null) {
            for (int f = 0; f < 6; f++) {
                // Effectively final copy of f, so the slot constructor gets a fixed face.
                int face = f;
                Direction d = Direction.from3DDataValue(f);
                // Both options travel as 0/1 ints, and only 1 counts as true. The tile is notified
                // after every change.
                whitelist[f] = setup.syncInt(
                        () -> ft.getSideFilter(d).getWhiteList() ? 1 : 0,
                        v -> { ft.getSideFilter(d).setWhiteList(v == 1); ft.onSideFilterChanged(d); });
                matchComponents[f] = setup.syncInt(
                        () -> ft.getSideFilter(d).getUseMeta() ? 1 : 0,
                        v -> { ft.getSideFilter(d).setUseMeta(v == 1); ft.onSideFilterChanged(d); });

                // One 3x3 ghost grid per face; only the selected face's is shown.
                for (int i = 0; i < 9; i++) {
                    // Slots sit 18 px apart. For example, i = 5 is column 2, row 1, which puts it
                    // at (152, 43). All six faces register slots, 54 in total.
                    setup.add(new GhostFilterSlot(this, ft, i, GRID_X + (i % 3) * 18, GRID_Y + (i / 3) * 18, face));
                }
            }
        }
    }

    /** Whether the tile has side filters. */
    public boolean hasFilters() {
        return filterTile != null;
    }

    public int getMode(Direction d) {
        return modes[d.get3DDataValue()].get();
    }

    /** Step a side's mode by {@code step}, wrapping and skipping disallowed modes. */
    public void cycle(Direction d, int step) {
        int mode = getMode(d);
        // At most four steps. Example: from mode 0 with step 1 and NONE_OR_OUTPUT, mode 1 is
        // skipped and mode 2 is chosen.
        for (int i = 0; i < 4; i++) {
            mode = Math.floorMod(mode + step, 4);
            if (isModeAllowed(mode)) {
                break;
            }
        }
        setMode(d, mode);
    }

    /** Set a side's mode directly. Silently ignores disallowed modes. */
    public void setMode(Direction d, int mode) {
        // floorMod wraps negative input, so -1 becomes 3.
        int m = Math.floorMod(mode, 4);
        if (isModeAllowed(m)) {
            modes[d.get3DDataValue()].set(m);
        }
    }

    /** The selected face (3-D data value, -1 = none). */
    public int getSelectedFace() {
        // Before setup, selected is still null, and this reports -1.
        Integer v = selected == null ? null : selected.get();
        return v == null || v < 0 || v >= 6 ? -1 : v;
    }

    /** The selected side as a {@link Direction}, or {@code null} when none. */
    public @Nullable Direction getSelectedDirection() {
        int f = getSelectedFace();
        return f < 0 ? null : Direction.from3DDataValue(f);
    }

    public void select(@Nullable Direction d) {
        selected.set(d == null ? -1 : d.get3DDataValue());
    }

    /** Whether the ghost filter grid is shown for this side (selected and mode not NONE). */
    public boolean isFilterShown(int face) {
        // Mode 0 is NONE, so a face set to NONE hides its grid.
        return hasFilters() && face >= 0 && face == getSelectedFace()
                && getMode(Direction.from3DDataValue(face)) != 0;
    }

    public boolean getAuto(int face) {
        return face >= 0 && face < 6 && auto[face].get();
    }

    public void setAuto(int face, boolean value) {
        if (face >= 0 && face < 6) {
            auto[face].set(value);
        }
    }

    public boolean getFilterOption(Synced<Integer>[] option, int face) {
        // The entries stay null when the tile has no filters. A null entry reads as false, and
        // writes to it are ignored.
        return face >= 0 && face < 6 && option[face] != null && option[face].get() == 1;
    }

    public void setFilterOption(Synced<Integer>[] option, int face, boolean value) {
        if (face >= 0 && face < 6 && option[face] != null) {
            option[face].set(value ? 1 : 0);
        }
    }

    /** The tile's block state for rendering the configured block. */
    public BlockState getBlockState() {
        return tile.getConfigBlockState();
    }

    /** The block in the world at {@code d} from the tile (air when there is no level). */
    public BlockState getNeighbour(Direction d) {
        // Tiles that are not block entities, or that have no level, report air.
        if (tile instanceof BlockEntity be) {
            Level level = be.getLevel();
            if (level != null) {
                return level.getBlockState(be.getBlockPos().relative(d));
            }
        }
        return Blocks.AIR.defaultBlockState();
    }

    @Override
    protected void onAction(int id, int value, String string, ServerPlayer player) {
        ISideFilterTile ft = filterTile;
        if (id != ACTION_GHOST || ft == null) {
            return;
        }
        // Reads the server-side selection field that the synced setter keeps up to date.
        int face = selectedFace;
        // The low four bits select the slot, and values 9-15 fail the slot check below. Example:
        // value 0x13 clears slot 3.
        int slot = value & 0xF;
        // Set a filter slot of the selected, non-NONE face to a single copy of the
        // carried stack; bit 4 (0x10) or an empty cursor clears the slot instead.
        if (face >= 0 && slot <= 8 && tile.getSideMode(Direction.from3DDataValue(face)) != 0) {
            // The carried stack is copied with a count of 1, so the filter holds a ghost item and
            // the cursor stack is left unchanged.
            ItemStack carried = menu().getCarried();
            Direction d = Direction.from3DDataValue(face);
            ItemFilter filter = ft.getSideFilter(d);
            filter.setSlot(slot, (value & 0x10) == 0 && !carried.isEmpty()
                    ? carried.copyWithCount(1) : ItemStack.EMPTY);
            ft.onSideFilterChanged(d);
        }
    }

    @Override
    public ModuleView createView() {
        return new SideConfigView(this);
    }
}
