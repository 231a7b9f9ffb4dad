// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.client.renderer.item;

import com.google.gson.JsonObject;
import com.mojang.serialization.JsonOps;
import com.mojang.serialization.MapCodec;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.client.renderer.special.SpecialModelRenderer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.jspecify.annotations.Nullable;

/**
 * Resolves item stacks into render states by their item model definition ({@code assets/<namespace>/items/<path>.json},
 * read once per item): a {@code minecraft:special} model is baked from the type it names; any other leaves the plain stack.
 */
public class ItemModelResolver {
    private final ResourceManager resourceManager;
    private final Map<Identifier, MapCodec<? extends SpecialModelRenderer.Unbaked<?>>> specialTypes = new HashMap<>();
    private final Map<Item, Optional<SpecialModelRenderer<Object>>> specialModels = new HashMap<>();

    public ItemModelResolver(ResourceManager resourceManager) {
        this.resourceManager = resourceManager;
    }

    /** Host-internal: special renderer types registered through RegisterSpecialModelRendererEvent. */
    public void addSpecialTypes(Map<Identifier, MapCodec<? extends SpecialModelRenderer.Unbaked<?>>> types) {
        specialTypes.putAll(types);
    }

    public void updateForTopItem(ItemStackRenderState state, ItemStack stack, ItemDisplayContext displayContext,
            @Nullable Level level, @Nullable LivingEntity owner, int seed) {
        state.clear();
        if (stack.isEmpty()) {
            return;
        }
        state.stack = stack.copy();
        SpecialModelRenderer<Object> renderer =
                specialModels.computeIfAbsent(stack.getItem(), this::loadSpecialModel).orElse(null);
        if (renderer != null) {
            state.specialRenderer = renderer;
            state.argument = renderer.extractArgument(stack);
        }
    }

    @SuppressWarnings("unchecked")
    private Optional<SpecialModelRenderer<Object>> loadSpecialModel(Item item) {
        Identifier id = BuiltInRegistries.ITEM.getKey(item);
        // The definition is found from the item's registry id and cached per item, unlike the
        // game, which reads each stack's item model component, so two stacks of one item can
        // resolve differently there but never here.
        Optional<Resource> resource = resourceManager.getResource(id.withPath("items/" + id.getPath() + ".json"));
        if (resource.isEmpty()) return Optional.empty();
        JsonObject model = resource.get().readJson().getAsJsonObject("model");
        if (!Identifier.parse(model.get("type").getAsString()).equals(Identifier.withDefaultNamespace("special"))) return Optional.empty();
        JsonObject special = model.getAsJsonObject("model");
        MapCodec<? extends SpecialModelRenderer.Unbaked<?>> codec =
                specialTypes.get(Identifier.parse(special.get("type").getAsString()));
        if (codec == null) return Optional.empty();
        SpecialModelRenderer.Unbaked<?> unbaked = codec.codec().parse(JsonOps.INSTANCE, special).getOrThrow();
        return Optional.of((SpecialModelRenderer<Object>) unbaked.bake(new SpecialModelRenderer.Unbaked.BakingContext()));
    }
}
