// Stand-in for Minecraft 1.20.1 RegistryAccess: the registries a recipe may read; here only the built-in ones exist.
package net.minecraft.core;

public interface RegistryAccess {
    RegistryAccess BUILTIN = new RegistryAccess() {
    };
}
