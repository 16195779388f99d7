// Stand-in for Immersive Engineering's EnergyTransferHandler: id and interfaces of the wire energy handler.
package blusunrize.immersiveengineering.api.wires.localhandlers;

import blusunrize.immersiveengineering.api.wires.Connection;
import blusunrize.immersiveengineering.api.wires.ConnectionPoint;
import blusunrize.immersiveengineering.api.wires.IImmersiveConnectable;

import net.minecraft.resources.ResourceLocation;

// the transfer itself over a wire network is later work (later issue: wire network)
public class EnergyTransferHandler {
    public static final ResourceLocation ID = new ResourceLocation("immersiveengineering", "energy_transfer");

    public interface EnergyConnector extends IImmersiveConnectable {
        boolean isSource(ConnectionPoint cp);

        boolean isSink(ConnectionPoint cp);

        default int getRequestedEnergy() {
            return 0;
        }

        default void insertEnergy(int amount) {
        }
    }

    public interface IEnergyWire {
        int getTransferRate();

        double getBasicLossRate(Connection c);

        double getLossRate(Connection c, int transferred);
    }
}
