// Stand-in for Minecraft 1.20.1 ParticleOptions: a particle to spawn, with its type and data.
package net.minecraft.core.particles;

public interface ParticleOptions {
    ParticleType<?> getType();
}
