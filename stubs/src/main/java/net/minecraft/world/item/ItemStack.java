// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.world.item;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import org.jspecify.annotations.Nullable;

/**
 * A count of an item with components: the item's defaults plus this stack's own changes (the
 * patch). Mutable; copies are independent. An empty stack (no item, air, or count 0) acts as
 * {@link #EMPTY}.
 */
public final class ItemStack {
    private static final String REMOVED_PREFIX = "!";

    public static final ItemStack EMPTY = new ItemStack((Item) null, 0, new LinkedHashMap<>());

    /** A non-empty stack: {id, count (1-99, left out when 1), components (the patch, left out when empty)}. */
    public static final Codec<ItemStack> CODEC = Codec.lazyInitialized(() -> MapCodec.composite(
            BuiltInRegistries.ITEM.byNameCodec().fieldOf("id"), ItemStack::getItem,
            Codec.INT.optionalFieldOf("count", 1), ItemStack::getCount,
            PatchCodec.INSTANCE.optionalFieldOf("components", Map.of()), s -> s.patch,
            ItemStack::fromCodec).codec().comapFlatMap(ItemStack::validate, ItemStack::validateForEncode));

    /** Like CODEC, but the empty stack is saved as an empty map. */
    public static final Codec<ItemStack> OPTIONAL_CODEC = new Codec<>() {
        @Override
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, ItemStack input) {
            return input.isEmpty() ? DataResult.success(ops.createMap(new LinkedHashMap<>())) : CODEC.encodeStart(ops, input);
        }

