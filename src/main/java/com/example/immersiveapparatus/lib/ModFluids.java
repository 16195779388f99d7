/*
 * Defines four fluids, each as a FluidType plus a source and a flowing ForgeFlowingFluid, in two
 * deferred registers under the immersive_apparatus namespace. Two factories build the types:
 * gasType for biogas and steam, and liquidType for digestate and organic slurry. Both factories
 * map texture names to block/<name> in that namespace. The source and flowing entries of one fluid
 * share a mutable Properties field that stays null until the static block at the end of the class
 * runs. Their suppliers read that field only when the register invokes them, which is after class
 * initialisation has finished.
 */
package com.example.immersiveapparatus.lib;

import com.example.immersiveapparatus.block.ModBlocks;

import java.util.function.Consumer;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.material.Fluid;
import net.minecraftforge.client.extensions.common.IClientFluidTypeExtensions;
import net.minecraftforge.fluids.FluidType;
import net.minecraftforge.fluids.ForgeFlowingFluid;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModFluids {
    private ModFluids() {}

    /**
     * Holds one FluidType per fluid; the Properties built below take these RegistryObjects as
     * handles, not as resolved values.
     */
    public static final DeferredRegister<FluidType> FLUID_TYPES =
            DeferredRegister.create(ForgeRegistries.Keys.FLUID_TYPES, "immersive_apparatus");
    public static final DeferredRegister<Fluid> FLUIDS =
            DeferredRegister.create(ForgeRegistries.Keys.FLUIDS, "immersive_apparatus");

    /** Gases: negative density, low viscosity, does NOT convert to source. */
    private static FluidType gasType(final int temperature, final int lightLevel,
                                     final String still, final String flowing) {
        // Fixes density at -1 and viscosity at 100 for every gas, so only temperature and light
        // level vary: biogas passes 308 with light 0, and steam passes 373 with light 0.
        return new FluidType(FluidType.Properties.create()
                .temperature(temperature).lightLevel(lightLevel)
                .density(-1).viscosity(100)
                .canConvertToSource(false)) {
            // Overridden in an anonymous subclass so the texture names captured from the factory
            // arguments reach the client; for example, steam_still becomes
            // immersive_apparatus:block/steam_still.
            @Override
            public void initializeClient(final Consumer<IClientFluidTypeExtensions> consumer) {
                consumer.accept(new IClientFluidTypeExtensions() {
                    @Override
                    public ResourceLocation getStillTexture() {
                        return new ResourceLocation("immersive_apparatus", "block/" + still);
                    }
                    @Override
                    public ResourceLocation getFlowingTexture() {
                        return new ResourceLocation("immersive_apparatus", "block/" + flowing);
                    }
                });
            }
        };
    }

    /** Liquids: given density/viscosity, does NOT convert to source. */
    private static FluidType liquidType(final int temperature, final int density, final int viscosity,
                                        final String still, final String flowing) {
        // Unlike gasType, this never sets a light level, so the Properties default applies.
        // Density and viscosity come from the caller: digestate passes 1200 and 1500, and organic
        // slurry passes 1100 and 1400.
        return new FluidType(FluidType.Properties.create()
                .temperature(temperature)
                .density(density).viscosity(viscosity)
                .canConvertToSource(false)) {
            @Override
            public void initializeClient(final Consumer<IClientFluidTypeExtensions> consumer) {
                consumer.accept(new IClientFluidTypeExtensions() {
                    @Override
                    public ResourceLocation getStillTexture() {
                        return new ResourceLocation("immersive_apparatus", "block/" + still);
                    }
                    @Override
                    public ResourceLocation getFlowingTexture() {
                        return new ResourceLocation("immersive_apparatus", "block/" + flowing);
                    }
                });
            }
        };
    }

    // ---- Biogas ----
    public static final RegistryObject<FluidType> BIOGAS_TYPE =
            FLUID_TYPES.register("biogas", () -> gasType(308, 0, "biogas_still", "biogas_flowing"));
    /**
     * Left non-final and null at declaration, then assigned in the static block. The two suppliers
     * below read it lazily; turning either into an eager read would pass null.
     */
    public static ForgeFlowingFluid.Properties BIOGAS_PROPS;
    public static final RegistryObject<ForgeFlowingFluid> BIOGAS =
            FLUIDS.register("biogas", () -> new ForgeFlowingFluid.Source(BIOGAS_PROPS));
    /**
     * Source and flowing variants are distinct registry entries, biogas and biogas_flowing, built
     * from the same Properties object.
     */
    public static final RegistryObject<ForgeFlowingFluid> BIOGAS_FLOWING =
            FLUIDS.register("biogas_flowing", () -> new ForgeFlowingFluid.Flowing(BIOGAS_PROPS));

    // ---- Steam ----
    public static final RegistryObject<FluidType> STEAM_TYPE =
            FLUID_TYPES.register("steam", () -> gasType(373, 0, "steam_still", "steam_flowing"));
    public static ForgeFlowingFluid.Properties STEAM_PROPS;
    public static final RegistryObject<ForgeFlowingFluid> STEAM =
            FLUIDS.register("steam", () -> new ForgeFlowingFluid.Source(STEAM_PROPS));
    public static final RegistryObject<ForgeFlowingFluid> STEAM_FLOWING =
            FLUIDS.register("steam_flowing", () -> new ForgeFlowingFluid.Flowing(STEAM_PROPS));

    // ---- Digestate ----
    public static final RegistryObject<FluidType> DIGESTATE_TYPE =
            FLUID_TYPES.register("digestate", () -> liquidType(300, 1200, 1500, "digestate_still", "digestate_flowing"));
    public static ForgeFlowingFluid.Properties DIGESTATE_PROPS;
    public static final RegistryObject<ForgeFlowingFluid> DIGESTATE =
            FLUIDS.register("digestate", () -> new ForgeFlowingFluid.Source(DIGESTATE_PROPS));
    public static final RegistryObject<ForgeFlowingFluid> DIGESTATE_FLOWING =
            FLUIDS.register("digestate_flowing", () -> new ForgeFlowingFluid.Flowing(DIGESTATE_PROPS));

    // ---- Organic Slurry ----
    public static final RegistryObject<FluidType> ORGANIC_SLURRY_TYPE =
            FLUID_TYPES.register("organic_slurry", () -> liquidType(300, 1100, 1400, "slurry", "slurry"));
    public static ForgeFlowingFluid.Properties ORGANIC_SLURRY_PROPS;
    /**
     * The organic slurry type passes slurry as both texture names, so still and flowing fluid
     * render from the same immersive_apparatus:block/slurry texture.
     */
    public static final RegistryObject<ForgeFlowingFluid> ORGANIC_SLURRY =
            FLUIDS.register("organic_slurry", () -> new ForgeFlowingFluid.Source(ORGANIC_SLURRY_PROPS));
    public static final RegistryObject<ForgeFlowingFluid> ORGANIC_SLURRY_FLOWING =
            FLUIDS.register("organic_slurry_flowing", () -> new ForgeFlowingFluid.Flowing(ORGANIC_SLURRY_PROPS));

    // Properties reference fluids + items, so they must come after all registrations.
    static {
        // Runs after every field initialiser above, in textual order, so each RegistryObject
        // handle already exists. Reading the ModItems bucket fields may initialise ModItems here;
        // its own suppliers touch ModFluids only when invoked.
        BIOGAS_PROPS = new ForgeFlowingFluid.Properties(BIOGAS_TYPE, BIOGAS, BIOGAS_FLOWING)
                .bucket(ModItems.BIOGAS_BUCKET);

        // Biogas and steam get only a bucket, so their Properties name no placeable fluid block;
        // digestate and organic slurry below also get a block from ModBlocks.
        STEAM_PROPS = new ForgeFlowingFluid.Properties(STEAM_TYPE, STEAM, STEAM_FLOWING)
                .bucket(ModItems.STEAM_BUCKET);

        DIGESTATE_PROPS = new ForgeFlowingFluid.Properties(DIGESTATE_TYPE, DIGESTATE, DIGESTATE_FLOWING)
                .bucket(ModItems.DIGESTATE_BUCKET)
                .block(ModBlocks.DIGESTATE_BLOCK);

        ORGANIC_SLURRY_PROPS = new ForgeFlowingFluid.Properties(ORGANIC_SLURRY_TYPE, ORGANIC_SLURRY, ORGANIC_SLURRY_FLOWING)
                .bucket(ModItems.ORGANIC_SLURRY_BUCKET)
                .block(ModBlocks.ORGANIC_SLURRY_BLOCK);
    }
}
