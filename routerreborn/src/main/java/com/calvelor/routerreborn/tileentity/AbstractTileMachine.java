package com.calvelor.routerreborn.tileentity;

import com.calvelor.routerreborn.blocks.AbstractBlockMachine;
import com.calvelor.routerreborn.util.EnergyStorageEX;

import javax.annotation.Nullable;

import net.minecraft.block.BlockState;
import net.minecraft.entity.item.ExperienceOrbEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.inventory.ISidedInventory;
import net.minecraft.inventory.ItemStackHelper;
import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.AbstractCookingRecipe;
import net.minecraft.item.crafting.IRecipe;
import net.minecraft.item.crafting.IRecipeType;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.tileentity.ITickableTileEntity;
import net.minecraft.tileentity.TileEntityType;
import net.minecraft.util.Direction;
import net.minecraft.util.NonNullList;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.World;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.energy.CapabilityEnergy;
import net.minecraftforge.energy.IEnergyStorage;
import net.minecraftforge.items.CapabilityItemHandler;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.wrapper.SidedInvWrapper;

/**
 * Abstract class for Machine Tile Entities.
 * Provides Basic Inventory Handling, Energy Handling, Recipe Handling
 * Inherits Fields and methods form the following classes:
 * AbstractGuiTile, Iinventory, ISidedInventory & ITickableTileEntity
 */

public abstract class AbstractTileMachine extends AbstractGuiTile implements ITickableTileEntity, ISidedInventory {

    enum ENERGY_TYPE {
        CONSUMER, PRODUCER, STORAGE
    }

    @SuppressWarnings("unchecked")
    protected LazyOptional<? extends IItemHandler>[] handlers = SidedInvWrapper.create(this, Direction.values());
    protected LazyOptional<? extends IEnergyStorage> energyStorage;
    protected EnergyStorageEX rfStorage;
    protected NonNullList<ItemStack> slots;



    /**
     * @param Recipe-Things
     */
    protected final IRecipeType<?> recipeType;
    protected IRecipe<?> processingRecipe;
    protected int processingTime;
    protected int processingTimeTotal;
    protected boolean isProcessing = false;



    /**
     * @Param Energy Things
     */

    protected ENERGY_TYPE rfType;
    protected int rfTick;
    protected int rfMaxTransfer;
    protected int rfCapacity;


    protected boolean processingFlag = isProcessing;
    protected boolean dirtyFlag = false;
    protected float xp = 0.0F;
    boolean outofpower = false;


    // Because isRemoved is not valid when onLoad is called we need to check if isProcessing matches with actual state.
    private boolean justLoaded = false;


    /**
     * @param tileEntityTypeIn TileEntityType of the Tile
     * @param recipeType       RecipeType for this Tile
     * @param slotSize         Numbers of slots this Tile has
     */

    public AbstractTileMachine(TileEntityType<?> tileEntityTypeIn, IRecipeType<?> recipeType, int slotSize,
                               int rfMaxTransfer, int rfStorage, ENERGY_TYPE rfType, int rfTick) {
        super(tileEntityTypeIn);
        this.recipeType = recipeType;
        this.slots = NonNullList.func_191197_a(slotSize, ItemStack.field_190927_a);
        this.rfType = rfType;
        this.rfTick = rfTick;
        this.rfCapacity = rfStorage;
        this.rfMaxTransfer = rfMaxTransfer;
        this.energyStorage = LazyOptional.of(this::createEnergyHandler);

    }


    /**
     * The fraction of craftedAmount * experience becomes one extra point with that chance, e.g. 3
     * items at 0.35 gives 1.05, so 1 point plus 1 more 5% of the time. The total is then split
     * into orb sizes until nothing is left.
     */
    private static void splitAndSpawnExperience(World world, Vector3d pos, int craftedAmount, float experience) {
        int i = MathHelper.func_76141_d(craftedAmount * experience);
        float f = MathHelper.func_226164_h_(craftedAmount * experience);
        if (f != 0.0F && Math.random() < f) {
            ++i;
        }

        while (i > 0) {
            int j = ExperienceOrbEntity.func_70527_a(i);
            i -= j;
            world.func_217376_c(new ExperienceOrbEntity(world, pos.field_72450_a, pos.field_72448_b, pos.field_72449_c, j));
        }

    }

    //region  Energy

    private IEnergyStorage createEnergyHandler() {
        // The storage is built lazily once and reused, so every capability query shares one
        // instance. Insert is allowed only for STORAGE and CONSUMER, extract only for STORAGE and
        // PRODUCER, each limited to rfMaxTransfer.
        if (this.rfStorage == null) {
            this.rfStorage = new EnergyStorageEX(rfCapacity,
                    rfType == ENERGY_TYPE.STORAGE || rfType == ENERGY_TYPE.CONSUMER ? rfMaxTransfer : 0,
                    rfType == ENERGY_TYPE.STORAGE || rfType == ENERGY_TYPE.PRODUCER ? rfMaxTransfer : 0);
        }
        return rfStorage;
    }

