/*
 * Defines a network message that serializes only a text string, built either directly or as
 * "x:y:z:id" from coordinates. Its handler returns null without acting on the message. The handler
 * also has a helper that spawns a single item entity near a block position with a small random
 * velocity, drawing on the handler's Random.
 */
package com.calvelor.routerreborn;

import io.netty.buffer.ByteBuf;

import java.util.Random;

import net.minecraft.entity.item.EntityItem;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.network.ByteBufUtils;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;

public class RouterNetPackage implements IMessage {

    private int x;
    private int y;
    private int z;

    private String text;
    private NBTTagCompound nbt;
    private boolean state;
    private int dataID;
    private int PackID;

    public RouterNetPackage() {
    }

    public RouterNetPackage(String text) {
        this.text = text;
    }

    public RouterNetPackage(NBTTagCompound nbt, int x, int y, int z, int PackID) {
        this.nbt = nbt;
        this.x = x;
        this.y = y;
        this.z = z;
        this.PackID = PackID;
        this.text = x + ":" + y + ":" + z + ":" + PackID;
    }

    /**
     * Only text is read and written; the five-argument constructor puts its coordinates and
     * PackID into it as "x:y:z:id", and nbt never leaves the sender.
     */
    @Override
    public void fromBytes(ByteBuf buf) {
        text = ByteBufUtils.readUTF8String(buf);
    }

    @Override
    public void toBytes(ByteBuf buf) {
        ByteBufUtils.writeUTF8String(buf, text);
    }

    public static class Handler implements IMessageHandler<RouterNetPackage, IMessage> {

        /**
         * One Random per handler instance supplies both the spawn offsets and the velocities in
         * dropUpgrade.
         */
        private final Random Rand = new Random();

        @Override
        public IMessage onMessage(RouterNetPackage message, MessageContext ctx) {
            // The message is not read, so receiving one has no effect and no reply is sent.
            return null;
        }

        private void dropUpgrade(World world, int x, int y, int z, ItemStack item) {
            // Each offset lies in [0.1, 0.9), which keeps the spawn point inside the block;
            // nextFloat of 0.5 gives 0.5.
            float offsetX = this.Rand.nextFloat() * 0.8F + 0.1F;
            float offsetY = this.Rand.nextFloat() * 0.8F + 0.1F;
            float offsetZ = this.Rand.nextFloat() * 0.8F + 0.1F;
             // Only the item is copied, with count 1 and damage 0, so the given stack's count,
             // damage and tag are not carried over.
             EntityItem entityItem = new EntityItem(world, x + offsetX, y + offsetY, z + offsetZ, new ItemStack(item.func_77973_b(), 1, 0));

            float motionScale = 0.05F;
            // Each velocity is a Gaussian scaled by 0.05; the second one also adds 0.2, so its
            // mean is 0.2 while the other two average 0.
            entityItem.field_70159_w = ((float) this.Rand.nextGaussian() * motionScale);
            entityItem.field_70181_x = ((float) this.Rand.nextGaussian() * motionScale + 0.2F);
            entityItem.field_70179_y = ((float) this.Rand.nextGaussian() * motionScale);
            world.func_72838_d(entityItem);

        }
    }
}
