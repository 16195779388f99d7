/*
 * Registers one creative-mode tab for the mod through a deferred register, with a biogas bucket as
 * its icon. When the tab's contents are built, the display callback adds a fixed list of blocks
 * and items. It then adds every installer item found among the multiblock item entries, in that
 * order, so the order of the calls here is the order players see.
 */
package com.example.immersiveapparatus.lib;

import com.example.immersiveapparatus.block.ModBlocks;
import com.example.immersiveapparatus.item.MultiblockInstallerItem;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public final class ModTabs {
    /**
     * Deferred register for creative tabs under the mod's namespace; TAB only exists once this
     * register has been hooked up and has fired.
     */
    public static final DeferredRegister<CreativeModeTab> TABS =
            DeferredRegister.create(Registries.f_279569_, "immersive_apparatus");

    /**
     * The builder runs inside the supplier, so the tab is built when the register fires rather
     * than when this class loads.
     */
    public static final RegistryObject<CreativeModeTab> TAB = TABS.register("immersive_apparatus", () ->
            CreativeModeTab.builder()
                    .m_257941_(Component.m_237115_("itemGroup.immersive_apparatus"))
                    .m_257737_(() -> new ItemStack(ModItems.BIOGAS_BUCKET.get()))
                    .m_257501_((params, out) -> {
                        // This callback runs each time the tab contents are rebuilt and never
                        // reads params, so the list is the same every time.
                        out.m_246326_(ModBlocks.TRASH_BLOCK.get());

                        // Mini blocks
                        out.m_246326_(ModBlocks.MINI_CRUSHER.get());
                        out.m_246326_(ModBlocks.MINI_METAL_PRESS.get());
                        out.m_246326_(ModBlocks.MINI_SQUEEZER.get());
                        out.m_246326_(ModBlocks.MINI_FERMENTER.get());
                        out.m_246326_(ModBlocks.MINI_MIXER.get());
                        out.m_246326_(ModBlocks.MINI_FILLER.get());
                        out.m_246326_(ModBlocks.MINI_BUCKET_WHEEL.get());
                        out.m_246326_(ModBlocks.MINI_EXCAVATOR.get());
                        out.m_246326_(ModBlocks.MINI_BWE.get());

                        // Items
                        out.m_246326_(ModItems.TRASH_POWDER.get());
                        out.m_246326_(ModItems.FOOD_RESIDUE.get());
                        out.m_246326_(ModItems.BIOGAS_BUCKET.get());
                        out.m_246326_(ModItems.DIGESTATE_BUCKET.get());
                        out.m_246326_(ModItems.ORGANIC_SLURRY_BUCKET.get());
                        out.m_246326_(ModItems.WIRECOIL_WALLPIERCING.get());
                        out.m_246326_(ModItems.STEAM_BUCKET.get());

                        // Multiblock installer items
                        ModMultiblocks.ITEMS.getEntries().forEach(entry -> {
                            // Entries that are not installer items are skipped, so other
                            // multiblock items stay out of the tab, while new installer items
                            // appear without editing this list.
                            if (entry.get() instanceof MultiblockInstallerItem) {
                                out.m_246326_(entry.get());
                            }
                        });
                    })
                    .m_257652_()
    );

    private ModTabs() {}
}
