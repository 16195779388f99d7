// Stand-in for Immersive Engineering's WirecoilUtils: laying a wire with a coil.
package blusunrize.immersiveengineering.api.wires.utils;

import blusunrize.immersiveengineering.api.wires.IWireCoil;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class WirecoilUtils {
    public static InteractionResult doCoilUse(IWireCoil coil, Player player, Level world, BlockPos pos, InteractionHand hand,
            Direction side, float hitX, float hitY, float hitZ) {
        throw new UnsupportedOperationException("wire coil use (later issue: wire network)");
    }
}
