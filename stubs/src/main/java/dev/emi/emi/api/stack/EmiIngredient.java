// Stand-in for EMI 1.x EmiIngredient: what a recipe slot accepts (a stack, or every value of a tag).
package dev.emi.emi.api.stack;

import net.minecraft.tags.TagKey;

public interface EmiIngredient {
    static EmiIngredient of(TagKey<?> tag, long amount) {
        return new TagIngredient(tag, amount);
    }

    record TagIngredient(TagKey<?> tag, long amount) implements EmiIngredient {
    }
}
