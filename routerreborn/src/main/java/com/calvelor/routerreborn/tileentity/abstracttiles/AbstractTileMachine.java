/*
 * Base block entity for powered machines that combine an item inventory, an energy buffer and a
 * cooking-recipe progress counter. On each server tick, tickServer checks for energy and asks the
 * subclass through onPrepareProcessStart whether a job can start, calling onProcessBegin if so. It
 * then advances processingTime while drawing or adding energy each tick, and calls
 * onProcessComplete once processingTimeTotal is reached before trying to chain the next job. The
 * RUNNING block-state property follows isProcessing and an out-of-power flag, which only trips
 * after 20 consecutive ticks without enough energy. Items and energy are exposed per side as
 * capabilities, and slots, progress and energy are saved and loaded together.
 */
package com.calvelor.routerreborn.tileentity.abstracttiles;

import com.calvelor.routerreborn.blocks.AbstractBlockMachine;
import com.calvelor.routerreborn.tileentity.TickableTile;
import com.calvelor.routerreborn.transfer.Cap;
import com.calvelor.routerreborn.transfer.Caps;
import com.calvelor.routerreborn.transfer.IEnergyStorage;
import com.calvelor.routerreborn.transfer.IItemHandlerModifiable;
import com.calvelor.routerreborn.transfer.SidedInvWrapper;
import com.calvelor.routerreborn.util.EnergyStorageEX;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.NonNullList;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.AbstractCookingRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

public abstract class AbstractTileMachine extends AbstractGuiTile implements TickableTile, WorldlyContainer {
    public enum ENERGY_TYPE {
        CONSUMER, PRODUCER, STORAGE
    }

    /**
     * Awards the whole part of craftedAmount times experience, plus one extra point with a chance
     * equal to the fractional part. For example, 3 items at 0.35 gives 1.05, so 1 point is always
     * awarded and a second with a 5% chance.
     */
    private static void createExperience(ServerLevel level, Vec3 pos, int craftedAmount, float experience) {
        int i = Mth.floor((float) craftedAmount * experience);
        float f = Mth.frac((float) craftedAmount * experience);
        if (f != 0.0F && Math.random() < (double) f) {
            i++;
        }

        ExperienceOrb.award(level, pos, i);
    }

    /**
     * Looks up a recipe matching the single-stack input, then maps the holder to a wildcard type
     * so every recipe type T shares one return type.
     */
    private static <T extends AbstractCookingRecipe> Optional<RecipeHolder<? extends AbstractCookingRecipe>> findRecipe(
            ServerLevel level, RecipeType<T> type, ItemStack stack) {
        return level.recipeAccess().getRecipeFor(type, new SingleRecipeInput(stack), level)
                .<RecipeHolder<? extends AbstractCookingRecipe>>map(holder -> holder);
    }

    protected boolean dirtyFlag = false;
    protected final IEnergyStorage energyStorage;
    /**
     * One wrapper per face, indexed by Direction ordinal; getCapability hands these out by side.
     */
    protected final IItemHandlerModifiable[] handlers = SidedInvWrapper.create(this, Direction.values());
    protected boolean isProcessing = false;
    private boolean justLoaded = false;

    /**
     * Set after STARVED_TICKS consecutive ticks without enough energy, and cleared once a tick
     * finds energy while processing or on a state resync.
     */
    boolean outofpower = false;
    private int starvedTicks;
    private static final int STARVED_TICKS = 20;

    /**
     * Working copy of isProcessing during a tick; tickServer only ever copies it or sets it false,
     * so a job counts as running only if a subclass hook sets it true.
     */
    protected boolean processingFlag = this.isProcessing;
    protected @Nullable RecipeHolder<? extends AbstractCookingRecipe> processingRecipe;

    protected int processingTime;
    protected int processingTimeTotal;

    protected final @Nullable RecipeType<? extends AbstractCookingRecipe> recipeType;

    protected final int rfCapacity;
    protected final int rfMaxTransfer;
    protected final EnergyStorageEX rfStorage;
    protected final int rfTick;
    protected final ENERGY_TYPE rfType;
    protected final NonNullList<ItemStack> slots;

    /**
     * Experience per crafted item, multiplied by the count in giveXP.
     */
    protected float xp = 0;

