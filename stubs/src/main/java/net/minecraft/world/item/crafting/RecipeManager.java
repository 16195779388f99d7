// Stand-in for Minecraft 1.20.1 RecipeManager: the loaded recipes by type and by id.
package net.minecraft.world.item.crafting;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;

/**
 * This stub loads nothing from datapacks, and only m_44024_ fills it; lookups return recipes in
 * the order it received them, an order vanilla's hash maps do not keep.
 */
public class RecipeManager {
    private Map<RecipeType<?>, Map<ResourceLocation, Recipe<?>>> byType = Map.of();
    private Map<ResourceLocation, Recipe<?>> byId = Map.of();

    @SuppressWarnings("unchecked")
    public <C extends Container, T extends Recipe<C>> List<T> m_44013_(RecipeType<T> type) {
        return List.copyOf((Collection<T>) byType.getOrDefault(type, Map.of()).values());
    }

    public void m_44024_(Iterable<Recipe<?>> recipes) {
        Map<RecipeType<?>, Map<ResourceLocation, Recipe<?>>> types = new LinkedHashMap<>();
        Map<ResourceLocation, Recipe<?>> ids = new LinkedHashMap<>();
        for (Recipe<?> recipe : recipes) {
            if (ids.putIfAbsent(recipe.m_6423_(), recipe) != null)
                throw new IllegalStateException("Duplicate recipe ignored with ID " + recipe.m_6423_());
            types.computeIfAbsent(recipe.m_6671_(), t -> new LinkedHashMap<>()).put(recipe.m_6423_(), recipe);
        }
        byType = types;
        byId = ids;
    }

    public Optional<? extends Recipe<?>> m_44043_(ResourceLocation id) {
        return Optional.ofNullable(byId.get(id));
    }

    public Collection<Recipe<?>> m_44051_() {
        return List.copyOf(byId.values());
    }
}
