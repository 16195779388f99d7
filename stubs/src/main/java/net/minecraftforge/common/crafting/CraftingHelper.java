// Stand-in for Forge 1.20.1 CraftingHelper: the registry of custom ingredient types and ingredient reading from JSON.
package net.minecraftforge.common.crafting;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.ItemLike;

public class CraftingHelper {
    private static final Map<ResourceLocation, IIngredientSerializer<?>> ingredients = new HashMap<>();

    public static <T extends Ingredient> IIngredientSerializer<T> register(ResourceLocation key, IIngredientSerializer<T> serializer) {
        if (ingredients.putIfAbsent(key, serializer) != null) throw new IllegalStateException("Duplicate recipe ingredient serializer: " + key);
        return serializer;
    }

    // an object with "type" goes to that type's serializer; otherwise {"item": id} or an array of them
    public static Ingredient getIngredient(JsonElement json, boolean allowEmpty) {
        if (json.isJsonObject() && json.getAsJsonObject().has("type")) {
            ResourceLocation type = new ResourceLocation(json.getAsJsonObject().get("type").getAsString());
            IIngredientSerializer<?> serializer = ingredients.get(type);
            if (serializer == null) throw new JsonSyntaxException("Unknown ingredient type: " + type);
            return serializer.parse(json.getAsJsonObject());
        }
        List<ItemLike> items = new ArrayList<>();
        for (JsonElement e : json.isJsonArray() ? json.getAsJsonArray() : List.of(json)) items.add(item(e.getAsJsonObject()));
        if (items.isEmpty() && !allowEmpty) throw new JsonSyntaxException("Item array cannot be empty, at least one item must be defined");
        return Ingredient.m_43929_(items.toArray(ItemLike[]::new));
    }

    /**
     * Accepts only {"item": id}; vanilla also reads {"tag": id} entries, which this stub rejects
     * with the error below.
     */
    private static ItemLike item(JsonObject json) {
        if (!json.has("item")) throw new JsonSyntaxException("Expected item to be an object with an item");
        ResourceLocation id = new ResourceLocation(json.get("item").getAsString());
        if (!BuiltInRegistries.f_257033_.containsKey(id)) throw new JsonSyntaxException("Unknown item '" + id + "'");
        return BuiltInRegistries.f_257033_.get(id);
    }
}
