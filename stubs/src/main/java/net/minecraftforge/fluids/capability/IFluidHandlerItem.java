// Stand-in for Forge 1.20.1 IFluidHandlerItem: the fluid handler of an item, whose container stack may change as it fills or drains.
package net.minecraftforge.fluids.capability;

import net.minecraft.world.item.ItemStack;

public interface IFluidHandlerItem extends IFluidHandler {
    ItemStack getContainer();
}
