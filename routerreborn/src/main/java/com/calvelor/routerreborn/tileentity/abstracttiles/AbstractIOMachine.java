/*
 * Adds per-face item handling to a machine: each face has a mode from 0 to 3, an automation flag
 * and its own item filter. getSlotsForFace and the two canPlace/canTake checks use the mode and
 * filter to decide which slot a face exposes. Only input slot 0 accepts items and only output slot
 * 1 gives them out. Every 8 ticks tickServer pushes output to, and pulls input from, each
 * automated face's neighbour through its item capability. Modes, flags and filters are saved per
 * face, and load also accepts the single autoInput/autoOutput flags and a single shared filter
 * entry.
 */
package com.calvelor.routerreborn.tileentity.abstracttiles;

import com.calvelor.routerreborn.gui.block.modules.ISideConfigTile;
import com.calvelor.routerreborn.gui.block.modules.ISideFilterTile;
import com.calvelor.routerreborn.gui.block.modules.ModuleSideConfig;
import com.calvelor.routerreborn.gui.framework.GuiModule;
import com.calvelor.routerreborn.transfer.Caps;
import com.calvelor.routerreborn.transfer.IItemHandler;
import com.calvelor.routerreborn.transfer.ItemHandlerHelper;
import com.calvelor.routerreborn.util.ItemFilter;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.AbstractCookingRecipe;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jspecify.annotations.Nullable;

/**
 * Base for machines with per-face side configuration, automatic item
 * input/output and per-face item filters.
 *
 * <p>Default slot contract: slot {@link #inputSlot}=0 accepts external input
 * and {@link #outputSlot}=1 exposes output items.
 */
public abstract class AbstractIOMachine extends AbstractTileMachine implements ISideConfigTile, ISideFilterTile {

	/**
	 * Slot mode of each face, indexed by {@link Direction#get3DDataValue()}.
	 */
	protected final int[] sideModes = { 3, 3, 3, 3, 3, 3 };

	/**
	 * Automation flag of each face; it only acts on faces whose mode allows
	 * input or output.
	 */
	protected final boolean[] sideAuto = new boolean[6];

	/**
	 * One filter per face, indexed like sideModes; the constructor fills all six, so entries are
	 * never null after construction.
	 */
	protected final ItemFilter[] filters = new ItemFilter[6];

	private static final int[] NO_SLOTS = {};
	/**
	 * Automatic transfers run once every 8 ticks; adding the position's long value to the game
	 * time spreads different machines across different ticks.
	 */
	private static final int IO_INTERVAL = 8;

	public AbstractIOMachine(BlockEntityType<?> type, BlockPos pos, BlockState state,
			@Nullable RecipeType<? extends AbstractCookingRecipe> recipeType,
			int slotSize, int RF_MAX_TRANSFER, int RF_MAX_ENERGY,
			ENERGY_TYPE energyType, int RF_TICK) {
		super(type, pos, state, recipeType, slotSize, RF_MAX_TRANSFER, RF_MAX_ENERGY, energyType, RF_TICK);
		for (int i = 0; i < 6; i++) {
			filters[i] = new ItemFilter(false, false, false);
		}
	}

	/** Slots used for external input and output. */
	protected int inputSlot() { return 0; }
	protected int outputSlot() { return 1; }

	protected void addIOModules(List<GuiModule> modules) {
		modules.add(new ModuleSideConfig(this, null));
	}

	@Override
	public int getSideMode(Direction side) { return sideModes[side.get3DDataValue()]; }

	@Override
	public void setSideMode(Direction side, int mode) {
		// floorMod keeps the mode in 0..3 even for negative input; e.g. -1 becomes 3 and 5 becomes
		// 1.
		sideModes[side.get3DDataValue()] = Math.floorMod(mode, 4);
		setChanged();
	}

	@Override
	public boolean getSideAuto(Direction side) { return sideAuto[side.get3DDataValue()]; }

	@Override
	public void setSideAuto(Direction side, boolean value) {
		sideAuto[side.get3DDataValue()] = value;
		setChanged();
	}

	@Override
	public BlockState getConfigBlockState() { return getBlockState(); }

	@Override
	public int[] getSlotsForFace(Direction side) {
		// A face whose mode allows neither input nor output exposes no slots.
		int mode = getSideMode(side);
		boolean in = ISideConfigTile.allowsInput(mode);
		boolean out = ISideConfigTile.allowsOutput(mode);
		if (in && out) {
			return new int[] { inputSlot(), outputSlot() };
		}
		if (in) {
			return new int[] { inputSlot() };
		}
		if (out) {
			return new int[] { outputSlot() };
		}
		return NO_SLOTS;
	}

	@Override
	public boolean canPlaceItemThroughFace(int index, ItemStack stack, @Nullable Direction direction) {
		// A null direction skips the face mode and filter checks, but the slot must still be the
		// input slot and canPlaceItem must pass.
		return index == inputSlot() && canPlaceItem(index, stack)
				&& (direction == null || (ISideConfigTile.allowsInput(getSideMode(direction))
						&& filterAccepts(direction, stack)));
	}

	@Override
	public boolean canTakeItemThroughFace(int index, ItemStack stack, Direction direction) {
		return index == outputSlot() && ISideConfigTile.allowsOutput(getSideMode(direction))
				&& filterAccepts(direction, stack);
	}

