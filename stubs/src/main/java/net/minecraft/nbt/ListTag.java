// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

/**
 * A list of tags. In the binary form a list holds one element type; a list of mixed types is
 * written as compounds that wrap each other element under the key "".
 */
public final class ListTag extends AbstractList<Tag> implements Tag {
    private static final String WRAPPER_KEY = "";
    private final List<Tag> list;

    public ListTag() {
        this(new ArrayList<>());
    }

    public ListTag(List<Tag> list) {
        this.list = list;
    }

    @Override
    public byte getId() {
        return TAG_LIST;
    }

    @Override
    public ListTag copy() {
        List<Tag> copy = new ArrayList<>(list.size());
        for (Tag t : list) copy.add(t.copy());
        return new ListTag(copy);
    }

    /** The one element type of the binary form (TAG_END when empty). */
    public byte identifyRawElementType() {
        byte type = TAG_END;
        for (Tag t : list) {
            if (type == TAG_END) type = t.getId();
            else if (type != t.getId()) return TAG_COMPOUND;
        }
        return type;
    }

    @Override
    public void write(DataOutput out) throws IOException {
        byte type = identifyRawElementType();
        boolean wrap = type == TAG_COMPOUND && list.stream().anyMatch(t -> t.getId() != TAG_COMPOUND);
        out.writeByte(type);
        out.writeInt(list.size());
        for (Tag t : list) {
            if (wrap) wrapElement(t).write(out);
            else t.write(out);
        }
    }

    private static CompoundTag wrapElement(Tag t) {
        if (t instanceof CompoundTag c && !(c.size() == 1 && c.contains(WRAPPER_KEY))) return c;
        CompoundTag c = new CompoundTag();
        c.put(WRAPPER_KEY, t);
        return c;
    }

    /** Undoes the wrapping of mixed lists after reading. */
    static Tag unwrapElement(CompoundTag c) {
        return c.size() == 1 && c.contains(WRAPPER_KEY) ? c.get(WRAPPER_KEY) : c;
    }

    @Override
    public Optional<ListTag> asList() {
        return Optional.of(this);
    }

    @Override
    public Tag get(int index) {
        return list.get(index);
    }

    @Override
    public Tag set(int index, Tag tag) {
        if (tag == null) throw new IllegalArgumentException("Null list element");
        return list.set(index, tag);
    }

    @Override
    public void add(int index, Tag tag) {
        if (tag == null) throw new IllegalArgumentException("Null list element");
        list.add(index, tag);
    }

    @Override
    public Tag remove(int index) {
        return list.remove(index);
    }

    @Override
    public int size() {
        return list.size();
    }

    @Override
    public void clear() {
        list.clear();
    }

    @Override
    public boolean equals(Object o) {
        return this == o || (o instanceof ListTag other && list.equals(other.list));
    }

    @Override
    public int hashCode() {
        return list.hashCode();
    }

    @Override
    public String toString() {
        return list.toString();
    }
}
