/*
 * Acts as a chest upgrade that compresses loose items in the chest into their 2x2 or 3x3 crafted
 * forms. The results go into the chest itself or a neighbouring block, and this runs only on the
 * server, every 20 world ticks. doUpgradeUpdate reloads this item's settings and filter slots from
 * the upgrade stack's tag, then looks up each chest item in the recipe caches shared with
 * UpgradePackager, filling misses through check2x2 or check3x3 and findMatchingRecipe. A hit goes
 * to pack, which checks room with canInsertItem, sizes the batch from countItems, pushes it out
 * with InsertItem and takes only the consumed inputs with RemoveItem. The settings sit in fields
 * of the Item object, so each update must reload them before use.
 */
package com.calvelor.routerreborn.Item.chest;

import com.calvelor.routerreborn.Interface.IUpgrades;
import com.calvelor.routerreborn.RouterReborn;
import com.calvelor.routerreborn.TileEntity.Chest.TileEntityChest;
import com.calvelor.routerreborn.Util.ChestUtil;

import java.util.ArrayList;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.block.model.ModelResourceLocation;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.IInventory;
import net.minecraft.inventory.InventoryCrafting;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.CraftingManager;
import net.minecraft.item.crafting.IRecipe;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ActionResult;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.world.World;
import net.minecraftforge.items.CapabilityItemHandler;
import net.minecraftforge.items.IItemHandler;

public class UpgradePackagerAdvanced extends Item implements IUpgrades{
	private static final int itemsToPack = 3;
	
