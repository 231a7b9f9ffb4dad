// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.core.component;

import java.util.function.UnaryOperator;

import com.mojang.serialization.Codec;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.world.item.component.CookingFuel;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.item.component.Tool;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.item.component.TypedEntityData;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.saveddata.maps.MapId;

/** The component types stacks carry; each is known by its name for saving and sending. */
public final class DataComponents {
    public static final DataComponentType<CustomData> CUSTOM_DATA = register("custom_data",
            b -> b.persistent(CustomData.CODEC).networkSynchronized(CustomData.STREAM_CODEC));
    public static final DataComponentType<Integer> MAX_STACK_SIZE = register("max_stack_size",
            b -> b.persistent(Codec.INT).networkSynchronized(ByteBufCodecs.VAR_INT));
    public static final DataComponentType<Integer> MAX_DAMAGE = register("max_damage",
            b -> b.persistent(Codec.INT).networkSynchronized(ByteBufCodecs.VAR_INT));
    public static final DataComponentType<Integer> DAMAGE = register("damage",
            b -> b.persistent(Codec.INT).networkSynchronized(ByteBufCodecs.VAR_INT));
    /**
     * The game gives tooltip_display, attribute_modifiers and tool both a persistent and a network
     * codec; these stub types get neither, so codec() and streamCodec() return null and
     * codecOrThrow() throws.
     */
    public static final DataComponentType<TooltipDisplay> TOOLTIP_DISPLAY = register("tooltip_display",
            b -> b);
    public static final DataComponentType<ItemAttributeModifiers> ATTRIBUTE_MODIFIERS = register("attribute_modifiers",
            b -> b);
    public static final DataComponentType<Tool> TOOL = register("tool", b -> b);
    public static final DataComponentType<CookingFuel> COOKING_FUEL = register("cooking_fuel", b -> b);
    public static final DataComponentType<MapId> MAP_ID = register("map_id",
            b -> b.persistent(Codec.INT.xmap(MapId::new, MapId::id)).networkSynchronized(
                    ByteBufCodecs.VAR_INT.map(MapId::new, MapId::id)));
    public static final DataComponentType<ItemContainerContents> CONTAINER = register("container",
            b -> b.persistent(ItemContainerContents.CODEC).networkSynchronized(ItemContainerContents.STREAM_CODEC));
    public static final DataComponentType<TypedEntityData<BlockEntityType<?>>> BLOCK_ENTITY_DATA = register(
            "block_entity_data", b -> b.persistent(TypedEntityData.BLOCK_ENTITY_CODEC)
                    .networkSynchronized(TypedEntityData.BLOCK_ENTITY_STREAM_CODEC));

    private DataComponents() {
    }

    private static <T> DataComponentType<T> register(String name, UnaryOperator<DataComponentType.Builder<T>> setup) {
        DataComponentType<T> type = setup.apply(DataComponentType.builder()).build();
        Identifier id = Identifier.withDefaultNamespace(name);
        BuiltInRegistries.DATA_COMPONENT_TYPE.register(ResourceKey.create(Registries.DATA_COMPONENT_TYPE, id), type);
        return type;
    }
}
