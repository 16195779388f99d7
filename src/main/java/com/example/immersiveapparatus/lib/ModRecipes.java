/*
 * Registers three recipe serializers in one deferred register. It also creates the recipe type for
 * biogas fermentation as a plain static value from RecipeType.simple, not through a register in
 * this class.
 */
package com.example.immersiveapparatus.lib;

import com.example.immersiveapparatus.crafting.BiogasFermentRecipe;
import com.example.immersiveapparatus.crafting.TrashPackingRecipeSerializer;
import com.example.immersiveapparatus.crafting.TrashUnpackRecipeSerializer;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModRecipes {
    private ModRecipes() {}

    public static final DeferredRegister<RecipeSerializer<?>> SERIALIZERS =
            DeferredRegister.create(ForgeRegistries.RECIPE_SERIALIZERS, "immersive_apparatus");

    /**
     * Packing and unpacking have their own serializer classes, each built by its no-argument
     * constructor when the register supplies it.
     */
    public static final RegistryObject<RecipeSerializer<?>> TRASH_PACKING =
            SERIALIZERS.register("trash_packing", TrashPackingRecipeSerializer::new);
    public static final RegistryObject<RecipeSerializer<?>> TRASH_UNPACK =
            SERIALIZERS.register("trash_unpack", TrashUnpackRecipeSerializer::new);

    /** Recipe type for biogas fermentation. */
    public static final RecipeType<BiogasFermentRecipe> BIOGAS_FERMENT_TYPE =
            RecipeType.simple(new ResourceLocation("immersive_apparatus", "biogas_ferment"));
    /**
     * The serializer id biogas_ferment matches the path of BIOGAS_FERMENT_TYPE's id, and both are
     * in the immersive_apparatus namespace.
     */
    public static final RegistryObject<RecipeSerializer<?>> BIOGAS_FERMENT =
            SERIALIZERS.register("biogas_ferment", BiogasFermentRecipe.Serializer::new);
}
