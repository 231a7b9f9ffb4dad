/*
 * Runs an energy-powered farming machine that harvests queued block positions, replants saplings
 * over a flat area and picks up nearby dropped items into its own inventory. tick drives
 * everything on the server: it refreshes the redstone gate, retries storing any overflow stack,
 * then calls the subclass scan. After that it harvests one queued position, plants at most one
 * sapling and runs a pickup countdown, charging the matching energy cost for each action that
 * succeeds. Drops and pickups share storeDrops, which fills the inclusive sapling slot range
 * sap_start..sap_end with plantables before stacking into any slot.
 */
package com.calvelor.routerreborn.tileentity.abstracttiles;

import com.calvelor.routerreborn.gui.block.modules.IGuiRedstoneTile;
import com.calvelor.routerreborn.gui.block.modules.ModuleRange;
import com.calvelor.routerreborn.gui.block.modules.ModuleRedstone;
import com.calvelor.routerreborn.gui.framework.GuiModule;
import com.calvelor.routerreborn.tileentity.TickableTile;
import com.calvelor.routerreborn.transfer.Cap;
import com.calvelor.routerreborn.transfer.Caps;
import com.calvelor.routerreborn.transfer.IEnergyStorage;
import com.calvelor.routerreborn.transfer.IItemHandler;
import com.calvelor.routerreborn.transfer.ItemHandlerHelper;
import com.calvelor.routerreborn.transfer.SidedInvWrapper;
import com.calvelor.routerreborn.util.EnergyStorageEX;

import java.util.Iterator;
import java.util.List;
import java.util.Stack;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.NonNullList;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.BambooStalkBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CactusBlock;
import net.minecraft.world.level.block.SugarCaneBlock;
import net.minecraft.world.level.block.VegetationBlock;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.SpecialPlantable;

import org.jspecify.annotations.Nullable;

public abstract class TileFarmingMachine extends AbstractGuiTile implements TickableTile, WorldlyContainer, IGuiRedstoneTile {

	protected static final int DEFAULT_COOLDOWN = 60;
	protected final int RF_HARVEST;
	protected final int RF_PLANTING;
	protected final int RF_SCAN;
    /**
     * Counts calls to runPickupItems down to zero; pickup runs once every DEFAULT_COOLDOWN calls.
     */
    int coolDown = DEFAULT_COOLDOWN;
    protected final EnergyStorageEX rfStorage = new EnergyStorageEX(20000, 20000, 0);
	protected final IEnergyStorage energyStorage = rfStorage;
	/**
	 * runHarvest pops from the top, so the most recently pushed position is harvested first.
	 */
	public Stack<BlockPos> harvestingList = new Stack<>();
	
	protected final NonNullList<ItemStack> inventory;
	protected final IItemHandler internalHandler;
	protected final IItemHandler itemHandler;	

	/**
	 * Holds at most one stack that did not fit; while it is non-empty, tick stops before scanning,
	 * harvesting or planting.
	 */
	protected ItemStack overflow = ItemStack.EMPTY;
	protected final int sap_start;
    protected final int sap_end;
    /**
     * Walks one layer of positions and is rebuilt by plantSaplings once it runs out.
     */
    protected @Nullable Iterator<BlockPos> plantingList;

	/**
	 * Starts false, so the machine stays idle until the first game tick that is a multiple of 20.
	 */
	protected boolean redOK = false;
	protected int redstoneMode = 1;
	
	
	private long harvestTickRate = 3;
	
    /**
     * tick uses this value as a modulus, so it must not be zero.
     */
    protected void setHarvestTickrate(long val) {
		harvestTickRate = val;
	}

