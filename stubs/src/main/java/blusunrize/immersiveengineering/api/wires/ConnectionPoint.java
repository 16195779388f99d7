// Stand-in for Immersive Engineering's ConnectionPoint: one attachment point (index) of a connector block.
package blusunrize.immersiveengineering.api.wires;

import net.minecraft.core.BlockPos;

public record ConnectionPoint(BlockPos position, int index) {
}
