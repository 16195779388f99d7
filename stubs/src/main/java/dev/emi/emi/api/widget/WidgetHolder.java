// Stand-in for EMI 1.x WidgetHolder (an interface there): keeps the widgets a recipe adds.
package dev.emi.emi.api.widget;

import dev.emi.emi.api.stack.EmiIngredient;

import java.util.ArrayList;
import java.util.List;

public class WidgetHolder {
    public final List<SlotWidget> widgets = new ArrayList<>();

    public SlotWidget addSlot(EmiIngredient stack, int x, int y) {
        SlotWidget slot = new SlotWidget(stack, x, y);
        widgets.add(slot);
        return slot;
    }
}
