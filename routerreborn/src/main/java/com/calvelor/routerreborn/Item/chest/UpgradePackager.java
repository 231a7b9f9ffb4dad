/*
 * Chest upgrade item that, on a periodic update, turns loose items in a chest into the result of a
 * 2x2 or 3x3 crafting recipe made from that one item. doUpgradeUpdate scans the chest and looks
 * each item up in two static caches keyed by item id and damage. On a miss it probes the recipes
 * with check2x2 or check3x3 and stores the result, which may be null. When a cached result exists
 * and the filter allows it, pack uses countItems, canInsertItem, RemoveItem and InsertItem to swap
 * inputs for one output. The shared autocraft grid and crafter field are reused by every probe.
 */
package com.calvelor.routerreborn.Item.chest;

import com.calvelor.routerreborn.Interface.IUpgrades;
import com.calvelor.routerreborn.TileEntity.Chest.TileEntityChest;
import com.calvelor.routerreborn.Util.ChestUtil;

import java.util.ArrayList;
import java.util.HashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.block.model.ModelResourceLocation;
import net.minecraft.inventory.IInventory;
import net.minecraft.inventory.InventoryCrafting;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.CraftingManager;
import net.minecraft.item.crafting.IRecipe;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.world.World;

/**
 * Chest upgrade that packs items in the chest into their 2x2 or 3x3 crafted form.
 */
public class UpgradePackager extends Item implements IUpgrades {

    /**
     * Caches shared by all instances, keyed as "numericId:damage"; a stored Recipe whose result is
     * null means no recipe was found, so that key is not probed again.
     */
    public static HashMap<String, Recipe> map2x2 = new HashMap<String, Recipe>();
    public static HashMap<String, Recipe> map3x3 = new HashMap<String, Recipe>();
    CraftingManager crafter = null;
    /**
     * Scratch crafting grid reused by check2x2 and check3x3, so each probe overwrites the previous
     * contents.
     */
    InventoryAutoCrafting autocraft = new InventoryAutoCrafting();
    /**
     * Selects the packing strategy in doUpgradeUpdate; only case 0 is handled there.
     */
    int mode = 0;

    public UpgradePackager() {
        this.func_77625_d(1);
    }

    public void RegisterRenderer(String modelName) {
        Minecraft.func_71410_x().func_175599_af().func_175037_a().func_178086_a(this, 0, new ModelResourceLocation("routerreborn:upgradechestpackager", "inventory"));
    }


