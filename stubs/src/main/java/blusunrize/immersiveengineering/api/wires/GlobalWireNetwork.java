// Stand-in for Immersive Engineering's GlobalWireNetwork: the wire connections of a level.
package blusunrize.immersiveengineering.api.wires;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class GlobalWireNetwork {
    private final Set<Connection> connections = new LinkedHashSet<>();

    public void addConnection(Connection connection) {
        connections.add(connection);
    }

    public void removeConnection(Connection connection) {
        connections.remove(connection);
    }

    public Collection<Connection> getConnections() {
        return Collections.unmodifiableSet(connections);
    }

    // removes the wire and drops its coil at the block
    public void removeAndDropConnection(Connection connection, BlockPos dropAt, Level level) {
        removeConnection(connection);
        ItemStack coil = connection.type.getWireCoil(connection);
        if (!coil.m_41619_())
            level.m_7967_(new ItemEntity(level, dropAt.m_123341_() + .5, dropAt.m_123342_() + .5, dropAt.m_123343_() + .5, coil));
    }
}
