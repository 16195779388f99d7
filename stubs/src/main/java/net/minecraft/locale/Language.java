// Stand-in for Minecraft 1.20.1 Language: the active translation table (filled from en_us.json by the loader).
package net.minecraft.locale;

import java.util.Map;

public class Language {
    private static volatile Language instance = new Language(Map.of());
    private final Map<String, String> table;

    public Language(Map<String, String> table) {
        this.table = Map.copyOf(table);
    }

    public static Language getInstance() {
        return instance;
    }

    public static void inject(Language language) {
        instance = language;
    }

    // an unknown key reads as the key itself
    public String getOrDefault(String key) {
        return table.getOrDefault(key, key);
    }
}
