/*
 * Keeps the per-side connection state of a conduit: connection type, forced flag, redstone mode
 * and two upgrade flags, all written and read by save and load under fixed keys. Upgrades leave
 * either together through dropUpgrades or one at a time through uninstallUpgrade; both spawn the
 * upgrade item at the conduit's position on the server and clear the flag. getTile caches the
 * neighbouring block entity and looks it up again only once the cached one is missing or removed.
 * The setters accept a TileConduit but only store the value.
 */
package com.calvelor.routerreborn.tileentity.abstracttiles;

import com.calvelor.routerreborn.ModBlocks;
import com.calvelor.routerreborn.iface.IConnector;
import com.calvelor.routerreborn.iface.IFilter;
import com.calvelor.routerreborn.tileentity.TileConduit;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.Containers;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jspecify.annotations.Nullable;

public abstract class AbstractConduitConnector implements IFilter, IConnector {
    public boolean BANDWIDTH_UPGRADE = false;

    private int connectionType = 0;

    protected boolean forced = false;

    public int redstoneMode = 0;

    public boolean SPEED_UPGRADE = false;

    protected @Nullable BlockEntity tile;

    /**
     * Spawns the stack as an item entity at the conduit's block position; it does nothing without
     * a level or on the client, so items are only spawned server-side.
     */
    protected static void drop(BlockEntity conduit, ItemStack stack) {
        Level level = conduit.getLevel();
        if (level == null || level.isClientSide()) return;
        BlockPos p = conduit.getBlockPos();
        Containers.dropItemStack(level, p.getX(), p.getY(), p.getZ(), stack);
    }

    private static ItemStack stackOf(Item item) {
        return new ItemStack(item);
    }

    /**
     * Returns true if at least one upgrade was dropped; e.g. speed set and bandwidth not gives one
     * speed item and true. Unlike uninstallUpgrade it never calls setChanged, so the caller has to
     * mark the conduit dirty when this returns true.
     */
    public boolean dropUpgrades(BlockEntity conduit) {
        boolean isChanged = false;
        if (SPEED_UPGRADE) {
            drop(conduit, stackOf(ModBlocks.ITEM_SPEED.get()));
            isChanged = true;
            this.SPEED_UPGRADE = false;
        }
        if (BANDWIDTH_UPGRADE) {
            drop(conduit, stackOf(ModBlocks.ITEM_BANDWIDTH.get()));
            isChanged = true;
            this.BANDWIDTH_UPGRADE = false;
        }
        return isChanged;
    }

    @Override
    public int getConnectionType(boolean ignoreForced) {
        // A forced connection reports 0 unless ignoreForced is set; e.g. forced with stored type 2
        // gives 0, while getConnectionType(true) gives 2.
        if (this.forced && !ignoreForced)
            return 0;
        return this.connectionType;
    }

    @Override
    public boolean getForced() {
        return this.forced;
    }

    @Override
    public int getRedstoneMode() {
        return this.redstoneMode;
    }

    @Override
    public void load(ValueInput in) {
        // Missing keys reset the first three values to false or 0, but the two upgrade flags keep
        // their current value when their key is absent.
        this.forced = in.getBooleanOr("forced", false);
        this.connectionType = in.getIntOr("connectionType", 0);
        this.redstoneMode = in.getIntOr("redstoneMode", 0);
        this.SPEED_UPGRADE = in.getBooleanOr("speedupgrade", SPEED_UPGRADE);
        this.BANDWIDTH_UPGRADE = in.getBooleanOr("bandwidthupgrade", BANDWIDTH_UPGRADE);
    }

    @Override
    public void save(ValueOutput out) {
        out.putBoolean("forced", this.forced);
        out.putInt("connectionType", this.connectionType);
        out.putInt("redstoneMode", this.redstoneMode);
        out.putBoolean("speedupgrade", this.SPEED_UPGRADE);
        out.putBoolean("bandwidthupgrade", this.BANDWIDTH_UPGRADE);
    }

    @Override
    public void setConnectionType(TileConduit conduit, int type) {
        this.connectionType = type;
    }

    @Override
    public void setForced(TileConduit conduit, boolean forced) {
        this.forced = forced;
    }

    @Override
    public void setRedstoneMode(int mode) {
        this.redstoneMode = mode;
    }

    /**
     * side is a 3D data value (0 to 5) fed to Direction.from3DDataValue; while the cached entity
     * is still live it is returned as is, whatever pos and side are passed.
     */
    public @Nullable BlockEntity getTile(BlockPos pos, int side, Level level) {
        {
            if (this.tile == null || this.tile.isRemoved()) {
                this.tile = level.getBlockEntity(pos.relative(Direction.from3DDataValue(side)));
            }
        }
        return this.tile;
    }

    /**
     * moduleID is matched case-insensitively against "speed" and "bandwidth"; any other ID, or an
     * upgrade that is not installed, changes nothing, and the conduit is marked dirty only when an
     * item was dropped.
     */
    public void uninstallUpgrade(String moduleID, BlockEntity conduit) {
        if (moduleID.equalsIgnoreCase("speed")) {
            if (this.SPEED_UPGRADE) {
                drop(conduit, stackOf(ModBlocks.ITEM_SPEED.get()));
                this.SPEED_UPGRADE = false;
                conduit.setChanged();
            }
        } else if (moduleID.equalsIgnoreCase("bandwidth")) {
            if (this.BANDWIDTH_UPGRADE) {
                drop(conduit, stackOf(ModBlocks.ITEM_BANDWIDTH.get()));
                this.BANDWIDTH_UPGRADE = false;
                conduit.setChanged();
            }
        }
    }
}
