// Stand-in for Minecraft 1.20.1 Fluid (with Forge's getFluidType): a registered fluid kind; tags are asked of the fluid registry.
package net.minecraft.world.level.material;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraftforge.fluids.FluidType;

public abstract class Fluid {
    public abstract Item getBucket();

    // Forge: vanilla fluids answer with Forge's types, mod fluids must override
    public FluidType getFluidType() {
        throw new RuntimeException("Mod fluids must override getFluidType.");
    }

    public boolean m_205067_(TagKey<Fluid> tag) {
        return BuiltInRegistries.f_257020_.isInTag(tag, this);
    }
}
