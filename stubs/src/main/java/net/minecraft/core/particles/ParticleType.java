// Stand-in for Minecraft 1.20.1 ParticleType: a registered kind of particle (its id comes from the registry).
package net.minecraft.core.particles;

public class ParticleType<T extends ParticleOptions> {
}
