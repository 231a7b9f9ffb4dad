// Stand-in for the host (Minecraft), written from the mod's calls.
package com.mojang.serialization;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.function.Supplier;

/** Turns values of A into the named fields of a map, and back. */
public abstract class MapCodec<A> {
    /** Adds the fields of {@code input} to {@code prefix} and returns it. */
    public abstract <T> DataResult<Map<String, T>> encode(A input, DynamicOps<T> ops, Map<String, T> prefix);

    public abstract <T> DataResult<A> decode(DynamicOps<T> ops, Map<String, T> input);

    public static <A> MapCodec<A> unit(A value) {
        return unit(() -> value);
    }

    public static <A> MapCodec<A> unit(Supplier<A> value) {
        return new MapCodec<>() {
            @Override
            public <T> DataResult<Map<String, T>> encode(A input, DynamicOps<T> ops, Map<String, T> prefix) {
                return DataResult.success(prefix);
            }

            @Override
            public <T> DataResult<A> decode(DynamicOps<T> ops, Map<String, T> input) {
                return DataResult.success(value.get());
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

    public <B> MapCodec<B> xmap(Function<? super A, ? extends B> to, Function<? super B, ? extends A> from) {
        MapCodec<A> self = this;
        return new MapCodec<>() {
            @Override
            public <T> DataResult<Map<String, T>> encode(B input, DynamicOps<T> ops, Map<String, T> prefix) {
                return self.encode(from.apply(input), ops, prefix);
            }

            @Override
            public <T> DataResult<B> decode(DynamicOps<T> ops, Map<String, T> input) {
                return self.decode(ops, input).map(to);
            }
        };
    }

    /** A record of one field. */
    public static <O, F1> MapCodec<O> composite(MapCodec<F1> c1, Function<O, F1> g1, Function<F1, O> factory) {
        return c1.xmap(factory, g1);
    }

    /** A record of two fields, each read from the object by its getter. */
    public static <O, F1, F2> MapCodec<O> composite(MapCodec<F1> c1, Function<O, F1> g1,
                                                    MapCodec<F2> c2, Function<O, F2> g2,
                                                    BiFunction<F1, F2, O> factory) {
        return new MapCodec<>() {
            @Override
            public <T> DataResult<Map<String, T>> encode(O input, DynamicOps<T> ops, Map<String, T> prefix) {
                return c1.encode(g1.apply(input), ops, prefix).flatMap(m -> c2.encode(g2.apply(input), ops, m));
            }

            @Override
            public <T> DataResult<O> decode(DynamicOps<T> ops, Map<String, T> input) {
                return c1.decode(ops, input).flatMap(f1 -> c2.decode(ops, input).map(f2 -> factory.apply(f1, f2)));
            }
        };
    }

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

    public static <O, F1, F2, F3, F4> MapCodec<O> composite(MapCodec<F1> c1, Function<O, F1> g1,
                                                            MapCodec<F2> c2, Function<O, F2> g2,
                                                            MapCodec<F3> c3, Function<O, F3> g3,
                                                            MapCodec<F4> c4, Function<O, F4> g4,
                                                            Function4<F1, F2, F3, F4, O> factory) {
        return new MapCodec<>() {
            @Override
            public <T> DataResult<Map<String, T>> encode(O input, DynamicOps<T> ops, Map<String, T> prefix) {
                return c1.encode(g1.apply(input), ops, prefix)
                        .flatMap(m -> c2.encode(g2.apply(input), ops, m))
                        .flatMap(m -> c3.encode(g3.apply(input), ops, m))
                        .flatMap(m -> c4.encode(g4.apply(input), ops, m));
            }

            @Override
            public <T> DataResult<O> decode(DynamicOps<T> ops, Map<String, T> input) {
                return c1.decode(ops, input).flatMap(f1 -> c2.decode(ops, input).flatMap(
                        f2 -> c3.decode(ops, input).flatMap(
                                f3 -> c4.decode(ops, input).map(f4 -> factory.apply(f1, f2, f3, f4)))));
            }
        };
    }

    @FunctionalInterface
    public interface Function3<A, B, C, R> {
        R apply(A a, B b, C c);
    }

    @FunctionalInterface
    public interface Function4<A, B, C, D, R> {
        R apply(A a, B b, C c, D d);
    }
}
