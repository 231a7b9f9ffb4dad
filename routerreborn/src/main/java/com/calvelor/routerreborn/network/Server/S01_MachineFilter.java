/*
 * Carries a router's machine filter list to the server and applies it there. The constructor
 * copies the list and the tile's coordinates, and toBytes and fromBytes encode them in a fixed
 * order. Handler finds the tile at those coordinates, replaces its filterMachine list, and may
 * start a new scan when the router is not already waiting on one.
 */
package com.calvelor.routerreborn.Network.Server;

import com.calvelor.routerreborn.TileEntity.Router.TileEntityRouterBase;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.Random;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraftforge.fml.common.network.ByteBufUtils;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;

public class S01_MachineFilter implements IMessage
{
	// A default constructor is always required
	public S01_MachineFilter()
	{
	}

	private ArrayList<String> mcList;
	private int x, y, z;
	
	public S01_MachineFilter(TileEntity tile, ArrayList<String> lst)
	{
		// The list is cloned so later edits the caller makes to lst do not change what this
		// message sends.
		mcList = (ArrayList<String>) lst.clone();
		x = tile.func_174877_v().func_177958_n();
		y = tile.func_174877_v().func_177956_o();
		z = tile.func_174877_v().func_177952_p();
		
	}

	@Override
	public void fromBytes(ByteBuf buf)
	{
		// Reads in the same order toBytes writes: three coordinate ints, a count, then that many
		// UTF-8 strings; two entries, for example, give 16 bytes of ints followed by two strings.
		x = buf.readInt();
		y = buf.readInt();
		z = buf.readInt();
		
		int size = buf.readInt();
		// A fresh list is built even when size is 0, so a decoded message always has a non-null,
		// possibly empty mcList.
		mcList = new ArrayList<String>();
		for(int i=0;i < size;i++)
		{
			mcList.add(ByteBufUtils.readUTF8String(buf));
		}
	}

	@Override
	public void toBytes(ByteBuf buf)
	{
		buf.writeInt(x);
		buf.writeInt(y);
		buf.writeInt(z);
		buf.writeInt(mcList.size());
		for(int i=0;i < mcList.size();i++)
		{
			ByteBufUtils.writeUTF8String(buf, mcList.get(i));
		}
	}

	public static class Handler implements IMessageHandler<S01_MachineFilter, IMessage>
	{
		private final Random Rand = new Random();

		public Handler()
		{

		}

		@Override
		public IMessage onMessage(final S01_MachineFilter message, MessageContext ctx)
		{
			
			final EntityPlayerMP player = ctx.getServerHandler().field_147369_b;
			player.func_71121_q().func_152344_a(() -> {
				// Requests whose func_70092_e value from the block centre (each coordinate plus
				// 0.5) is over 64 are ignored, and the tile is left unchanged.
				if(player.func_70092_e(message.x + 0.5D, message.y + 0.5D, message.z + 0.5D) > 64.0D)
				{
					return;
				}
				final TileEntity tile = player.field_70170_p.func_175625_s(new BlockPos(message.x, message.y, message.z));
				if(tile != null)
				{
					if(tile instanceof TileEntityRouterBase)
					{
						// A null list empties the existing filter in place; otherwise the tile
						// gets its own copy of the message's list.
						if(message.mcList != null)
						{
							((TileEntityRouterBase)tile).filterMachine = (ArrayList<String>) message.mcList.clone();
						}else{
							((TileEntityRouterBase)tile).filterMachine.clear();
						}
						// A new scan starts only when awaitScan is false, hasInit is true and
						// awaitResult is false; setting awaitResult stops a later message from
						// starting another scan while it stays true.
						if(!((TileEntityRouterBase)tile).awaitScan)
						{
							//re-scan and save
							if(((TileEntityRouterBase)tile).hasInit && !((TileEntityRouterBase)tile).awaitResult)
							{
								((TileEntityRouterBase)tile).scanner = ((TileEntityRouterBase)tile).runScanner();
								((TileEntityRouterBase)tile).awaitResult = true;
							}
						}
						// func_70296_d is called for every router tile reached here, whether or
						// not a scan was started.
						tile.func_70296_d();
					}
				}
			
			});
			// Returning null sends no reply message.
			return null;
		}
	}
}
