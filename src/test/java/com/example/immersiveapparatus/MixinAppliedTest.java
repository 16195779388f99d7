/*
 * Checks that the mod's wallpiercing wire type changes two IE wire behaviours: the search for
 * obstructing blocks, and cutting when a connection is removed. A copper connection and a
 * wallpiercing connection span the same two points, four blocks apart, with a block placed halfway
 * between them.
 */
package com.example.immersiveapparatus;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blusunrize.immersiveengineering.api.wires.Connection;
import blusunrize.immersiveengineering.api.wires.ConnectionPoint;
import blusunrize.immersiveengineering.api.wires.GlobalWireNetwork;
import blusunrize.immersiveengineering.api.wires.WireType;
import blusunrize.immersiveengineering.api.wires.utils.WireUtils;
import com.example.immersiveapparatus.wires.WallpiercingWireType;
import java.util.List;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

/** Issue 4: the stand-in loader's agent applies the mod's mixins to IE's classes (the capacitor's: CapacitorAutoBalanceTest). */
class MixinAppliedTest {
    @Test
    void wallpiercingWiresIgnoreBlocksInTheirWayAndAreNotCut() {
        ServerLevel level = TestGame.host().level;
        BlockPos a = TestGame.area().m_6630_(2), b = a.m_5484_(Direction.EAST, 4), wall = a.m_5484_(Direction.EAST, 2);
        level.m_7731_(wall, Blocks.f_50069_.m_49966_(), 3);
        Connection copper = new Connection(WireType.COPPER_INSULATED, new ConnectionPoint(a, 0), new ConnectionPoint(b, 0));
        Connection wallpiercing = new Connection(WallpiercingWireType.INSTANCE, new ConnectionPoint(a, 0), new ConnectionPoint(b, 0));
        // The copper wire reports the block in its path; the wallpiercing wire reports none.
        assertEquals(Set.of(wall), WireUtils.findObstructingBlocks(level, copper, Set.of()));
        assertEquals(Set.of(), WireUtils.findObstructingBlocks(level, wallpiercing, Set.of()));
        GlobalWireNetwork network = new GlobalWireNetwork();
        network.addConnection(wallpiercing);
        network.addConnection(copper);
        // Both connections are removed and dropped, yet only the copper one leaves the network;
        // the wallpiercing connection stays as the only entry.
        network.removeAndDropConnection(wallpiercing, a, level);
        network.removeAndDropConnection(copper, a, level);
        assertEquals(List.of(wallpiercing), List.copyOf(network.getConnections()));
    }
}
