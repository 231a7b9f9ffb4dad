/*
 * Parses the manual's JSON into chapters, each chapter into entries, and each entry into page
 * blocks, keeping the order of the file. While doing so it builds an item-to-entry index, so a
 * recipe slot can open the entry for the item it shows. Keys that are missing become empty
 * strings, empty arrays or zero sizes, so a sparse file still loads. load() tries the selected
 * language's file, then en_us only if that file is absent, and as a last resort builds from a stub
 * object. The lookup methods scan the lists in order and return null when nothing matches.
 */
package com.calvelor.routerreborn.client.manual;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.calvelor.routerreborn.RouterReborn;

import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.jspecify.annotations.Nullable;

/**
 * The manual's words, loaded from the resource routerreborn:manual/&lt;lang&gt;.json:
 *
 * <pre>
 * {
 *   "title": "Router Reborn", "subtitle": "...", "intro": "...",
 *   "chapters": [
 *     { "id": "wiring", "title": "Wiring", "icon": "minecraft:chest",
 *       "entries": [
 *         { "id": "router_plate", "title": "Routers", "icon": "routerreborn:router",
 *           "items": ["routerreborn:router", "routerreborn:router_plate"],
 *           "pages": [
 *             { "title": "Finding a Router",
 *               "image": "super_plate",          // textures/gui/manual/&lt;name&gt;.png
 *               "w": 70, "h": 70,                // texture size; drawn at half size
 *               "text": "Words with *inline headings* for GUI names." }
 *           ] } ] } ]
 * }
 * </pre>
 *
 * Entries can be looked up by item, so recipe slots can link to them.
 */
public final class ManualContent {

    /**
     * recipe is set only when the page has a "recipe" key. image is null when "image" is absent or
     * empty. imageW and imageH are 0 when their keys are absent.
     */
    public record Block(String title, @Nullable Item recipe, @Nullable Identifier image,
            int imageW, int imageH, String text) {}

    public record Entry(String id, String title, ItemStack icon, List<Block> blocks) {}

    public record Chapter(String id, String title, ItemStack icon, List<Entry> entries) {}

    /**
     * Each of these three is "" when its key is missing from the root object.
     */
    public final String title;
    public final String subtitle;
    public final String intro;
    public final List<Chapter> chapters = new ArrayList<>();
    /**
     * Maps each entry's icon item and each of its listed "items" to that entry. putIfAbsent means
     * the earliest entry in file order keeps a shared item.
     */
    private final Map<Item, Entry> byItem = new HashMap<>();

    private ManualContent(JsonObject json) {
        title = str(json, "title");
        subtitle = str(json, "subtitle");
        intro = str(json, "intro");

        // A chapter, entry or page element that is not an object makes getAsJsonObject throw.
        // load() catches that and falls back to the stub.
        for (JsonElement ce : arr(json, "chapters")) {
            JsonObject c = ce.getAsJsonObject();
            List<Entry> entries = new ArrayList<>();
            for (JsonElement ee : arr(c, "entries")) {
                JsonObject e = ee.getAsJsonObject();
                List<Block> blocks = new ArrayList<>();
                for (JsonElement pe : arr(e, "pages")) {
                    JsonObject p = pe.getAsJsonObject();
                    // For example, "super_plate" becomes
                    // routerreborn:textures/gui/manual/super_plate.png. An empty name leaves the
                    // block without an image.
                    String image = str(p, "image");
                    blocks.add(new Block(str(p, "title"),
                            p.has("recipe") ? item(str(p, "recipe")) : null,
                            image.isEmpty() ? null
                                    : Identifier.fromNamespaceAndPath("routerreborn",
                                            "textures/gui/manual/" + image + ".png"),
                            p.has("w") ? p.get("w").getAsInt() : 0,
                            p.has("h") ? p.get("h").getAsInt() : 0,
                            str(p, "text")));
                }
                // A missing icon id maps to Items.AIR through item(), which gives an empty stack.
                Entry entry = new Entry(str(e, "id"), str(e, "title"),
                        new ItemStack(item(str(e, "icon"))), blocks);
                entries.add(entry);
                // An entry with no icon registers Items.AIR here, so the first such entry is what
                // entryFor(Items.AIR) returns.
                byItem.putIfAbsent(entry.icon().getItem(), entry);
                for (JsonElement it : arr(e, "items")) {
                    byItem.putIfAbsent(item(it.getAsString()), entry);
                }
            }
            chapters.add(new Chapter(str(c, "id"), str(c, "title"),
                    new ItemStack(item(str(c, "icon"))), entries));
        }
    }

