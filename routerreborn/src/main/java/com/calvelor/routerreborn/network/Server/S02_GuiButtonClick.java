/*
 * Sends a GUI button press for the tile at given coordinates, as a button index and a side, and
 * forwards it on the server to an IGuiButtonHandler tile. The coordinates go over the wire first,
 * then button and side. The handler does its range check, tile lookup and call inside the lambda
 * passed to func_152344_a.
 */
package com.calvelor.routerreborn.Network.Server;

import com.calvelor.routerreborn.Interface.IGuiButtonHandler;

import io.netty.buffer.ByteBuf;

import java.util.Random;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;

public class S02_GuiButtonClick implements IMessage
{
	// A default constructor is always required
	public S02_GuiButtonClick()
	{
	}

	private int button;
	private int side;
	private int x, y, z;
	
	public S02_GuiButtonClick(TileEntity tile, int button, int side)
	{
		this.button = button;
		this.side = side;
		x = tile.func_174877_v().func_177958_n();
		y = tile.func_174877_v().func_177956_o();
		z = tile.func_174877_v().func_177952_p();
	}

	@Override
	public void fromBytes(ByteBuf buf)
	{
		// Field order must match toBytes exactly: x, y, z, button, side, each a 4-byte int.
		x = buf.readInt();
		y = buf.readInt();
		z = buf.readInt();
		button = buf.readInt();
		side = buf.readInt();
	}

	@Override
	public void toBytes(ByteBuf buf)
	{
		buf.writeInt(x);
		buf.writeInt(y);
		buf.writeInt(z);
		buf.writeInt(button);
		buf.writeInt(side);
	}

	public static class Handler implements IMessageHandler<S02_GuiButtonClick, IMessage>
	{
		private final Random Rand = new Random();

		public Handler()
		{

		}

		@Override
		public IMessage onMessage(final S02_GuiButtonClick message, MessageContext ctx)
		{
			final EntityPlayerMP player = ctx.getServerHandler().field_147369_b;
			player.func_71121_q().func_152344_a(() -> {
				// Requests whose func_70092_e value from the block centre (each coordinate plus
				// 0.5) is over 64 are dropped.
				if(player.func_70092_e(message.x + 0.5D, message.y + 0.5D, message.z + 0.5D) > 64.0D)
				{
					return;
				}
				final TileEntity tile = player.field_70170_p.func_175625_s(new BlockPos(message.x, message.y, message.z));
				if(tile != null)
				{
					if((tile instanceof IGuiButtonHandler))
					{
						// Both values must be 0 or more; button 2 with side -1, for example, is
						// dropped and the tile is not touched.
						if(message.button > -1 && message.side > -1)
						{
							((IGuiButtonHandler)tile).guiButtonClick(message.button, message.side);
							// func_70296_d is called only after guiButtonClick has run.
							tile.func_70296_d();
						}
					}
				}
			});
			
			// Returning null sends no reply message.
			return null;
		}
	}
}