	@Override
	protected void tickServer() {
		super.tickServer();
		if (level != null && (level.getGameTime() + worldPosition.asLong()) % IO_INTERVAL == 0) {
			// On each automated face, output is pushed before input is pulled.
			for (Direction d : Direction.values()) {
				if (sideAuto[d.get3DDataValue()]) {
					int mode = getSideMode(d);
					if (ISideConfigTile.allowsOutput(mode))
						pushOutput(d);
					if (ISideConfigTile.allowsInput(mode))
						pullInput(d);
				}
			}
		}
	}

	private @Nullable IItemHandler neighbour(Direction d) {
		// level is non-null here because this is only reached from tickServer after its level
		// check; the capability is asked for on the neighbour's face pointing back at this
		// machine.
		BlockEntity be = level.getBlockEntity(worldPosition.relative(d));
		return be == null ? null : Caps.get(Caps.ITEM, be, d.getOpposite());
	}

	private void pushOutput(Direction d) {
		ItemStack out = slots.get(outputSlot());
		if (out.isEmpty() || !filterAccepts(d, out)) {
			return;
		}
		IItemHandler h = neighbour(d);
		if (h == null) {
			return;
		}
		// A copy is inserted for real, and the remainder replaces the slot only if something
		// moved; e.g. 64 items with room for 40 leaves 24 in the output slot.
		ItemStack rest = ItemHandlerHelper.insertItemStacked(h, out.copy(), false);
		if (rest.getCount() != out.getCount()) {
			slots.set(outputSlot(), rest);
			setChanged();
		}
	}

	private void pullInput(Direction d) {
		IItemHandler h = neighbour(d);
		if (h == null) {
			return;
		}
		// Takes from the first neighbour slot that passes the filter and canPlaceItem and matches
		// the input stack, at most 16 items per cycle.
		for (int i = 0; i < h.getSlots(); i++) {
			ItemStack candidate = h.getStackInSlot(i);
			if (candidate.isEmpty() || !filterAccepts(d, candidate) || !canPlaceItem(inputSlot(), candidate)) {
				continue;
			}
			ItemStack input = slots.get(inputSlot());
			if (input.isEmpty() || ItemStack.isSameItemSameComponents(input, candidate)) {
				// Room is the smaller of the machine limit and the item's stack limit, minus what
				// is held; e.g. limits 64 and 16 with 10 held leaves 6. Zero or less stops the
				// scan.
				int space = Math.min(getMaxStackSize(), candidate.getMaxStackSize()) - input.getCount();
				if (space <= 0) {
					break;
				}
				ItemStack got = h.extractItem(i, Math.min(space, 16), false);
				// If nothing could be taken, the scan moves on to the next neighbour slot; after
				// one successful pull it stops.
				if (!got.isEmpty()) {
					if (input.isEmpty()) {
						slots.set(inputSlot(), got);
					} else {
						input.grow(got.getCount());
					}
					setChanged();
					break;
				}
			}
		}
	}

	/** Checks the stack against the filter of the given face. */
	private boolean filterAccepts(Direction face, ItemStack stack) {
		return ISideFilterTile.accepts(filters[face.get3DDataValue()], stack);
	}

	@Override
	public ItemFilter getSideFilter(Direction face) { return filters[face.get3DDataValue()]; }

	@Override
	public void onSideFilterChanged(Direction face) { setChanged(); }

	@Override
	protected void loadAdditional(ValueInput in) {
		super.loadAdditional(in);
		int[] modes = in.getIntArray("sideModes").orElse(null);
		// A missing array or one whose length is not 6 resets every face to mode 3; stored values
		// are wrapped into 0..3.
		for (int i = 0; i < 6; i++) sideModes[i] = modes != null && modes.length == 6 ? Math.floorMod(modes[i], 4) : 3;
		int[] auto = in.getIntArray("sideAuto").orElse(null);
		boolean oldIn = in.getBooleanOr("autoInput", false);
		boolean oldOut = in.getBooleanOr("autoOutput", false);
		// Without a sideAuto array, a face is automated if its mode allows input and autoInput is
		// set, or allows output and autoOutput is set.
		for (int i = 0; i < 6; i++) sideAuto[i] = auto != null && auto.length == 6 ? auto[i] != 0
				: (ISideConfigTile.allowsInput(sideModes[i]) && oldIn) || (ISideConfigTile.allowsOutput(sideModes[i]) && oldOut);
		// Per-face entries ioFilter0 to ioFilter5 are used when ioFilter0 exists; otherwise a
		// single ioFilter entry, if present, is loaded into all six filters.
		if (in.child("ioFilter0").isPresent()) {
			for (int i = 0; i < 6; i++) {
				final var filter = filters[i];
				in.child("ioFilter" + i).ifPresent(filter::load);
			}
		} else {
			in.child("ioFilter").ifPresent(old -> { for (var filter : filters) filter.load(old); });
		}
	}

	@Override
	protected void saveAdditional(ValueOutput out) {
		super.saveAdditional(out);
		// A clone is written, so the live array is not handed to the output.
		out.putIntArray("sideModes", sideModes.clone());
		int[] auto = new int[6];
		// Flags are stored as 1 or 0, which load reads back with a non-zero check.
		for (int i = 0; i < 6; i++) auto[i] = sideAuto[i] ? 1 : 0;
		out.putIntArray("sideAuto", auto);
		for (int i = 0; i < 6; i++) filters[i].save(out.child("ioFilter" + i));
	}
}
