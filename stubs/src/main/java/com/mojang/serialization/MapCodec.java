// Stand-in for the host (Minecraft), written from the mod's calls.
package com.mojang.serialization;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

/** Turns values of A into the named fields of a map, and back. */
public abstract class MapCodec<A> {
    /** Adds the fields of {@code input} to {@code prefix} and returns it. */
    public abstract <T> DataResult<Map<String, T>> encode(A input, DynamicOps<T> ops, Map<String, T> prefix);

    public abstract <T> DataResult<A> decode(DynamicOps<T> ops, Map<String, T> input);

    public static <A> MapCodec<A> unit(A value) {
        return new MapCodec<>() {
            @Override
            public <T> DataResult<Map<String, T>> encode(A input, DynamicOps<T> ops, Map<String, T> prefix) {
                return DataResult.success(prefix);
            }

            @Override
            public <T> DataResult<A> decode(DynamicOps<T> ops, Map<String, T> input) {
                return DataResult.success(value);
            }
        };
    }

    /** This codec as a codec of a whole map value. */
    public Codec<A> codec() {
        MapCodec<A> self = this;
        return new Codec<>() {
            @Override
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input) {
                return self.encode(input, ops, new LinkedHashMap<>()).map(ops::createMap);
            }

            @Override
            public <T> DataResult<A> parse(DynamicOps<T> ops, T input) {
                return ops.getMap(input).flatMap(map -> self.decode(ops, map));
            }
        };
    }

    /** A record of three fields, each read from the object by its getter. */
    public static <O, F1, F2, F3> MapCodec<O> composite(MapCodec<F1> c1, Function<O, F1> g1,
                                                        MapCodec<F2> c2, Function<O, F2> g2,
                                                        MapCodec<F3> c3, Function<O, F3> g3,
                                                        Function3<F1, F2, F3, O> factory) {
        return new MapCodec<>() {
            @Override
            public <T> DataResult<Map<String, T>> encode(O input, DynamicOps<T> ops, Map<String, T> prefix) {
                return c1.encode(g1.apply(input), ops, prefix)
                        .flatMap(m -> c2.encode(g2.apply(input), ops, m))
                        .flatMap(m -> c3.encode(g3.apply(input), ops, m));
            }

            @Override
            public <T> DataResult<O> decode(DynamicOps<T> ops, Map<String, T> input) {
                return c1.decode(ops, input).flatMap(f1 -> c2.decode(ops, input).flatMap(
                        f2 -> c3.decode(ops, input).map(f3 -> factory.apply(f1, f2, f3))));
            }
        };
    }

    @FunctionalInterface
    public interface Function3<A, B, C, R> {
        R apply(A a, B b, C c);
    }
}
