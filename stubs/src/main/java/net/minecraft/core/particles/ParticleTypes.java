// Stand-in for Minecraft 1.20.1 ParticleTypes: the vanilla particle types the mod names, registered as minecraft:<id>.
package net.minecraft.core.particles;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class ParticleTypes {
    public static final SimpleParticleType f_123777_ = register("campfire_cosy_smoke", new SimpleParticleType());
    public static final ParticleType<BlockParticleOption> f_123794_ = register("block", new ParticleType<>());

    private ParticleTypes() {
    }

    private static <T extends ParticleType<?>> T register(String name, T type) {
        BuiltInRegistries.PARTICLE_TYPE.register(new ResourceLocation("minecraft", name), type);
        return type;
    }
}