	public TileFarmingMachine(BlockEntityType<?> type, BlockPos pos, BlockState blockState,
			int rf_planting, int rf_harvest, int rf_scan, int invsz, int sapFrom, int sapTo) {
		super(type, pos, blockState);
		RF_PLANTING = rf_planting;
		RF_HARVEST = rf_harvest;
		RF_SCAN = rf_scan;
		inventory = NonNullList.withSize(invsz, ItemStack.EMPTY);
		sap_start = sapFrom;
		sap_end = sapTo;
		// getSlotsForFace ignores the side, so this wrapper exposes every slot even though it is
		// built for the bottom face.
		this.internalHandler = new SidedInvWrapper(this, Direction.DOWN);
		this.itemHandler = internalHandler;
	}
	
	

	protected void breakBlock(BlockState state, BlockPos pos) {
        // Flag 3 updates neighbours and sends the change to clients; the effect and destroy hook
        // run only if the block was actually replaced.
        if (level.setBlock(pos, Blocks.AIR.defaultBlockState(), 0b00000011))
        {
            // 2001: block destroy particles and sound
            level.levelEvent(2001, pos, Block.getId(state));
            state.getBlock().destroy(level, pos, state);
        }
	}
	
	protected InteractionResult useItemOn(ItemStack itm, BlockHitResult trace) {
		// Uses the item as if no player held it in the off hand, so the item's own placement logic
		// decides whether planting works.
		return itm.getItem().useOn(new UseOnContext(level, null, InteractionHand.OFF_HAND, itm, trace));
	}
	
	protected static BlockHitResult hitTopOfBlockBelow(BlockPos pos) {
        BlockPos blockPos = pos.below();
        // For pos (0,64,0) the hit lands on the top face of (0,63,0) at (0.5,64.0,0.5), which is
        // where a player placing on that block would aim.
        return new BlockHitResult(Vec3.atCenterOf(blockPos).add(0.0, 0.5, 0.0), Direction.UP, blockPos, false);
    }
	
	protected static boolean isPlantable(ItemStack item) {
		if (item.isEmpty())
			return false;
		
		if (item.getItem() instanceof SpecialPlantable)
			return true;

		Block b = Block.byItem(item.getItem());
			
		// The item counts as plantable when its block is one of these plant types.
		return b instanceof VegetationBlock ||
				b instanceof CactusBlock ||
				b instanceof SugarCaneBlock ||
				b instanceof BambooStalkBlock;

	}

	protected AABB getAxisRange() {
			// The far corner is the lower corner of a position one higher on Y, so the box is a
			// single block layer tall.
			return new AABB(Vec3.atLowerCornerOf(worldPosition.offset(-W, offsetY, -N)),
					Vec3.atLowerCornerOf(worldPosition.offset(E, offsetY+1, S)));
	}

    protected List<ItemEntity> getEntityItemsWithin()
    {
		/* scan area grown by 5 blocks on each axis */
		return level.getEntitiesOfClass(ItemEntity.class,
				getAxisRange().inflate(5, 5, 5),
				(e) -> { return e.isAlive(); });
	}
	
    protected abstract ItemStack getHarvestTool();

    /**
     * Plantable drops go to the sapling slots first, then anything left is stacked into any slot.
     * Whatever is left is kept in overflow, or dropped at the machine when overflow holds another
     * item or has no room.
     */
    protected void insertDrops(ItemStack item)
    {
		ItemStack drop = storeDrops(item);
		
		if (drop.isEmpty()) {
			return;
		}
		
		if (overflow.isEmpty()) {
			overflow = drop;
		} else if (ItemStack.isSameItemSameComponents(overflow, drop)
				&& overflow.getCount() + drop.getCount() <= overflow.getMaxStackSize()) {
			overflow.grow(drop.getCount());
		} else {
			Block.popResource(level, worldPosition, drop);
		}
	}

