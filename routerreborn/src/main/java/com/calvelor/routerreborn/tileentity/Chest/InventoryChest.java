/*
 * Holds 54 item slots that can be tied to a TileEntityChest. func_146031_a links the chest and
 * copies its name, and openInventory and closeInventory forward to the chest's openChest and
 * closeChest. func_70300_a also requires the chest's playerCanInteract. Contents go to and from an
 * NBT list of compounds, each holding a byte "Slot" plus the stack's own data. TileEntityChest
 * extends this class, so in a tile the slot reads and writes here go to its overrides.
 */
package com.calvelor.routerreborn.TileEntity.Chest;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;

public class InventoryChest extends InventoryBasic
{
    private TileEntityChest associatedChest;

    public InventoryChest()
    {
        super("routerreborn:container.routerchest", false, 54);
    }

    public void func_146031_a(TileEntityChest chest)
    {
        this.associatedChest = chest;
        this.setInventoryName(chest.getInventoryName());
    }

    public void loadInventoryFromNBT(NBTTagList nbtList)
    {
        int i;

        // Empties every slot first, so a slot missing from the list ends up empty instead of
        // keeping its old stack.
        for (i = 0; i < this.func_70302_i_(); ++i)
        {
            this.func_70299_a(i, (ItemStack)null);
        }

        for (i = 0; i < nbtList.func_74745_c(); ++i)
        {
            NBTTagCompound nbttagcompound = nbtList.func_150305_b(i);
            // Masking reads the byte as unsigned, so a stored -1 becomes 255 and is then dropped
            // by the range check.
            int j = nbttagcompound.func_74771_c("Slot") & 255;

            if (j >= 0 && j < this.func_70302_i_())
            {
                this.func_70299_a(j, ItemStack.func_77949_a(nbttagcompound));
            }
        }
    }

    public NBTTagList saveInventoryToNBT()
    {
        NBTTagList nbttaglist = new NBTTagList();

        for (int i = 0; i < this.func_70302_i_(); ++i)
        {
            ItemStack itemstack = this.func_70301_a(i);

            if (itemstack != null)
            {
                NBTTagCompound nbttagcompound = new NBTTagCompound();
                nbttagcompound.func_74774_a("Slot", (byte)i);
                itemstack.func_77955_b(nbttagcompound);
                nbttaglist.func_74742_a(nbttagcompound);
            }
        }

        return nbttaglist;
    }

    @Override
    public boolean func_70300_a(EntityPlayer player) {
        return (associatedChest == null || associatedChest.playerCanInteract(player)) && super.func_70300_a(player);
    }   

    @Override
    public void openInventory()
    {
        if (this.associatedChest != null)
        {
            this.associatedChest.openChest();
        }
    }

    @Override
    public void closeInventory()
    {
        if (this.associatedChest != null)
        {
            this.associatedChest.closeChest();
            // Unlinks once the chest's open count reaches 0, so later calls no longer touch that
            // chest.
            if(this.associatedChest.open == 0){
                associatedChest = null; 
            }
        }
    }

    @Override
    public String getInventoryName() {
        return super.getInventoryName();
    }
}
