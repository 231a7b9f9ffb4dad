// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.network.codec;

/** An encoder written as a method of the value: {@code value.write(buf)}. */
@FunctionalInterface
public interface StreamMemberEncoder<O, T> {
    void encode(T value, O buf);
}
