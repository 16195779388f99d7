// Stand-in for Immersive Engineering's MineralMix: a recipe listing a mineral's ores and spoils with chances.
package blusunrize.immersiveengineering.api.excavator;

import blusunrize.immersiveengineering.api.crafting.IERecipeTypes;
import blusunrize.immersiveengineering.api.crafting.IESerializableRecipe;
import blusunrize.immersiveengineering.api.crafting.StackWithChance;
import blusunrize.immersiveengineering.api.crafting.TagOutput;

import java.util.Random;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public class MineralMix extends IESerializableRecipe {
    public final StackWithChance[] outputs;
    public final StackWithChance[] spoils;

    public MineralMix(ResourceLocation id, StackWithChance[] outputs, StackWithChance[] spoils) {
        super(TagOutput.EMPTY, IERecipeTypes.MINERAL_MIX, id);
        this.outputs = outputs;
        this.spoils = spoils;
    }

    // ids look like immersiveengineering:mineral/bauxite; the key uses the last path part
    public String getTranslationKey() {
        String path = m_6423_().m_135815_();
        return "desc.immersiveengineering.info.mineral." + path.substring(path.lastIndexOf('/') + 1);
    }

    public ItemStack getRandomOre(Random rand) {
        return pick(outputs, rand);
    }

    public ItemStack getRandomSpoil(Random rand) {
        return pick(spoils, rand);
    }

    // empty when the roll falls past the chances' sum
    private static ItemStack pick(StackWithChance[] from, Random rand) {
        float r = rand.nextFloat();
        for (StackWithChance s : from) {
            r -= s.chance();
            if (r < 0) return s.stack().get();
        }
        return ItemStack.f_41583_;
    }
}
