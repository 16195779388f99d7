/*
 * Adds the IABattery interface to the capacitor block entity: an auto-balance flag, access to its
 * energy storage and a setter that forces stored energy to a target. After each server tick of the
 * capacitor, the block entity is passed to BatterySync.onTick, and the flag is stored in the
 * capacitor's custom NBT.
 */
package com.example.immersiveapparatus.mixin;

import blusunrize.immersiveengineering.api.energy.MutableEnergyStorage;
import blusunrize.immersiveengineering.common.blocks.metal.CapacitorBlockEntity;

import com.example.immersiveapparatus.wires.BatterySync;
import com.example.immersiveapparatus.wires.IABattery;

import net.minecraft.nbt.CompoundTag;
import net.minecraftforge.energy.IEnergyStorage;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = CapacitorBlockEntity.class, remap = false)
public abstract class CapacitorBlockEntityMixin implements IABattery {

    @Shadow
    private IEnergyStorage energyStorage;

    /**
     * Starts false on a new capacitor; only the setter and the NBT read change it.
     */
    @Unique
    private boolean ia$autoBalance;

    @Override
    public boolean ia$isAutoBalance() {
        return ia$autoBalance;
    }

    @Override
    public void ia$setAutoBalance(boolean value) {
        this.ia$autoBalance = value;
    }

    @Override
    public IEnergyStorage ia$getEnergy() {
        return this.energyStorage;
    }

    /**
     * A MutableEnergyStorage is set outright. Any other storage is moved by the difference: with
     * 400 stored and a target of 1000, receiveEnergy is asked for 600, and that storage may accept
     * only part of it.
     */
    @Override
    public void ia$setEnergy(int energy) {
        if (this.energyStorage instanceof MutableEnergyStorage mes) {
            mes.setStoredEnergy(energy);
        } else {
            // Fallback: drain/fill to reach the target.
            int cur = this.energyStorage.getEnergyStored();
            if (energy > cur) {
                this.energyStorage.receiveEnergy(energy - cur, false);
            } else {
                this.energyStorage.extractEnergy(cur - energy, false);
            }
        }
    }

    @Inject(method = "tickServer", at = @At("TAIL"))
    private void ia$onTick(CallbackInfo ci) {
        // Injected at TAIL, so it sees the energy left after the capacitor's own tick.
        BatterySync.onTick((CapacitorBlockEntity) (Object) this);
    }

    @Inject(method = "writeCustomNBT", at = @At("TAIL"))
    private void ia$writeAutoBalance(CompoundTag nbt, boolean descPacket, CallbackInfo ci) {
        // Written whether or not descPacket is set, so both saves and client packets carry the
        // flag.
        nbt.m_128379_("ia_autoBalance", this.ia$autoBalance);
    }

    @Inject(method = "readCustomNBT", at = @At("TAIL"))
    private void ia$readAutoBalance(CompoundTag nbt, boolean descPacket, CallbackInfo ci) {
        // Without the key, the flag keeps its current value.
        if (nbt.m_128441_("ia_autoBalance")) {
            this.ia$autoBalance = nbt.m_128471_("ia_autoBalance");
        }
    }
}