	/**
	 * Up to nine stacks read from the "ItemInventory" tag; if any of them is a filter upgrade,
	 * these replace the chest's upgrades as the filter list.
	 */
	protected ItemStack[] slots = new ItemStack[9];
	public UpgradePackagerAdvanced(){
		super();
		// Limits stacks of this item to one.
		this.func_77625_d(1);
	}
	public void RegisterRenderer(String modelName)
	{
		// Binds the fixed routerreborn:upgradechestpackageradvanced inventory model to metadata 0
		// of this item.
		Minecraft.func_71410_x().func_175599_af().func_175037_a()
			  .func_178086_a(this, 0, new ModelResourceLocation("routerreborn:upgradechestpackageradvanced", "inventory"));
	}
	/**
	 * Once non-empty it is kept, since readFromNBT only fills it while blank; a tag without an ID
	 * yields a fresh random UUID, which this code does not write back into the tag.
	 */
	String uniqueID = "";
  /**
   * Loads mode, eject flag, output side and filter slots from an upgrade stack's tag, falling back
   * to mode 1, no eject and side 6 when a key is absent; a null tag is treated as empty, so every
   * field still gets its default.
   */
  public void readFromNBT(NBTTagCompound compound) {
      if (compound == null)
      {
          compound = new NBTTagCompound();
      }
      if ("".equals(uniqueID)){
	      uniqueID = compound.func_74779_i("uniqueID");
	      if ("".equals(uniqueID)){
	    	  uniqueID = UUID.randomUUID().toString();
	      }
      }
      
      if (compound.func_74764_b("mode"))
      {
          // If the mode tag exists, read value, else set to 1
          mode = compound.func_74762_e("mode");
      }
      else mode = 1;

   
      if (compound.func_74764_b("doeject")){
        doEject = compound.func_74767_n("doeject");
      } else {
        doEject = false;
      }
      if (compound.func_74764_b("side")){
        side = compound.func_74762_e("side");
      } else {
        side = 6;
      }

      // Read the stored items from the itemstack then place those in the inventory
      NBTTagList items = compound.func_150295_c("ItemInventory", 10);
      // The slot array is replaced, not merged, so filters from a previously read stack cannot
      // linger; entries whose Slot lies outside 0..8 are dropped.
      this.slots = new ItemStack[9];

      for (int i = 0; i < items.func_74745_c(); i++)
      {
          NBTTagCompound item = items.func_150305_b(i);
          int slot = item.func_74762_e("Slot");

          if (slot >= 0 && slot < this.slots.length)
          {
	        this.slots[slot] = ItemStack.func_77949_a(item);
         }
      }
  }
  /**
   * Output face index; 6 means none chosen, in which case the chest itself is the output and the
   * face passed to the update is adopted.
   */
  protected int side = 6;
  /**
   * Refreshed at the start of every doUpgradeUpdate; findMatchingRecipe depends on it being set.
   */
  CraftingManager crafter = null;
  /**
   * Scratch grid shared by check2x2 and check3x3, so each must set all nine slots itself before
   * matching.
   */
  InventoryAutoCrafting autocraft = new InventoryAutoCrafting();
	/**
	 * 0 tries 2x2 then 3x3, 1 tries 3x3 then 2x2, 2 only 2x2, 3 only 3x3; any other value packs
	 * nothing.
	 */
	int mode = 1;
	boolean doEject = false;
	
	
	@Override
	public void doUpgradeUpdate(World world, int side, ItemStack[] upgrades
			, IInventory chest,ItemStack myStack,TileEntity[] inv) {
		crafter = CraftingManager.func_77594_a();
		// Client worlds and all but every twentieth tick stop here.
		if(world.field_72995_K || world.func_82737_E() % 20 != 0)return;
		// The fields are shared by every stack of this item, so this stack's settings must be
		// loaded before anything reads them.
		readFromNBT(myStack.func_77978_p());
		// An explicit side picks the neighbour entry from inv; otherwise the chest receives its
		// own packed items, and the update's side is then stored for the item-handler lookups in
		// canInsertItem.
		TileEntity output = (this.side<6)?inv[side]:(TileEntity)chest;
		this.side = this.side==6?side:this.side;
		if (output==null)
			return;
		int x = ((TileEntity) chest).func_174877_v().func_177958_n();
		int y = ((TileEntity) chest).func_174877_v().func_177956_o();
		int z = ((TileEntity) chest).func_174877_v().func_177952_p();
		if(side == 0) y--;
		if(side == 1) y++;
		if(side == 2) z--;
		if(side == 3) z++;
		if(side == 4) x--;
		if(side == 5) x++;
		for(int i = 0; i < chest.func_70302_i_(); i++){
			ItemStack stack = chest.func_70301_a(i);
			if(stack == null)
				continue;
			// Cache key is item id plus damage, e.g. id 42 with damage 3 gives "42:3"; NBT plays
			// no part in it.
			String key = Item.func_150891_b(stack.func_77973_b())+":"+ stack.func_77952_i();
			ItemStack res2x2 = null;
			ItemStack res3x3 = null;		
			
			Recipe item = UpgradePackager.map2x2.get(key);
			Recipe item2 = UpgradePackager.map3x3.get(key);
			
			// On a miss the computed result is only cached and the local result stays null, so
			// that item is first packed on a later update; a Recipe is cached even when nothing
			// matched.
			if(item!=null){
				res2x2 = item.result;
			}else{
				UpgradePackager.map2x2.put(key,new Recipe(check2x2(stack,((TileEntity) chest).func_145831_w()),2));
			}
			if(item2!=null){
				res3x3 = item2.result;
			}else{
				UpgradePackager.map3x3.put(key,new Recipe(check3x3(stack,((TileEntity) chest).func_145831_w()),3));
			}
			if(res2x2 == null && res3x3 == null)
				continue;
			
			
			// The upgrade's own slots serve as the filter only when one of them is a filter
			// upgrade; otherwise the chest's upgrade list decides.
			boolean hasFilter = false;
			for(ItemStack itemStack : this.slots){
				if (itemStack == null)
					continue;
				if(itemStack.func_77973_b() instanceof IUpgrades){
					if(((IUpgrades)itemStack.func_77973_b()).isFilter()){
						hasFilter = true;
						break;
						}
				}
    	  	}
			if(ChestUtil.checkFilter(stack, hasFilter?this.slots:upgrades)){
				// At most one pack happens per update, because the method returns right after the
				// first success.
				switch (this.mode){
				  
				case 0:
					if(res2x2 !=null && pack(stack,res2x2,chest,false,3,output,this.side)){
						return;
					}
					if(res3x3 !=null && pack(stack,res3x3,chest,true,3,output,this.side)){
						return;
					}
					break;
				case 1:
					if(res3x3 !=null && pack(stack,res3x3,chest,true,3,output,this.side)){
						return;
					}
					if(res2x2 !=null && pack(stack,res2x2,chest,false,3,output,this.side)){
						return;
					}
					break;
				case 2:
					if(res2x2 !=null && pack(stack,res2x2,chest,false,3,output,this.side)){
						return;
					}
					break;
				case 3:

					if(res3x3 !=null && pack(stack,res3x3,chest,true,3,output,this.side)){
						return;
					}
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * This upgrade is not a filter, so the whitelist and blacklist checks give fixed answers.
	 */
	@Override
	public int isWhitelistItemOK(ItemStack itemStack, ItemStack myStack) {
		return -1;
	}
	
	/**
	 * Crafts whole batches: count/9 or count/4 grid fills, capped by how many results fit in one
	 * stack and by maxItems (3 here). Example: 20 matching ingots with a one-item 3x3 result of
	 * max stack 64 give max 2, count min(64,2,3)=2, removeItems 18 and an output stack of 2.
	 * Leftover returned by InsertItem is converted back to inputs, so one unplaced result keeps 9
	 * items in the chest. Returns false only when there is no room or less than one grid's worth.
	 */
	private boolean pack(ItemStack craftItem,ItemStack result,IInventory tile,boolean isBig,int maxItems,TileEntity addto,int side) {
		if (canInsertItem(result,addto)){
			int count = countItems(craftItem, tile);
			int maxForaStack=0;
			int removeItems =0;
		int max = count / (isBig ? 9 : 4);
		if(count > 0 && max > 0){
			maxForaStack = result.func_77976_d() / result.field_77994_a;
			count = Math.min(maxForaStack,max);
			count = Math.min(count,maxItems);
			removeItems = isBig ? 9 * count
					: 4 * count;
			ItemStack tmp=result.func_77946_l();
			tmp.field_77994_a = result.field_77994_a * count;
			ItemStack ret = null;
			if(side < 6)
				ret = InsertItem(tmp, addto);
			else
				ret = InsertItem(tmp, addto);
			//now remove the items.
			RemoveItem(craftItem, removeItems - (ret==null ? 0: ret.field_77994_a * (isBig ? 9 : 4) / result.field_77994_a), tile);
			return true;
			}
		}
		return false;
	}
	
	
	@Override
	public ActionResult<ItemStack> func_77659_a(ItemStack itemstack, World world, EntityPlayer player, EnumHand hand)
    {
        // Sneaking or client-side use opens nothing; the server opens GUI 8 at the player's block
        // position, and use always reports success.
        if (!world.field_72995_K && !player.func_70093_af())
        {
            player.openGui(RouterReborn.instance, 8, world, (int) player.field_70165_t, (int) player.field_70163_u, (int) player.field_70161_v);
        }
        
        return new ActionResult(EnumActionResult.SUCCESS, itemstack);
    }
	
	/**
	 * Item use lasts one tick.
	 */
	public int func_77626_a(ItemStack stack)
    {
        return 1;
    }

	@Override
	public boolean isBlackItemOK(ItemStack itemStack, ItemStack myStack) {
		return true;
	}
	/**
	 * Sums the sizes of every chest stack with the same item, damage and equal tag as item.
	 */
	private int countItems(ItemStack item,IInventory tile) {
		int count = 0;
		for(int i = 0; i < tile.func_70302_i_(); i++){
			ItemStack scan = tile.func_70301_a(i); 
		    if(scan!=null && scan.func_77973_b() == item.func_77973_b() && scan.func_77952_i() == item.func_77952_i() && ItemStack.func_77970_a(scan,item)) count += scan.field_77994_a;
		}
		return count;
	}

	
    /**
     * Takes count items from matching stacks in slot order, clearing emptied slots to null and
     * stopping once count is used up; if fewer exist, all of them are removed.
     */
    private void RemoveItem(ItemStack stack, int count,IInventory tile)
    {
    	ItemStack item = stack.func_77946_l();
    	for (int i=0; i<tile.func_70302_i_(); i++){
    		ItemStack scan = tile.func_70301_a(i); 
    		if(scan!=null && scan.func_77973_b() == item.func_77973_b() && scan.func_77952_i() == item.func_77952_i() && ItemStack.func_77970_a(scan,item)){
    			int max = scan.field_77994_a;
    			max = Math.min(max, count);
    			scan.field_77994_a -= max;
    			count -= max;
    			tile.func_70299_a(i, scan.field_77994_a == 0 ? null : scan);
    			if(count <= 0) break;
    			}
    		}
    }
    
    /**
     * Dry run of InsertItem on a copy: true as soon as an empty slot is met or matching partial
     * stacks absorb the whole stack, with nothing in the target changed. For blocks that are not
     * inventories it queries the item handler on face this.side, so that field must already hold
     * 0..5.
     */
    private boolean canInsertItem(ItemStack stack,TileEntity tile){
    	ItemStack item = stack.func_77946_l();
    	if(tile instanceof IInventory){
    		for (int i=0; i<((IInventory)tile).func_70302_i_(); i++){
        		ItemStack scan = ((IInventory)tile).func_70301_a(i); 
        		if(scan == null){
    				return true;
        		}
        		if(scan!=null && scan.func_77973_b() == item.func_77973_b() && scan.func_77952_i() == item.func_77952_i() && ItemStack.func_77970_a(scan,item) && scan.field_77994_a < scan.func_77976_d()){
        			int max = scan.func_77976_d() - scan.field_77994_a;
        			max = Math.min(max, item.field_77994_a);
        			item.field_77994_a -= max;
        			if(item.field_77994_a == 0){
        				return true;
        			}
        			}
        		}	
    		} else {
    		
    		if(tile != null && tile.hasCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY,EnumFacing.values()[this.side])){
        	    IItemHandler it = tile.getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY,EnumFacing.values()[this.side]);
        	    if (it!=null){
        	    for (int i = 0; i < it.getSlots(); i++)
        	    {
        	        ItemStack scan = it.getStackInSlot(i);
        	        if(scan==null){
        	        	return true;
        	       	}
        	        if(scan!=null && scan.func_77973_b() == item.func_77973_b() && scan.func_77952_i() == item.func_77952_i() && ItemStack.func_77970_a(scan,item) && scan.field_77994_a < scan.func_77976_d()){
        	        	int max = scan.func_77976_d() - scan.field_77994_a;
            			max = Math.min(max, item.field_77994_a);
            			item.field_77994_a -= max;
            			if(item.field_77994_a == 0){
            				return true;
            			}
            			}
        	        }
        	    }
        	    }
    	}
    	return false;
    }
  
    /**
     * Puts stack into the target and returns what did not fit, or null when all of it went in. A
     * plain inventory gets the stack in its first empty slot or topped up into matching partial
     * stacks in slot order. Other blocks are fed slot by slot through their item handler with no
     * face, carrying the remainder along. A target with neither returns stack untouched, so pack
     * removes no inputs.
     */
    private ItemStack InsertItem(ItemStack stack,TileEntity tile){
    	ItemStack item = stack.func_77946_l();
    	if(tile instanceof IInventory){
    		for (int i=0; i<((IInventory)tile).func_70302_i_(); i++){
        		ItemStack scan = ((IInventory)tile).func_70301_a(i); 
        		if(scan == null){
        			((IInventory)tile).func_70299_a(i, item.func_77946_l());
    				return null;
        		}
        		if(scan!=null && scan.func_77973_b() == item.func_77973_b() && scan.func_77952_i() == item.func_77952_i() && ItemStack.func_77970_a(scan,item) && scan.field_77994_a < scan.func_77976_d()){
        			int max = scan.func_77976_d() - scan.field_77994_a;
        			max = Math.min(max, item.field_77994_a);
        			item.field_77994_a -= max;
        			scan.field_77994_a += max;
        			((IInventory)tile).func_70299_a(i, scan);
        			if(item.field_77994_a <= 0){
        				return null;
        			}
        			}
        		}	
    		return item;
    		} else {
    		
    		if(tile != null && tile.hasCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY,null)){
        	    IItemHandler it = tile.getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY,null);
        	    for (int i = 0; i < it.getSlots(); i++)
        	    {
        	    	ItemStack scan = it.insertItem(i, item.func_77946_l(),false);
        	        
        	       	if(scan !=null){
        	       		if (scan.field_77994_a <= 0){
        	       					return null;
        	        	}
        	       		item = scan.func_77946_l();
        	       	}
        	        else if (scan == null) {
        	        	return null;
            			}
        	        
        	    }
        	    
        	    	return item;
        	    	}
    		}
    	return stack;
    	
    }
    
    
    /**
     * Asks whether nine single copies of stack craft into something; every slot is overwritten, so
     * leftovers from check2x2 cannot interfere.
     */
    private ItemStack check3x3(ItemStack stack, World worldObj) {
    	ItemStack stack2 = stack.func_77946_l();
		stack2.field_77994_a = 1;
	    autocraft.func_70299_a(0, stack2.func_77946_l());
	    autocraft.func_70299_a(1, stack2.func_77946_l());
	    autocraft.func_70299_a(2, stack2.func_77946_l());
	    autocraft.func_70299_a(3, stack2.func_77946_l());
	    autocraft.func_70299_a(4, stack2.func_77946_l());
	    autocraft.func_70299_a(5, stack2.func_77946_l());
	    autocraft.func_70299_a(6, stack2.func_77946_l());
	    autocraft.func_70299_a(7, stack2.func_77946_l());
	    autocraft.func_70299_a(8, stack2.func_77946_l());
	    ItemStack res = findMatchingRecipe(autocraft,worldObj);
	    return res;
	}
	
