/*
 * Carries a colon-separated command string from a screen to the server and applies it there to a
 * router tile, the held pickaxe or an open upgrade container. Only the text field is serialized,
 * so the handler gets every value by splitting it: fields 0 to 2 are a block position, field 3 is
 * the command code, and fields 4 and 5 hold its settings. The handler queues the work on the
 * server thread. Codes below 99 act on a router within 8 blocks of the sender, and codes from 99
 * up act on the player's held item or open container. Removing a router upgrade drops its item at
 * the router through dropUpgrade.
 */
package com.calvelor.routerreborn.Network.Server;

import com.calvelor.routerreborn.Gui.chest.Upgrades.Container.ContainerAdvancedEject;
import com.calvelor.routerreborn.Gui.chest.Upgrades.Container.ContainerAdvancedExtract;
import com.calvelor.routerreborn.Gui.chest.Upgrades.Container.ContainerAdvancedItemFilter;
import com.calvelor.routerreborn.Gui.chest.Upgrades.Container.ContainerAdvancedPackager;
import com.calvelor.routerreborn.Gui.chest.Upgrades.Container.ContainerItemFilter;
import com.calvelor.routerreborn.Item.itemToolPickaxe;
import com.calvelor.routerreborn.RouterReborn;
import com.calvelor.routerreborn.TileEntity.Router.TileEntityRouter;
import com.calvelor.routerreborn.TileEntity.Router.TileEntityRouterBase;
import com.calvelor.routerreborn.lib.util.BlockUtil;

import io.netty.buffer.ByteBuf;

import java.util.Random;

import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.network.ByteBufUtils;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;

public class RouterNetPackage implements IMessage
{
	// A default constructor is always required
	public RouterNetPackage()
	{
	}

	private int x, y, z;
	private String text;
	/**
	 * Set only on the sending object; toBytes writes text alone, so a received message has nbt,
	 * state and dataID at their defaults.
	 */
	private NBTTagCompound nbt;
	private boolean state;
	
	private int dataID;
	private int PackID;

	/**
	 * Takes a ready-made command text, which must hold every field the chosen code reads; for
	 * example "10:64:-3:1:1" puts the router at (10, 64, -3) into EXTRACT mode.
	 */
	public RouterNetPackage(String text)
	{
		this.text = text;
	}

	/**
	 * Builds a four-field text x:y:z:PackID, so codes that read field 4 or 5 throw
	 * ArrayIndexOutOfBoundsException from such a message and need the text constructor instead.
	 */
	public RouterNetPackage(NBTTagCompound nbt, int x, int y, int z, int PackID)
	{
		this.nbt = nbt;
		this.x = x;
		this.y = y;
		this.z = z;

		this.PackID = PackID;
		this.text = x + ":" + y + ":" + z + ":" + PackID;
	}

	@Override
	public void fromBytes(ByteBuf buf)
	{
		// Reads back the single UTF-8 string that toBytes wrote, which is all the handler uses.
		text = ByteBufUtils.readUTF8String(buf);
	}

	@Override
	public void toBytes(ByteBuf buf)
	{
		ByteBufUtils.writeUTF8String(buf, text);
	}

	public static class Handler implements IMessageHandler<RouterNetPackage, IMessage>
	{
		/**
		 * One generator per handler, used for every drop's offset and motion.
		 */
		private final Random Rand = new Random();
		public Handler()
		{
		}

