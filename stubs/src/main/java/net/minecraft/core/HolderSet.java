// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Stream;
import net.minecraft.tags.TagKey;

/** An ordered set of holders: a plain list, or the live contents of a tag. */
public interface HolderSet<T> extends Iterable<Holder<T>> {
    Stream<Holder<T>> stream();

    default boolean contains(Holder<T> holder) {
        return stream().anyMatch(h -> h.value() == holder.value());
    }

    static <T> HolderSet<T> direct(List<? extends Holder<T>> holders) {
        List<Holder<T>> copy = List.copyOf(holders);
        return new HolderSet<>() {
            @Override
            public Stream<Holder<T>> stream() {
                return copy.stream();
            }

            @Override
            public Iterator<Holder<T>> iterator() {
                return copy.iterator();
            }
        };
    }

    /** The contents of a tag; it follows later bindings of that tag. */
    final class Named<T> implements HolderSet<T> {
        private final TagKey<T> key;
        private final List<Holder<T>> contents = new ArrayList<>();

        Named(TagKey<T> key) {
            this.key = key;
        }

        @Override
        public Stream<Holder<T>> stream() {
            return contents.stream();
        }

        @Override
        public Iterator<Holder<T>> iterator() {
            return contents.iterator();
        }

        @Override
        public boolean contains(Holder<T> holder) {
            return holder.is(key) || contents.stream().anyMatch(h -> h.value() == holder.value());
        }

        void add(Holder<T> holder) {
            if (!contents.contains(holder)) contents.add(holder);
        }

        void clear() {
            contents.clear();
        }

        @Override
        public String toString() {
            return "NamedSet(" + key + ")" + contents;
        }
    }
}
