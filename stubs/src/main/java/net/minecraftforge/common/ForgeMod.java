// Stand-in for Forge 1.20.1 ForgeMod: Forge's own registered content; here the fluid type of the vanilla empty fluid.
package net.minecraftforge.common;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.fluids.FluidType;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ForgeMod {
    public static final RegistryObject<FluidType> EMPTY_TYPE = vanillaType("empty",
            new FluidType(FluidType.Properties.create().descriptionId("block.minecraft.air").density(0).temperature(0).viscosity(0)));

    // Forge registers the vanilla fluid types as minecraft:<name>; here on class init
    private static RegistryObject<FluidType> vanillaType(String name, FluidType type) {
        ResourceLocation id = new ResourceLocation("minecraft", name);
        ForgeRegistries.FLUID_TYPES.getVanillaRegistry().register(id, type);
        return RegistryObject.create(id, ForgeRegistries.Keys.FLUID_TYPES, "minecraft");
    }
}
