// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.world.level.storage.loot.providers.number.ints;

import java.util.function.Function;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;

/** An integer worked out in a loot context (a constant, or a rolled number). */
@FunctionalInterface
public interface ResolvableInt {
    int resolve(LootContext context);

    static ResolvableInt constant(int value) {
        return context -> value;
    }

    /**
     * The value of the stack's component, mapped to a resolvable integer and resolved in the
     * context; {@code fallback} when the stack lacks the component.
     */
    static <T> int getFromItem(ItemStack stack, DataComponentType<T> component, Function<T, ResolvableInt> getter,
            LootContext context, int fallback) {
        T value = stack.get(component);
        return value == null ? fallback : getter.apply(value).resolve(context);
    }
}
