// Stand-in for Immersive Engineering's IngredientWithSize: an ingredient that needs a number of items.
package blusunrize.immersiveengineering.api.crafting;

import java.util.function.Predicate;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

public class IngredientWithSize implements Predicate<ItemStack> {
    private final Ingredient basePredicate;
    private final int count;

    public IngredientWithSize(Ingredient basePredicate, int count) {
        this.basePredicate = basePredicate;
        this.count = count;
    }

    public IngredientWithSize(Ingredient basePredicate) {
        this(basePredicate, 1);
    }

    @Override
    public boolean test(ItemStack stack) {
        return stack != null && basePredicate.test(stack) && stack.m_41613_() >= count;
    }

    public boolean testIgnoringSize(ItemStack stack) {
        return basePredicate.test(stack);
    }

    // copies of the ingredient's stacks, each with this size
    public ItemStack[] getMatchingStacks() {
        ItemStack[] items = basePredicate.m_43908_();
        ItemStack[] out = new ItemStack[items.length];
        for (int i = 0; i < items.length; i++) {
            out[i] = items[i].m_41777_();
            out[i].m_41764_(count);
        }
        return out;
    }

    public int getCount() {
        return count;
    }
}