    /**
     * Stores what fits into the inventory and returns what is left.
     */
    private ItemStack storeDrops(ItemStack item)
    {
		// Works on a copy, so the caller's stack is left unchanged.
		ItemStack drop = item.copy();

		for (int i = sap_start; i <= sap_end; i++) {

			// Non-plantable items skip the sapling slots and go straight to the stacked insert
			// below.
			if (isPlantable(drop)) {
				drop = internalHandler.insertItem(i, drop, false);
			}
			
			if (drop.isEmpty()) {
				return drop;
			}
		}
		
		// What is left is spread over all slots, so plantables that did not fit the sapling slots
		// can land in general slots too.
		return ItemHandlerHelper.insertItemStacked(internalHandler, drop, false);
	}

    protected boolean overrideBreakBlockFunc(BlockState state, BlockPos pos)
    {
		return false;
	}

	protected boolean overridePlantFunc(VegetationBlock tree, ItemStack itm,
			BlockPos p, int sap_slot) {
		
		return false;
	};
	
    protected boolean pickupItem(ItemEntity pickupEntity)
    {
    	ItemStack rest = storeDrops(pickupEntity.getItem());
    	if (rest.isEmpty())
    		return true;
    	// A partial store shrinks the entity's stack to the remainder instead of removing the
    	// entity.
    	pickupEntity.setItem(rest);
    	return false;
    }

    protected boolean plantSaplings(boolean doAction)
    {
		if (plantingList == null || !plantingList.hasNext()) {
			
		    // Positions are made immutable because this stream reuses one mutable position object.
		    plantingList = BlockPos.betweenClosedStream(
		    		worldPosition.offset(-W, offsetY, -N),
		    		worldPosition.offset(E, offsetY, S)
		    		)
		    	.map(BlockPos::immutable)
		    	.iterator();
		}
		
		refillSlots();
	    
	    // Exactly one position is used per call, whether or not anything gets planted there.
	    var p = plantingList.next();
	    
	    //check slots
	    for (int i = sap_start; i <= sap_end; i++) {
	    
	    	var itemStack = inventory.get(i);
	    	
	    	if (!isPlantable(itemStack))
	    		continue;

			Block b = Block.byItem(itemStack.getItem());
			
			// SpecialPlantable items whose block is not a VegetationBlock pass isPlantable but are
			// never planted here.
			if (!(b instanceof VegetationBlock tree)) 
				continue;

			// A true result from a subclass skips this slot and moves on to the next sapling slot.
			if (overridePlantFunc(tree, itemStack, p, i)) {
				continue;
			}
	    	var raytrace = hitTopOfBlockBelow(p);
	    	// This hook runs for every candidate slot, even when doAction is false.
	    	prePlantProcessLocation(p, raytrace);
	    	if (tree.defaultBlockState().canSurvive(level, p)
	          && level.getBlockState(p).isAir()
	          && doAction 
	          && useItemOn(itemStack, raytrace).consumesAction()) {
	    		// Stops at the first slot that plants, so at most one sapling is used per call.
	    		return true;
	    	}
	    }
	    
	    return false;
	}
	
    protected void prePlantProcessLocation(BlockPos p, BlockHitResult raytrace) {}
	
    protected void refillSlots()
    {
	    for (int sapling_slot = sap_start; sapling_slot <= sap_end; sapling_slot++) {
	    	if (inventory.get(sapling_slot).isEmpty() && inventory.get(sapling_slot).getCount() >= inventory.get(sapling_slot).getMaxStackSize())
	    		continue;
	    	
	    	// Pulls plantables only from the general slots below sap_start, stopping once a source
	    	// slot has been emptied.
	    	for (int i = 0; i < sap_start; i++) {
				if (isPlantable(inventory.get(i))) {
					inventory.set(i, internalHandler.insertItem(sapling_slot, inventory.get(i), false));
					if (inventory.get(i).isEmpty())
						break;
				}
	    	}
	    }
	}

	
    protected boolean runHarvest()
    {
    	if (harvestingList == null || harvestingList.isEmpty())
    		return false;
    	
    	// Drops are worked out from the block state before it is broken, using the subclass tool
    	// and no breaking entity.
    	BlockPos b = harvestingList.pop();
    	BlockState bs = level.getBlockState(b);
    	
    	
    	List<ItemStack> drops = Block.getDrops(bs, (ServerLevel)level, b, level.getBlockEntity(b), null, 
    			getHarvestTool());
    	
	    for (ItemStack itemStack : drops)
	    	insertDrops(itemStack.copy());
    	
	    if (!overrideBreakBlockFunc(bs, b)) {
	    	breakBlock(bs, b);
	    }
    	// Returns true whenever a position was popped, even if it held air, so the harvest energy
    	// is still charged.
    	return true;
	}
	
