// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.world.item.component;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import io.netty.buffer.ByteBuf;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

/** Whether the tooltip is hidden, and which components it leaves out. */
public record TooltipDisplay(boolean hideTooltip, Set<DataComponentType<?>> hiddenComponents) {
    public static final TooltipDisplay DEFAULT = new TooltipDisplay(false, Set.of());

    public static final Codec<TooltipDisplay> CODEC = MapCodec.composite(
            Codec.BOOL.optionalFieldOf("hide_tooltip", false), TooltipDisplay::hideTooltip,
            Codec.STRING.listOf().optionalFieldOf("hidden_components", List.of()), TooltipDisplay::hiddenNames,
            TooltipDisplay::fromNames).codec();

    public static final StreamCodec<ByteBuf, TooltipDisplay> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.BOOL, TooltipDisplay::hideTooltip,
            ByteBufCodecs.STRING_UTF8.apply(ByteBufCodecs.list()), TooltipDisplay::hiddenNames,
            TooltipDisplay::fromNames);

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

    public boolean shows(DataComponentType<?> type) {
        return !hideTooltip && !hiddenComponents.contains(type);
    }

    private List<String> hiddenNames() {
        List<String> out = new ArrayList<>();
        for (DataComponentType<?> t : hiddenComponents) {
            out.add(t.name());
        }
        return out;
    }

    private static TooltipDisplay fromNames(boolean hide, List<String> names) {
        Set<DataComponentType<?>> types = new LinkedHashSet<>();
        for (String n : names) {
            DataComponentType<?> t = DataComponents.byName(n);
            if (t != null) {
                types.add(t);
            }
        }
        return new TooltipDisplay(hide, types);
    }
}
