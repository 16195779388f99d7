// Stand-in for Minecraft 1.20.1 ShapelessRecipe: a crafting recipe whose ingredients may lie anywhere in the grid, read from JSON.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.crafting.CraftingHelper;

public class ShapelessRecipe implements CraftingRecipe {
    private final ResourceLocation id;
    private final ItemStack result;
    private final NonNullList<Ingredient> ingredients;

    public ShapelessRecipe(ResourceLocation id, ItemStack result, NonNullList<Ingredient> ingredients) {
        this.id = id;
        this.result = result;
        this.ingredients = ingredients;
    }

    // every item of the grid takes a different ingredient and every ingredient is taken
    @Override
    public boolean m_5818_(Container container, Level level) {
        List<ItemStack> items = new ArrayList<>();
        for (int i = 0; i < container.m_6643_(); i++)
            if (!container.m_8020_(i).m_41619_())
                items.add(container.m_8020_(i));
        return assign(items, ingredients);
    }

    private static boolean assign(List<ItemStack> items, List<Ingredient> left) {
        if (items.isEmpty())
            return left.isEmpty();
        for (int i = 0; i < left.size(); i++)
            if (left.get(i).test(items.get(0))) {
                List<Ingredient> rest = new ArrayList<>(left);
                rest.remove(i);
                if (assign(items.subList(1, items.size()), rest))
                    return true;
            }
        return false;
    }

    @Override
    public ItemStack m_5874_(Container container, RegistryAccess access) {
        return result.m_41777_();
    }

    @Override
    public boolean m_8004_(int width, int height) {
        return width * height >= ingredients.size();
    }

    @Override
    public ItemStack m_8043_(RegistryAccess access) {
        return result;
    }

    @Override
    public NonNullList<Ingredient> m_7527_() {
        return ingredients;
    }

    @Override
    public ResourceLocation m_6423_() {
        return id;
    }

    @Override
    public RecipeSerializer<?> m_7707_() {
        return RecipeSerializer.SHAPELESS_RECIPE;
    }

    @Override
    public RecipeType<?> m_6671_() {
        return RecipeType.f_44107_;
    }

    @Override
    public CraftingBookCategory m_245232_() {
        // This always returns MISC, whereas vanilla reads the category from the recipe JSON.
        return CraftingBookCategory.MISC;
    }

    // {"ingredients": [...], "result": {"item", "count"}}; recipes are not sent over a network in the stand-in
    public static class Serializer implements RecipeSerializer<ShapelessRecipe> {
        @Override
        public ShapelessRecipe m_6729_(ResourceLocation id, JsonObject json) {
            NonNullList<Ingredient> ingredients = NonNullList.m_122779_();
            // Every ingredient is kept, empty ones too, and no count limit is checked; vanilla
            // skips empty ingredients and rejects a recipe with none or with more than nine. The
            // group is not read either.
            for (JsonElement e : json.getAsJsonArray("ingredients"))
                ingredients.add(CraftingHelper.getIngredient(e, false));
            JsonObject result = json.getAsJsonObject("result");
            return new ShapelessRecipe(id, new ItemStack(BuiltInRegistries.f_257033_.get(new ResourceLocation(result.get("item").getAsString())),
                    result.has("count") ? result.get("count").getAsInt() : 1), ingredients);
        }

        @Override
        public ShapelessRecipe m_8005_(ResourceLocation id, FriendlyByteBuf buffer) {
            // Vanilla reads and writes recipes over the network; this stub throws on both.
            throw new UnsupportedOperationException("recipe sync: the stand-in has no network");
        }

        @Override
        public void m_6178_(FriendlyByteBuf buffer, ShapelessRecipe recipe) {
            throw new UnsupportedOperationException("recipe sync: the stand-in has no network");
        }
    }
}
