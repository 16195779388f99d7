/*
 * Listens for creative tab content building on the mod event bus and appends entries to two
 * vanilla tabs, matched by identity of the tab key.
 */
package com.example.immersiveapparatus.lib;

import com.example.immersiveapparatus.block.ModBlocks;

import net.minecraft.world.item.CreativeModeTabs;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Adds individual items to vanilla creative tabs.
 */
@Mod.EventBusSubscriber(modid = "immersive_apparatus", bus = Mod.EventBusSubscriber.Bus.MOD)
public final class ModTabContents {
    private ModTabContents() {}

    @SubscribeEvent
    public static void onBuildCreativeTabContents(BuildCreativeModeTabContentsEvent event) {
        // The first tab gets three items, with TRASH_BLOCK added as its block item.
        if (event.getTabKey() == CreativeModeTabs.f_256968_) {
            event.accept(ModItems.TRASH_POWDER);
            event.accept(ModItems.TRASH_BLOCK);
            event.accept(ModItems.FOOD_RESIDUE);
        } else if (event.getTabKey() == CreativeModeTabs.f_256788_) {
            // The second tab receives the trash block through ModBlocks.TRASH_BLOCK, so it shows
            // up in both tabs; any other tab is left untouched.
            event.accept(ModBlocks.TRASH_BLOCK);
        }
    }
}
