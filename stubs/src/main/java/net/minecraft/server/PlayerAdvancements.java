// Stand-in for Minecraft 1.20.1 PlayerAdvancements: the criteria one player has been granted.
package net.minecraft.server;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import net.minecraft.advancements.Advancement;

public class PlayerAdvancements {
    private final Map<Advancement, Set<String>> granted = new HashMap<>();

    // false for a criterion the advancement lacks or one already granted
    public boolean m_135988_(Advancement advancement, String criterion) {
        return advancement.getCriteria().contains(criterion)
                && granted.computeIfAbsent(advancement, a -> new HashSet<>()).add(criterion);
    }

    public boolean isDone(Advancement advancement) {
        // Needs every criterion; the game's requirements may accept one of several.
        return granted.getOrDefault(advancement, Set.of()).containsAll(advancement.getCriteria());
    }
}
