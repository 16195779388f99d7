/*
 * Serializes the packing recipe, which keeps nothing but its id. JSON fields are ignored, nothing
 * is written to the buffer, and reading builds a new recipe from the id alone.
 */
package com.example.immersiveapparatus.crafting;

import com.google.gson.JsonObject;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.RecipeSerializer;

import org.jetbrains.annotations.Nullable;

public class TrashPackingRecipeSerializer implements RecipeSerializer<TrashPackingRecipe>
{
    @Override
    public TrashPackingRecipe m_6729_(ResourceLocation id, JsonObject json)
    {
        return new TrashPackingRecipe(id);
    }

    @Nullable
    @Override
    public TrashPackingRecipe m_8005_(ResourceLocation id, FriendlyByteBuf buffer)
    {
        return new TrashPackingRecipe(id);
    }

    @Override
    public void m_6178_(FriendlyByteBuf buffer, TrashPackingRecipe recipe) {}
}