	/**
	 * Clears the shared grid first, then places single copies in slots 3, 4, 6 and 7 and asks for
	 * a match.
	 */
	private ItemStack check2x2(ItemStack stack, World world) {
		ItemStack stack2 = stack.func_77946_l();
		stack2.field_77994_a = 1;
		for(int i = 0; i < 9; i++){
	  		  autocraft.func_70299_a(i, null);
	  	      }
	    autocraft.func_70299_a(3, stack2.func_77946_l());
	    autocraft.func_70299_a(4, stack2.func_77946_l());
	    autocraft.func_70299_a(6, stack2.func_77946_l());
	    autocraft.func_70299_a(7, stack2.func_77946_l());

	    ItemStack res = findMatchingRecipe(autocraft,world);

	    return res;
	 }

    /**
     * Collects the indices of every slot holding the same item, damage and tag as item.
     */
    private ArrayList<Integer> findMatchingItem(TileEntityChest tile, ItemStack item, int skip) {
    	ArrayList<Integer> lst = new ArrayList<>();
    	for (int i=0; i<tile.func_70302_i_(); i++){
    		ItemStack scan = tile.func_70301_a(i);
    		if(scan!=null && scan.func_77973_b() == item.func_77973_b() && scan.func_77952_i() == item.func_77952_i() && ItemStack.func_77970_a(scan,item)){
    			lst.add(Integer.valueOf(i));
    		}
    	}
    	return lst;
    }

