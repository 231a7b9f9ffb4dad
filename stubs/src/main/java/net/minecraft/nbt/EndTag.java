// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.nbt;

import java.io.DataOutput;

/** Marks the end of a compound in the binary format; also the empty value. */
public final class EndTag implements Tag {
    public static final EndTag INSTANCE = new EndTag();

    private EndTag() {}

    @Override
    public byte getId() {
        return TAG_END;
    }

    @Override
    public EndTag copy() {
        return this;
    }

    @Override
    public void write(DataOutput out) {
    }

    @Override
    public String toString() {
        return "END";
    }
}
