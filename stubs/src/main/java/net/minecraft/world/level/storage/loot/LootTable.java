// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.world.level.storage.loot;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Host-internal: a block's loot table, read from the data on the class path
 * ({@code data/<namespace>/loot_table/<path>.json}) as the server loads it. Only item entries with an
 * optional count are read, each pool rolled once; a block without a table drops nothing.
 */
public final class LootTable {
    private static final Map<Identifier, LootTable> TABLES = new ConcurrentHashMap<>();
    private static final LootTable EMPTY = new LootTable(List.of());

    private final List<ItemStack> drops;

    private LootTable(List<ItemStack> drops) {
        this.drops = drops;
    }

    public static LootTable get(Identifier id) {
        return TABLES.computeIfAbsent(id, LootTable::load);
    }

    private static LootTable load(Identifier id) {
        String path = "data/" + id.getNamespace() + "/loot_table/" + id.getPath() + ".json";
        try (InputStream in = LootTable.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) return EMPTY;
            JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            List<ItemStack> drops = new ArrayList<>();
            if (json.has("pools")) {
                for (JsonElement pool : json.getAsJsonArray("pools")) {
                    for (JsonElement entry : pool.getAsJsonObject().getAsJsonArray("entries")) {
                        JsonObject e = entry.getAsJsonObject();
                        Item item = BuiltInRegistries.ITEM.getValue(Identifier.parse(e.get("name").getAsString()));
                        drops.add(new ItemStack(item, e.has("count") ? e.get("count").getAsInt() : 1));
                    }
                }
            }
            return new LootTable(List.copyOf(drops));
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
    }

    public List<ItemStack> getRandomItems() {
        List<ItemStack> out = new ArrayList<>();
        for (ItemStack s : drops) out.add(s.copy());
        return out;
    }
}
