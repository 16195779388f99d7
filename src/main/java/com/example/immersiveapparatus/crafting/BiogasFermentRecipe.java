/*
 * Describes one biogas fermentation recipe that is chosen by an input fluid, either one exact
 * fluid or a fluid tag, and carries three integers: the amount consumed, the biogas produced and
 * the digestate produced. Lookup goes through matchesFluid, because the container-based match
 * always answers false. The nested Serializer builds instances from JSON and moves them over the
 * network. The network form is a boolean flag, one resource id and the three integers, so reading
 * must follow exactly the order that writing uses.
 */
package com.example.immersiveapparatus.crafting;

import com.example.immersiveapparatus.lib.ModRecipes;
import com.google.gson.JsonObject;

import javax.annotation.Nullable;

import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.Fluid;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * 沼气发酵配方：按输入流体（精确流体或流体标签）命中，给出消耗量、沼气产量与沼渣产量。
 */
public class BiogasFermentRecipe implements Recipe<Container>
{
    public final ResourceLocation id;
    /**
     * When set, the exact fluid this recipe accepts; it takes precedence over fluidTag both in
     * matchesFluid and when written to the network.
     */
    @Nullable
    public final Fluid fluid;
    /**
     * Consulted only when fluid is null.
     */
    @Nullable
    public final TagKey<Fluid> fluidTag;
    /**
     * The three quantities are stored as given, with no range check, so a JSON value of 0 or below
     * is kept unchanged.
     */
    public final int amount;
    public final int biogas;
    public final int digestate;

    public BiogasFermentRecipe(ResourceLocation id, @Nullable Fluid fluid, @Nullable TagKey<Fluid> fluidTag, int amount, int biogas, int digestate)
    {
        this.id = id;
        this.fluid = fluid;
        this.fluidTag = fluidTag;
        this.amount = amount;
        this.biogas = biogas;
        this.digestate = digestate;
    }

    /**
     * stack 是否命中本配方的输入流体（精确流体或流体标签）。
     */
    public boolean matchesFluid(FluidStack stack)
    {
        // An empty stack never matches, even against a tag that would accept its fluid type.
        if(stack.isEmpty()) return false;
        // An exact fluid wins, so if both inputs are set the tag is never consulted. The
        // comparison is by object identity, so any other registered fluid object does not match.
        if(fluid != null) return stack.getFluid() == fluid;
        if(fluidTag != null) return stack.getFluid().m_205067_(fluidTag);
        // With neither input set, the recipe matches nothing.
        return false;
    }

    /** 本配方靠流体而非物品命中；无论传入什么容器都不靠 matches 判定 */
    @Override
    public boolean m_5818_(Container container, Level level)
    {
        return false;
    }

    @Override
    public ItemStack m_5874_(Container container, RegistryAccess access)
    {
        return ItemStack.f_41583_;
    }

    @Override
    public boolean m_8004_(int width, int height)
    {
        return true;
    }

    @Override
    public ItemStack m_8043_(RegistryAccess access)
    {
        return ItemStack.f_41583_;
    }

    @Override
    public ResourceLocation m_6423_()
    {
        return this.id;
    }

    @Override
    public RecipeSerializer<?> m_7707_()
    {
        return ModRecipes.BIOGAS_FERMENT.get();
    }

    @Override
    public RecipeType<?> m_6671_()
    {
        return ModRecipes.BIOGAS_FERMENT_TYPE;
    }

    public static class Serializer implements RecipeSerializer<BiogasFermentRecipe>
    {
        public static final Serializer INSTANCE = new Serializer();

        @Override
        public BiogasFermentRecipe m_6729_(ResourceLocation id, JsonObject json)
        {
            // The "input" object is required: Gson returns null for a missing member, and the has
            // calls below then fail.
            JsonObject in = json.getAsJsonObject("input");
            Fluid fluid = null;
            TagKey<Fluid> tag = null;
            // If both "fluid" and "tag" are present, only "fluid" is read. If neither is present,
            // both stay null and the recipe matches nothing.
            if(in.has("fluid"))
                fluid = ForgeRegistries.FLUIDS.getValue(new ResourceLocation(in.get("fluid").getAsString()));
            else if(in.has("tag"))
                tag = TagKey.m_203882_(Registries.f_256808_, new ResourceLocation(in.get("tag").getAsString()));
            // All three counts are required integers with no default, so a missing key fails here.
            int amount = json.get("amount").getAsInt();
            int biogas = json.get("biogas").getAsInt();
            int digestate = json.get("digestate").getAsInt();
            return new BiogasFermentRecipe(id, fluid, tag, amount, biogas, digestate);
        }

        @Override
        public BiogasFermentRecipe m_8005_(ResourceLocation id, FriendlyByteBuf buf)
        {
            // The flag tells which kind of id follows and mirrors the branch the writer took.
            boolean hasFluid = buf.readBoolean();
            Fluid fluid = null;
            TagKey<Fluid> tag = null;
            if(hasFluid)
            {
                fluid = ForgeRegistries.FLUIDS.getValue(buf.m_130281_());
            }
            else
            {
                // Only the tag's id crosses the wire; the TagKey is rebuilt from it in the fluid
                // registry.
                tag = TagKey.m_203882_(Registries.f_256808_, buf.m_130281_());
            }
            // Read in the writer's order: amount, then biogas, then digestate.
            int amount = buf.m_130242_();
            int biogas = buf.m_130242_();
            int digestate = buf.m_130242_();
            return new BiogasFermentRecipe(id, fluid, tag, amount, biogas, digestate);
        }

        @Override
        public void m_6178_(FriendlyByteBuf buf, BiogasFermentRecipe recipe)
        {
            // Writing follows the same precedence as JSON parsing: when fluid is set the tag is
            // not sent, so a recipe carrying both arrives with only the fluid.
            if(recipe.fluid != null)
            {
                buf.writeBoolean(true);
                ResourceLocation fluidId = ForgeRegistries.FLUIDS.getKey(recipe.fluid);
                // A fluid with no registry key is sent as minecraft:empty, so the reader still
                // finds an id after the flag.
                buf.m_130085_(fluidId == null ? new ResourceLocation("minecraft", "empty") : fluidId);
            }
            else
            {
                // A recipe with neither a fluid nor a tag sends the id of an empty tag, which
                // matches nothing on the reading side either.
                buf.writeBoolean(false);
                buf.m_130085_(recipe.fluidTag != null ? recipe.fluidTag.f_203868_() : new ResourceLocation("minecraft", "empty"));
            }
            // The same three integers, in the order the reader expects them.
            buf.m_130130_(recipe.amount);
            buf.m_130130_(recipe.biogas);
            buf.m_130130_(recipe.digestate);
        }
    }
}
