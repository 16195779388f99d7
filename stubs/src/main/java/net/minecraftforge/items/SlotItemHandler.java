// Stand-in for Forge 1.20.1 SlotItemHandler: a menu slot backed by one slot of an item handler.
package net.minecraftforge.items;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * Forge's SlotItemHandler also overrides mayPickup and remove to extract from the handler. This
 * stub does not, so Slot's own versions act on the empty zero-slot container and take nothing out.
 */
public class SlotItemHandler extends Slot {
    private final IItemHandler itemHandler;

    public SlotItemHandler(IItemHandler itemHandler, int index, int xPosition, int yPosition) {
        super(new SimpleContainer(0), index, xPosition, yPosition);
        this.itemHandler = itemHandler;
    }

    @Override
    public boolean mayPlace(ItemStack stack) {
        return !stack.m_41619_() && itemHandler.isItemValid(getContainerSlot(), stack);
    }

    @Override
    public ItemStack m_7993_() {
        return itemHandler.getStackInSlot(getContainerSlot());
    }

    @Override
    public void set(ItemStack stack) {
        ((IItemHandlerModifiable) itemHandler).setStackInSlot(getContainerSlot(), stack);
        m_6654_();
    }

    @Override
    public int getMaxStackSize() {
        return itemHandler.getSlotLimit(getContainerSlot());
    }

    // how many of this stack the slot would take if it were empty
    @Override
    public int getMaxStackSize(ItemStack stack) {
        int slot = getContainerSlot();
        ItemStack max = stack.m_255036_(stack.getMaxStackSize());
        ItemStack current = itemHandler.getStackInSlot(slot);
        if (itemHandler instanceof IItemHandlerModifiable modifiable) {
            modifiable.setStackInSlot(slot, ItemStack.f_41583_);
            ItemStack remainder = modifiable.insertItem(slot, max, true);
            modifiable.setStackInSlot(slot, current);
            return max.m_41613_() - remainder.m_41613_();
        }
        return current.m_41613_() + max.m_41613_() - itemHandler.insertItem(slot, max, true).m_41613_();
    }
}
