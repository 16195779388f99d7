// Stand-in for EMI 1.x SlotWidget: a slot showing an ingredient at a position.
package dev.emi.emi.api.widget;

import dev.emi.emi.api.stack.EmiIngredient;

public class SlotWidget {
    public final EmiIngredient stack;
    public final int x;
    public final int y;

    public SlotWidget(EmiIngredient stack, int x, int y) {
        this.stack = stack;
        this.x = x;
        this.y = y;
    }
}
