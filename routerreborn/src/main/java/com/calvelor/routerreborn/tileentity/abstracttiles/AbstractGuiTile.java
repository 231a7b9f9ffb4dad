/*
 * Base block entity for blocks that open a GUI: subclasses add GUI modules through
 * registerModules, stillValid checks that the player is in reach, and the saved data is what gets
 * sent to clients. It also stores a work area made of four horizontal extents plus a Y offset.
 * checkRange clamps the extents to the configured maximum on load, save, read and set. getWorkArea
 * turns the extents into a flat box at the offset height. Setters for range, offset and display
 * persist through setChanged and push a block update with syncToClients. The fake-inventory
 * methods return empty or zero defaults.
 */
package com.calvelor.routerreborn.tileentity.abstracttiles;

import com.calvelor.routerreborn.Config;
import com.calvelor.routerreborn.gui.block.IFakeInventory;
import com.calvelor.routerreborn.gui.block.modules.IGuiRangeSelectTile;
import com.calvelor.routerreborn.gui.framework.GuiModule;
import com.calvelor.routerreborn.gui.framework.ModuleHost;
import com.calvelor.routerreborn.transfer.CapabilityHost;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.storage.TagValueOutput;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;

import org.jspecify.annotations.Nullable;

public abstract class AbstractGuiTile extends BlockEntity implements CapabilityHost, ModuleHost, IFakeInventory, IGuiRangeSelectTile {

	public AbstractGuiTile(BlockEntityType<?> type, BlockPos pos, BlockState state) {
		super(type, pos, state);
	}

	/**
	 * Adds this block's GUI modules to the list.
	 */
	protected void registerModules(List<GuiModule> modules, @Nullable Direction side, Player player) {
	}

	@Override
	public final void addModules(List<GuiModule> modules, @Nullable Direction side, Player player) {
		registerModules(modules, side, player);
	}

	@Override
	public boolean stillValid(Player player) {
		// Requires that this entity is still the one at its position, and that the player is
		// within 8 blocks of the block centre (64 is 8 squared).
		return this.level != null && !this.isRemoved()
				&& this.level.getBlockEntity(this.worldPosition) == this
				&& player.distanceToSqr(this.worldPosition.getX() + 0.5, this.worldPosition.getY() + 0.5,
						this.worldPosition.getZ() + 0.5) <= 64.0D;
	}

	@Override
	public Component getGuiTitle() {
		return this.getBlockState().getBlock().getName();
	}

	abstract public boolean hasGuiOnSide(int side);

	// Called from preRemoveSideEffects(), before the block state is replaced.
	public void dropExtraItems() {

	}

	@Override
	public void preRemoveSideEffects(BlockPos pos, BlockState state) {
		// The superclass side effects run first, then the extra items are dropped while this
		// entity's data is still available.
		super.preRemoveSideEffects(pos, state);
		this.dropExtraItems();
	}

	public void TileNeighborChanged(BlockPos neighbor, @Nullable BlockEntity tile) {

	}

	/**
	 * By default the full saved data, range included, is sent to clients; subclasses can override
	 * this to send less, since getUpdateTag builds its tag from it.
	 */
	protected void writeSync(ValueOutput out) {
		this.saveAdditional(out);
	}