    /**
     * Returns null when no entry names this item as its icon or in its "items".
     */
    public @Nullable Entry entryFor(Item item) {
        return byItem.get(item);
    }

    /**
     * When chapter ids repeat, only the first chapter with that id is ever returned.
     */
    public @Nullable Chapter chapter(String id) {
        return chapters.stream().filter(c -> c.id().equals(id)).findFirst().orElse(null);
    }

    /**
     * Matches by contains, that is, by the records' equals. Returns null when no chapter holds the
     * entry.
     */
    public @Nullable Chapter chapterOf(Entry entry) {
        return chapters.stream().filter(c -> c.entries().contains(entry)).findFirst().orElse(null);
    }

    /**
     * Searches every chapter in order and returns the first entry whose id matches. Ids are not
     * checked for uniqueness.
     */
    public @Nullable Entry entry(String id) {
        for (Chapter c : chapters) {
            for (Entry e : c.entries()) {
                if (e.id().equals(id)) {
                    return e;
                }
            }
        }
        return null;
    }

    /** The selected language's pages, falling back to en_us, then to a stub. */
    public static ManualContent load() {
        String lang = Minecraft.getInstance().getLanguageManager().getSelected();
        Optional<Resource> res =
                Minecraft.getInstance().getResourceManager().getResource(file(lang));
        // The en_us fallback applies only when the selected file does not exist. A file that
        // exists but is broken goes straight to the stub.
        if (res.isEmpty()) {
            res = Minecraft.getInstance().getResourceManager().getResource(file("en_us"));
        }
        if (res.isPresent()) {
            // Any exception from parsing, from a non-object root or from the constructor is caught
            // below, and the reader is still closed.
            try (Reader r = res.get().openAsReader()) {
                return new ManualContent(JsonParser.parseReader(r).getAsJsonObject());
            } catch (Exception e) {
                RouterReborn.LOGGER.error("Router Reborn manual could not be read", e);
            }
        }
        // The stub has no chapters, so the index shows only the title and the missing-pages note,
        // followed by an empty contents list.
        JsonObject stub = new JsonObject();
        stub.addProperty("title", "Router Reborn");
        stub.addProperty("intro", "The manual's pages are missing.");
        return new ManualContent(stub);
    }

    /**
     * For example, "en_us" becomes routerreborn:manual/en_us.json.
     */
    private static Identifier file(String lang) {
        return Identifier.fromNamespaceAndPath("routerreborn", "manual/" + lang + ".json");
    }

    /**
     * An empty id gives Items.AIR without touching the registry. Other ids go through
     * Identifier.parse, so a malformed id throws into load()'s catch.
     */
    private static Item item(String id) {
        return id.isEmpty() ? Items.AIR
                : BuiltInRegistries.ITEM.getValue(Identifier.parse(id));
    }

    /**
     * Returns "" for an absent key. A present value that is not a primitive makes getAsString
     * throw.
     */
    private static String str(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsString() : "";
    }

    /**
     * An absent key yields a fresh empty array, so the loops over it simply do nothing.
     */
    private static JsonArray arr(JsonObject o, String key) {
        return o.has(key) ? o.getAsJsonArray(key) : new JsonArray();
    }
}
