/*
 * Stores a single item type in bulk. The slot field holds the type, and itemCount holds the real
 * total, up to tierLimit(tier) stacks. Through IItemHandler, slot 0 only extracts and slot 1 only
 * inserts. Players insert the held stack by activating the barrel, pull every matching inventory
 * stack by activating again within 20 ticks, and take items by clicking it. Storage controllers
 * register themselves here, and every 20 ticks the LINKED block state is updated to show whether
 * any controller still holds this node. Every content change goes through markDirtyAndSync, which
 * saves and sends a block update; on the client, loading and setChanged rebuild the text the
 * renderer shows.
 */
package com.calvelor.routerreborn.tileentity;

import com.calvelor.routerreborn.ModBlocks;
import com.calvelor.routerreborn.blocks.BlockBarrel;
import com.calvelor.routerreborn.iface.IStorageController;
import com.calvelor.routerreborn.iface.IStorageNode;
import com.calvelor.routerreborn.transfer.Cap;
import com.calvelor.routerreborn.transfer.CapabilityHost;
import com.calvelor.routerreborn.transfer.Caps;
import com.calvelor.routerreborn.transfer.IItemHandler;
import com.calvelor.routerreborn.transfer.ItemHandlerHelper;
import com.calvelor.routerreborn.util.TransferHelper;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.TagValueOutput;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jspecify.annotations.Nullable;

public class TileEntityBarrel extends BlockEntity implements CapabilityHost, TickableTile, IItemHandler, IStorageNode
{
    /**
     * Kept free of duplicates by addController; controllers whose block entity was removed are
     * pruned in updateLinked.
     */
    List<IStorageController> controllers = new ArrayList<>();
    @Nullable Direction dir = null;
	/**
	 * The capability hands out the barrel itself as its item handler.
	 */
	protected final IItemHandler handler = this;
    
    /**
     * Set whenever the render text may have changed, and cleared when the renderer reads the item
     * name.
     */
    private boolean hasChanged = false;
	public int itemCount = 0;
	/**
	 * Counts down from 20 once per tick; while it is above zero, the next activation is treated as
	 * the follow-up "insert all" action.
	 */
	private int lastActivation = 0;
	ItemStack lastInserted = ItemStack.EMPTY;
	public boolean locked = false;
    private String rendertextItemName = "";
    private String rendertextTop = "";
	/**
	 * Only the item type matters here; the amount is held in itemCount.
	 */
	public ItemStack slot = ItemStack.EMPTY;
	/**
	 * Fades by 0.02 per tick in tick(), but never drops below 0.01.
	 */
	public float textAlpha = 0;
	public int tier = 1;

	public TileEntityBarrel( BlockPos pos, BlockState state){
		super(ModBlocks.TILE_BARREL.get(), pos, state);
		// If the block state has no TIER property, the tier stays at 1.
		if(state.hasProperty(BlockBarrel.TIER)) tier = state.getValue(BlockBarrel.TIER);
	}

    @Override
    public void addController(IStorageController controller){
        if(!controllers.contains(controller)) controllers.add(controller);
    }

	public void blockActivated(Player player, InteractionHand handIn){
		if(lastActivation>0){
			NonNullList<ItemStack> inv = player.getInventory().getNonEquipmentItems();

			// Prefers the stack inserted by the first activation; if that was cleared, it falls
			// back to the stored type.
			ItemStack match = lastInserted.isEmpty() ? slot : lastInserted;
			if(match.isEmpty()) return;

			ItemStack s;
			ItemStack res;
			for(int i=0;i<inv.size();++i){
				s = inv.get(i);
				if(s.isEmpty()) continue;
				if(!ItemStack.isSameItemSameComponents(match, s)) continue;
				// Each matching inventory stack is inserted for real, and the remainder replaces
				// it in the inventory.
				res = insertItem(1, s.copy(), false);
				inv.set(i,res);
				// A remainder means the barrel is full, so the loop stops.
				if(!res.isEmpty()) break;
			}
			player.getInventory().setChanged();
			return;
		}

		ItemStack current = player.getItemInHand(handIn);
		// Accepts the held stack if the barrel is empty, holds the same item and components, or
		// oredictMatch reports a match.
		if(!current.isEmpty() && (slot.isEmpty() || ItemStack.isSameItemSameComponents(current, slot) || TransferHelper.oredictMatch(current, slot))){
			lastActivation = 20;
			lastInserted = current.copy();
			// Uses ignoreLock = true, so a locked empty barrel still takes a stack inserted by
			// hand.
			player.setItemInHand(handIn, insertItem(1, current, false, true));
		}else{
			// Clearing lastInserted makes a later follow-up activation match on the stored type
			// instead.
			lastInserted = ItemStack.EMPTY;
		}
	}

	public void blockClicked(Player player){
		if(itemCount > 0)
            ItemHandlerHelper.giveItemToPlayer(player, extractItem(0, player.isShiftKeyDown() ? itemCount : 1, false));
	}

