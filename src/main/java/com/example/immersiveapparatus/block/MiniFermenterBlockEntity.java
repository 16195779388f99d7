/*
 * Adapts the shared fluid machine to fermenter recipes: the input stack is matched against the
 * block's level, and the fermenter sound plays while it runs. All other behaviour comes from
 * MiniFluidMachineBlockEntity.
 */
package com.example.immersiveapparatus.block;

import blusunrize.immersiveengineering.api.crafting.FermenterRecipe;
import blusunrize.immersiveengineering.api.crafting.MultiblockRecipe;
import blusunrize.immersiveengineering.common.util.IESounds;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.RegistryObject;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class MiniFermenterBlockEntity extends MiniFluidMachineBlockEntity {

    public MiniFermenterBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.MINI_FERMENTER.get(), pos, state);
    }

    @Override
    protected @Nullable MultiblockRecipe findRecipe(@NotNull ItemStack input) {
        // Looks up the recipe on every call, with no caching in this class.
        return FermenterRecipe.findRecipe(getLevelNonnull(), input);
    }

    @Override
    protected RegistryObject<SoundEvent> getRunningSound() {
        return IESounds.fermenter;
    }
}
