/*
 * Builds four synced integers for a module's host: stored energy, energy capacity, progress and
 * total progress. sync registers each through ModuleSetup.syncInt with only a supplier, so each
 * value is re-read from the host rather than set by the view. Hosts that are not an
 * AbstractTileMachine report 0 progress, and hosts without an energy capability report 0 energy.
 * container casts the host for the slot modules, so those modules need a Container host.
 */
package com.calvelor.routerreborn.gui.block.modules;

import com.calvelor.routerreborn.gui.framework.ModuleHost;
import com.calvelor.routerreborn.gui.framework.ModuleSetup;
import com.calvelor.routerreborn.gui.framework.Synced;
import com.calvelor.routerreborn.tileentity.abstracttiles.AbstractTileMachine;
import com.calvelor.routerreborn.transfer.CapabilityHost;
import com.calvelor.routerreborn.transfer.Caps;
import com.calvelor.routerreborn.transfer.IEnergyStorage;

import net.minecraft.world.Container;

/**
 * Synced energy and progress values of a machine host, shared by the machine
 * modules.
 */
public final class MachineSync {

	/**
	 * Component order matches the order sync registers them: energy, capacity, progress,
	 * totalProgress.
	 */
	public record Values(Synced<Integer> energy, Synced<Integer> capacity,
			Synced<Integer> progress, Synced<Integer> totalProgress) {
	}

	private MachineSync() {
	}

	public static Values sync(ModuleSetup s) {
		return new Values(
				s.syncInt(() -> energy(s, false)),
				s.syncInt(() -> energy(s, true)),
				s.syncInt(() -> {
					ModuleHost host = s.host();
					return host instanceof AbstractTileMachine m ? m.getProgress() : 0;
				}),
				s.syncInt(() -> {
					ModuleHost host = s.host();
					return host instanceof AbstractTileMachine m ? m.getTotalProgress() : 0;
				}));
	}

	/**
	 * Queries Caps.ENERGY with a null side; the capacity flag picks max versus stored. Returns 0
	 * when the host is not a CapabilityHost or the capability is absent.
	 */
	private static int energy(ModuleSetup s, boolean capacity) {
		if (!(s.host() instanceof CapabilityHost cap)) return 0;
		IEnergyStorage e = cap.getCapability(Caps.ENERGY, null);
		return e == null ? 0 : (capacity ? e.getMaxEnergyStored() : e.getEnergyStored());
	}

	/**
	 * A plain cast: a host that is not a Container throws ClassCastException here.
	 */
	public static Container container(ModuleSetup s) {
		return (Container) s.host();
	}
}
