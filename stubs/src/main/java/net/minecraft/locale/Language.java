// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.locale;

import com.google.gson.JsonElement;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

/**
 * The translations in use, by key. The client loads them from its packs when it starts; until then
 * (and for a key no pack names) a key shows as it is.
 */
public final class Language {
    private static Language instance = new Language(Map.of());

    private final Map<String, String> storage;

    private Language(Map<String, String> storage) {
        this.storage = storage;
    }

    public static Language getInstance() {
        return instance;
    }

    /** Host-internal: makes {@code language} the one in use. */
    public static void inject(Language language) {
        instance = language;
    }

    public String getOrDefault(String key) {
        return storage.getOrDefault(key, key);
    }

    /**
     * Host-internal: the language {@code code} from every pack's {@code lang/<code>.json}, over
     * en_us, which fills the keys it lacks.
     */
    public static Language loadFrom(ResourceManager resources, String code) {
        Map<String, String> storage = new HashMap<>();
        for (String lang : code.equals("en_us") ? List.of(code) : List.of("en_us", code)) {
            for (List<Resource> stack : resources.listResourceStacks("lang", id -> id.getPath().equals("lang/" + lang + ".json")).values()) {
                for (Resource file : stack) {
                    for (Map.Entry<String, JsonElement> e : file.readJson().entrySet())
                        storage.put(e.getKey(), e.getValue().getAsString());
                }
            }
        }
        return new Language(storage);
    }
}
