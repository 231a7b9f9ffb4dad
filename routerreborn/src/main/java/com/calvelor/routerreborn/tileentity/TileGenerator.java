/*
 * Burns items from the fuel slot to make energy, repairs one chargeable tool in the charge slot
 * with that energy, and pushes stored energy into neighbouring receivers. The inherited processing
 * loop calls onPrepareProcessStart, which takes one fuel item and sets processingTimeTotal to its
 * burn time, then onProcessBegin, and later onProcessComplete. On each server tick, tickServer
 * first fills the per-side capability cache once, then calls charge, then offers energy to the
 * cached sides in rotating order. TileNeighborChanged rebuilds the same cache, so sides,
 * hasScanned and lastSide hold the state shared between ticks.
 */
package com.calvelor.routerreborn.tileentity;

import com.calvelor.routerreborn.ModBlocks;
import com.calvelor.routerreborn.gui.block.modules.ModuleGenerator;
import com.calvelor.routerreborn.gui.framework.GuiModule;
import com.calvelor.routerreborn.tileentity.abstracttiles.AbstractTileMachine;
import com.calvelor.routerreborn.transfer.Caps;
import com.calvelor.routerreborn.transfer.IEnergyStorage;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CookingFuel;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.level.storage.loot.providers.number.ints.ResolvableInt;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

public class TileGenerator extends AbstractTileMachine {
	/**
	 * Every face gets this same array, so automation can reach both the fuel slot and the charge
	 * slot from any side.
	 */
	private static final int[] allSlot = { 0, 1 };
	private static final int FUEL_SLOT = 0;
	public static final int CHARGE_SLOT = 1;

	/**
	 * CHARGE_RF is the energy spent per point of tool damage repaired, and CHARGE_PER_TICK caps
	 * the points repaired per tick, so a full tick of charging costs 4 * 100 = 400 energy.
	 */
	public static final int CHARGE_RF = 100;
	public static final int CHARGE_PER_TICK = 4;

	public TileGenerator(BlockPos pos, BlockState state) {
		super(ModBlocks.GENERATOR_TILE.get(), pos, state, null, 2, 200, 20000, ENERGY_TYPE.PRODUCER, 40);

	}

	@Override
	public boolean canPlaceItem(int index, ItemStack stack) {
		if (index == CHARGE_SLOT) {
			return isChargeable(stack);
		}
		return isFuel(stack);
	}

	@Override
	public boolean canTakeItemThroughFace(int index, ItemStack stack, Direction direction) {
		if (index == CHARGE_SLOT) {
			// Automation can only pull the tool out once it has no damage left, so a half-repaired
			// tool stays until it is done; the fuel slot has no such limit.
			return stack.isDamaged() == false;
		}
		return true;
	}

	public static boolean isChargeable(ItemStack stack) {
		return stack.is(ModBlocks.ITEM_PICKAXE.get());
	}

	@Override
	public void dropExtraItems() {
	}

	private boolean isFuel(ItemStack stack) {
		// Only a ServerLevel can build the loot context that resolves a burn time, so the client
		// only checks that the cooking-fuel component is present and may accept an item the server
		// would resolve to 0.
		if (level instanceof ServerLevel) {
			return getBurnDuration(stack) > 0;
		} else {
			return stack.has(DataComponents.COOKING_FUEL);
		}
	}

	protected int getBurnDuration(ItemStack stackIn) {
		if (stackIn.isEmpty() || !(level instanceof ServerLevel sl)) {
            return 0;
        } else {
            // The block state, entity, centre position and container are supplied so that a
            // context-dependent burn time can be resolved; getFromItem returns the fallback 0 when
            // the stack has no cooking-fuel component.
            LootParams.Builder lootparamsbuilder = (new LootParams.Builder(sl))
                    .withParameter(LootContextParams.BLOCK_STATE, this.getBlockState())
                    .withParameter(LootContextParams.BLOCK_ENTITY, this)
                    .withParameter(LootContextParams.ORIGIN, Vec3.atCenterOf(this.worldPosition))
                    .withParameter(LootContextParams.CONTAINER, this);
            LootParams lootparams = lootparamsbuilder.create(LootContextParamSets.CONTAINER_PROCESS);
            LootContext lootcontext = new LootContext.Builder(lootparams).create(Optional.empty());
            return ResolvableInt.getFromItem(stackIn, DataComponents.COOKING_FUEL, CookingFuel::burnTime, lootcontext, 0);
        }
	}

