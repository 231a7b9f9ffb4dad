// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.resources;

import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.util.List;
import java.util.Map;
import net.minecraft.core.HolderLookup;

/** Ops of another format that also carry the registries, for codecs that look entries up. */
public class RegistryOps<T> implements DynamicOps<T> {
    private final DynamicOps<T> delegate;
    private final HolderLookup.Provider lookupProvider;

    public RegistryOps(DynamicOps<T> delegate, HolderLookup.Provider lookupProvider) {
        this.delegate = delegate;
        this.lookupProvider = lookupProvider;
    }

    public static <T> RegistryOps<T> create(DynamicOps<T> delegate, HolderLookup.Provider lookupProvider) {
        return new RegistryOps<>(delegate, lookupProvider);
    }

    public HolderLookup.Provider lookupProvider() {
        return lookupProvider;
    }

    public DynamicOps<T> delegate() {
        return delegate;
    }

    @Override public T empty() { return delegate.empty(); }
    @Override public T createByte(byte value) { return delegate.createByte(value); }
    @Override public T createShort(short value) { return delegate.createShort(value); }
    @Override public T createInt(int value) { return delegate.createInt(value); }
    @Override public T createLong(long value) { return delegate.createLong(value); }
    @Override public T createFloat(float value) { return delegate.createFloat(value); }
    @Override public T createDouble(double value) { return delegate.createDouble(value); }
    @Override public T createBoolean(boolean value) { return delegate.createBoolean(value); }
    @Override public T createString(String value) { return delegate.createString(value); }
    @Override public T createList(List<T> values) { return delegate.createList(values); }
    @Override public T createMap(Map<String, T> values) { return delegate.createMap(values); }
    @Override public T createIntList(int[] values) { return delegate.createIntList(values); }
    @Override public T createLongList(long[] values) { return delegate.createLongList(values); }
    @Override public T createByteList(byte[] values) { return delegate.createByteList(values); }
    @Override public DataResult<Number> getNumberValue(T input) { return delegate.getNumberValue(input); }
    @Override public DataResult<Boolean> getBooleanValue(T input) { return delegate.getBooleanValue(input); }
    @Override public DataResult<String> getStringValue(T input) { return delegate.getStringValue(input); }
    @Override public DataResult<List<T>> getList(T input) { return delegate.getList(input); }
    @Override public DataResult<Map<String, T>> getMap(T input) { return delegate.getMap(input); }
    @Override public DataResult<int[]> getIntArray(T input) { return delegate.getIntArray(input); }
    @Override public DataResult<long[]> getLongArray(T input) { return delegate.getLongArray(input); }
    @Override public DataResult<byte[]> getByteArray(T input) { return delegate.getByteArray(input); }
}
