// Stand-in for Immersive Engineering 1.20.1 CapabilityPosition: where in the multiblock a capability is asked for.
package blusunrize.immersiveengineering.api.multiblocks.blocks.util;

import net.minecraft.core.BlockPos;

public record CapabilityPosition(BlockPos posInMultiblock) {
}