    protected void runPickupItems() {
    	
		coolDown--;
		
		// With the default tick rate of 3, a pickup pass runs once every 60 calls, which is every
		// 180 game ticks.
		if (coolDown > 0) return;
		
		coolDown = DEFAULT_COOLDOWN;
		for (var a:getEntityItemsWithin()) {
			
			// An entity is removed only when its whole stack was stored; otherwise it keeps the rest.
			if (pickupItem(a)) {
				a.discard();
			}
		}
    }

    protected boolean runPlant()
    {
    	// Planting waits until every queued harvest is done and enough energy is stored.
    	return harvestingList.isEmpty() && getEnergyStored() >= RF_PLANTING && plantSaplings(true);
    }
    
    protected abstract boolean runScan();
    
    protected abstract void checkScan();
    
    public EnergyStorageEX getEnergyStorage() {
        return this.rfStorage;
    }

    public int getEnergyStored() {
    	return rfStorage.getEnergyStored();
    }
	
	protected void useEnergy(int value) {
		rfStorage.useEnergyUnchecked(value);
	}
	
	protected boolean checkRedstone() {
		
		boolean canrun = true;

		// Mode 1 needs a signal above zero and mode 2 needs none; mode 0, and any other value,
		// always runs.
		switch (redstoneMode) {
			case 1:
				canrun = isBlockIndirectlyGettingPowered(worldPosition) > 0;
				break;
			case 2:
				canrun =  isBlockIndirectlyGettingPowered(worldPosition) <= 0;
				break;
		}

		return canrun;
	}
    @Override
    public int getRedstoneMode(Direction filter) {
    	return redstoneMode;
    }
    
    @Override
    public void setRedstoneMode(int mode, Direction filter) {
    	redstoneMode = mode;
    	setChanged();
    }

    @Override
    public void RegisterRedstoneModes(ModuleRedstone redstone, Direction filter) {
        redstone.AddRedstoneMode("Always active", 0);
    	// These ids must match the cases in checkRedstone.
    	redstone.AddRedstoneMode("Active High", 1);
        redstone.AddRedstoneMode("Active Low", 2);
    }
	
    @Override
    protected void registerModules(List<GuiModule> list, @Nullable Direction filter, Player player)
    {
    	list.add(new ModuleRange(this, Items.STONE.getDefaultInstance(), filter, false, false));
        list.add(new ModuleRedstone(this, filter));
    }
	
	
	@Override
	public boolean hasGuiOnSide(int x) {
		return true;
	}
	
	@Override
	public int getMaxRange() {
		return 10;
	}
	
	@Override
	public <T> @Nullable T getCapability(Cap<T> capability, @Nullable Direction facing) {
		// Once the machine is removed, both capabilities fall back to the parent lookup.
		if (!this.isRemoved()) {
			if (capability == Caps.ITEM) {
				return (T) itemHandler;
			}
			if (capability == Caps.ENERGY) {
				return (T) energyStorage;
			}
		}
		
		return super.getCapability(capability, facing);
	}
	
    public void setRemoved()
    {
		super.setRemoved();
	}
	
	@Override
	public boolean canTakeItemThroughFace(int index, ItemStack stack, Direction direction) {
		// Items can never be pulled out of the sapling slots; every other slot allows extraction.
		return index < sap_start || index > sap_end;
	}
	