	@Override
	public int[] getSlotsForFace(Direction side) {
		return allSlot;
	}

	@Override
	public boolean hasGuiOnSide(int ordinal) {
		return true;
	}

	@Override
	protected boolean onPrepareProcessStart() {

		ItemStack fuel = slots.get(FUEL_SLOT);
		int burnTime = getBurnDuration(fuel);
		// burntime > 0 => valid item
		// only start burning while the rf storage is not full
		if (burnTime > 0 && rfStorage.getEnergyStored() < rfStorage.getMaxEnergyStored()) {
			// For a fuel that resolves to 1600, the burn runs for 1600 processing ticks, and
			// exactly one item is taken from the stack per burn started.
			processingTimeTotal = burnTime;
			processingTime = 0;
			fuel.shrink(1);
			dirtyFlag = true;
			return true;
		}
		return false;
	}

	@Override
	protected void onProcessBegin() {
		processingFlag = true;
	}

	@Override
	protected void onProcessComplete() {
		processingTimeTotal = 0;
		processingTime = 0;
	}

	@Override
	protected void registerModules(List<GuiModule> modules, @Nullable Direction side, Player player) {
		modules.add(new ModuleGenerator(null));

	}

	private boolean hasScanned = false;
	private int lastSide = 0;
	private final @Nullable IEnergyStorage[] sides = new IEnergyStorage[6];

	/**
	 * Caches the energy capability each neighbour exposes on the face pointing back at this block,
	 * indexed by Direction ordinal; a slot holds null when there is no block entity there or it
	 * was removed.
	 */
	private void scanAround() {
		if (level == null)
			return;
		for (Direction dir : Direction.values()) {
			IEnergyStorage e = null;
			BlockEntity t = level.getBlockEntity(worldPosition.relative(dir));
			if (t != null && !t.isRemoved())
				e = Caps.get(Caps.ENERGY, t, dir.getOpposite());
			sides[dir.ordinal()] = e;

		}

	}

	@Override
	protected void tickServer() {
		super.tickServer();
		// The first scan is put off to the first server tick because level can be null while the
		// block entity is being built.
		if (!hasScanned) {
			scanAround();
			hasScanned = true;
		}
		// Attempt to charge
		charge();
		// Attempt to output energy
		IEnergyStorage cap = rfStorage;

		// The loop visits at most six sides, and lastSide carries over between ticks, so each tick
		// continues the rotation where the last one stopped. Each side can take up to
		// rfMaxTransfer. Example: with 30 stored and rfMaxTransfer 40, the simulated extract gives
		// 30, the receiver takes 20, and only 20 is removed. The loop stops early once storage is
		// empty.
		for (int i = 0; i < Direction.values().length; i++) {
			// Assume one cycle around.
			if (lastSide >= 6)
				lastSide = 0;
			IEnergyStorage e = sides[lastSide];
			if (e != null && e.canReceive()) {
				int canSend = cap.extractEnergy(rfMaxTransfer, true);
				int maxTrans = e.receiveEnergy(canSend, false);
				cap.extractEnergy(Math.min(canSend, maxTrans), false);
			}

			lastSide++;
			if (cap.getEnergyStored() <= 0)
				return;
		}
	}

	private void charge() {
		ItemStack tool = slots.get(CHARGE_SLOT);
		// Check if valid tool
		if (!isChargeable(tool) || !tool.isDamaged()) {
			return;
		}
		// The repair is the smallest of 4, the remaining damage and the number of whole 100-energy
		// units stored. Example: damage 10 with 250 stored gives min(4, 10, 2) = 2 points, costing
		// 200 energy and leaving damage 8.
		int points = Math.min(Math.min(CHARGE_PER_TICK, tool.getDamageValue()), rfStorage.getEnergyStored() / CHARGE_RF);
		if (points <= 0)
			return;
		// points * CHARGE_RF never exceeds the energy stored, because points is capped by
		// getEnergyStored() / CHARGE_RF.
		rfStorage.useEnergyUnchecked(points * CHARGE_RF);
		tool.setDamageValue(tool.getDamageValue() - points);
		setChanged();

	}

	@Override
	public void TileNeighborChanged(BlockPos target, @Nullable BlockEntity t) {
		super.TileNeighborChanged(target, t);
		// Rescanning here keeps the cached receivers in step with neighbours that are placed,
		// removed or changed.
		scanAround();
	}

}