    public AbstractTileMachine(BlockEntityType<?> type, BlockPos pos, BlockState state,
            @Nullable RecipeType<? extends AbstractCookingRecipe> recipeType, int slotSize, int rfMaxTransfer,
            int rfStorage, ENERGY_TYPE rfType, int rfTick) {
        super(type, pos, state);
        this.recipeType = recipeType;
        this.slots = NonNullList.withSize(slotSize, ItemStack.EMPTY);

        this.rfType = rfType;
        this.rfTick = rfTick;
        this.rfCapacity = rfStorage;
        this.rfMaxTransfer = rfMaxTransfer;
        // The second argument gets rfMaxTransfer only for STORAGE and CONSUMER, the third only for
        // STORAGE and PRODUCER, and 0 otherwise. A CONSUMER with rfMaxTransfer 100 therefore gets
        // (100, 0).
        this.rfStorage = new EnergyStorageEX(this.rfCapacity,
                rfType != ENERGY_TYPE.STORAGE && rfType != ENERGY_TYPE.CONSUMER ? 0 : this.rfMaxTransfer,
                rfType != ENERGY_TYPE.STORAGE && rfType != ENERGY_TYPE.PRODUCER ? 0 : this.rfMaxTransfer);
        this.energyStorage = this.rfStorage;
    }

    /**
     * Empty when there is no recipe type, the stack is empty, or the level is not a ServerLevel,
     * so client-side calls never find a recipe.
     */
    protected Optional<RecipeHolder<? extends AbstractCookingRecipe>> findRecipe(ItemStack stack) {
        if (this.recipeType != null && !stack.isEmpty()) {
            if (getLevel() instanceof ServerLevel sl) {
                return findRecipe(sl, this.recipeType, stack);
            }
        }
        return Optional.empty();
    }

    /**
     * Experience is spawned at the player's position, and only when the player is in a server
     * level.
     */
    public void giveXP(Player player, int count) {
        if (player.level() instanceof ServerLevel sl) {
            createExperience(sl, player.position(), count, this.xp);
        }
    }

    public EnergyStorageEX getEnergyStorage() {
        return this.rfStorage;
    }

    public int getEnergyStored() {
        return this.rfStorage.getEnergyStored();
    }

    public int getMaxEnergyStored() {
        return this.rfStorage.getMaxEnergyStored();
    }

    /**
     * Reports 0 as -1 so an idle value is distinct; the setters below store values unchanged.
     */
    public int getProgress() {
        return this.processingTime == 0 ? -1 : this.processingTime;
    }

    public int getTotalProgress() {
        return this.processingTimeTotal == 0 ? -1 : this.processingTimeTotal;
    }

    public void setProgress(int val) {
        this.processingTime = val;
    }

    public void setTotalProgress(int val) {
        this.processingTimeTotal = val;
    }

    /**
     * A PRODUCER counts as powered while it has room to store more, so 900 of 1000 is true and
     * full is false. Other types need at least rfTick stored, so 19 stored against an rfTick of 20
     * is false.
     */
    protected boolean hasEnergy() {
        if (this.rfType == ENERGY_TYPE.PRODUCER)
            return this.rfStorage.getEnergyStored() < this.rfStorage.getMaxEnergyStored();
        return this.rfStorage.getEnergyStored() >= this.rfTick;
    }

    @Override
    public <T> @Nullable T getCapability(Cap<T> capability, @Nullable Direction facing) {
        // Item handlers need a side, so a null facing falls through to super; energy is returned
        // for any side, including null. A removed tile always defers to super.
        if (!isRemoved()) {
            if (facing != null && capability == Caps.ITEM) {
                return (T) this.handlers[facing.ordinal()];
            }
            if (capability == Caps.ENERGY) {
                return (T) this.energyStorage;
            }
        }
        return super.getCapability(capability, facing);
    }

    @Override
    public void setRemoved() {
        super.setRemoved();

    }

    @Override
    public boolean canTakeItemThroughFace(int index, ItemStack stack, Direction direction) {
        // Any in-range slot may be extracted through any face.
        return index < slots.size();
    }

    @Override
    public boolean canPlaceItemThroughFace(int index, ItemStack itemStackIn, @Nullable Direction direction) {
        if (index >= this.slots.size())
            return false;
        return canPlaceItem(index, itemStackIn);
    }

    @Override
    public void clearContent() {
        this.slots.clear();
    }

    @Override
    public ItemStack removeItem(int index, int count) {
        return ContainerHelper.removeItem(this.slots, index, count);
    }

    @Override
    public ItemStack removeItemNoUpdate(int index) {
        return ContainerHelper.takeItem(this.slots, index);
    }

    @Override
    public abstract void dropExtraItems();

    @Override
    public int getContainerSize() {
        return this.slots.size();
    }

    @Override
    public ItemStack getItem(int index) {
        return this.slots.get(index);
    }

    /**
     * The stack object is stored first and clamped afterwards, so the clamp applies to the stored
     * stack as well.
     */
    @Override
    public void setItem(int index, ItemStack stack) {
        this.slots.set(index, stack);

        if (stack.getCount() > this.getMaxStackSize())
            stack.setCount(this.getMaxStackSize());
    }

