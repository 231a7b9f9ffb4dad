/*
 * Item that opens the manual screen when used and shows a translated tooltip taken from the book
 * that matches the stack's func_77960_j value.
 */
package com.calvelor.routerreborn.Item;

import com.calvelor.routerreborn.lib.RouterRebornLib;
import com.calvelor.routerreborn.lib.books.BookDataStore;

import java.util.List;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ActionResult;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumHand;
import net.minecraft.util.text.translation.I18n;
import net.minecraft.world.World;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

public class RouterManual extends Item
{

	@Override
	public String func_77658_a()
	{
		// Prefixes the inherited name with the mod id, and func_77667_c returns this same name for
		// every stack.
		return "routerreborn:" + super.func_77658_a();
	}

	@Override
	public String func_77667_c(ItemStack itemStack)
	{
		return func_77658_a();
	}

	public ActionResult<ItemStack> func_77659_a(ItemStack stack, World world, EntityPlayer player, EnumHand hand)
	{
		// Opens the GUI registered under manualGuiID on the mod instance, with the coordinates
		// passed as zeros, and returns the stack unchanged with SUCCESS.
		player.openGui(RouterRebornLib.instance, RouterRebornLib.manualGuiID, world, 0, 0, 0);
		return ActionResult.newResult(EnumActionResult.SUCCESS, stack);
	}

	@Override
	@SideOnly(Side.CLIENT)
	public void func_77624_a(ItemStack stack, EntityPlayer player, List list, boolean advanced)
	{
		list.add("\u00a7o" + I18n.func_74838_a(BookDataStore.getBookfromID(stack.func_77960_j()).toolTip));
	}

}
