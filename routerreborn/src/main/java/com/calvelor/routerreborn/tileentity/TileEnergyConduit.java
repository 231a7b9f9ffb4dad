/*
 * Passes energy through a conduit grid without storing any, using one EnergyFilter per side.
 * Energy enters only on sides whose neighbour can extract (type 2). It is divided evenly among the
 * grid's output conduits, and each of those divides its share evenly among its sides whose
 * neighbour only receives (type 3) and that pass the redstone check. The grid reference is looked
 * up by ID every 20 game ticks in tick() and cleared by invalidateNetwork(). Until it is set,
 * receiveEnergy refuses everything.
 */
package com.calvelor.routerreborn.tileentity;

import com.calvelor.routerreborn.ModBlocks;
import com.calvelor.routerreborn.cablenetwork.Grid;
import com.calvelor.routerreborn.cablenetwork.WorldGridHandler;
import com.calvelor.routerreborn.gui.block.modules.IGuiRedstoneTile;
import com.calvelor.routerreborn.gui.block.modules.ModuleRedstone;
import com.calvelor.routerreborn.gui.framework.GuiModule;
import com.calvelor.routerreborn.iface.IEnergyWrapper;
import com.calvelor.routerreborn.transfer.Cap;
import com.calvelor.routerreborn.transfer.Caps;
import com.calvelor.routerreborn.transfer.IEnergyStorage;
import com.calvelor.routerreborn.util.EnergyFilter;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

public class TileEnergyConduit extends TileConduit implements IEnergyWrapper, IGuiRedstoneTile
{
    /**
     * Indexed by Direction ordinal, the same index used for _connection, so dirs[i] is the side
     * served by _connection[i].
     */
    public static final Direction[] dirs = Direction.values();
    /**
     * Null until tick resolves it from the world's grid handler, and again after
     * invalidateNetwork.
     */
    private @Nullable Grid net;
    public TileEnergyConduit(BlockPos pos, BlockState state)
    {
        super(ModBlocks.ENERGY_CONDUIT_TILE.get(), pos, state);

        // There are six filters, one per Direction, stored at that direction's ordinal.
        this._connection = new EnergyFilter[6];
        for (int i = 0; i < 6; i++)
        {
            this._connection[i] = new EnergyFilter(dirs[i], this);
        }
    }

    @Override
    public boolean canExtract(Direction direction)
    {
        // The conduit never hands energy out on request; it only pushes energy onward from
        // receiveEnergy.
        return false;
    }

    @Override
    public boolean canReceive(Direction direction)
    {
        return this._connection[direction.ordinal()].getConnectionType(false) == 2;
    }

    @Override
    public void dropExtraItems()
    {
    }

    @Override
    public int extractEnergy(int i, Direction direction, boolean b)
    {
        return 0;
    }

    @Override
    public <T> @Nullable T getCapability(Cap<T> capability, @Nullable Direction direction)
    {
        // A side-less query or a removed conduit falls through to the superclass instead of
        // returning a per-side energy handler.
        if (!isRemoved() && direction != null) {
            if (capability == Caps.ENERGY) {
                return (T) ((EnergyFilter) this._connection[direction.ordinal()]).getEnergyCapability();
            }
        }

        return super.getCapability(capability, direction);
    }

    public void setRemoved()
    {
        super.setRemoved();
    }

    protected int getConnectionTypeTo(BlockEntity tile, Direction facing)
    {

        // Return codes: 1 for another energy conduit, 2 for a neighbour that can extract (a
        // source), 3 for a neighbour that only receives (a sink), and 0 for no energy handler.
        if (tile instanceof TileEnergyConduit)
        {
            return 1;
        }

        IEnergyStorage handler = Caps.get(Caps.ENERGY, tile, facing);

        if (handler != null)
        {
            return handler.canExtract() ? 2 : 3;
        }

        return 0;
    }

    @Override
    public boolean getDestroyFluid()
    {
        return false;
    }

    @Override
    public void setDestroyFluid(boolean b)
    {

    }

    @Override
    public int getEnergyStored(Direction direction)
    {
        return 0;
    }

    @Override
    public int getMaxEnergyStored(Direction direction)
    {
        // A fixed capacity is reported for every side, while the stored amount is always 0.
        return 20000;
    }

    @Override
    public int getRedstoneMode(Direction side)
    {
        return _connection[side.ordinal()].getRedstoneMode();
    }

    @Override
    public void setRedstoneMode(int mode, Direction side)
    {
        _connection[side.ordinal()].setRedstoneMode(mode);
        setChanged();
    }

