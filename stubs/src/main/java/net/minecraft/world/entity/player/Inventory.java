// Stand-in for Minecraft 1.20.1 Inventory: 36 main slots (0-8 hotbar), 4 armour slots and the offhand, as one container.
package net.minecraft.world.entity.player;

import java.util.List;
import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public final NonNullList<ItemStack> items = NonNullList.m_122780_(36, ItemStack.f_41583_);
    public final NonNullList<ItemStack> armor = NonNullList.m_122780_(4, ItemStack.f_41583_);
    public final NonNullList<ItemStack> offhand = NonNullList.m_122780_(1, ItemStack.f_41583_);
    private final List<NonNullList<ItemStack>> compartments = List.of(items, armor, offhand);
    public final Player player;
    public int selected;

    public Inventory(Player player) {
        this.player = player;
    }

    public ItemStack getSelected() {
        return items.get(selected);
    }

    public int m_6643_() {
        return 41;
    }

    public ItemStack m_8020_(int slot) {
        for (NonNullList<ItemStack> list : compartments) {
            if (slot < list.size()) return list.get(slot);
            slot -= list.size();
        }
        return ItemStack.f_41583_;
    }

    public void setItem(int slot, ItemStack stack) {
        for (NonNullList<ItemStack> list : compartments) {
            if (slot < list.size()) {
                list.set(slot, stack);
                return;
            }
            slot -= list.size();
        }
    }

    /**
     * Does nothing here; the game's inventory counts each change.
     */
    public void setChanged() {
    }

    // tops up main-inventory stacks of the same item, then fills empty main slots; shrinks the stack
    public boolean m_36054_(ItemStack stack) {
        if (stack.m_41619_()) return false;
        // Only the 36 main slots are topped up, in order; the game tries the selected slot and
        // then the offhand stack first.
        for (ItemStack in : items) {
            if (stack.m_41619_()) break;
            if (in.m_41619_() || !ItemStack.m_150942_(in, stack)) continue;
            int add = Math.min(stack.m_41613_(), Math.min(in.getMaxStackSize(), getMaxStackSize()) - in.m_41613_());
            if (add > 0) {
                in.m_41769_(add);
                stack.m_41774_(add);
            }
        }
        for (int i = 0; i < items.size() && !stack.m_41619_(); i++)
            if (items.get(i).m_41619_()) items.set(i, stack.split(Math.min(stack.getMaxStackSize(), getMaxStackSize())));
        return stack.m_41619_();
    }
}
