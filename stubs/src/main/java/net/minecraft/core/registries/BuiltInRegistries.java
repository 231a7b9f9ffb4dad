// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.core.registries;

import net.minecraft.core.DefaultedMappedRegistry;
import net.minecraft.core.DefaultedRegistry;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

/**
 * The game's registries. Vanilla content classes register into them when they initialise;
 * {@link #bootStrap()} initialises those classes.
 */
public final class BuiltInRegistries {
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static final Registry<Registry<?>> REGISTRY = new MappedRegistry(Registries.ROOT_REGISTRY);
    public static final DefaultedRegistry<Block> BLOCK = registerDefaulted(Registries.BLOCK, "minecraft:air");
    public static final DefaultedRegistry<Item> ITEM = registerDefaulted(Registries.ITEM, "minecraft:air");
    public static final Registry<BlockEntityType<?>> BLOCK_ENTITY_TYPE = registerSimple(Registries.BLOCK_ENTITY_TYPE);
    public static final Registry<MenuType<?>> MENU = registerSimple(Registries.MENU);
    public static final Registry<CreativeModeTab> CREATIVE_MODE_TAB = registerSimple(Registries.CREATIVE_MODE_TAB);
    public static final Registry<DataComponentType<?>> DATA_COMPONENT_TYPE = registerSimple(Registries.DATA_COMPONENT_TYPE);
    public static final Registry<RecipeType<?>> RECIPE_TYPE = registerSimple(Registries.RECIPE_TYPE);
    public static final Registry<SoundEvent> SOUND_EVENT = registerSimple(Registries.SOUND_EVENT);
    public static final Registry<Attribute> ATTRIBUTE = registerSimple(Registries.ATTRIBUTE);

    /** The registry access of the built-in registries. */
    public static final RegistryAccess ACCESS = new RegistryAccess() {};

    private static final String[] CONTENT_CLASSES = {
            "net.minecraft.sounds.SoundEvents",
            "net.minecraft.world.entity.ai.attributes.Attributes",
            "net.minecraft.core.component.DataComponents",
            "net.minecraft.world.level.block.Blocks",
            "net.minecraft.world.item.Items",
            "net.minecraft.world.level.block.entity.BlockEntityType",
            "net.minecraft.world.inventory.MenuType",
            "net.minecraft.world.item.crafting.RecipeType",
    };
    private static boolean bootstrapped;

    private BuiltInRegistries() {}

    private static <T> Registry<T> registerSimple(ResourceKey<? extends Registry<T>> key) {
        return addRegistry(new MappedRegistry<>(key));
    }

    private static <T> DefaultedRegistry<T> registerDefaulted(ResourceKey<? extends Registry<T>> key, String defaultKey) {
        return addRegistry(new DefaultedMappedRegistry<>(defaultKey, key));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static <R extends Registry<?>> R addRegistry(R registry) {
        ((Registry) REGISTRY).register(ResourceKey.create((ResourceKey) Registries.ROOT_REGISTRY, registry.key().location()), registry);
        return registry;
    }

    /** The registry with this key, or null if there is none. */
    @SuppressWarnings("unchecked")
    public static <T> Registry<T> getRegistry(ResourceKey<? extends Registry<? extends T>> key) {
        return (Registry<T>) REGISTRY.getValueOrNull(key.location());
    }

    /** Tag lookups for building content before tags are bound: the tag sets fill in when bound. */
    public static <T> HolderGetter<T> acquireBootstrapRegistrationLookup(Registry<T> registry) {
        return registry;
    }

    /** Initialises the vanilla content classes, which register their entries and bind their tags. */
    public static synchronized void bootStrap() {
        // The game's bootstrap also freezes every registry afterwards, so later registrations
        // throw; this stub never freezes, and it skips a listed content class it cannot find
        // without error.
        if (bootstrapped) return;
        bootstrapped = true;
        for (String name : CONTENT_CLASSES) {
            try {
                Class.forName(name, true, BuiltInRegistries.class.getClassLoader());
            } catch (ClassNotFoundException e) {
                // content class not part of the stand-in
            }
        }
    }
}
