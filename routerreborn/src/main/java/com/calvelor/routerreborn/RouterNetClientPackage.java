/*
 * Defines a network message whose only serialized content is a text string, plus a client-side
 * handler that splits that string into three coordinates and an id. Messages built from
 * coordinates encode them as "x:y:z:id". A message built with the text-only constructor needs the
 * same four-part numeric shape, or the handler's parsing throws.
 */
package com.calvelor.routerreborn;

import io.netty.buffer.ByteBuf;

import net.minecraft.client.Minecraft;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.BlockPos;
import net.minecraftforge.fml.common.network.ByteBufUtils;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;

public class RouterNetClientPackage implements IMessage {
    public RouterNetClientPackage(){}

    /**
     * These fields are set only on the sending side; fromBytes fills nothing but text, so on the
     * receiver they keep their defaults.
     */
    private int x;
    private int y;
    private int z;

    private String text;
    private NBTTagCompound nbt;
    private boolean state;
    private int dataID;
    private int PackID;

    public RouterNetClientPackage(String text) {
        this.text = text;
    }

    public RouterNetClientPackage(NBTTagCompound nbt,int x,int y,int z,int PackID){
        this.nbt=nbt;
        this.x=x;
        this.y=y;
        this.z=z;
        this.PackID=PackID;
        this.text=x+":"+y+":"+z+":"+PackID;
    }

    /**
     * Only text crosses the wire; the five-argument constructor writes its coordinates and PackID
     * into it as "x:y:z:id", and nbt stays on the sender.
     */
    @Override
    public void fromBytes(ByteBuf buf) {
        text = ByteBufUtils.readUTF8String(buf);
    }

    @Override
    public void toBytes(ByteBuf buf) {
        ByteBufUtils.writeUTF8String(buf, text);
    }

    public static class Handler implements IMessageHandler<RouterNetClientPackage,IMessage> {

        @Override
        public IMessage onMessage(RouterNetClientPackage message, MessageContext ctx) {
            // text has the form "x:y:z:id"
            String[] txt=message.text.split(":");
            // For example, "1:64:-3:5" splits into four parts and gives id 5, which is below 99,
            // so 1, 64 and -3 become a BlockPos passed to a call on the client world. That call's
            // result is discarded and null is returned, so no reply is sent.
            if(Integer.parseInt(txt[3])<99){

                Minecraft.func_71410_x().field_71439_g.field_70170_p.func_175625_s(new BlockPos(Integer.parseInt(txt[0]),Integer.parseInt(txt[1]),Integer.parseInt(txt[2])));
                return null;
            }else{
                // Ids of 99 or more reach a switch with only a default case, so they do nothing.
                switch (Integer.parseInt(txt[3])){
                    default:
                        break;
                }
            }
            return null;
        }
    }


}
