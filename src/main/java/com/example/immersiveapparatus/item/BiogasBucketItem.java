/*
 * Bucket for the biogas fluid that also serves as fuel, with its burn time read from ModConfig and
 * fluid access supplied through Forge's FluidBucketWrapper capability.
 */
package com.example.immersiveapparatus.item;

import com.example.immersiveapparatus.lib.ModConfig;
import com.example.immersiveapparatus.lib.ModFluids;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.fluids.capability.wrappers.FluidBucketWrapper;

import org.jetbrains.annotations.Nullable;

/**
 * 沼气桶：装 {@link ModFluids#BIOGAS} 的桶，可作燃料，合成/烧完返还空桶<br/>
 * 燃烧时长走 {@link ModConfig#biogasBucketBurnTime}
 */
public class BiogasBucketItem extends BucketItem {
	public BiogasBucketItem() {
		// The lambda defers reading ModFluids.BIOGAS until the bucket asks for its fluid, rather
		// than at construction.
		super(() -> ModFluids.BIOGAS.get(), new Item.Properties()
				.m_41495_(Items.f_42446_)
				.m_41487_(1));
	}

	/** 作为燃料的燃烧时长：取配置值 */
	@Override
	public int getBurnTime(ItemStack stack, @Nullable RecipeType<?> recipeType) {
		// Read fresh on each call, ignoring stack and recipe type; the config range is 0 to
		// 1000000, and the default 800 ticks is 40 seconds.
		return ModConfig.biogasBucketBurnTime.get();
	}

	/**
	 * Each stack gets its own wrapper, so fluid code drains or fills that stack through the
	 * capability system.
	 */
	@Override
	public @Nullable ICapabilityProvider initCapabilities(ItemStack stack, @Nullable CompoundTag nbt) {
		return new FluidBucketWrapper(stack);
	}
}
