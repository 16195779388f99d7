// Stand-in for EMI 1.x EmiStack: an item or fluid with an amount (item NBT is not kept).
package dev.emi.emi.api.stack;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.material.Fluid;

public final class EmiStack implements EmiIngredient {
    // The Item or the Fluid.
    public final Object key;
    public final long amount;

    private EmiStack(Object key, long amount) {
        this.key = key;
        this.amount = amount;
    }

    public static EmiStack of(ItemStack stack) {
        // An empty stack is kept as is; EMI gives EmiStack.EMPTY.
        return new EmiStack(stack.m_41720_(), stack.m_41613_());
    }

    public static EmiStack of(Fluid fluid, long amount) {
        return new EmiStack(fluid, amount);
    }
}