    // On block update.
    @Override
    public void doUpgradeUpdate(World world, int side, ItemStack[] upgrades, IInventory chest, ItemStack myStack, TileEntity inv[]) {
        // Refreshed on every call because findMatchingRecipe reads this field and needs it set
        // before any probe.
        crafter = CraftingManager.func_77594_a();
        // Work happens only off the client side and only when the world time is a multiple of 40.
        if (!world.field_72995_K && world.func_82737_E() % 40 == 0) {
            int x = ((TileEntity) chest).func_174877_v().func_177958_n(), y = ((TileEntity) chest).func_174877_v().func_177956_o(), z = ((TileEntity) chest).func_174877_v().func_177952_p();
            // Side indices 0 to 5 shift the position one block along -y, +y, -z, +z, -x and +x in
            // that order.
            if (side == 0)
                y--;
            if (side == 1)
                y++;
            if (side == 2)
                z--;
            if (side == 3)
                z++;
            if (side == 4)
                x--;
            if (side == 5)
                x++;
            //Scans through the chest.
            for (int i = 0; i < chest.func_70302_i_(); i++) {
                ItemStack stack = chest.func_70301_a(i);
                if (stack != null) {
                    // Items with the same id and damage share one cache entry, so NBT differences
                    // do not affect the lookup.
                    String key = Item.func_150891_b(stack.func_77973_b()) + ":" + stack.func_77952_i();
                    ItemStack res2x2 = null, res3x3 = null;

                    Recipe recipe2x2 = map2x2.get(key);
                    Recipe recipe3x3 = map3x3.get(key);
                    // On the first sighting of a key only the cache is filled and the local result
                    // stays null, so that item is packed on a later pass.
                    if (recipe2x2 != null) {
                        res2x2 = recipe2x2.result;
                    } else {
                        map2x2.put(key, new Recipe(check2x2(stack, ((TileEntity) chest).func_145831_w()), 2));
                    }

                    if (recipe3x3 != null) {
                        res3x3 = recipe3x3.result;
                    } else {
                        map3x3.put(key, new Recipe(check3x3(stack, ((TileEntity) chest).func_145831_w()), 3));
                    }

                    //Pack!
                    if (res2x2 != null || res3x3 != null) {
                        // Items are packed only if ChestUtil.checkFilter accepts them against the
                        // installed upgrades.
                        if (ChestUtil.checkFilter(stack, upgrades)) {
                            switch (mode) {
                                case 0: {
                                    // 2x2 is tried before 3x3, and the method returns after the
                                    // first successful pack, so at most one packing happens per
                                    // update.
                                    if (res2x2 != null)
                                        if (pack(stack, res2x2, chest, false, 1))
                                            return;

                                    if (res3x3 != null)
                                        if (pack(stack, res3x3, chest, true, 1))
                                            return;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Packs at most maxItems crafts of craftItem into result and returns true if anything changed.
     * For example, 20 matching items with isBig true give max 2; a one-item result with stack
     * limit 64 gives maxForaStack 64; min(64, 2) is 2, capped by maxItems 1 to 1, so 9 inputs are
     * removed and 1 output inserted.
     */
    private boolean pack(ItemStack craftItem, ItemStack result, IInventory tile, boolean isBig, int maxItems) {
        // The room check uses the single-craft result; with maxItems of 1 this equals the amount
        // inserted below.
        if (canInsertItem(result, tile)) {
            int count = countItems(craftItem, tile);
            int max = count / (isBig ? 9 : 4);
            if (count > 0 && max > 0) {
                // Limits crafts so the inserted stack never exceeds the result's own maximum stack
                // size.
                int maxForaStack = result.func_77976_d() / result.field_77994_a;
                count = Math.min(maxForaStack, max);
                count = Math.min(count, maxItems);
                int removeItems = isBig ? 9 * count : 4 * count;
                ItemStack tmp = result.func_77946_l();
                tmp.field_77994_a *= count;

                // Inputs are removed before insertion so the freed slots can take the output.
                RemoveItem(craftItem, removeItems, tile);
                InsertItem(tmp, tile);
                return true;
            }
        }
        return false;
    }

    /**
     * Sums stack sizes across all slots whose item, damage and the ItemStack.func_77970_a
     * comparison match item.
     */
    private int countItems(ItemStack item, IInventory tile) {
        int count = 0;
        for (int i = 0; i < tile.func_70302_i_(); i++) {
            ItemStack scan = tile.func_70301_a(i);

            if (scan != null)
                if (scan.func_77973_b() == item.func_77973_b() && scan.func_77952_i() == item.func_77952_i())
                    if (ItemStack.func_77970_a(scan, item)) {
                        count += scan.field_77994_a;
                    }
        }
        return count;
    }

    /**
     * Takes count items from matching slots in slot order, emptying a slot to null when its stack
     * reaches zero, and stops once count is used up.
     */
    private void RemoveItem(ItemStack stack, int count, IInventory tile) {
        // Matching is done against a copy, so later changes to the caller's stack cannot affect
        // this pass.
        ItemStack item = stack.func_77946_l();

        for (int i = 0; i < tile.func_70302_i_(); i++) {

            ItemStack scan = tile.func_70301_a(i);

            if (scan != null)
                if (scan.func_77973_b() == item.func_77973_b() && scan.func_77952_i() == item.func_77952_i())
                    if (ItemStack.func_77970_a(scan, item)) {
                        int max = scan.field_77994_a;
                        max = Math.min(max, count);

                        scan.field_77994_a -= max;
                        count -= max;

                        tile.func_70299_a(i, scan.field_77994_a == 0 ? null : scan);

                        if (count <= 0)
                            return;
                    }
        }
    }

    /**
     * Places stack into the first empty slot whole, or tops up matching partial stacks that come
     * earlier, stopping when nothing is left.
     */
    private void InsertItem(ItemStack stack, IInventory tile) {
        ItemStack item = stack.func_77946_l();

        for (int i = 0; i < tile.func_70302_i_(); i++) {

            ItemStack scan = tile.func_70301_a(i);

            if (scan == null) {
                // An empty slot takes everything still remaining in one go, without checking
                // against the max stack size.
                tile.func_70299_a(i, item.func_77946_l());
                return;

            } else if (scan.func_77973_b() == item.func_77973_b() && scan.func_77952_i() == item.func_77952_i())
                if (ItemStack.func_77970_a(scan, item)) {
                    if (scan.field_77994_a < scan.func_77976_d()) {
                        int max = scan.func_77976_d() - scan.field_77994_a;
                        max = Math.min(max, item.field_77994_a);

                        item.field_77994_a -= max;
                        scan.field_77994_a += max;

                        tile.func_70299_a(i, scan);

                        if (item.field_77994_a <= 0)
                            return;
                    }
                }
        }
    }

    /**
     * Every one of the nine slots is overwritten, so no clearing is needed, unlike check2x2.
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

        ItemStack res = this.findMatchingRecipe(autocraft, worldObj);

        return res;


    }

    /**
     * Clears all nine slots first so leftovers from a previous 3x3 probe do not change the match.
     */
    private ItemStack check2x2(ItemStack stack, World world) {
        ItemStack stack2 = stack.func_77946_l();
        stack2.field_77994_a = 1;

        for (int i = 0; i < 9; i++) {
            autocraft.func_70299_a(i, null);
        }


        // Only the four slots 3, 4, 6 and 7 hold the item; the rest stay empty.
        autocraft.func_70299_a(3, stack2.func_77946_l());
        autocraft.func_70299_a(4, stack2.func_77946_l());
        autocraft.func_70299_a(6, stack2.func_77946_l());
        autocraft.func_70299_a(7, stack2.func_77946_l());

        ItemStack res = this.findMatchingRecipe(autocraft, world);

        return res;
    }

    /**
     * Dry run of InsertItem that mutates only a copy: true if an empty slot is reached or matching
     * partial stacks could absorb the whole stack.
     */
    private boolean canInsertItem(ItemStack stack, IInventory tile) {
        ItemStack item = stack.func_77946_l();

        for (int i = 0; i < tile.func_70302_i_(); i++) {

            ItemStack scan = tile.func_70301_a(i);

            if (scan == null) {
                return true;
            } else if (scan.func_77973_b() == item.func_77973_b() && scan.func_77952_i() == item.func_77952_i())
                if (ItemStack.func_77970_a(scan, item)) {
                    if (scan.field_77994_a < scan.func_77976_d()) {
                        int max = scan.func_77976_d() - scan.field_77994_a;
                        max = Math.min(max, item.field_77994_a);

                        item.field_77994_a -= max;

                        if (item.field_77994_a == 0)
                            return true;
                    }
                }
        }
        return false;
    }

    //Collects the indices of all slots holding items matching "item".
    private ArrayList<Integer> findMatchingItem(TileEntityChest tile, ItemStack item, int skip) {
        ArrayList<Integer> lst = new ArrayList<Integer>();

        for (int i = 0; i < tile.func_70302_i_(); i++) {

            ItemStack scan = tile.func_70301_a(i);

            if (scan != null)
                if (scan.func_77973_b() == item.func_77973_b() && scan.func_77952_i() == item.func_77952_i())
                    if (ItemStack.func_77970_a(scan, item)) {
                        lst.add(i);
                    }
        }
        return lst;
    }

    /**
     * Mirrors the vanilla lookup: a two-item repair combination is checked first, then each
     * registered recipe in list order, with the first match winning.
     */
    public ItemStack findMatchingRecipe(InventoryCrafting inventory, World world) {
        ItemStack first = null;
        ItemStack second = null;
        int itemCount = 0;
        int index;

        for (index = 0; index < inventory.func_70302_i_(); ++index) {
            ItemStack stack = inventory.func_70301_a(index);

            if (stack != null) {
                if (itemCount == 0) {
                    first = stack;
                }

                if (itemCount == 1) {
                    second = stack;
                }

                ++itemCount;
            }
        }

        // Repair applies only to exactly two single items of the same repairable kind.
        if (itemCount == 2 && first.func_77973_b() == second.func_77973_b() && first.field_77994_a == 1 && second.field_77994_a == 1 && first.func_77973_b().isRepairable()) {
            Item item = first.func_77973_b();
            int damage1 = item.func_77612_l() - first.func_77952_i();
            int damage2 = item.func_77612_l() - second.func_77952_i();
            // Adds the two remaining durabilities plus a 5% bonus. For example, max damage 100 and
            // damages 30 and 50 give 70 + 50 + 5 = 125 and a new damage of -25, which is clamped
            // to 0.
            int totalDamage = damage1 + damage2 + item.func_77612_l() * 5 / 100;
            int newDamage = item.func_77612_l() - totalDamage;

            if (newDamage < 0) {
                newDamage = 0;
            }

            return new ItemStack(first.func_77973_b(), 1, newDamage);
        }

        // The recipe list is read again on every iteration through the crafter field set in
        // doUpgradeUpdate.
        for (index = 0; index < this.crafter.func_77592_b().size(); ++index) {
            IRecipe recipe = (IRecipe) this.crafter.func_77592_b().get(index);

            if (recipe.func_77569_a(inventory, world)) {
                return recipe.func_77572_b(inventory);
            }
        }

        return null;
    }

    @Override
    public int isWhitelistItemOK(ItemStack itemStack, ItemStack myStack) {
        // This upgrade takes no part in filtering, so it reports -1 here, accepts every item on
        // the blacklist check and returns false from isFilter.
        return -1;
    }

    @Override
    public boolean isBlackItemOK(ItemStack itemStack, ItemStack myStack) {
        return true;
    }

    @Override
    public boolean isFilter() {
        return false;
    }


}