    @Override
    public void onLoad() {
        super.onLoad();
        // Forces the state check on the first server tick, since the tile is not fully valid while
        // onLoad runs.
        justLoaded = true;
    }

    //endregion

    /**
     * @param index     the Slot
     * @param itemStack the ItemStack
     * @param direction the Side
     */

    @Override
    public boolean func_180461_b(int index, ItemStack itemStack, Direction direction) {

        // Extraction is allowed from every existing slot.
        return index < slots.size();
    }

    //region Inventory
    /**
     * @param index     the Slot
     * @param itemStack the ItemStack
     * @param direction the Side
     */

    @Override
    public boolean func_180462_a(int index, ItemStack itemStack, @Nullable Direction direction) {

        if (index < this.slots.size()) {
            return this.func_94041_b(index, itemStack);
        }
        return false;
    }


    public void func_174888_l() {
        this.slots.clear();
    }

    public ItemStack func_70298_a(int index, int count) { //get and remove

        return ItemStackHelper.func_188382_a(this.slots, index, count);
    }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> capability, @Nullable Direction facing) {
        // Item handlers exist only for a real side; a null side falls to the parent. Neither
        // capability is offered once field_145846_f is set.
        if (!field_145846_f && facing != null && capability == CapabilityItemHandler.ITEM_HANDLER_CAPABILITY)
            return handlers[facing.ordinal()].cast();
        if (!field_145846_f && capability == CapabilityEnergy.ENERGY )
            return energyStorage.cast();
        return super.getCapability(capability, facing);
    }

    /**
     * @return Numbers of slots for Inventories
     */

    @Override
    public int func_70302_i_() {

        return slots.size();
    }


    @Override
    public ItemStack func_70301_a(int index) {

        return (ItemStack) slots.get(index);
    }

