package com.calvelor.routerreborn.gui.block.modules;

import com.calvelor.routerreborn.gui.block.modules.client.RedstoneView;
import com.calvelor.routerreborn.gui.framework.GuiModule;
import com.calvelor.routerreborn.gui.framework.ModuleSetup;
import com.calvelor.routerreborn.gui.framework.Synced;
import com.calvelor.routerreborn.gui.framework.client.ModuleView;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.jspecify.annotations.Nullable;

/**
 * Redstone mode module: the tile registers its modes via
 * {@link #AddRedstoneMode}, and the selected mode is synced with the tile.
 */
public class ModuleRedstone extends GuiModule {

    /** One redstone behaviour: a display name and the tile's mode id. */
    public record RedstoneMode(String displayName, int id) {
    }

    private final IGuiRedstoneTile tile;
    private final List<RedstoneMode> modes = new ArrayList<>();

    public Synced<Integer> mode;

    public ModuleRedstone(IGuiRedstoneTile tile, @Nullable Direction side) {
        super("redstone", new ItemStack(Items.REDSTONE), side);
        this.tile = tile;
    }

    /** Register one redstone behaviour offered by the tile. */
    public void AddRedstoneMode(String displayName, int id) {
        modes.add(new RedstoneMode(displayName, id));
    }

    /**
     * Returns the live list rather than a copy, so callers see later registrations and clears.
     */
    public List<RedstoneMode> getModes() {
        return modes;
    }

    @Override
    protected void setup(ModuleSetup setup) {
        setup.disableShiftClick();
        // Clear the list before the tile registers again, so a repeated setup does not list each
        // mode twice.
        modes.clear();
        // The tile fills the list through AddRedstoneMode before the selected mode is synced.
        tile.RegisterRedstoneModes(this, side);
        mode = setup.syncInt(() -> tile.getRedstoneMode(side), v -> tile.setRedstoneMode(v, side));
    }

    @Override
    public ModuleView createView() {
        return new RedstoneView(this);
    }
}
