// Stand-in for Immersive Engineering's IWireCoil: an item that lays wires of a type.
package blusunrize.immersiveengineering.api.wires;

import net.minecraft.world.item.ItemStack;

public interface IWireCoil {
    WireType getWireType(ItemStack stack);
}
