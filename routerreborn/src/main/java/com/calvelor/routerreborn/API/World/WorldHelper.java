/*
 * Keeps this mod's Forge chunk-loading tickets in one shared static list and uses them to force or
 * release the chunk that holds a block position. On the server side, init registers WorldEvents as
 * the loading callback, and its ticketsLoaded adds restored tickets to the list. forceLoad and
 * unForceChunk both find a ticket through getTicketForWorld, but only forceLoad lets it request a
 * new one. Neither does anything on the client side.
 */
package com.calvelor.routerreborn.API.World;

import com.calvelor.routerreborn.RouterReborn;
import com.calvelor.routerreborn.WIP.initWIP;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraft.world.chunk.Chunk;
import net.minecraftforge.common.ForgeChunkManager;

public class WorldHelper
{

	public static class ChunkLoader
	{

		/**
		 * Filled by WorldEvents.ticketsLoaded and by tickets newly requested in getTicketForWorld,
		 * which iterates it.
		 */
		public static List<ForgeChunkManager.Ticket> ticket = new ArrayList<ForgeChunkManager.Ticket>();

		static public void init(World worldObj)
		{

			if (!worldObj.field_72995_K)
			{
				ForgeChunkManager.setForcedChunkLoadingCallback(RouterReborn.instance, new WorldEvents());
			}
		}

		/**
		 * Returns the first non-null listed ticket whose world equals the given one. With
		 * generatenew it requests a NORMAL ticket and adds it to the list only when Forge returns
		 * one, so null can come back either way.
		 */
		static private ForgeChunkManager.Ticket getTicketForWorld(World world, boolean generatenew)
		{
			for (ForgeChunkManager.Ticket ticket : ticket)
			{
				if (ticket != null && ticket.world.equals(world))
				{
					return ticket;
				}
			}
			if (generatenew)
			{
				ForgeChunkManager.Ticket newTicket = ForgeChunkManager.requestTicket(RouterReborn.instance, world, ForgeChunkManager.Type.NORMAL);
				if (newTicket != null)
				{
					ticket.add(newTicket);
				}
				return newTicket;
			}
			return null;
		}

		static public void forceLoad(World worldObj, BlockPos pos)
		{
			if (!worldObj.field_72995_K)	
			{
				Chunk chunk = worldObj.func_175726_f(pos);
				// A chunk that Forge already lists as persistent for this world is left alone, so
				// forcing it a second time requests no ticket.
				if (!ForgeChunkManager.getPersistentChunksFor(worldObj).containsKey(chunk.func_76632_l()))
				{
					ForgeChunkManager.Ticket ticket = getTicketForWorld(worldObj, true);
					if (ticket == null && !worldObj.field_72995_K)
					{
						initWIP.ticket = ForgeChunkManager.requestTicket(RouterReborn.instance, worldObj, ForgeChunkManager.Type.NORMAL);
					}
					if (ticket !=null && !worldObj.field_72995_K)
					{
						ForgeChunkManager.forceChunk(ticket, chunk.func_76632_l());
					}
				}
			}
		}

		static public void unForceChunk(World worldObj, BlockPos pos)
		{
			ForgeChunkManager.Ticket ticket = getTicketForWorld(worldObj, false);
			if (ticket != null && !worldObj.field_72995_K)
			{
				ForgeChunkManager.unforceChunk(ticket, worldObj.func_175726_f(pos).func_76632_l());
			}

		}



		public static class WorldEvents implements  ForgeChunkManager.LoadingCallback
		{


			@Override
			public void ticketsLoaded(List<ForgeChunkManager.Ticket> tickets, World world) {
				if (tickets.size() > 0)
				{
					// Restored tickets are appended without a duplicate check, and
					// getTicketForWorld always returns the earliest matching entry.
					ticket.addAll(tickets);
				}
			}

		}
	}
}
