package com.example.immersiveapparatus.util;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.stream.Stream;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraftforge.common.crafting.IIngredientSerializer;

import org.jetbrains.annotations.NotNull;

/**
 * Ingredient that matches any non-empty stack the ban list allows, with no fixed item list.
 */
public class TrashIngredient extends Ingredient {

    public TrashIngredient() {
        // no fixed values; matching is done by test()
        super(Stream.empty());
    }

    @Override
    public @NotNull IIngredientSerializer<? extends Ingredient> getSerializer() {
        return TrashIngredientSerializer.INSTANCE;
    }

    /**
     * Accepts every stack the ban list does not reject.
     */
    @Override
    public boolean test(@NotNull ItemStack stack) {
        return !TrashFilter.isBanned(stack);
    }

    @Override
    public boolean m_43947_() {
        // not empty although it has no values, so recipe readers keep its slot
        return false;
    }

    @Override
    public boolean isSimple() {
        // matching depends on test(), not on a fixed item list
        return false;
    }

    @Override
    public @NotNull ItemStack[] m_43908_() {
        // display sample of accepted items
        return new ItemStack[]{
                new ItemStack(Items.f_42329_),
                new ItemStack(Items.f_42594_),
                new ItemStack(Items.f_42583_),
                new ItemStack(Items.f_42404_),
                new ItemStack(Items.f_42398_),
                new ItemStack(Items.f_42500_)
        };
    }

    /**
     * Empty JSON because the ingredient has no parameters.
     */
    public @NotNull JsonObject   toJson()          { return new JsonObject(); }
    @Override public @NotNull JsonElement  m_43942_()        { return toJson(); }
}
