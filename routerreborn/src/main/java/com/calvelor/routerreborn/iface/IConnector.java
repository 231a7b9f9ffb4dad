package com.calvelor.routerreborn.iface;

import com.calvelor.routerreborn.tileentity.TileConduit;

import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * Connection state that can be driven by the same wrench and GUI logic as a
 * {@link TileConduit}. Persisted via {@link ValueOutput}/{@link ValueInput}.
 */
public interface IConnector {
	/**
	 * Reads the type for one of two directions chosen by the flag.
	 */
	int getConnectionType(boolean direction);

	boolean getForced();

	int getRedstoneMode();

	/** Loads the connection layout from a {@link ValueInput}. */
	void load(ValueInput tag);

	/** Writes the connection layout to a {@link ValueOutput}. */
	void save(ValueOutput tag);

	/**
	 * This and setForced receive the TileConduit involved; setRedstoneMode receives none.
	 */
	void setConnectionType(TileConduit conduit, int value);

	void setForced(TileConduit conduit, boolean value);

	void setRedstoneMode(int value);
}
