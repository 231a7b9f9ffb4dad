// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.network.chat;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The loaded translations (key to text) that translatable components are shown with. */
public final class Language {
    private static final Map<String, String> TRANSLATIONS = new ConcurrentHashMap<>();

    private Language() {}

    /** Replaces the loaded translations. */
    public static void load(Map<String, String> translations) {
        TRANSLATIONS.clear();
        TRANSLATIONS.putAll(translations);
    }

    public static void put(String key, String text) {
        TRANSLATIONS.put(key, text);
    }

    public static boolean has(String key) {
        return TRANSLATIONS.containsKey(key);
    }

    public static String getOrDefault(String key, String fallback) {
        return TRANSLATIONS.getOrDefault(key, fallback);
    }
}