    @Override
    public void RegisterRedstoneModes(ModuleRedstone module, Direction side)
    {
        module.AddRedstoneMode("Ignore", 0);
        module.AddRedstoneMode("Active High", 1);
        module.AddRedstoneMode("Active Low", 2);
    }

    @Override
    protected void registerModules(List<GuiModule> modules, @Nullable Direction side, Player player)
    {
        super.registerModules(modules, side, player);

        // Redstone modes are kept per side, so the module is only offered when a side is known.
        if (side != null)
        {
            modules.add(new ModuleRedstone(this, side));
        }
    }

    @Nullable
    private IEnergyStorage outputStorage(int i) {
        EnergyFilter con = (EnergyFilter) _connection[i];
        // Only sink sides (type 3) that currently pass the redstone check are used as outputs.
        if (con.getConnectionType(false) == 3 && checkRedstone(i)) {
            BlockEntity tile = con.getTile(worldPosition, i, level);

            if (tile == null) return null;

            // The neighbour is asked for the face that touches this conduit.
            return Caps.get(Caps.ENERGY, tile, dirs[i].getOpposite());
        }
        return null;
    }

    public int outputToAny(int maxReceive, boolean simulate){
        IEnergyStorage stor;
        int count = 0;
        int maxOut = 0;
        int tmp;
        for(int i = 0; i<_connection.length;i++){
            stor = outputStorage(i);
            if(stor == null) continue;
            // The first pass is only a simulation that counts the sinks willing to take energy and
            // sums how much they would accept.
            tmp = stor.receiveEnergy(maxReceive, true);
            if(tmp > 0){
                count++;
                maxOut += tmp;
            }
        }
        if(simulate) return Math.min(maxOut, maxReceive);
        if(maxOut == 0) return 0;

        // Example: maxReceive 100 with sinks accepting 80 and 30 gives min(100,110)/2 = 50 each,
        // so 50 + 30 = 80 is sent. Because maxOut > 0 implies count >= 1, this never divides by
        // zero, and the integer remainder is not sent.
        maxOut = Math.min(maxReceive, maxOut) / count;

        int sent = 0;
        for(int i = 0; i<_connection.length;i++) {
            stor = outputStorage(i);
            if(stor == null) continue;
            sent += Math.max(0, stor.receiveEnergy(maxOut, false));
        }
        return sent;
    }

    @Override
    public void invalidateNetwork()
    {
        this.net = null;
        super.invalidateNetwork();
    }

    @Override
    public int receiveEnergy(int maxReceive, Direction direction, boolean simulate)
    {
        Grid grid = this.net;
        if (grid == null || this.level == null || this.level.isClientSide()) return 0;
        if (!checkRedstone(direction.ordinal())) return 0;
        if (maxReceive == 0) return 0;

        if (this._connection[direction.ordinal()].getConnectionType(false) != 2) return 0;
        // The grid's outputs are other conduits; each one spreads its share over its own sinks in
        // outputToAny.
        if (grid.output.isEmpty()) return 0;

        List<TileConduit> list = grid.output;

        int count = 0;
        int maxOut = 0;
        int t;
        for (TileConduit entry : list) {
            t = ((TileEnergyConduit)entry).outputToAny(maxReceive, true);
            if(t > 0){
                count++;
                maxOut += t;
            }
        }
        // In simulation, the result is the sum of what every output conduit would accept, capped
        // at maxReceive.
        if(simulate) return Math.min(maxOut, maxReceive);

        if(maxOut == 0) return 0;

        // Gives each accepting output conduit an equal integer share of the capped total, as in
        // outputToAny.
        maxOut = Math.min(maxReceive, maxOut) / count;
        int sent = 0;
        for (TileConduit entry : list){
            sent += Math.max(0, ((TileEnergyConduit)entry).outputToAny(maxOut, false));
        }
        return sent;
    }

    @Override
    public void tick()
    {
        super.tick();

        if (this.level == null || this.level.isClientSide()) return;

        // Runs the network lookup once every 20 game ticks, and only on the server.
        if (this.level.getGameTime() % 20L == 0L)
        {
            // Refreshes the cached grid when there is none, or when its uuid no longer matches
            // this conduit's ID.
            if (this.ID != null && (this.net == null || !this.net.uuid.equals(this.ID)))
            {
                this.net = WorldGridHandler.getGrid(this.level).get(this.ID.toString());
            }
        }
    }
}