	@Override
	public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
		// DISCARDING means problems reported during serialization are ignored rather than logged.
		TagValueOutput out = TagValueOutput.createWithContext(ProblemReporter.DISCARDING, registries);
		this.writeSync(out);
		return out.buildResult();
	}

	@Override
	public @Nullable Packet<ClientGamePacketListener> getUpdatePacket() {
		return ClientboundBlockEntityDataPacket.create(this);
	}

	/**
	 * Pushes a fresh block update to nearby clients (server side only).
	 */
	public void syncToClients() {
		if (this.level != null && !this.level.isClientSide()) {
			BlockState s = this.getBlockState();
			// Old and new state are the same block state, so only the entity data is re-sent; flag
			// 3 notifies neighbours and sends the update to clients.
			this.level.sendBlockUpdated(this.worldPosition, s, s, 3);
		}
	}

	/**
	 * Extents in blocks from the block position toward each horizontal face, defaulting to 10;
	 * offsetY moves the work plane up or down from the block.
	 */
	protected int E = 10;
	protected int N = 10;
	protected int S = 10;
	protected int W = 10;
	protected int offsetY = 0;
	protected boolean showRange;
	private boolean destroyFluid;

	@Override
	protected void loadAdditional(ValueInput in) {
		super.loadAdditional(in);
		// Missing keys fall back to 10, 0 and false; checkRange then clamps any stored extent that
		// is above the current configured maximum.
		this.N = in.getIntOr("rangeN", 10);
		this.S = in.getIntOr("rangeS", 10);
		this.W = in.getIntOr("rangeW", 10);
		this.E = in.getIntOr("rangeE", 10);
		this.offsetY = in.getIntOr("offsetY", 0);
		this.showRange = in.getBooleanOr("showrange", false);
		this.destroyFluid = in.getBooleanOr("destroyFluid", false);
		this.checkRange();
	}

	@Override
	protected void saveAdditional(ValueOutput out) {
		super.saveAdditional(out);
		this.saveRange(out);
	}

	protected void saveRange(ValueOutput out) {
		// Clamped before writing, so saved extents always lie within plus or minus the maximum
		// range.
		this.checkRange();
		out.putInt("rangeN", this.N);
		out.putInt("rangeS", this.S);
		out.putInt("rangeW", this.W);
		out.putInt("rangeE", this.E);
		out.putInt("offsetY", this.offsetY);
		out.putBoolean("showrange", this.showRange);
		// Writes getDestroyFluid() rather than the field, so true is saved whenever the config
		// enforces it.
		out.putBoolean("destroyFluid", this.getDestroyFluid());
	}

	public int getRedstonePower(BlockPos checkOffset, Direction direction) {
		if (this.level == null)
			return 0;
		return this.level.getSignal(checkOffset, direction);
	}

	public int isBlockIndirectlyGettingPowered(BlockPos checkOffset) {
		if (this.level == null)
			return 0;
		return this.level.getBestNeighborSignal(checkOffset);
	}

	public boolean isBlockPowered(BlockPos checkOffset) {
		return this.level != null && this.level.hasNeighborSignal(checkOffset);
	}

	protected void checkRange() {
		int maxRange = this.getMaxRange();
		// Negative extents are allowed; e.g. with max 32, N=50 becomes 32 and N=-40 becomes -32.
		// offsetY is not clamped.
		this.N = Math.max(-maxRange, Math.min(maxRange, this.N));
		this.S = Math.max(-maxRange, Math.min(maxRange, this.S));
		this.W = Math.max(-maxRange, Math.min(maxRange, this.W));
		this.E = Math.max(-maxRange, Math.min(maxRange, this.E));
	}

	@Override
	public boolean getDestroyFluid() {
		// The config setting, when on, overrides the per-block flag, which it also does in
		// setDestroyFluid.
		return Config.QUARRY.EnforceDestroyFluid.get() || this.destroyFluid;
	}

	@Override
	public void setDestroyFluid(boolean b) {
		this.destroyFluid = Config.QUARRY.EnforceDestroyFluid.get() || b;
		this.setChanged();
	}

	@Override
	public int getMaxRange() {
		return Config.QUARRY.MaxRange.get();
	}

	@Override
	public int getOffsetY() {
		return this.offsetY;
	}

	@Override
	public void setOffsetY(int val) {
		this.offsetY = val;
		this.setChanged();
		this.syncToClients();
	}

	@Override
	public void resetYLevel() {
	}

	@Override
	public int getRange(Direction face) {
		this.checkRange();
		// UP and DOWN both return the vertical offset rather than an extent.
		return switch (face) {
			case NORTH -> this.N;
			case SOUTH -> this.S;
			case WEST -> this.W;
			case EAST -> this.E;
			case UP, DOWN -> this.offsetY;
		};
	}

	@Override
	public void setRange(Direction face, int range) {
		// UP and DOWN are ignored here; the offset changes only through setOffsetY.
		switch (face) {
			case NORTH -> this.N = range;
			case SOUTH -> this.S = range;
			case WEST -> this.W = range;
			case EAST -> this.E = range;
			default -> {
			}
		}
		this.checkRange();
		this.setChanged();
		this.syncToClients();
	}

	@Override
	public boolean getShowRange() {
		return this.showRange;
	}

	@Override
	public void setShowRange(boolean value) {
		this.showRange = value;
		this.setChanged();
		this.syncToClients();
	}

	/**
	 * The box is one block tall; e.g. at (100,64,200) with all extents 10 and offsetY -5 it spans
	 * x 90..110, y 59 and z 190..210.
	 */
	public BoundingBox getWorkArea() {
		this.checkRange();
		BlockPos p = this.worldPosition;
		return new BoundingBox(
				p.getX() - this.W,
				p.getY() + this.offsetY,
				p.getZ() - this.N,
				p.getX() + this.E,
				p.getY() + this.offsetY,
				p.getZ() + this.S);
	}

	public AABB getRangeBox() {
		BoundingBox workArea = getWorkArea();
		// The union with the block's own cube keeps the box around both the work plane and the
		// block, even when the offset moves the plane away.
		return AABB.of(workArea).minmax(new AABB(this.worldPosition));
	}

	public AABB getRenderBoundingBox() {
		return getRangeBox();
	}

	/**
	 * No fake inventory slots by default: reads return EMPTY or 0 and writes do nothing until a
	 * subclass overrides them.
	 */
	@Override
	public ItemStack decrStackSize(int index, int count, int type) {
		return ItemStack.EMPTY;
	}

	@Override
	public int getGuiValueOf(int id, int type) {
		return 0;
	}

	@Override
	public int getMaxStackSize(int type) {
		return 0;
	}

	@Override
	public int getContainerSize(int type) {
		return 0;
	}

	@Override
	public ItemStack getItem(int index, int type) {
		return ItemStack.EMPTY;
	}

	@Override
	public void setChanged(int type) {
	}

	@Override
	public ItemStack removeItemNoUpdate(int index, int type) {
		return ItemStack.EMPTY;
	}

	@Override
	public void setItem(int index, ItemStack stack, int type) {
	}

	@Override
	public void setValue(int id, int value, int type) {
	}
}
