/*
 * Keeps one item slot, slot0, for a tickable inventory. Index 0 reads and writes that field
 * directly, and other indices go to the parent class or return null. The client tick fills slot0
 * with a default stack on its first pass, while world is still null, and again whenever the slot
 * is empty. The server tick does nothing.
 */
package com.calvelor.routerreborn.TielEntity.Router;

import com.calvelor.routerreborn.TielEntity.TileEntityTickableInventory;

import net.minecraft.init.Blocks;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;

public class TileEntityRouter extends TileEntityTickableInventory {


    public World world = null;
    public ItemStack   slot0 = null;
    public double posX = 0;
    public double posY = 0;
    public double posZ = 0;



    public TileEntityRouter() {
        world = field_145850_b;
        posX = func_96107_aA();
        posY = func_96109_aB();
        posZ = func_96108_aC();
    }


    @Override
    public void tickServer(){

    }

    @Override
    public void tickClient(){
        // World and position are picked up on the first client tick
        if(world == null){
            world = field_145850_b;
            posX = func_96107_aA();
            posY = func_96109_aB();
            posZ = func_96108_aC();
            slot0 = new ItemStack(Blocks.field_150325_L,1,1);
        }
        if(slot0 == null){
            slot0 = new ItemStack(Blocks.field_150460_al,1,0);
        }
    }




    @Override
    public int func_70302_i_() {
        return 1;
    }

    @Override
    public boolean func_94041_b(int i, ItemStack itemstack)
    {
        // Any stack is accepted while the slot is empty; otherwise the answer comes from comparing
        // slot0 with the offered stack.
        return slot0 == null || slot0.func_77969_a(itemstack);
    }

    @Override
    public int func_70297_j_()
    {
        if(slot0 == null){
            // An empty slot reports 64; a filled one reports a value taken from its stack.
            return 64;
        } else {
            return slot0.func_77976_d();
        }
    }

    @Override
    public ItemStack func_70301_a(int i)
    {
        if(i == 0 ){
            return slot0;
        } else {
            return null;
        }
    }

    @Override
    public ItemStack func_70298_a(int i, int j)
    {
        if(i == 0){
            if(slot0 == null){
                return null;
            }
            // Taking exactly the whole count copies the stack and empties the slot instead of
            // splitting it.
            if( j == slot0.field_77994_a){
                ItemStack newStack = slot0.func_77946_l();
                slot0 = null;
                func_70296_d();
                return newStack;
            }
            ItemStack newStack = slot0.func_77979_a(j);
            // If the split leaves slot0 at count zero, it is set to null so later reads see an
            // empty slot.
            if(slot0 != null && slot0.field_77994_a == 0){
                slot0 = null;
            }
            func_70296_d();
            return newStack;
        } else {
            return super.func_70298_a(i,j);
        }
    }

    @Override
    public void func_70299_a(int i, ItemStack itemstack)
    {
        if(i == 0){
            // Only index 0 is stored; other indices are ignored but still reach the call below.
            slot0 = itemstack;
        }
        func_70296_d();
    }

    @Override
    public ItemStack func_70304_b(int i)
    {
        if(i == 0 ){
            if(slot0 != null){
                // A copy is returned and the field is cleared, so the slot then reads as empty.
                ItemStack item = slot0.func_77946_l();
                slot0 = null;
                func_70296_d();
                return item;
            } else {
                return null;
            }
        } else {
            return super.func_70304_b(i);
        }
    }


}
