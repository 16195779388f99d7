package com.example.immersiveapparatus.wires;

import net.minecraftforge.energy.IEnergyStorage;

/**
 * Interface implemented onto IE CapacitorBlockEntity, giving battery
 * BEs access to the auto-balance flag and their energy storage.
 */
public interface IABattery {

    boolean ia$isAutoBalance();

    void ia$setAutoBalance(boolean enabled);

    /** Access to the block's energy storage. */
    IEnergyStorage ia$getEnergy();

    /**
     * This sets the stored energy directly and is not limited by transfer rates.
     */
    void ia$setEnergy(int energy);
}