    @Override
    public boolean isEmpty() {
        for (ItemStack itemstack : this.slots) {
            if (!itemstack.isEmpty()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean canPlaceItem(int index, ItemStack stack) {
        return true;
    }

    @Override
    public void onLoad() {
        super.onLoad();
        // Forces the next server tick to resync RUNNING and mark the tile changed.
        this.justLoaded = true;
    }

    /**
     * Called when idle or right after a job completes; only a true result leads to onProcessBegin.
     */
    protected abstract boolean onPrepareProcessStart();

    protected abstract void onProcessBegin();

    protected abstract void onProcessComplete();

    @Override
    public void tick() {
        if (getLevel() == null)
            return;

        if (!getLevel().isClientSide()) {
            this.tickServer();
        } else {
            this.tickClient();
        }
    }

    protected void tickClient() {

    }

    /**
     * Writes the block only when the property exists and differs, which avoids redundant updates;
     * flag 3 notifies neighbours and sends the change to clients.
     */
    private void setRunning(boolean running) {
        BlockState s = getLevel().getBlockState(getBlockPos());
        if (s.hasProperty(AbstractBlockMachine.RUNNING)
                && s.getValue(AbstractBlockMachine.RUNNING).booleanValue() != running)
            getLevel().setBlock(getBlockPos(), s.setValue(AbstractBlockMachine.RUNNING, running), 3);
    }

    protected void tickServer() {
        // Snapshot taken at tick start; the comparison at the end of the method detects a start or
        // stop during this tick.
        processingFlag = isProcessing;
        dirtyFlag = false;
        if (hasEnergy()) {
            starvedTicks = 0;
            if (!isProcessing) {
                if (this.onPrepareProcessStart()) {
                    onProcessBegin();
                }
            } else {
                if (outofpower) {
                    outofpower = false;
                    setRunning(true);
                    dirtyFlag = true;
                }
                processingTime++;

                // Energy moves only while processing, and the unchecked calls rely on the
                // hasEnergy test above.
                if (rfType == ENERGY_TYPE.CONSUMER)
                    rfStorage.useEnergyUnchecked(rfTick);
                if (rfType == ENERGY_TYPE.PRODUCER)
                    rfStorage.addEnergyUnchecked(rfTick);

                // Clamping makes the equality test fire even on overshoot. For example, a total of
                // 0 while processing makes processingTime 1, which is clamped to 0 and completes
                // at once.
                if (processingTime > processingTimeTotal)
                    processingTime = processingTimeTotal;

                if (processingTime == processingTimeTotal) {
                    onProcessComplete();

                    processingTimeTotal = 0;
                    processingTime = 0;

                    // Chains the next job in the same tick; if none can start, clearing
                    // processingFlag ends processing at the check below.
                    if (this.onPrepareProcessStart()) {
                        onProcessBegin();
                    } else {
                        processingFlag = false;
                    }
                }
            }
        } else if (!outofpower && ++starvedTicks >= STARVED_TICKS) {
            setRunning(false);
            outofpower = true;
            dirtyFlag = true;
        }

        // When the running state changed, or on the first tick after load, commits processingFlag
        // and updates RUNNING, keeping it off while out of power.
        if (this.isProcessing != processingFlag || justLoaded) {
            justLoaded = false;
            dirtyFlag = true;
            if (hasEnergy()) {
                outofpower = false;
            }
            this.isProcessing = this.processingFlag;
            setRunning(this.isProcessing && !outofpower);
        }
        if (dirtyFlag)
            this.setChanged();
    }

    @Override
    protected void loadAdditional(ValueInput in) {
        super.loadAdditional(in);

        // Slots are cleared first because loadAllItems only fills slots present in the saved data,
        // so stale stacks would otherwise remain.
        for (int i = 0; i < slots.size(); i++) {
            slots.set(i, ItemStack.EMPTY);
        }
        ContainerHelper.loadAllItems(in, slots);

        // Missing keys fall back to idle defaults of zero progress and not processing.
        this.processingTime = in.getIntOr("processingTime", 0);
        this.processingTimeTotal = in.getIntOr("processingTimeTotal", 0);
        this.isProcessing = in.getBooleanOr("isProcessing", false);
        rfStorage.readNBT(in);
    }

    @Override
    protected void saveAdditional(ValueOutput out) {
        super.saveAdditional(out);
        // These key names must match the ones read in loadAdditional.
        out.putInt("processingTime", this.processingTime);
        out.putInt("processingTimeTotal", this.processingTimeTotal);

        ContainerHelper.saveAllItems(out, this.slots);
        out.putBoolean("isProcessing", this.isProcessing);
        this.rfStorage.writeNBT(out);
    }
}
