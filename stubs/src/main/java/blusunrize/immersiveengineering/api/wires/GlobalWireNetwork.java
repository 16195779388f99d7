// Stand-in for Immersive Engineering's GlobalWireNetwork: the wire connections of a level, updated each server tick.
package blusunrize.immersiveengineering.api.wires;

import blusunrize.immersiveengineering.api.wires.localhandlers.EnergyTransferHandler;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class GlobalWireNetwork {
    private static final Map<Level, GlobalWireNetwork> NETWORKS = new WeakHashMap<>();
    private final Set<Connection> connections = new LinkedHashSet<>();
    private final EnergyTransferHandler energy = new EnergyTransferHandler(this);

    // the level's own network (IE keeps it in a level capability)
    public static synchronized GlobalWireNetwork getNetwork(Level level) {
        return NETWORKS.computeIfAbsent(level, l -> new GlobalWireNetwork());
    }

    // the host calls this once a server tick for each level, as IE does on the level tick
    public void update(Level level) {
        energy.update(level);
    }

    public void addConnection(Connection connection) {
        connections.add(connection);
    }

    public void removeConnection(Connection connection) {
        connections.remove(connection);
    }

    public Collection<Connection> getConnections() {
        return Collections.unmodifiableSet(connections);
    }

    // removes the wire, tells its loaded ends and drops its coil at the block
    public void removeAndDropConnection(Connection connection, BlockPos dropAt, Level level) {
        removeConnection(connection);
        for (ConnectionPoint end : List.of(connection.getEndA(), connection.getEndB()))
            if (level.m_7702_(end.position()) instanceof IImmersiveConnectable iic) iic.removeCable(connection, end);
        ItemStack coil = connection.type.getWireCoil(connection);
        if (!coil.m_41619_())
            level.m_7967_(new ItemEntity(level, dropAt.m_123341_() + .5, dropAt.m_123342_() + .5, dropAt.m_123343_() + .5, coil));
    }
}
