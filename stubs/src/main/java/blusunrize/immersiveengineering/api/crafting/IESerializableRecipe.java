// Stand-in for Immersive Engineering's IESerializableRecipe: base of IE's recipes, which vanilla containers never craft.
package blusunrize.immersiveengineering.api.crafting;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;

public abstract class IESerializableRecipe implements Recipe<Container> {
    private final TagOutput outputDummy;
    private final RecipeType<?> type;
    private final ResourceLocation id;

    protected IESerializableRecipe(TagOutput outputDummy, RecipeType<?> type, ResourceLocation id) {
        this.outputDummy = outputDummy;
        this.type = type;
        this.id = id;
    }

    @Override
    public boolean m_5818_(Container inv, Level level) {
        return false;
    }

    @Override
    public ItemStack m_5874_(Container inv, RegistryAccess access) {
        return ItemStack.f_41583_;
    }

    @Override
    public boolean m_8004_(int width, int height) {
        return false;
    }

    @Override
    public ItemStack m_8043_(RegistryAccess access) {
        return outputDummy.get();
    }

    @Override
    public ResourceLocation m_6423_() {
        return id;
    }

    @Override
    public RecipeType<?> m_6671_() {
        return type;
    }

    /**
     * Throws, unlike IE, whose recipes return their registered serializer, so any caller that
     * needs it, such as sending recipes to clients, gets an UnsupportedOperationException.
     */
    @Override
    public RecipeSerializer<?> m_7707_() {
        throw new UnsupportedOperationException("IE's recipe serializers are not stood in: its recipes are the host's data");
    }
}
