/*
 * Holds a biogas digester's persistent state: the batch countdown, the fractional output carries,
 * the batch yields and three fluid tanks limited to slurry, biogas and digestate. Save NBT stores
 * all of it; sync NBT sends only the countdown and the tanks.
 */
package com.example.immersiveapparatus.multiblock;

import blusunrize.immersiveengineering.api.multiblocks.blocks.logic.IMultiblockState;

import com.example.immersiveapparatus.lib.ModConfig;
import com.example.immersiveapparatus.lib.ModFluids;

import net.minecraft.nbt.CompoundTag;
import net.minecraftforge.fluids.capability.templates.FluidTank;

public class BiogasState implements IMultiblockState {
    public int fermentTicksLeft = 0;
    public int soundTimer = 0;
    /**
     * Kept below FERMENT_TICKS after each fermenting tick; see the carry arithmetic in
     * BiogasLogic.tickServer.
     */
    public int gasCarry = 0; // fractional biogas accumulated
    public int digestCarry = 0; // fractional digestate accumulated
    /**
     * Overwritten with the recipe's yield at each batch start, so the default only holds until the
     * first batch starts.
     */
    public int batchGas = BiogasLogic.BIOGAS_PER_BATCH; // per-batch yield from resolved recipe
    public int batchDigest = BiogasLogic.DIGESTATE_PER_BATCH;

    /**
     * Capacity is read from config when the state is created. The filter admits only biogas, so
     * other fluids cannot be inserted through the gas port.
     */
    public final FluidTank gasTank = new FluidTank(ModConfig.biogasTankCapacity.get(),
            fs -> fs.getFluid() == ModFluids.BIOGAS.get());

    public final FluidTank digestTank = new FluidTank(ModConfig.biogasTankCapacity.get(),
            fs -> fs.getFluid() == ModFluids.DIGESTATE.get());

    /* Organic slurry feed tank — loading it triggers fermentation. */
    public final FluidTank inputTank = new FluidTank(ModConfig.biogasInputTankCapacity.get(),
            fs -> fs.getFluid() == ModFluids.ORGANIC_SLURRY.get());

    /**
     * A batch is running exactly while ticks remain; 0 means idle and ready for the next start
     * check.
     */
    public boolean fermenting() {
        return fermentTicksLeft > 0;
    }

    public int progressRemaining() {
        return fermentTicksLeft;
    }

    public void writeSaveNBT(CompoundTag tag) {
        tag.m_128405_("ferment", fermentTicksLeft);
        tag.m_128405_("gasCarry", gasCarry);
        tag.m_128405_("digestCarry", digestCarry);
        tag.m_128405_("batchGas", batchGas);
        tag.m_128405_("batchDigest", batchDigest);
        tag.m_128365_("gas", gasTank.writeToNBT(new CompoundTag()));
        tag.m_128365_("digest", digestTank.writeToNBT(new CompoundTag()));
        tag.m_128365_("input", inputTank.writeToNBT(new CompoundTag()));
    }

    public void readSaveNBT(CompoundTag tag) {
        // Each tank is replaced only when its key is present; otherwise it keeps what it holds.
        if (tag.m_128441_("input"))
            inputTank.readFromNBT(tag.m_128469_("input"));
        fermentTicksLeft = tag.m_128451_("ferment");
        gasCarry = tag.m_128451_("gasCarry");
        digestCarry = tag.m_128451_("digestCarry");
        /* Fall back to the defaults when these keys are missing. */
        batchGas = tag.m_128441_("batchGas") ? tag.m_128451_("batchGas") : BiogasLogic.BIOGAS_PER_BATCH;
        batchDigest = tag.m_128441_("batchDigest") ? tag.m_128451_("batchDigest") : BiogasLogic.DIGESTATE_PER_BATCH;
        if (tag.m_128441_("gas"))
            gasTank.readFromNBT(tag.m_128469_("gas"));
        if (tag.m_128441_("digest"))
            digestTank.readFromNBT(tag.m_128469_("digest"));
    }

    /**
     * Sync sends every tank, empty ones too, so a tank that was just emptied is cleared on the
     * client by this read.
     */
    public void writeSyncNBT(CompoundTag tag) {
        // Carries and batch yields are not part of the sync data.
        tag.m_128405_("ferment", fermentTicksLeft);
        tag.m_128365_("gas", gasTank.writeToNBT(new CompoundTag()));
        tag.m_128365_("digest", digestTank.writeToNBT(new CompoundTag()));
        tag.m_128365_("input", inputTank.writeToNBT(new CompoundTag()));
    }

    public void readSyncNBT(CompoundTag tag) {
        // fermentTicksLeft is what tickClient checks to run or stop the loop sound.
        fermentTicksLeft = tag.m_128451_("ferment");
        if (tag.m_128441_("gas"))
            gasTank.readFromNBT(tag.m_128469_("gas"));
        if (tag.m_128441_("digest"))
            digestTank.readFromNBT(tag.m_128469_("digest"));
        if (tag.m_128441_("input"))
            inputTank.readFromNBT(tag.m_128469_("input"));
    }
}
