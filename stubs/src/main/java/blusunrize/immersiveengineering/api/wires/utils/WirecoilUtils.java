// Stand-in for Immersive Engineering's WirecoilUtils: laying a wire with a coil, one click on each end.
package blusunrize.immersiveengineering.api.wires.utils;

import blusunrize.immersiveengineering.api.wires.Connection;
import blusunrize.immersiveengineering.api.wires.ConnectionPoint;
import blusunrize.immersiveengineering.api.wires.GlobalWireNetwork;
import blusunrize.immersiveengineering.api.wires.IImmersiveConnectable;
import blusunrize.immersiveengineering.api.wires.IWireCoil;
import blusunrize.immersiveengineering.api.wires.WireType;

import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class WirecoilUtils {
    private static final String LINK = "linkingPos";

    // The first click on a connector keeps it on the coil's tag; the second links both ends when the wire fits them,
    // is not too long and nothing stands in its way, and uses up one coil. Single-block connectors: point index 0.
    public static InteractionResult doCoilUse(IWireCoil coil, Player player, Level world, BlockPos pos, InteractionHand hand,
            Direction side, float hitX, float hitY, float hitZ) {
        if (!(world.m_7702_(pos) instanceof IImmersiveConnectable here))
            return InteractionResult.PASS;
        ItemStack stack = player.m_21120_(hand);
        WireType wire = coil.getWireType(stack);
        // The side and hit coordinates are ignored here, while IE picks the targeted connection
        // point from where the block was hit.
        ConnectionPoint cpHere = new ConnectionPoint(pos, 0);
        if (!here.canConnectCable(wire, cpHere, BlockPos.f_121853_)) {
            if (!world.m_5776_())
                warn(player, "wrongCable");
            return InteractionResult.FAIL;
        }
        if (world.m_5776_())
            return InteractionResult.SUCCESS;
        if (stack.m_41783_() == null || !stack.m_41783_().m_128441_(LINK)) {
            stack.getOrCreateTag().m_128356_(LINK, pos.m_121878_());
            return InteractionResult.SUCCESS;
        }
        // Only the first end's position is kept on the tag, so it is read in the current level; IE
        // also keeps its dimension and refuses a cross-dimension link.
        ConnectionPoint cpOther = new ConnectionPoint(BlockPos.m_122022_(stack.m_41783_().m_128454_(LINK)), 0);
        stack.m_41783_().m_128473_(LINK);
        Connection conn = new Connection(wire, cpHere, cpOther);
        GlobalWireNetwork net = GlobalWireNetwork.getNetwork(world);
        if (conn.getLength() > wire.getMaxLength())
            warn(player, "tooFar");
        else if (cpOther.equals(cpHere) || !(world.m_7702_(cpOther.position()) instanceof IImmersiveConnectable other)
                || !other.canConnectCable(wire, cpOther, BlockPos.f_121853_))
            warn(player, "invalidPoint");
        else if (net.getConnections().stream().anyMatch(c -> List.of(c.getEndA(), c.getEndB()).containsAll(List.of(cpHere, cpOther))))
            warn(player, "connectionExists");
        else if (!WireUtils.findObstructingBlocks(world, conn, Set.of()).isEmpty())
            warn(player, "cantSee");
        else {
            net.addConnection(conn);
            here.connectCable(wire, cpHere, other, cpOther);
            other.connectCable(wire, cpOther, here, cpHere);
            if (!player.m_150110_().f_35937_)
                stack.m_41774_(1);
        }
        return InteractionResult.SUCCESS;
    }

    private static void warn(Player player, String what) {
        player.m_5661_(Component.m_237115_("chat.immersiveengineering.warning." + what), true);
    }
}