		@Override
		public IMessage onMessage(final RouterNetPackage message, MessageContext ctx)
		{

			// A context without a player entity is ignored. Every path returns null, so no reply
			// message is sent.
			if(ctx.getServerHandler().field_147369_b == null)
			{
				return null;
			}else{
				
				// text format: x:y:z:type:setting[:extra]
				final String[] txt = message.text.split(":");
				final EntityPlayerMP sender = ctx.getServerHandler().field_147369_b;
				// Runs on the server thread; positions beyond 8 blocks of the sender are ignored.
				sender.func_71121_q().func_152344_a(() -> {
				// The split happens before scheduling, but all parsing runs inside the task, so a
				// non-numeric field throws NumberFormatException there and a short text throws
				// ArrayIndexOutOfBoundsException.
				if(Integer.parseInt(txt[3]) < 99)
				{
					// This is the squared distance to the block centre, so 64 means 8 blocks: a
					// router 9 blocks away gives 81 and the command is dropped.
					if(sender.func_70092_e(Integer.parseInt(txt[0]) + 0.5D, Integer.parseInt(txt[1]) + 0.5D, Integer.parseInt(txt[2]) + 0.5D) > 64.0D)
					{
						return;
					}
					final TileEntity tt = ctx.getServerHandler().field_147369_b.field_70170_p.func_175625_s(new BlockPos(Integer.parseInt(txt[0]), Integer.parseInt(txt[1]), Integer.parseInt(txt[2])));
					if(tt == null)
					{
						return;
					}
					// A tile that is not a router does nothing and also skips the closing update
					// below.
					if((tt instanceof TileEntityRouter))
					{
						TileEntityRouter rt = (TileEntityRouter)tt;
						// The case labels 01, 03, 04 and 07 are octal literals with the same
						// values as decimal 1, 3, 4 and 7.
						switch(Integer.parseInt(txt[3]))
						{
							case 01://Set mode of extract/output
							{
								TileEntityRouterBase.IOMODE tmp = TileEntityRouterBase.IOMODE.EXTRACT;
								// A setting of 1 selects EXTRACT, and every other value, including
								// 0, selects OUTPUT.
								if(Integer.parseInt(txt[4]) == 1)
								{
									tmp = TileEntityRouterBase.IOMODE.EXTRACT;
								}else{
									tmp = TileEntityRouterBase.IOMODE.OUTPUT;
								}
								
								rt.setMode(tmp);
								rt.func_70296_d();
								
							}
							break;
							
							case 03://Numbered
							{
								// The slot number is stored as sent, and the router switches to
								// numbered mode.
								rt.useSlot = Integer.parseInt(txt[4]);
								rt.sMode = TileEntityRouterBase.MODE.NUMBERED;
								rt.func_70296_d();
								BlockUtil.markBlockForUpdate(ctx.getServerHandler().field_147369_b.field_70170_p, new BlockPos(Integer.parseInt(txt[0]),Integer.parseInt(txt[1]),Integer.parseInt(txt[2])));
							}
							break;
							
							case 04://SIDED
							{
								
								rt.useSide = TileEntityRouterBase.ForgeDirection.getOrientation(Integer.parseInt(txt[4]));
								// Ordinal 6 is treated as no single side, so the router returns to
								// NUMBERED rather than SIDED.
								if(rt.useSide.ordinal() == 6)//if ALL
								{
									rt.sMode = TileEntityRouterBase.MODE.NUMBERED;
								}else{
									rt.sMode = TileEntityRouterBase.MODE.SIDED;
								}
								rt.func_70296_d();
								BlockUtil.markBlockForUpdate(ctx.getServerHandler().field_147369_b.field_70170_p, new BlockPos(Integer.parseInt(txt[0]),Integer.parseInt(txt[1]),Integer.parseInt(txt[2])));
							}
							break;
							
							case 07://eject
							{
								
								rt.ejectSide = TileEntityRouterBase.ForgeDirection.getOrientation(Integer.parseInt(txt[4]));
								// The scanner restarts only when no scan is pending, the router
								// has initialised and no earlier result is awaited; otherwise the
								// new side waits for a later scan. The same guard protects the
								// eject-upgrade, machine-filter and visit-near changes.
								if(!rt.awaitScan)
								{
									//re-scan and save
									if(rt.hasInit && !rt.awaitResult)
									{
										rt.scanner = rt.runScanner();
										rt.awaitResult = true;
									}
								}
								BlockUtil.markBlockForUpdate(ctx.getServerHandler().field_147369_b.field_70170_p, new BlockPos(Integer.parseInt(txt[0]),Integer.parseInt(txt[1]),Integer.parseInt(txt[2])));
							}
							break;
							
							
							case 8://Remove upgrade
							{			
								// Field 4 picks the upgrade. Each branch clears its flag and drops
								// one upgrade item only when the flag was set, so a repeated
								// removal drops nothing.
								switch(Integer.parseInt(txt[4]))
								{
									case 02://Removed Machine filter
									{
										if(rt.upgMachineFilter)
										{
											rt.upgMachineFilter = false;
											dropUpgrade(ctx.getServerHandler().field_147369_b.field_70170_p, Integer.parseInt(txt[0]),Integer.parseInt(txt[1]),Integer.parseInt(txt[2]), new ItemStack(RouterReborn.itmMCH, 1, 0));
										}
									}
									break;
									
									case 03://Removed Bandwidth filter
									{
										if(rt.upgBandwidth)
										{
											rt.upgBandwidth = false;
											dropUpgrade(ctx.getServerHandler().field_147369_b.field_70170_p, Integer.parseInt(txt[0]),Integer.parseInt(txt[1]),Integer.parseInt(txt[2]), new ItemStack(RouterReborn.itmBWT, 1, 0));
										}
									}
									break;
									
									case 04://Removed No delay
									{
										if(rt.upgNoDelay)
										{
											rt.upgNoDelay = false;
											dropUpgrade(ctx.getServerHandler().field_147369_b.field_70170_p, Integer.parseInt(txt[0]),Integer.parseInt(txt[1]),Integer.parseInt(txt[2]), new ItemStack(RouterReborn.itmSPD, 1, 0));
										}
									}
									break;
									
									case 05://Removed Thorow upgrade
									{
										if(rt.upgThorow)
										{
											rt.upgThorow = false;
											dropUpgrade(ctx.getServerHandler().field_147369_b.field_70170_p, Integer.parseInt(txt[0]),Integer.parseInt(txt[1]),Integer.parseInt(txt[2]), new ItemStack(RouterReborn.itmTH, 1, 0));
										}
									}
									break;
									
									case 06://Removed item filter
									{
										if(rt.upgItemFilter)
										{
											rt.upgItemFilter = false;
											dropUpgrade(ctx.getServerHandler().field_147369_b.field_70170_p, Integer.parseInt(txt[0]),Integer.parseInt(txt[1]),Integer.parseInt(txt[2]), new ItemStack(RouterReborn.itmITF, 1, 0));
										}
									}
									break;
									
									case 07://Removed automatic eject upgrade
									{
										if(!rt.upgEject)
										{
											// This break leaves the inner switch, so a router
											// without the eject upgrade neither rescans nor drops
											// an item.
											break;
										}
										rt.upgEject = false;
										if(!rt.awaitScan)
										{
											//re-scan and save
											if(rt.hasInit && !rt.awaitResult)
											{
												rt.scanner = rt.runScanner();
												rt.awaitResult = true;
											}
										}
										dropUpgrade(ctx.getServerHandler().field_147369_b.field_70170_p, Integer.parseInt(txt[0]),Integer.parseInt(txt[1]),Integer.parseInt(txt[2]), new ItemStack(RouterReborn.itmEJ, 1, 0));
									}
									break;
								}
							}
							break;
							
						
						
						case 9://REDSTONE MODE
						{
							// The value is stored as sent, with no range check in this handler.
							rt.redstoneType = Integer.parseInt(txt[4]);
							BlockUtil.markBlockForUpdate(ctx.getServerHandler().field_147369_b.field_70170_p, new BlockPos(Integer.parseInt(txt[0]),Integer.parseInt(txt[1]),Integer.parseInt(txt[2])));
						}
						break;
						
						case 10://BLACKLIST/WHITELIST ITEM FILTER
						{
							// Only 1 means blacklist; any other value means whitelist. The two
							// filter cases that follow read their setting the same way.
							rt.itemBlacklist = Integer.parseInt(txt[4])==1;
							BlockUtil.markBlockForUpdate(ctx.getServerHandler().field_147369_b.field_70170_p, new BlockPos(Integer.parseInt(txt[0]),Integer.parseInt(txt[1]),Integer.parseInt(txt[2])));
						}
						break;
						
						case 11://BLACKLIST/WHITELIST MACHINE FILTER
						{
							rt.machineBlackList = Integer.parseInt(txt[4])==1;
							if(!rt.awaitScan)
							{
								//re-scan and save
								if(rt.hasInit && !rt.awaitResult)
								{
									rt.scanner = rt.runScanner();
									rt.awaitResult = true;
								}
							}
							BlockUtil.markBlockForUpdate(ctx.getServerHandler().field_147369_b.field_70170_p, new BlockPos(Integer.parseInt(txt[0]),Integer.parseInt(txt[1]),Integer.parseInt(txt[2])));
						}
						break;
						
						case 12://VISIT NEAR MODE
						{
							rt.visitNear = (Integer.parseInt(txt[4])==1);
							if(!rt.awaitScan)
							{
								//re-scan and save
								if(rt.hasInit && !rt.awaitResult)
								{
									rt.scanner = rt.runScanner();
									rt.awaitResult = true;
								}
							}
							BlockUtil.markBlockForUpdate(ctx.getServerHandler().field_147369_b.field_70170_p, new BlockPos(Integer.parseInt(txt[0]),Integer.parseInt(txt[1]),Integer.parseInt(txt[2])));
						}
						break;
						
						case 13://IGNORE METADATA
						{
							// No update of its own here; the common update after the switch covers
							// it.
							rt.ignoreMetadata = Integer.parseInt(txt[4])==1;
						}
						break;
						
						case 55://FORCED SYNC
						{
							// Asks the router to resend its state; the common update after the
							// switch still runs.
							rt.sendForcedUpdate();
						}
						break;
					}
						
						// Runs after every router code, unknown ones included, so each accepted
						// router command ends with a block update and func_70296_d.
						BlockUtil.markBlockForUpdate(ctx.getServerHandler().field_147369_b.field_70170_p, new BlockPos(Integer.parseInt(txt[0]),Integer.parseInt(txt[1]),Integer.parseInt(txt[2])));
						rt.func_70296_d();
					}
				}else{
					switch(Integer.parseInt(txt[3]))
					{
						case 99: //Pickaxe
							{
								EntityPlayer player = ctx.getServerHandler().field_147369_b;
								if(player != null)
								{
									ItemStack stack = player.func_184614_ca();
									if(stack != null)
									{
										final Item item = stack.func_77973_b();
										if(item != null)
										{
											if(item instanceof itemToolPickaxe)
											{
												itemToolPickaxe axe = (itemToolPickaxe)item;
												// currentMode is a field of the Item object, not of
												// the stack, so it is set for that item from field
												// 5, before and regardless of the distance check
												// below.
												axe.currentMode = Integer.parseInt(txt[5]);
											}
										}
									}
									// Harvesting uses the same 8-block limit, and field 4 is the
									// face index given to EnumFacing.func_82600_a.
									if(player.func_70092_e(Integer.parseInt(txt[0]) + 0.5D, Integer.parseInt(txt[1]) + 0.5D, Integer.parseInt(txt[2]) + 0.5D) <= 64.0D)
									{
										itemToolPickaxe.checkBlocksAndHarvest(player, new BlockPos(Integer.parseInt(txt[0]), Integer.parseInt(txt[1]), Integer.parseInt(txt[2])), EnumFacing.func_82600_a(Integer.parseInt(txt[4])));
									}
								}
							}; break;
						
						case 100: //ItemFilter gui, set blacklist/whitelist
						{
							// Field 4 is parsed but the setting comes from field 5, so both must
							// be numbers. A non-zero field 5 means blacklist, and nothing happens
							// unless the open container has this type.
							int side =Integer.parseInt(txt[4]);
								EntityPlayer player = ctx.getServerHandler().field_147369_b;
								if(player.field_71070_bA instanceof ContainerItemFilter)
								{
									ContainerItemFilter container = (ContainerItemFilter)player.field_71070_bA;
									container.inventory.blacklist = (Integer.parseInt(txt[5]) != 0);
									container.inventory.func_70296_d();
									container.func_75142_b();
								}
						}break;
						
						case 101: //Advanced ItemFilter gui, set blacklist/whitelist
						{
								int side = Integer.parseInt(txt[4]);
								EntityPlayer player = ctx.getServerHandler().field_147369_b;
								if(player.field_71070_bA instanceof ContainerAdvancedItemFilter)
								{
									ContainerAdvancedItemFilter container = (ContainerAdvancedItemFilter)player.field_71070_bA;
									container.inventory.blacklist = (Integer.parseInt(txt[5]) != 0);
									container.inventory.func_70296_d();
									container.func_75142_b();
								}
						}break;
						
						case 102: //Advanced ItemFilter gui, set metadata ignore
						{
								// As in the other container cases, field 4 only has to parse. The
								// flag comes from field 5, where any non-zero value sets it.
								int state = Integer.parseInt(txt[4]);
								EntityPlayer player = ctx.getServerHandler().field_147369_b;
								if(player.field_71070_bA instanceof ContainerAdvancedItemFilter)
								{
									ContainerAdvancedItemFilter container = (ContainerAdvancedItemFilter)player.field_71070_bA;
									container.inventory.ignoreMetadata = (Integer.parseInt(txt[5]) != 0);
									container.inventory.func_70296_d();
									container.func_75142_b();
								}
						}break;
						
						case 103: //Advanced ItemFilter gui, set NBT ignore
						{
								int state = Integer.parseInt(txt[4]);
								EntityPlayer player = ctx.getServerHandler().field_147369_b;
								if(player.field_71070_bA instanceof ContainerAdvancedItemFilter)
								{
									ContainerAdvancedItemFilter container = (ContainerAdvancedItemFilter)player.field_71070_bA;
									container.inventory.ignoreNBTdata = (Integer.parseInt(txt[5]) != 0);
									container.inventory.func_70296_d();
									container.func_75142_b();
								}
						}break;
						
						case 105: //Advanced Eject, set side
						{
								int side = Integer.parseInt(txt[4]);
								EntityPlayer player = ctx.getServerHandler().field_147369_b;
								if(player.field_71070_bA instanceof ContainerAdvancedEject)
								{
									ContainerAdvancedEject container = (ContainerAdvancedEject)player.field_71070_bA;
									// The side number from field 5 is stored as sent; marking the
									// inventory comes before the container call, as in each of
									// these cases.
									container.inventory.side = Integer.parseInt(txt[5]);
									container.inventory.func_70296_d();
									container.func_75142_b();
								}
						}break;
						case 106: //Advanced Extractor, set side
						{
								int side = Integer.parseInt(txt[4]);
								EntityPlayer player = ctx.getServerHandler().field_147369_b;
								if(player.field_71070_bA instanceof ContainerAdvancedExtract)
								{
									ContainerAdvancedExtract container = (ContainerAdvancedExtract)player.field_71070_bA;
									container.inventory.side = Integer.parseInt(txt[5]);
									container.inventory.func_70296_d();
									container.func_75142_b();
								}
						}break;
						case 107: //Advanced Packager, set side
						{
								int side = Integer.parseInt(txt[4]);
								EntityPlayer player = ctx.getServerHandler().field_147369_b;
								if(player.field_71070_bA instanceof ContainerAdvancedPackager)
								{
									ContainerAdvancedPackager container = (ContainerAdvancedPackager)player.field_71070_bA;
									container.inventory.side = Integer.parseInt(txt[5]);
									container.inventory.func_70296_d();
									container.func_75142_b();
								}
						}break;
						case 108: //Advanced Packager, set mode
						{
								int side = Integer.parseInt(txt[4]);
								EntityPlayer player = ctx.getServerHandler().field_147369_b;
								if(player.field_71070_bA instanceof ContainerAdvancedPackager)
								{
									ContainerAdvancedPackager container = (ContainerAdvancedPackager)player.field_71070_bA;
									// The mode number from field 5 is stored as sent, with no
									// range check here.
									container.inventory.mode = Integer.parseInt(txt[5]);
									container.inventory.func_70296_d();
									container.func_75142_b();
								}
						}break;
					}	
				}
				});
			}
			return null;
		}
		
		/**
		 * Only the item type of the argument is used. A new stack of one with damage 0 is spawned
		 * at a random point 0.1 to 0.9 into each axis of the block.
		 */
		private void dropUpgrade(World world, int x, int y, int z, ItemStack item)
		{
		        float f = this.Rand.nextFloat() * 0.8F + 0.1F;
		        float f1 = this.Rand.nextFloat() * 0.8F + 0.1F;
		        float f2 = this.Rand.nextFloat() * 0.8F + 0.1F;

		        EntityItem entityitem = new EntityItem(world, x + f, y + f1, z + f2, new ItemStack(item.func_77973_b(), 1, 0));
		          
		        float f3 = 0.05F;
		        // Each motion is a Gaussian sample times 0.05, and the upward one gets a further
		        // 0.2, so a sample of 1.0 gives 0.25 upward and the drop pops out.
		        entityitem.field_70159_w = (float)this.Rand.nextGaussian() * f3;
		        entityitem.field_70181_x = (float)this.Rand.nextGaussian() * f3 + 0.2F;
		        entityitem.field_70179_y = (float)this.Rand.nextGaussian() * f3;
		         
		        world.func_72838_d(entityitem);
		}
	}
}
