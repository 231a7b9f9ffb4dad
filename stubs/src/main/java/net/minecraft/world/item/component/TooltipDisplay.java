// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.world.item.component;

import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.core.component.DataComponentType;

/** Whether the tooltip is hidden, and which components it leaves out. */
public record TooltipDisplay(boolean hideTooltip, Set<DataComponentType<?>> hiddenComponents) {
    public static final TooltipDisplay DEFAULT = new TooltipDisplay(false, Set.of());

    public TooltipDisplay {
        hiddenComponents = java.util.Collections.unmodifiableSet(new LinkedHashSet<>(hiddenComponents));
    }

    public TooltipDisplay withHidden(DataComponentType<?> type, boolean hidden) {
        if (hiddenComponents.contains(type) == hidden) {
            return this;
        }
        Set<DataComponentType<?>> copy = new LinkedHashSet<>(hiddenComponents);
        if (hidden) {
            copy.add(type);
        } else {
            copy.remove(type);
        }
        return new TooltipDisplay(hideTooltip, copy);
    }
}
