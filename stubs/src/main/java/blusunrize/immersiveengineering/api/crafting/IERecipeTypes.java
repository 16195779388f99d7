// Stand-in for Immersive Engineering's IERecipeTypes: the recipe types of IE's machines.
package blusunrize.immersiveengineering.api.crafting;

import blusunrize.immersiveengineering.api.energy.GeneratorFuel;
import blusunrize.immersiveengineering.api.excavator.MineralMix;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeType;

public class IERecipeTypes {
    public static final RecipeType<BottlingMachineRecipe> BOTTLING_MACHINE = create("bottling_machine");
    public static final RecipeType<CrusherRecipe> CRUSHER = create("crusher");
    public static final RecipeType<FermenterRecipe> FERMENTER = create("fermenter");
    public static final RecipeType<MetalPressRecipe> METAL_PRESS = create("metal_press");
    public static final RecipeType<MixerRecipe> MIXER = create("mixer");
    public static final RecipeType<SqueezerRecipe> SQUEEZER = create("squeezer");
    public static final RecipeType<GeneratorFuel> GENERATOR_FUEL = create("generator_fuel");
    public static final RecipeType<MineralMix> MINERAL_MIX = create("mineral_mix");

    /**
     * Each type comes from RecipeType.simple and is never put in the recipe type registry, unlike
     * IE, which registers its recipe types.
     */
    private static <T extends Recipe<?>> RecipeType<T> create(String name) {
        return RecipeType.simple(new ResourceLocation("immersiveengineering", name));
    }
}
