/*
 * Checks what the mod has registered once the test host has loaded it: a block, its common config,
 * the five multiblocks in order, the wallpiercing wire type, a custom ingredient type and a biogas
 * fuel recipe. The second test checks the mod's creative tab and the items it adds to two vanilla
 * tabs.
 */
package com.example.immersiveapparatus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blusunrize.immersiveengineering.api.energy.GeneratorFuel;
import blusunrize.immersiveengineering.api.multiblocks.MultiblockHandler;
import blusunrize.immersiveengineering.api.wires.WireType;
import com.google.gson.JsonParser;
import com.example.immersiveapparatus.block.ModBlocks;
import com.example.immersiveapparatus.lib.ModItems;
import java.util.List;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.common.crafting.CraftingHelper;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;
import org.junit.jupiter.api.Test;
import standin.Host;

/** Jobs 1 and 2: the mod loads, and its creative tab entries. */
class StartTest {
    @Test
    void modLoadsItsRegistriesConfigMultiblocksWireAndReloadListener() {
        Host host = TestGame.host();
        assertEquals(ModBlocks.MINI_CRUSHER.get(), BuiltInRegistries.BLOCK.get(new ResourceLocation("immersive_apparatus:mini_crusher")));
        assertTrue(ModLoadingContext.get().getConfigs().stream().anyMatch(c -> c.getType() == ModConfig.Type.COMMON
                && c.getSpec() == com.example.immersiveapparatus.lib.ModConfig.SPEC));
        // Names lose their multiblocks/ prefix and are compared in the order the handler returns
        // them.
        assertEquals(List.of("incinerator", "biogas", "tunnel_boring", "tbm", "gantry"), MultiblockHandler.getMultiblocks().stream()
                .map(mb -> mb.getUniqueName().m_135815_().replace("multiblocks/", "")).toList());
        assertEquals("LV", WireType.getValue("immersive_apparatus_wallpiercing_lv").getCategory());
        // The any_junk ingredient is parsed from JSON, as a datapack would supply it, and must
        // accept the item.
        assertTrue(CraftingHelper.getIngredient(JsonParser.parseString("{\"type\":\"immersive_apparatus:any_junk\"}"), false)
                .test(new ItemStack(Items.f_42398_)));
        assertNotNull(host.recipes.m_44043_(new ResourceLocation("immersive_apparatus:biogas_fuel")).filter(r -> r instanceof GeneratorFuel)
                .orElse(null));
    }

    @Test
    void creativeTabListsTheModsItemsInOrderAndVanillaTabsGetTrash() {
        // Called only so that the host is started before any tab is read.
        TestGame.host();
        CreativeModeTab tab = BuiltInRegistries.CREATIVE_MODE_TAB.get(new ResourceLocation("immersive_apparatus:immersive_apparatus"));
        List<ItemStack> items = tab.getDisplayItems();
        assertEquals(ModItems.TRASH_BLOCK.get(), items.get(0).m_41720_());
        assertEquals(ModItems.MINI_CRUSHER.get(), items.get(1).m_41720_());
        assertEquals(ModItems.STEAM_BUCKET.get(), items.get(16).m_41720_());
        assertEquals(22, items.size());
        // The ingredients tab must list exactly these three mod items in this order, and the
        // building_blocks tab must show the trash block first.
        assertEquals(List.of(ModItems.TRASH_POWDER.get(), ModItems.TRASH_BLOCK.get(), ModItems.FOOD_RESIDUE.get()),
                BuiltInRegistries.CREATIVE_MODE_TAB.get(new ResourceLocation("ingredients")).getDisplayItems().stream().map(ItemStack::m_41720_).toList());
        assertEquals(ModItems.TRASH_BLOCK.get(),
                BuiltInRegistries.CREATIVE_MODE_TAB.get(new ResourceLocation("building_blocks")).getDisplayItems().get(0).m_41720_());
    }
}