	@Override
	public boolean canPlaceItemThroughFace(int index, ItemStack itemStackIn, @Nullable Direction direction) {
		if (index >= sap_start && index <= sap_end && !isPlantable(itemStackIn)) {
			return false;
		}
		
		// Only checks that the item matches; the amount that fits is left to the inserter.
		return inventory.get(index).isEmpty() || ItemStack.isSameItemSameComponents(inventory.get(index), itemStackIn);
	}
	
	@Override
	public int[] getSlotsForFace(Direction side) {
		int size = inventory.size();
        int[] result = new int[size];
        for (int i = 0; i < size; i++)
        {
            result[i] = i;
        }
        return result;
	}
	
	public void clearContent() {}
	
	@Override
	public int getContainerSize() {
		return inventory.size();
	}
	
	@Override
	public boolean isEmpty() {
		
		for (var itemstack : inventory) {
			
	         if (!itemstack.isEmpty()) {
	            return false;
	         }
	      }

	      return true;
    }
	
	@Override
	public ItemStack getItem(int index) {
		if (index >= 0 && index < inventory.size()) {
	         return inventory.get(index);
	      } else {
	         return ItemStack.EMPTY;
	      }
	}
	
	@Override
    public ItemStack removeItem(int index, int count) {
        return ContainerHelper.removeItem(inventory, index, count);
    }

	@Override
	public ItemStack removeItemNoUpdate(int index) {
		return ContainerHelper.takeItem(inventory, index);
	}

	@Override
    public void setItem(int index, ItemStack stack) {
        inventory.set(index, stack);
    }
	
	@Override
	public void tick() {
		
		if (level == null || level.isClientSide())
			return;
			
		// Every 20 ticks check redstone
		long time = level.getGameTime();
		if (time%20 == 0) {
            // The gate is cached between checks, so a redstone change takes up to 20 ticks to
            // apply.
            redOK = checkRedstone();
		}


		if (!redOK)
			return;
		
		//Farming Tick rate
		if (time%3 == 0) {
			
			//if anything is left, there was not enough room for the items, so wait until its emptied.
			if (!overflow.isEmpty()) {
				overflow = storeDrops(overflow);
				if (!overflow.isEmpty()) {
					// This return ends the whole tick, so harvesting and planting also wait until
					// the overflow fits.
					return;
				}
			}
		
			//Scan Space
			if (getEnergyStored() < RF_SCAN) {
				return;
			}
			
			// A false scan result skips the scan charge and checkScan, and it also ends the tick
			// before harvesting.
			if (!runScan())
			{
				return;
			}

			useEnergy(RF_SCAN);
			checkScan();
		}
		
		
		// With the default rate of 3, a tick that passes the scan step also harvests and plants.
		if (time%harvestTickRate == 0) {
			
			//harvest
			if (getEnergyStored() >= RF_HARVEST) {
				if (runHarvest()) {
					useEnergy(RF_HARVEST);
				}
			}

			//plant
			if (runPlant()) {
				useEnergy(RF_PLANTING);
			}

			//cooldown
			runPickupItems();
		}
	}
	
	

	@Override
	protected void loadAdditional(ValueInput pTag) {
		super.loadAdditional(pTag);

		// Slots are cleared first because loadAllItems only fills slots present in the saved data,
		// and stale items would remain otherwise.
		for (int i = 0; i < this.inventory.size(); i++)
        {
            inventory.set(i, ItemStack.EMPTY);
        }
		
		ContainerHelper.loadAllItems(pTag, inventory);
		// A missing key keeps the current mode, which starts as 1.
		redstoneMode = pTag.getIntOr("redstoneMode", redstoneMode);
		rfStorage.readNBT(pTag);

	}
	
	@Override
    protected void saveAdditional(ValueOutput pTag)
    {
        super.saveAdditional(pTag);
        ContainerHelper.saveAllItems(pTag, inventory);
		pTag.putInt("redstoneMode", redstoneMode);
		this.rfStorage.writeNBT(pTag);
	}
}
