// Stand-in for Forge 1.20.1 ModList: the ids of the loaded mods, filled by the loader.
package net.minecraftforge.fml;

import java.util.LinkedHashSet;
import java.util.Set;

public class ModList {
    private static final ModList INSTANCE = new ModList();
    private final Set<String> loaded = new LinkedHashSet<>();

    public static ModList get() {
        return INSTANCE;
    }

    public boolean isLoaded(String modId) {
        return loaded.contains(modId);
    }

    /**
     * Forge's ModList has no such method. There the loader fills the list itself.
     */
    public void addLoaded(String modId) {
        loaded.add(modId);
    }
}
