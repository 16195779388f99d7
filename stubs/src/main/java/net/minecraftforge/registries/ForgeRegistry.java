// Stand-in for Forge 1.20.1 ForgeRegistry: Forge's view of a registry, backed by the game's Registry object.
package net.minecraftforge.registries;

import javax.annotation.Nullable;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class ForgeRegistry<V> {
    private final Registry<V> registry;

    ForgeRegistry(Registry<V> registry) {
        this.registry = registry;
    }

    // a defaulted registry answers an unknown id with its default value, as Forge's does
    @Nullable
    public V getValue(ResourceLocation key) {
        return registry.get(key);
    }

    @Nullable
    public ResourceLocation getKey(V value) {
        return registry.m_7981_(value);
    }

    public boolean containsKey(ResourceLocation key) {
        return registry.containsKey(key);
    }

    public ResourceKey<? extends Registry<V>> getRegistryKey() {
        return registry.key();
    }

    public Registry<V> getVanillaRegistry() {
        return registry;
    }
}
