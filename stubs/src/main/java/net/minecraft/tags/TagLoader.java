// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.tags;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.item.Item;

/**
 * Host-internal: binds the item tags of the data packs, {@code data/<namespace>/tags/item/<path>.json}
 * holding {@code {"values": ["minecraft:coal", "#c:ores/iron"]}} (a {@code #} names another tag, whose
 * items are taken in), in place of the tags bound before. The packs' files of one tag add up.
 */
public final class TagLoader {
    private static final String DIRECTORY = "tags/item";

    private TagLoader() {
    }

    /** Binds the data's item tags and gives their number. */
    public static int loadItemTags(ResourceManager resources) {
        Map<Identifier, List<String>> entries = new LinkedHashMap<>();
        resources.listResourceStacks(DIRECTORY, id -> id.getPath().endsWith(".json")).forEach((file, stack) -> {
            String path = file.getPath();
            List<String> values = entries.computeIfAbsent(Identifier.fromNamespaceAndPath(file.getNamespace(),
                    path.substring(DIRECTORY.length() + 1, path.length() - ".json".length())), k -> new ArrayList<>());
            for (Resource r : stack) r.readJson().getAsJsonArray("values").forEach(v -> values.add(v.getAsString()));
        });
        BuiltInRegistries.ITEM.resetTags();
        for (Identifier tag : entries.keySet())
            BuiltInRegistries.ITEM.bindTag(TagKey.create(Registries.ITEM, tag), resolve(tag, entries));
        return entries.size();
    }

    private static Set<Item> resolve(Identifier tag, Map<Identifier, List<String>> entries) {
        List<String> values = entries.get(tag);
        if (values == null) throw new IllegalStateException("Unknown item tag #" + tag);
        Set<Item> items = new LinkedHashSet<>();
        for (String v : values) {
            if (v.startsWith("#")) {
                items.addAll(resolve(Identifier.parse(v.substring(1)), entries));
            } else {
                items.add(BuiltInRegistries.ITEM.getOptional(Identifier.parse(v))
                        .orElseThrow(() -> new IllegalStateException("Item tag #" + tag + " names an unknown item " + v)));
            }
        }
        return items;
    }
}
