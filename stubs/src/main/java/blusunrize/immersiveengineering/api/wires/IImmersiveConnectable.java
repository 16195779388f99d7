// Stand-in for Immersive Engineering's IImmersiveConnectable: a block entity wires can attach to.
package blusunrize.immersiveengineering.api.wires;

import java.util.Collection;
import java.util.List;

import net.minecraft.core.Vec3i;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;

public interface IImmersiveConnectable {
    boolean canConnectCable(WireType cableType, ConnectionPoint target, Vec3i offset);

    void connectCable(WireType cableType, ConnectionPoint target, IImmersiveConnectable other, ConnectionPoint otherTarget);

    void removeCable(Connection connection, ConnectionPoint attachedPoint);

    Vec3 getConnectionOffset(ConnectionPoint here, ConnectionPoint other, WireType type);

    // ids of the local network handlers this connector needs
    default Collection<ResourceLocation> getRequestedHandlers() {
        return List.of();
    }
}
