// Stand-in for Immersive Engineering's MutableEnergyStorage: a Forge energy storage whose content can be set.
package blusunrize.immersiveengineering.api.energy;

import net.minecraftforge.energy.EnergyStorage;

public class MutableEnergyStorage extends EnergyStorage {
    public MutableEnergyStorage(int capacity, int maxReceive, int maxExtract) {
        super(capacity, maxReceive, maxExtract);
    }

    // ignores the transfer limits
    public void setStoredEnergy(int energy) {
        this.energy = energy;
    }
}
