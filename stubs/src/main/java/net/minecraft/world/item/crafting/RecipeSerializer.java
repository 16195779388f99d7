// Stand-in for Minecraft 1.20.1 RecipeSerializer: reads recipes from datapack JSON and from the network buffer.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonObject;
import javax.annotation.Nullable;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;

// vanilla's own serializers register on interface init, as minecraft:<name>
public interface RecipeSerializer<T extends Recipe<?>> {
    RecipeSerializer<ShapelessRecipe> SHAPELESS_RECIPE = register("crafting_shapeless", new ShapelessRecipe.Serializer());

    T m_6729_(ResourceLocation id, JsonObject json);

    @Nullable
    T m_8005_(ResourceLocation id, FriendlyByteBuf buffer);

    void m_6178_(FriendlyByteBuf buffer, T recipe);

    private static <S extends RecipeSerializer<?>> S register(String name, S serializer) {
        BuiltInRegistries.RECIPE_SERIALIZER.register(new ResourceLocation(name), serializer);
        return serializer;
    }
}
