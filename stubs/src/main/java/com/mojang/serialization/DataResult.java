// Stand-in for the host (Minecraft), written from the mod's calls.
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Function;
import java.util.function.Supplier;

/** Either a result or an error message. */
public final class DataResult<R> {
    private final R result;
    private final String error;

    private DataResult(R result, String error) {
        this.result = result;
        this.error = error;
    }

    public static <R> DataResult<R> success(R result) {
        return new DataResult<>(result, null);
    }

    public static <R> DataResult<R> error(Supplier<String> message) {
        // This calls the supplier at once, whereas DataFixerUpper's DataResult keeps the supplier
        // and builds the message only when it is asked for.
        return new DataResult<>(null, message.get());
    }

    public Optional<R> result() {
        return error == null ? Optional.ofNullable(result) : Optional.empty();
    }

    /** The error message, if this is an error. */
    public Optional<String> error() {
        return Optional.ofNullable(error);
    }

    public boolean isSuccess() {
        return error == null;
    }

    public boolean isError() {
        return error != null;
    }

    public R getOrThrow() {
        if (error != null) throw new IllegalStateException(error);
        return result;
    }

    public <T> DataResult<T> map(Function<? super R, ? extends T> f) {
        return error == null ? success(f.apply(result)) : new DataResult<>(null, error);
    }

    public <T> DataResult<T> flatMap(Function<? super R, DataResult<T>> f) {
        return error == null ? f.apply(result) : new DataResult<>(null, error);
    }

    @Override
    public String toString() {
        return error == null ? "DataResult[" + result + "]" : "DataResult.Error[" + error + "]";
    }
}
