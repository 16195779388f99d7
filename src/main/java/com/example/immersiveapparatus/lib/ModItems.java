/*
 * Registers every item in the mod's main item register: block items that wrap ModBlocks entries,
 * two plain materials, four fluid buckets and a wire coil, plus two item tag keys. Block item
 * suppliers call get() on their block's RegistryObject, so they work only once the block registry
 * has been filled, which Forge does before items. Bucket items receive ModFluids RegistryObjects
 * rather than fluids, so each fluid is looked up when its bucket needs it. isBiogasFeed is the one
 * check built on BIOGAS_FEED_TAG.
 */
package com.example.immersiveapparatus.lib;

import com.example.immersiveapparatus.block.ModBlocks;
import com.example.immersiveapparatus.item.BiogasBucketItem;
import com.example.immersiveapparatus.item.WallpiercingWireCoilItem;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModItems {
    private ModItems() {}

    /**
     * Separate from the ITEMS register in ModMultiblocks, which adds multiblock installer items
     * under the same namespace.
     */
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, "immersive_apparatus");

    // ---- Block items ----
    public static final RegistryObject<Item> TRASH_BLOCK = ITEMS.register("trash_block",
            () -> new BlockItem(ModBlocks.TRASH_BLOCK.get(), new Item.Properties()));

    /**
     * Each mini machine item wraps its ModBlocks entry with default Item.Properties; adding
     * another one needs a matching block entry, because get() requires that block to be
     * registered.
     */
    public static final RegistryObject<Item> MINI_CRUSHER = ITEMS.register("mini_crusher",
            () -> new BlockItem(ModBlocks.MINI_CRUSHER.get(), new Item.Properties()));
    public static final RegistryObject<Item> MINI_METAL_PRESS = ITEMS.register("mini_metal_press",
            () -> new BlockItem(ModBlocks.MINI_METAL_PRESS.get(), new Item.Properties()));
    public static final RegistryObject<Item> MINI_SQUEEZER = ITEMS.register("mini_squeezer",
            () -> new BlockItem(ModBlocks.MINI_SQUEEZER.get(), new Item.Properties()));
    public static final RegistryObject<Item> MINI_FERMENTER = ITEMS.register("mini_fermenter",
            () -> new BlockItem(ModBlocks.MINI_FERMENTER.get(), new Item.Properties()));
    public static final RegistryObject<Item> MINI_MIXER = ITEMS.register("mini_mixer",
            () -> new BlockItem(ModBlocks.MINI_MIXER.get(), new Item.Properties()));
    public static final RegistryObject<Item> MINI_FILLER = ITEMS.register("mini_filler",
            () -> new BlockItem(ModBlocks.MINI_FILLER.get(), new Item.Properties()));
    public static final RegistryObject<Item> MINI_BUCKET_WHEEL = ITEMS.register("mini_bucket_wheel",
            () -> new BlockItem(ModBlocks.MINI_BUCKET_WHEEL.get(), new Item.Properties()));
    public static final RegistryObject<Item> MINI_EXCAVATOR = ITEMS.register("mini_excavator",
            () -> new BlockItem(ModBlocks.MINI_EXCAVATOR.get(), new Item.Properties()));
    public static final RegistryObject<Item> MINI_BWE = ITEMS.register("mini_bwe",
            () -> new BlockItem(ModBlocks.MINI_BWE.get(), new Item.Properties()));

    // ---- Processed trash materials ----
    public static final RegistryObject<Item> TRASH_POWDER = ITEMS.register("trash_powder",
            () -> new Item(new Item.Properties()));

    /** Food waste material. */
    public static final RegistryObject<Item> FOOD_RESIDUE = ITEMS.register("food_residue",
            () -> new Item(new Item.Properties()));

    /** Resolves Immersive Engineering slag soft-dep, falls back to air when absent. */
    public static Item ieSlag() {
        // Looks the id up on every call instead of caching it, so the answer follows whatever is
        // registered at call time.
        Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation("immersiveengineering", "slag"));
        // A null lookup selects the fixed vanilla item constant instead, so callers never receive
        // null from this method.
        return (item != null) ? item : Items.f_41852_;
    }

    // ---- Fluid buckets ----
    // Note: biogas bucket is the custom BiogasBucketItem, not a vanilla BucketItem.
    public static final RegistryObject<Item> BIOGAS_BUCKET = ITEMS.register("biogas_bucket", BiogasBucketItem::new);

    /**
     * Each vanilla BucketItem here gets the same property chain and a ModFluids source-fluid
     * handle; for example, digestate_bucket holds ModFluids.DIGESTATE. Biogas differs: its bucket
     * is built by its own class's no-argument constructor.
     */
    public static final RegistryObject<Item> DIGESTATE_BUCKET = ITEMS.register("digestate_bucket",
            () -> new BucketItem(ModFluids.DIGESTATE, new Item.Properties().m_41495_(Items.f_42446_).m_41487_(1)));

    /**
     * Organic slurry's bucket points at the source entry ORGANIC_SLURRY, not the flowing one, just
     * as the digestate and steam buckets do.
     */
    public static final RegistryObject<Item> ORGANIC_SLURRY_BUCKET = ITEMS.register("organic_slurry_bucket",
            () -> new BucketItem(ModFluids.ORGANIC_SLURRY, new Item.Properties().m_41495_(Items.f_42446_).m_41487_(1)));

    /** Steam bucket. */
    public static final RegistryObject<Item> STEAM_BUCKET = ITEMS.register("steam_bucket",
            () -> new BucketItem(ModFluids.STEAM, new Item.Properties().m_41495_(Items.f_42446_).m_41487_(1)));

    /** Shared gate for "can this stack be fed as biogas feed". */
    public static final TagKey<Item> BIOGAS_FEED_TAG =
            TagKey.m_203882_(Registries.f_256913_, new ResourceLocation("immersive_apparatus", "biogas_feed"));

    /**
     * Returns true only when both checks pass. If the first check fails, the tag is never
     * consulted. A null stack throws, because it is dereferenced directly.
     */
    public static boolean isBiogasFeed(ItemStack st) {
        return !st.m_41619_() && st.m_204117_(BIOGAS_FEED_TAG);
    }

    /** Residue feed item tag. */
    public static final TagKey<Item> RESIDUE_FEED_TAG =
            TagKey.m_203882_(Registries.f_256913_, new ResourceLocation("immersive_apparatus", "residue_feed"));

    /** Wall-piercing wire coil. */
    public static final RegistryObject<Item> WIRECOIL_WALLPIERCING = ITEMS.register("wirecoil_wallpiercing",
            () -> new WallpiercingWireCoilItem(new Item.Properties()));
}