//endregion

    protected EnergyStorageEX getEnergyStorage() {
        return (EnergyStorageEX) energyStorage.orElse(null);
    }


    protected boolean hasEnergy() {
        if (rfType == ENERGY_TYPE.PRODUCER || rfType == ENERGY_TYPE.PRODUCER) {
            return true;
        } else {

            return getEnergyStorage().getEnergyStored() >= rfTick;
        }
    }


    public boolean func_191420_l() {

        for (ItemStack itemstack : this.slots) {
            if (!itemstack.func_190926_b()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean func_94041_b(int index, ItemStack stack) {

        return true;
    }

    public boolean func_70300_a(PlayerEntity player) {
        return true;
    }

    protected abstract void onProcessBegin();

    protected abstract void onProcessComplete();

    protected abstract boolean onPrepareProcessStart();

    /**
     * @param stateIn Blockstate
     * @param nbt     NBT data is being loaded
     */

    @Override
    public void func_230337_a_(BlockState stateIn, CompoundNBT nbt) {

        super.func_230337_a_(stateIn, nbt);
        // The list is recreated with the current list size before the saved stacks are
        // read into it.
        this.slots = NonNullList.func_191197_a(this.slots.size(), ItemStack.field_190927_a);
        ItemStackHelper.func_191283_b(nbt, this.slots);
        this.processingTime = nbt.func_74762_e("processingTime");
        this.processingTimeTotal = nbt.func_74762_e("processingTimeTotal");
        this.isProcessing = nbt.func_74767_n("isProcessing");
        // Energy is restored from the same compound that holds the inventory and progress values.
        getEnergyStorage().readNBT(nbt);


    }

    @Override
    public void func_145843_s() {
        super.func_145843_s();
        // The per-side handlers are invalidated on removal so holders of the LazyOptionals stop
        // using this tile.
        for (int x = 0; x < handlers.length; x++)
            handlers[x].invalidate();
        energyStorage.invalidate();
    }

    @Override
    public ItemStack func_70304_b(int index) {

        return ItemStackHelper.func_188383_a(slots, index);

    }

    @Override
    public void func_70299_a(int index, ItemStack stack) {

        this.slots.set(index, stack);
        // The stack is stored first and then shrunk in place to the slot limit, so the stored
        // stack and the caller's stack are both capped.
        if (stack.func_190916_E() > this.func_70297_j_()) {
            stack.func_190920_e(this.func_70297_j_());
        }


    }

    /**
     * @return cook time of the matching recipe, or 200 if none matches
     */

    @SuppressWarnings("unchecked")
    protected int getCookTime() {

        // Uses the first recipe of recipeType matching this inventory, falling back to 200 ticks
        // when none matches.
        return this.field_145850_b.func_199532_z().func_215371_a((IRecipeType<AbstractCookingRecipe>) this.recipeType, this, this.field_145850_b)
                .map(AbstractCookingRecipe::func_222137_e).orElse(200);

    }

    public void func_73660_a() {
        // Only ticks with a world set; server and client logic are kept apart.
        if (func_145830_o()) {
            if (!field_145850_b.field_72995_K)
                this.tickServer();
            else
                this.tickClient();
        }

    }

    protected void tickClient() {
    }

    protected void tickServer() {

        this.processingFlag = this.isProcessing;
        this.dirtyFlag = false;
        // With too little stored energy the whole process is frozen: progress does not advance and
        // no new process starts, so a partly done item resumes once power returns.
        if (hasEnergy()) { // States should only change when the Machine actually has Power
            if (!this.isProcessing) { // If not processing, then prepare the process, which is implemented by the extending class

                if (this.onPrepareProcessStart()) {
                    // If onPrepareProcessStart returns true, then we can safely say the machine started successfully
                    this.onProcessBegin();

                }
            } else {
                // Set only by the out-of-power branch below, so RUNNING is turned back on once
                // power is back while a process was already underway.
                if (outofpower) {
                    this.outofpower = false;
                    field_145850_b.func_180501_a(this.field_174879_c, field_145850_b.func_180495_p(this.field_174879_c).func_206870_a(AbstractBlockMachine.RUNNING, true), 3);

                    this.dirtyFlag = true;

                }
                ++this.processingTime;
                // Drain or fill Storage only if processing
                if (rfType == ENERGY_TYPE.CONSUMER) {

                    // Unchecked calls are used because hasEnergy already confirmed at least rfTick
                    // is stored for consumers; producers add rfTick on each processing tick.
                    getEnergyStorage().useEnergyUnchecked(rfTick);

                } else if (rfType == ENERGY_TYPE.PRODUCER) {

                    getEnergyStorage().addEnergyUnchecked(rfTick);
                }

                // Clamps overshoot so the equality test below still fires, e.g. a total lowered to
                // 50 while time was 60 finishes on this tick.
                if (processingTime > this.processingTimeTotal) {

                    processingTime = processingTimeTotal;

                }

                if (this.processingTime == this.processingTimeTotal) { // When this Machine was processing, but we reached the limit, complete the process
                    this.onProcessComplete();
                    // Both counters go back to zero before the restart attempt, so
                    // onPrepareProcessStart and onProcessBegin see a fresh state and can set a new
                    // total.
                    this.processingTimeTotal = 0;
                    this.processingTime = 0; // Reset all data
                    if (this.onPrepareProcessStart()) { // Try to start again
                        this.onProcessBegin();
                    } else {
                        // Only processingFlag is cleared here; isProcessing follows at the end of
                        // the tick, where the block state is updated as well.
                        this.processingFlag = false;
                    }
                }
            }
        } else {

            // Writes RUNNING=false on every tick without power, not only on the first one, and
            // marks the tile dirty each time.
            this.field_145850_b.func_180501_a(this.field_174879_c, this.field_145850_b.func_180495_p(this.field_174879_c).func_206870_a(AbstractBlockMachine.RUNNING, false), 3);
            this.outofpower = true;
            this.dirtyFlag = true;
        }

        // Runs on the tick a step changed isProcessing and on the first server tick after load,
        // because the block's RUNNING state may not match the saved isProcessing yet. isProcessing
        // is assigned here only, so the rest of the tick sees the old value.
        if (this.isProcessing != this.processingFlag || justLoaded) { // Only if the state would change we should update the data, and markDirty()
            if (justLoaded) this.justLoaded = false;
            this.dirtyFlag = true;
            if (hasEnergy()) this.outofpower = false;
            this.isProcessing = this.processingFlag; // Only update at the VERY END
            this.field_145850_b.func_180501_a(this.field_174879_c, this.field_145850_b.func_180495_p(this.field_174879_c).func_206870_a(AbstractBlockMachine.RUNNING, this.isProcessing), 3);

        }
        if (this.dirtyFlag) {

            this.func_70296_d();
        }
    }

    @Override
    public CompoundNBT func_189515_b(CompoundNBT compound) {

        super.func_189515_b(compound);
        compound.func_74768_a("processingTime", this.processingTime);
        compound.func_74768_a("processingTimeTotal", this.processingTimeTotal);
        ItemStackHelper.func_191282_a(compound, this.slots);
        compound.func_74757_a("isProcessing", this.isProcessing);

        // The energy storage may return a different compound, so its result is what gets returned.
        compound = getEnergyStorage().writeNBT(compound);
        return compound;
    }

    public int getProgress() {

        // Zero is reported as -1 so callers can tell no progress from a started process.
        return processingTime == 0 ? -1 : processingTime;
    }

    public void setProgress(int val) {

        this.processingTime = val;
    }

    public int getTotalProgress() {

        return processingTimeTotal == 0 ? -1 : processingTimeTotal;
    }

    public void setTotalProgress(int val) {

        this.processingTimeTotal = val;

    }

    /**
     * @param player player to give xp to
     * @param xp     number of crafted items the stored xp is given for
     */

    public void giveXP(PlayerEntity player, int xp) {
        // Here the int argument is the crafted count and the stored xp field is the experience per
        // item.
        splitAndSpawnExperience(player.field_70170_p, player.func_213303_ch(), xp, this.xp);

    }

    @Override
    public abstract void dropExtraItems();
}
