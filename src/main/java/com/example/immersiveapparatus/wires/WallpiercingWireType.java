/*
 * Defines one LV energy wire whose physical and loss behaviour tracks the copper insulated wire,
 * looked up from WireType on every call, while its name, colour, coil item and category are fixed
 * here.
 */
package com.example.immersiveapparatus.wires;

import blusunrize.immersiveengineering.api.wires.Connection;
import blusunrize.immersiveengineering.api.wires.WireType;
import blusunrize.immersiveengineering.api.wires.localhandlers.EnergyTransferHandler;

import com.example.immersiveapparatus.lib.ModItems;

import net.minecraft.world.item.ItemStack;

/**
 * Energy-carrying wire. Thin facade over COPPER_INSULATED: slack, length,
 * render diameter, transfer rate and loss rate are delegated, while colour,
 * coil, name and category are its own.
 */
public class WallpiercingWireType extends WireType implements EnergyTransferHandler.IEnergyWire {
    /**
     * The only instance, since the constructor is private.
     */
    public static final WallpiercingWireType INSTANCE = new WallpiercingWireType();

    private static WireType delegate() {
        return WireType.COPPER_INSULATED;
    }

    /**
     * The cast throws ClassCastException whenever COPPER_INSULATED is not an IEnergyWire.
     */
    private static EnergyTransferHandler.IEnergyWire delegateEnergy() {
        return (EnergyTransferHandler.IEnergyWire) WireType.COPPER_INSULATED;
    }

    private WallpiercingWireType() {}

    @Override
    public String getUniqueName() {
        return "immersive_apparatus_wallpiercing_lv";
    }

    /**
     * The connection is ignored, so every link of this type renders the same dark grey.
     */
    public int getColour(Connection connection) {
        return 0x222222;
    }

    @Override
    public double getSlack() {
        return delegate().getSlack();
    }

    @Override
    public int getMaxLength() {
        return delegate().getMaxLength();
    }

    /**
     * Builds a fresh one-item stack on each call, so a caller changing it never affects another.
     */
    public ItemStack getWireCoil(Connection connection) {
        return new ItemStack(ModItems.WIRECOIL_WALLPIERCING.get());
    }

    @Override
    public double getRenderDiameter() {
        return delegate().getRenderDiameter();
    }

    @Override
    public String getCategory() {
        return "LV";
    }

    @Override
    public int getTransferRate() {
        // delegates to COPPER_INSULATED
        return delegateEnergy().getTransferRate();
    }

    @Override
    public double getBasicLossRate(Connection connection) {
        return delegateEnergy().getBasicLossRate(connection);
    }

    /**
     * Passes the connection and segment length through unchanged, so loss over any span matches
     * copper.
     */
    @Override
    public double getLossRate(Connection connection, int segmentLength) {
        return delegateEnergy().getLossRate(connection, segmentLength);
    }
}
