// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.world;

import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import net.minecraft.world.item.ItemStack;

/** A stack with the slot it sits in; saved as the stack's fields plus "Slot" (0-255). */
public record ItemStackWithSlot(int slot, ItemStack stack) {
    private static final String SLOT_TAG = "Slot";

    public static final Codec<ItemStackWithSlot> CODEC = new Codec<>() {
        @Override
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, ItemStackWithSlot input) {
            if (input.slot < 0 || input.slot > 255) {
                return DataResult.error(() -> "Slot out of range [0-255]: " + input.slot);
            }
            return ItemStack.CODEC.encodeStart(ops, input.stack).flatMap(encoded -> ops.getMap(encoded).map(fields -> {
                Map<String, T> out = new LinkedHashMap<>();
                out.put(SLOT_TAG, ops.createByte((byte) input.slot));
                out.putAll(fields);
                return ops.createMap(out);
            }));
        }

        @Override
        public <T> DataResult<ItemStackWithSlot> parse(DynamicOps<T> ops, T input) {
            return ops.getMap(input).flatMap(fields -> {
                T slotValue = fields.get(SLOT_TAG);
                if (slotValue == null) {
                    return DataResult.error(() -> "No key " + SLOT_TAG + " in " + fields.keySet());
                }
                return ops.getNumberValue(slotValue).flatMap(n -> {
                    Map<String, T> rest = new LinkedHashMap<>(fields);
                    rest.remove(SLOT_TAG);
                    int slot = n.intValue() & 255;
                    return ItemStack.CODEC.parse(ops, ops.createMap(rest)).map(stack -> new ItemStackWithSlot(slot, stack));
                });
            });
        }
    };

    public boolean isValidInContainer(int size) {
        return slot >= 0 && slot < size;
    }
}