        @Override
        public <T> DataResult<ItemStack> parse(DynamicOps<T> ops, T input) {
            DataResult<Map<String, T>> map = ops.getMap(input);
            if (map.isSuccess() && map.getOrThrow().isEmpty()) {
                return DataResult.success(EMPTY);
            }
            return CODEC.parse(ops, input);
        }
    };

    /** count (0 for empty), item id, then the patch: added and removed components. */
    public static final StreamCodec<RegistryFriendlyByteBuf, ItemStack> OPTIONAL_STREAM_CODEC =
            StreamCodec.of(ItemStack::write, ItemStack::read);

    private final @Nullable Item item;
    private int count;
    /** Component changes against the item's defaults; an empty Optional marks a removed default. */
    private final Map<DataComponentType<?>, Optional<?>> patch;

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this(item.asItem(), count, new LinkedHashMap<>());
    }

    private ItemStack(@Nullable Item item, int count, Map<DataComponentType<?>, Optional<?>> patch) {
        this.item = item;
        this.count = count;
        this.patch = patch;
    }

    private static ItemStack fromCodec(Item item, int count, Map<DataComponentType<?>, Optional<?>> patch) {
        return new ItemStack(item, count, new LinkedHashMap<>(patch));
    }

    private static DataResult<ItemStack> validate(ItemStack stack) {
        if (stack.item == null || stack.item == Items.AIR) {
            return DataResult.error(() -> "Item must not be minecraft:air");
        }
        if (stack.count < 1 || stack.count > Item.ABSOLUTE_MAX_STACK_SIZE) {
            return DataResult.error(() -> "Count out of range [1-99]: " + stack.count);
        }
        return DataResult.success(stack);
    }

    private static ItemStack validateForEncode(ItemStack stack) {
        DataResult<ItemStack> r = validate(stack);
        if (r.isError()) {
            throw new IllegalStateException("Cannot encode " + stack + ": " + r.error().get());
        }
        return stack;
    }

    // ---- identity ----

    public boolean isEmpty() {
        return this == EMPTY || item == null || item == Items.AIR || count <= 0;
    }

    public Item getItem() {
        return isEmpty() ? Items.AIR : item;
    }

    public Holder<Item> typeHolder() {
        return getItem().builtInRegistryHolder();
    }

    public boolean is(Item other) {
        return getItem() == other;
    }

    public boolean is(TagKey<Item> tag) {
        return typeHolder().is(tag);
    }

    public boolean is(Holder<Item> holder) {
        return getItem() == holder.value();
    }

    public static boolean isSameItem(ItemStack a, ItemStack b) {
        return a.getItem() == b.getItem();
    }

    /** Same item and same components (counts may differ); two empty stacks are the same. */
    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        if (a.getItem() != b.getItem()) {
            return false;
        }
        if (a.isEmpty() && b.isEmpty()) {
            return true;
        }
        return a.patch.equals(b.patch);
    }

    /** Same item, components and count. */
    public static boolean matches(ItemStack a, ItemStack b) {
        if (a == b) {
            return true;
        }
        return a.getCount() == b.getCount() && isSameItemSameComponents(a, b);
    }

    // ---- count ----

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void grow(int amount) {
        setCount(getCount() + amount);
    }

    public void shrink(int amount) {
        grow(-amount);
    }

    /** Shrinks by the amount unless the entity never uses up materials (creative players). */
    public void consume(int amount, @Nullable LivingEntity entity) {
        if (entity == null || !entity.hasInfiniteMaterials()) {
            shrink(amount);
        }
    }

    /** Takes up to amount items out of this stack into a new stack. */
    public ItemStack split(int amount) {
        int n = Math.min(amount, getCount());
        ItemStack out = copyWithCount(n);
        shrink(n);
        return out;
    }

    public ItemStack copy() {
        if (isEmpty()) {
            return EMPTY;
        }
        return new ItemStack(item, count, new LinkedHashMap<>(patch));
    }

    public ItemStack copyWithCount(int count) {
        if (isEmpty()) {
            return EMPTY;
        }
        ItemStack out = copy();
        out.setCount(count);
        return out;
    }

    /** A copy of this stack, leaving this stack empty. */
    public ItemStack copyAndClear() {
        if (isEmpty()) {
            return EMPTY;
        }
        ItemStack out = copy();
        setCount(0);
        return out;
    }

    public int getMaxStackSize() {
        return getOrDefault(DataComponents.MAX_STACK_SIZE, 1);
    }

    public boolean isStackable() {
        return getMaxStackSize() > 1 && (!isDamageableItem() || !isDamaged());
    }

    // ---- components ----

    @SuppressWarnings("unchecked")
    public <T> @Nullable T get(DataComponentType<? extends T> type) {
        if (isEmpty()) {
            return null;
        }
        Optional<?> changed = patch.get(type);
        if (changed != null) {
            return (T) changed.orElse(null);
        }
        return item.components().get(type);
    }

    public <T> T getOrDefault(DataComponentType<? extends T> type, T defaultValue) {
        T value = get(type);
        return value != null ? value : defaultValue;
    }

    public boolean has(DataComponentType<?> type) {
        return get(type) != null;
    }

    /** Sets a component (null removes it); returns the previous value. */
    public <T> @Nullable T set(DataComponentType<T> type, @Nullable T value) {
        if (isEmpty()) {
            return null;
        }
        T previous = get(type);
        if (value == null) {
            remove(type);
        } else if (Objects.equals(item.components().get(type), value)) {
            patch.remove(type);
        } else {
            patch.put(type, Optional.of(value));
        }
        return previous;
    }

    /** Removes a component; returns its previous value. */
    public <T> @Nullable T remove(DataComponentType<? extends T> type) {
        if (isEmpty()) {
            return null;
        }
        T previous = get(type);
        if (item.components().has(type)) {
            patch.put(type, Optional.empty());
        } else {
            patch.remove(type);
        }
        return previous;
    }

    // ---- damage ----

    public boolean isDamageableItem() {
        return has(DataComponents.MAX_DAMAGE) && has(DataComponents.DAMAGE);
    }

    public boolean isDamaged() {
        return isDamageableItem() && getDamageValue() > 0;
    }

    public int getDamageValue() {
        return Math.max(0, Math.min(getOrDefault(DataComponents.DAMAGE, 0), getMaxDamage()));
    }

    public void setDamageValue(int damage) {
        set(DataComponents.DAMAGE, Math.max(0, Math.min(damage, getMaxDamage())));
    }

    public int getMaxDamage() {
        return getOrDefault(DataComponents.MAX_DAMAGE, 0);
    }

    /**
     * Adds damage unless the entity is a creative player; at max damage the stack breaks (shrinks
     * by one) and the entity is told.
     */
    public void hurtAndBreak(int amount, LivingEntity entity, EquipmentSlot slot) {
        // Unlike Minecraft, this stub does not let enchantments such as Unbreaking change the
        // amount, and it does not limit the damage to the server side. It adds the amount as
        // given, on either side.
        if (!isDamageableItem() || amount <= 0 || entity.hasInfiniteMaterials()) {
            return;
        }
        int damage = getDamageValue() + amount;
        if (damage >= getMaxDamage()) {
            Item broken = getItem();
            shrink(1);
            setDamageValue(0);
            entity.onEquippedItemBroken(broken, slot);
        } else {
            setDamageValue(damage);
        }
    }

    // ---- behaviour through the item ----

    public float getDestroySpeed(BlockState state) {
        return getItem().getDestroySpeed(this, state);
    }

    public boolean isCorrectToolForDrops(BlockState state) {
        return getItem().isCorrectToolForDrops(this, state);
    }

    public void mineBlock(Level level, BlockState state, net.minecraft.core.BlockPos pos, Player player) {
        // The item's boolean result is dropped here. Minecraft awards the player the item-used
        // statistic when that result is true.
        getItem().mineBlock(this, level, state, pos, player);
    }

    public InteractionResult useOn(UseOnContext context) {
        // Forwards straight to the item. Minecraft's stack first refuses the click for a player
        // who may not build, unless the stack may be placed on that block, and it counts a
        // consuming use in the player's statistics.
        return getItem().useOn(context);
    }

    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        return getItem().use(level, player, hand);
    }

    public InteractionResult onItemUseFirst(UseOnContext context) {
        return getItem().onItemUseFirst(this, context);
    }

    public void onCraftedBy(Player player, int amount) {
        // The amount is ignored here. Minecraft also adds it to the player's crafted-item
        // statistic for this item.
        getItem().onCraftedBy(this, player);
    }

    public boolean isItemEnabled(FeatureFlagSet enabled) {
        return isEmpty() || getItem().isEnabled(enabled);
    }

    public Component getHoverName() {
        // This is always the item's name. Minecraft's stack shows its custom name component first
        // when one is set.
        return getItem().getName(this);
    }

    /** Extra tooltip content; the stand-in's items have none. */
    public Optional<TooltipComponent> getTooltipImage() {
        return Optional.empty();
    }

    @Override
    public String toString() {
        return getCount() + " " + getItem();
    }

    // ---- network form ----

    private static void write(RegistryFriendlyByteBuf buf, ItemStack stack) {
        if (stack.isEmpty()) {
            buf.writeVarInt(0);
            return;
        }
        buf.writeVarInt(stack.getCount());
        buf.writeVarInt(BuiltInRegistries.ITEM.getId(stack.getItem()));
        int added = 0;
        int removed = 0;
        for (Map.Entry<DataComponentType<?>, Optional<?>> e : stack.patch.entrySet()) {
            if (e.getKey().streamCodec() == null) {
                continue;
            }
            if (e.getValue().isPresent()) {
                added++;
            } else {
                removed++;
            }
        }
        buf.writeVarInt(added);
        buf.writeVarInt(removed);
        for (Map.Entry<DataComponentType<?>, Optional<?>> e : stack.patch.entrySet()) {
            if (e.getKey().streamCodec() != null && e.getValue().isPresent()) {
                buf.writeVarInt(BuiltInRegistries.DATA_COMPONENT_TYPE.getId(e.getKey()));
                writeValue(buf, e.getKey(), e.getValue().get());
            }
        }
        for (Map.Entry<DataComponentType<?>, Optional<?>> e : stack.patch.entrySet()) {
            if (e.getKey().streamCodec() != null && e.getValue().isEmpty()) {
                buf.writeVarInt(BuiltInRegistries.DATA_COMPONENT_TYPE.getId(e.getKey()));
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> void writeValue(RegistryFriendlyByteBuf buf, DataComponentType<T> type, Object value) {
        StreamCodec<? super RegistryFriendlyByteBuf, T> codec = type.streamCodec();
        codec.encode(buf, (T) value);
    }

    private static ItemStack read(RegistryFriendlyByteBuf buf) {
        int count = buf.readVarInt();
        if (count <= 0) {
            return EMPTY;
        }
        Item item = BuiltInRegistries.ITEM.byId(buf.readVarInt());
        int added = buf.readVarInt();
        int removed = buf.readVarInt();
        Map<DataComponentType<?>, Optional<?>> patch = new LinkedHashMap<>();
        for (int i = 0; i < added; i++) {
            DataComponentType<?> type = BuiltInRegistries.DATA_COMPONENT_TYPE.byId(buf.readVarInt());
            patch.put(type, Optional.of(type.streamCodec().decode(buf)));
        }
        for (int i = 0; i < removed; i++) {
            patch.put(BuiltInRegistries.DATA_COMPONENT_TYPE.byId(buf.readVarInt()), Optional.empty());
        }
        return new ItemStack(item, count, patch);
    }

    // ---- saved form of the patch ----

    /** The patch as a map: "ns:name" -> value for set components, "!ns:name" -> {} for removed ones. */
    private static final class PatchCodec implements Codec<Map<DataComponentType<?>, Optional<?>>> {
        static final PatchCodec INSTANCE = new PatchCodec();

        @Override
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Map<DataComponentType<?>, Optional<?>> input) {
            Map<String, T> out = new LinkedHashMap<>();
            for (Map.Entry<DataComponentType<?>, Optional<?>> e : input.entrySet()) {
                DataComponentType<?> type = e.getKey();
                if (type.codec() == null) {
                    continue;
                }
                String name = BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(type).toString();
                if (e.getValue().isEmpty()) {
                    out.put(REMOVED_PREFIX + name, ops.createMap(new LinkedHashMap<>()));
                } else {
                    DataResult<T> value = encodeValue(ops, type, e.getValue().get());
                    if (value.isError()) {
                        return value;
                    }
                    out.put(name, value.getOrThrow());
                }
            }
            return DataResult.success(ops.createMap(out));
        }

        @SuppressWarnings("unchecked")
        private static <T, V> DataResult<T> encodeValue(DynamicOps<T> ops, DataComponentType<V> type, Object value) {
            return type.codecOrThrow().encodeStart(ops, (V) value);
        }

        @Override
        public <T> DataResult<Map<DataComponentType<?>, Optional<?>>> parse(DynamicOps<T> ops, T input) {
            return ops.getMap(input).flatMap(map -> {
                Map<DataComponentType<?>, Optional<?>> out = new LinkedHashMap<>();
                for (Map.Entry<String, T> e : map.entrySet()) {
                    boolean removed = e.getKey().startsWith(REMOVED_PREFIX);
                    String name = removed ? e.getKey().substring(1) : e.getKey();
                    DataComponentType<?> type = BuiltInRegistries.DATA_COMPONENT_TYPE.getValue(Identifier.tryParse(name));
                    if (type == null || type.codec() == null) {
                        return DataResult.error(() -> "Unknown or transient component: " + name);
                    }
                    if (removed) {
                        out.put(type, Optional.empty());
                    } else {
                        DataResult<?> value = type.codec().parse(ops, e.getValue());
                        if (value.isError()) {
                            return DataResult.error(() -> "Bad value for " + name + ": " + value.error().get());
                        }
                        out.put(type, Optional.of(value.getOrThrow()));
                    }
                }
                return DataResult.success(out);
            });
        }
    }
}
