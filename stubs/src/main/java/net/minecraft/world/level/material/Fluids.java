// Stand-in for Minecraft 1.20.1 Fluids: the vanilla fluids the mod names, registered as minecraft:<name>.
package net.minecraft.world.level.material;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.fluids.FluidType;

public final class Fluids {
    /**
     * Only the empty fluid exists here; vanilla also defines water, lava and their flowing forms.
     */
    public static final Fluid f_76191_ = register("empty", new Fluid() {
        @Override
        public Item getBucket() {
            return Items.f_41852_;
        }

        @Override
        public FluidType getFluidType() {
            return ForgeMod.EMPTY_TYPE.get();
        }
    });

    private static Fluid register(String name, Fluid fluid) {
        BuiltInRegistries.f_257020_.register(new ResourceLocation(name), fluid);
        return fluid;
    }

    private Fluids() {}
}
