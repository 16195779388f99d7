// Stand-in for Immersive Engineering's EnergyTransferHandler: moves energy over a level's energy wires each tick.
package blusunrize.immersiveengineering.api.wires.localhandlers;

import blusunrize.immersiveengineering.api.wires.Connection;
import blusunrize.immersiveengineering.api.wires.ConnectionPoint;
import blusunrize.immersiveengineering.api.wires.GlobalWireNetwork;
import blusunrize.immersiveengineering.api.wires.IImmersiveConnectable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

// Energy goes straight from a source end to a sink end of one wire, up to the wire's transfer rate, less the wire's
// loss; IE also routes through relays and burns overloaded wires.
public class EnergyTransferHandler {
    public static final ResourceLocation ID = new ResourceLocation("immersiveengineering", "energy_transfer");
    private final GlobalWireNetwork net;

    /**
     * One handler walks every connection in the level's global network, whereas IE creates one
     * handler for each local network, built from that local network and the global one.
     */
    public EnergyTransferHandler(GlobalWireNetwork net) {
        this.net = net;
    }

    public void update(Level level) {
        for (Connection c : net.getConnections())
            if (c.type instanceof IEnergyWire wire) {
                transfer(level, c, wire, c.getEndA(), c.getEndB());
                transfer(level, c, wire, c.getEndB(), c.getEndA());
            }
    }

    private static void transfer(Level level, Connection c, IEnergyWire wire, ConnectionPoint from, ConnectionPoint to) {
        if (!(level.m_7702_(from.position()) instanceof EnergyConnector source) || !source.isSource(from)
                || !(level.m_7702_(to.position()) instanceof EnergyConnector sink) || !sink.isSink(to))
            return;
        int sent = Math.min(source.getAvailableEnergy(), wire.getTransferRate());
        double kept = 1 - wire.getBasicLossRate(c) - wire.getLossRate(c, sent);
        int arriving = Math.min(sink.getRequestedEnergy(), (int) (sent * kept));
        if (arriving <= 0)
            return;
        source.extractEnergy(Math.min(sent, (int) Math.ceil(arriving / kept)));
        sink.insertEnergy(arriving);
    }

    public interface EnergyConnector extends IImmersiveConnectable {
        boolean isSource(ConnectionPoint cp);

        boolean isSink(ConnectionPoint cp);

        default int getAvailableEnergy() {
            return 0;
        }

        default int getRequestedEnergy() {
            return 0;
        }

        default void insertEnergy(int amount) {
        }

        default void extractEnergy(int amount) {
        }
    }

    public interface IEnergyWire {
        int getTransferRate();

        double getBasicLossRate(Connection c);

        double getLossRate(Connection c, int transferred);
    }
}
