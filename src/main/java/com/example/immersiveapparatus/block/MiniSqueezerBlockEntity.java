/*
 * Squeezer machine whose base class drives processing; this subclass only supplies the recipe
 * lookup through IE's SqueezerRecipe for the level and the looping sound.
 */
package com.example.immersiveapparatus.block;

import blusunrize.immersiveengineering.api.crafting.MultiblockRecipe;
import blusunrize.immersiveengineering.api.crafting.SqueezerRecipe;
import blusunrize.immersiveengineering.common.util.IESounds;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.RegistryObject;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 迷你榨汁机。复用 IE 原版 SqueezerRecipe。
 */
public class MiniSqueezerBlockEntity extends MiniFluidMachineBlockEntity {

    public MiniSqueezerBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.MINI_SQUEEZER.get(), pos, state);
    }

    /**
     * Null when no squeezer recipe accepts the stack.
     */
    @Nullable
    @Override
    protected MultiblockRecipe findRecipe(@NotNull ItemStack input) {
        return SqueezerRecipe.findRecipe(getLevelNonnull(), input);
    }

    @Override
    protected RegistryObject<SoundEvent> getRunningSound() {
        // Uses the same looping sound as the mini mixer.
        return IESounds.mixer;
    }
}
