/*
 * Binds a range-selection tile's settings to synced GUI values. Setup wraps the tile's getters and
 * setters for the four horizontal ranges, the y-offset, and the show-range and destroy-fluid
 * flags, and mirrors the maximum range with a getter alone. RangeView is built from this module
 * and can read those handles along with the display flags fixed at construction; only the offset
 * row can be hidden later. The Synced fields stay null until setup runs. The one server action
 * handled resets the tile's y-level.
 */
package com.calvelor.routerreborn.gui.block.modules;

import com.calvelor.routerreborn.gui.block.modules.client.RangeView;
import com.calvelor.routerreborn.gui.framework.GuiModule;
import com.calvelor.routerreborn.gui.framework.ModuleSetup;
import com.calvelor.routerreborn.gui.framework.Synced;
import com.calvelor.routerreborn.gui.framework.client.ModuleView;

import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

/**
 * Range-selection module: per-direction ranges, a y-offset and the show-range
 * and destroy-fluid toggles, synced with an {@link IGuiRangeSelectTile}.
 */
public class ModuleRange extends GuiModule {

    /** Action id that resets the tile's y-level. */
    public static final int ACTION_RESTART = 8;

    private final IGuiRangeSelectTile tile;
    private final boolean showDestroyFluid;
    private final boolean showRestart;
    /**
     * Starts true, and withoutOffset is the only code that clears it.
     */
    private boolean showOffset = true;

    public Synced<Integer> maxRange;
    public Synced<Integer> rangeN;
    public Synced<Integer> rangeS;
    public Synced<Integer> rangeW;
    public Synced<Integer> rangeE;
    public Synced<Integer> offsetY;
    public Synced<Boolean> showRange;
    /** Synced destroy-fluid flag. */
    public Synced<Boolean> destroyFluid;

    public ModuleRange(IGuiRangeSelectTile tile, ItemStack icon, @Nullable Direction side) {
        // Shows both the destroy-fluid toggle and the restart control.
        this(tile, icon, side, true, true);
    }

    public ModuleRange(IGuiRangeSelectTile tile, ItemStack icon, @Nullable Direction side,
                       boolean showDestroyFluid, boolean showRestart) {
        super("rangeselect", icon, side);
        this.tile = tile;
        this.showDestroyFluid = showDestroyFluid;
        this.showRestart = showRestart;
    }

    public IGuiRangeSelectTile getTile() {
        return tile;
    }

    /** Whether the destroy-fluid toggle is shown. */
    public boolean showDestroyFluid() {
        return showDestroyFluid;
    }

    /** Whether the restart control is shown. */
    public boolean showRestart() {
        return showRestart;
    }

    /**
     * Returns this so the call can be chained onto the constructor.
     */
    public ModuleRange withoutOffset() {
        this.showOffset = false;
        return this;
    }

    /** Whether the y-offset row is shown. */
    public boolean showOffset() {
        return showOffset;
    }

    private Synced<Integer> syncRange(ModuleSetup s, Direction d) {
        // The lambdas capture d, so each handle reads and writes only that direction's range on
        // the tile.
        return s.syncInt(() -> tile.getRange(d), v -> tile.setRange(d, v));
    }

    @Override
    protected void setup(ModuleSetup s) {
        // Given only a getter, unlike the other values, which also pass the tile's setter.
        maxRange = s.syncInt(tile::getMaxRange);
        rangeN = syncRange(s, Direction.NORTH);
        rangeS = syncRange(s, Direction.SOUTH);
        rangeW = syncRange(s, Direction.WEST);
        rangeE = syncRange(s, Direction.EAST);
        offsetY = s.syncInt(tile::getOffsetY, tile::setOffsetY);
        showRange = s.syncBool(tile::getShowRange, tile::setShowRange);
        destroyFluid = s.syncBool(tile::getDestroyFluid, tile::setDestroyFluid);
    }

    @Override
    protected void onAction(int id, int value, String string, ServerPlayer player) {
        // Any other action id is ignored.
        if (id == ACTION_RESTART) {
            tile.resetYLevel();
        }
    }

    @Override
    public ModuleView createView() {
        return new RangeView(this);
    }
}