	// Checks the grid for a two-item repair first, then the registered recipes
    public ItemStack findMatchingRecipe(InventoryCrafting inventory, World world)
    {
        int i = 0;
        ItemStack itemstack = null;
        ItemStack itemstack1 = null;

        for (int j = 0; j < inventory.func_70302_i_(); ++j)
        {
            ItemStack itemstack2 = inventory.func_70301_a(j);

            if (itemstack2 != null)
            {
                if (i == 0)
                {
                    itemstack = itemstack2;
                }

                if (i == 1)
                {
                    itemstack1 = itemstack2;
                }

                ++i;
            }
        }

        // Exactly two single stacks of one repairable item merge: their remaining durabilities add
        // up, plus a 5% bonus of max damage. Example: max damage 100 and damages 60 and 70 give
        // 40+30+5=75 remaining, so damage 25; the result never drops below damage 0.
        if (i == 2 && itemstack.func_77973_b() == itemstack1.func_77973_b() && itemstack.field_77994_a == 1 && itemstack1.field_77994_a == 1 && itemstack.func_77973_b().isRepairable())
        {
            Item item = itemstack.func_77973_b();
            int j1 = item.func_77612_l() - itemstack.func_77952_i();
            int k = item.func_77612_l() - itemstack1.func_77952_i();
            int l = j1 + k + item.func_77612_l() * 5 / 100;
            int i1 = item.func_77612_l() - l;

            if (i1 < 0)
            {
                i1 = 0;
            }

            return new ItemStack(itemstack.func_77973_b(), 1, i1);
        }
        else
        {
        	// Otherwise the first registered recipe in list order that matches the grid wins; null
        	// means the grid crafts nothing.
        	for (int j = 0; j < crafter.func_77592_b().size(); j++) {
                IRecipe irecipe = (IRecipe) crafter.func_77592_b().get(j);
                if (irecipe.func_77569_a(inventory, world))
                {
                    return irecipe.func_77572_b(inventory);
                }
            }

            return null;
        }
    }
	@Override
	public boolean isFilter() {
		return false;
	}
}
