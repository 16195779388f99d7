// Stand-in for Forge 1.20.1 IEnergyStorage: an energy (FE) buffer that can be filled and drained.
package net.minecraftforge.energy;

public interface IEnergyStorage {
    // returns the amount accepted (or that would be accepted when simulating)
    int receiveEnergy(int maxReceive, boolean simulate);

    int extractEnergy(int maxExtract, boolean simulate);

    int getEnergyStored();

    int getMaxEnergyStored();

    boolean canExtract();

    boolean canReceive();
}