	public void lockUnlock(Player player, InteractionHand handIn){
		locked = !locked;
		// Unlocking an empty barrel forgets its type. An empty locked barrel keeps its type, so it
		// still filters inserts.
		if(!locked && itemCount == 0) slot = ItemStack.EMPTY;
        markDirtyAndSync();
	}

	// IItemHandler
	@Override
	public int getSlots(){
        return 2; // 0 => stored items, 1 => input
	}

	@Override
	public ItemStack getStackInSlot(int slot){
		// Slot 0 reports the whole contents as one stack, whose count can exceed the item's max
		// stack size.
		return slot == 0 ? getItemStack() : ItemStack.EMPTY;
	}

	@Override
	public ItemStack extractItem(int slot, int amount, boolean simulate){
        if(slot != 0) return ItemStack.EMPTY;
        if(this.slot.isEmpty() || itemCount <= 0) return ItemStack.EMPTY;

        // The amount is capped by both itemCount and the max stack size.
        ItemStack toExtract = this.slot.copyWithCount(Math.min(Math.min(amount, itemCount), this.slot.getMaxStackSize()));
        if(!simulate && !toExtract.isEmpty()){
            itemCount -= toExtract.getCount();
            if(itemCount <= 0){
                itemCount = 0;
                // A locked barrel keeps its type even when emptied.
                if(!locked) this.slot = ItemStack.EMPTY;
            }
            markDirtyAndSync();
        }
        return toExtract;
	}

	@Override
	public ItemStack insertItem(int slot, ItemStack stack, boolean simulate){
		return insertItem(slot, stack, simulate, false);
	}

	public ItemStack insertItem(int slot, ItemStack stack1, boolean simulate, boolean ignoreLock){
        // Works on a copy, so the caller's stack is never changed; the return value is the
        // remainder.
        ItemStack stack = stack1.copy();

        if(slot != 1) return stack;
        if(stack.isEmpty()) return stack;

        // An empty barrel accepts any item unless it is locked and the lock is not ignored. A
        // filled barrel accepts only matching items.
        boolean accepts = this.slot.isEmpty() ? !locked || ignoreLock
                : ItemStack.isSameItemSameComponents(stack, this.slot) || TransferHelper.oredictMatch(stack, this.slot);
        if(!accepts) return stack;

        int maxStack = this.slot.isEmpty() ? stack.getMaxStackSize() : this.slot.getMaxStackSize();
        // Example: tier 1 cobblestone holds 64*64 = 4096 items. With 4090 stored, maxItems =
        // min(6, 64) = 6, so inserting 10 returns 4. A single call also never adds more than one
        // stack.
        int maxItems = Math.min(getTierLimit() * maxStack - itemCount, stack.getMaxStackSize());
        if(maxItems <= 0) return stack;

        int toinsert = Math.min(maxItems, stack.getCount());
        if(!simulate){
            if(this.slot.isEmpty()){
                // The type is stored with a count of 1, and the real count starts from zero.
                this.slot = stack.copyWithCount(1);
                itemCount = 0;
            }
            itemCount += toinsert;
            markDirtyAndSync();
        }

        stack.shrink(toinsert);
        return stack;
	}

	@Override
	public int getSlotLimit(int slot){
		// Slot 0 reports the whole capacity; slot 1 reports a single stack.
		return slot == 0 ? this.slot.getMaxStackSize() * getTierLimit() : this.slot.getMaxStackSize();
	}

	@Override
	public boolean isItemValid(int slot, ItemStack stack){
		// Slot 0 never accepts inserts; the other rules mirror insertItem without the lock
		// override.
		if(slot == 0) return false;
		return this.slot.isEmpty() ? !locked
				: ItemStack.isSameItemSameComponents(stack, this.slot) || TransferHelper.oredictMatch(this.slot, stack);
	}

	// IStorageNode
	
	@Override
	public int getItemCount() {return itemCount;}

	@Override
	public ItemStack getItemStack() {return slot.isEmpty() ? ItemStack.EMPTY : slot.copyWithCount(itemCount);}
    
    @Override
    public ItemStack getItemType() {return slot;}

	@Override
	public void TileNeighborChanged(BlockPos position, @Nullable BlockEntity changed){
		// Reports a neighbouring storage node, or a router conduit, to every controller this
		// barrel belongs to.
		if(changed instanceof IStorageNode) for(IStorageController controller : controllers) controller.addStorageNode(position);
		else if(TileConduit.conduitOf(changed, TileRouterConduit.class) != null) for(IStorageController controller : controllers) controller.addCableNode(position);
	}
	
	// Helpers

	public int getTierLimit(){return tierLimit(tier);}

	public static int tierLimit(int tier){
		return switch(tier){
				case 1 -> 64;
				case 2 -> 1024;
				case 3 -> 8096;
				// An unknown tier yields 0, so insertItem always returns the full stack.
				default -> 0;
		};
	}

