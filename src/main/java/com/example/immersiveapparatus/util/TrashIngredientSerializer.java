/*
 * Serializes the trash ingredient, which carries no data. Both parse methods ignore their input
 * and return a new TrashIngredient, and write puts nothing into the buffer.
 */
package com.example.immersiveapparatus.util;

import com.google.gson.JsonObject;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.common.crafting.IIngredientSerializer;

public class TrashIngredientSerializer implements IIngredientSerializer<TrashIngredient> {

    public static final TrashIngredientSerializer INSTANCE = new TrashIngredientSerializer();

    @Override public TrashIngredient parse(FriendlyByteBuf buf)     { return new TrashIngredient(); }
    @Override public TrashIngredient parse(JsonObject json)         { return new TrashIngredient(); }
    @Override public void write(FriendlyByteBuf buf, TrashIngredient ing) { /* no data to serialize */ }
}
