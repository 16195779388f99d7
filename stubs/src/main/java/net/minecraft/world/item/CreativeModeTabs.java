// Stand-in for Minecraft 1.20.1 CreativeModeTabs: the vanilla tabs the mod adds to, registered (empty) as minecraft:<name>.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class CreativeModeTabs {
    public static final ResourceKey<CreativeModeTab> f_256788_ = register("building_blocks", "itemGroup.buildingBlocks");
    public static final ResourceKey<CreativeModeTab> f_256968_ = register("ingredients", "itemGroup.ingredients");

    private CreativeModeTabs() {
    }

    private static ResourceKey<CreativeModeTab> register(String name, String title) {
        ResourceKey<CreativeModeTab> key = ResourceKey.create(Registries.f_279569_, new ResourceLocation("minecraft", name));
        BuiltInRegistries.CREATIVE_MODE_TAB.register(key.m_135782_(),
                CreativeModeTab.builder().m_257941_(Component.m_237115_(title)).m_257652_());
        return key;
    }
}