	public Direction getDir(){
        // Read lazily from the block state and cached for later calls.
        if(dir == null){
           dir = getBlockState().getValue(BlockBarrel.FACING);
        }
		return dir;
	}

	/**
	 * Reading the name clears hasChanged, so the renderer sees each change once.
	 */
	public String getRenderTextItemNAme() { hasChanged = false; return rendertextItemName;}
    
	public String getRenderTextTop() {return rendertextTop;}
    
    public boolean hasChanged(){return hasChanged;}

	public void setTextAlpha(float f) {textAlpha = f;}

	@Override
	public void tick(){
		textAlpha = Math.max(0.01f, textAlpha - 0.02f);
		if(lastActivation > 0) lastActivation--;

		if(level == null || level.isClientSide()) return;

		// The block position is added so that barrels refresh on different ticks.
		if((level.getGameTime() + worldPosition.asLong()) % 20L == 0L) updateLinked();
	}

	private void updateLinked(){
		controllers.removeIf(c -> c instanceof BlockEntity be && be.isRemoved());
		boolean linked = false;
		for(IStorageController controller : controllers){
			if(controller.hasStorageNode(worldPosition)) { linked = true; break; }
		}
		BlockState state = getBlockState();
		// The block state is written only when the linked flag actually differs.
		if(state.hasProperty(BlockBarrel.LINKED) && state.getValue(BlockBarrel.LINKED) != linked){
			level.setBlock(worldPosition, state.setValue(BlockBarrel.LINKED, linked), 18);
		}
	}

	public ItemStack createDropStack(){
		ItemStack toDrop = new ItemStack(getBlockState().getBlock());
		// The contents are saved onto the item only when locked or non-empty, so an empty unlocked
		// barrel drops a plain block item.
		if((locked || itemCount > 0) && level != null){
			TagValueOutput out = TagValueOutput.createWithContext(ProblemReporter.DISCARDING, level.registryAccess());
			saveCustomOnly(out);
			BlockItem.setBlockEntityData(toDrop, getType(), out);
		}
		return toDrop;
	}

	public void copyContentsFrom(ItemStack slot, int itemCount, boolean locked){
		this.slot = slot;
		this.itemCount = itemCount;
		this.locked = locked;
		markDirtyAndSync();
	}

	// Events

	@Override
	public void setChanged(){
		super.setChanged();
		updateBarrelString();
        hasChanged = true;
	}

	private void markDirtyAndSync(){
		// On the server, setChanged marks the data for saving, and the block update below sends
		// getUpdatePacket to clients.
		setChanged();
		if(level != null && !level.isClientSide()){
			BlockState s = getBlockState();
			level.sendBlockUpdated(worldPosition, s, s, 3);
		}
	}

		private void updateBarrelString(){
			// Runs only on the client, where the text is displayed.
			if(level == null || !level.isClientSide() ){return;}

			// Using at least 1 avoids dividing by zero. Example: 200 items with a max of 64 gives
			// "(3 * 64) 8".
			int max = Math.max(1, slot.getMaxStackSize());
			int stacks = itemCount / max;
			int items = itemCount - stacks * max;
			rendertextTop = "("+stacks+" * "+max+") "+items;
            rendertextItemName = slot.getHoverName().getString();
            hasChanged = true;
		}

	@Override
	public <T> @Nullable T getCapability(Cap<T> capability, @Nullable Direction facing){
		// The item handler is offered on every face, including a null face; every other capability
		// returns null.
		if(capability == Caps.ITEM) return (T) handler;
		return null;
	}

	@Override
	public void setRemoved(){
		// Controllers are told to unload this position before the barrel goes away.
		for(IStorageController controller : controllers) controller.unloadStorageNode(worldPosition);
		super.setRemoved();
	}

	@Override
	protected void loadAdditional(ValueInput in){
		super.loadAdditional(in);
		// If no tier was saved, the tier taken from the block state is kept.
		tier = in.getIntOr("tier", tier);
		slot = in.read("slot", ItemStack.CODEC).orElse(ItemStack.EMPTY);
		itemCount = in.getIntOr("itemcount", 0);
		locked = in.getBooleanOr("locked", false);
		// Rebuilds the render text after a load, which includes the update packets received by
		// clients.
		updateBarrelString();
	}

	@Override
	protected void saveAdditional(ValueOutput out){
		super.saveAdditional(out);
		out.putInt("tier", tier);
		// An empty slot is written as absent, which loading reads back as ItemStack.EMPTY.
		out.storeNullable("slot", ItemStack.CODEC, slot.isEmpty() ? null : slot);
		out.putInt("itemcount", itemCount);
		out.putBoolean("locked", locked);
	}

	@Override
	public CompoundTag getUpdateTag(HolderLookup.Provider registries){
		// Sends the full custom data, so clients get the tier, type, count and lock.
		return saveCustomOnly(registries);
	}

	@Override
	public @Nullable Packet<ClientGamePacketListener> getUpdatePacket(){
		return ClientboundBlockEntityDataPacket.create(this);
	}
}
