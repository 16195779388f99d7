// Stand-in for Immersive Engineering's WireType: a kind of wire with its look, length and category.
package blusunrize.immersiveengineering.api.wires;

import blusunrize.immersiveengineering.api.wires.localhandlers.EnergyTransferHandler;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public abstract class WireType {
    public static final Map<String, WireType> BY_NAME = new HashMap<>();
    // IE's insulated copper (LV), electrum (MV) and steel (HV) wires, with IE's default config values
    public static WireType COPPER_INSULATED = new IEEnergyWire("INSULATED_COPPER", 0xfaf1de, 1.005, .0625, 16, "LV", 2048, .05,
            "wirecoil_copper_ins");
    public static WireType ELECTRUM = new IEEnergyWire("ELECTRUM", 0xeda045, 1.005, .03125, 16, "MV", 8192, .025, "wirecoil_electrum");
    public static WireType STEEL = new IEEnergyWire("STEEL", 0x6f6f6f, 1.005, .0625, 32, "HV", 32768, .025, "wirecoil_steel");

    static {
        WireApi.registerWireType(COPPER_INSULATED);
        WireApi.registerWireType(ELECTRUM);
        WireApi.registerWireType(STEEL);
    }

    public abstract String getUniqueName();

    public abstract int getColour(Connection connection);

    public abstract double getSlack();

    public abstract ItemStack getWireCoil(Connection connection);

    public abstract double getRenderDiameter();

    public abstract int getMaxLength();

    public abstract String getCategory();

    // the registered type of that unique name, or null
    public static WireType getValue(String name) {
        return BY_NAME.get(name);
    }

    // IE's own energy wires (common.wires.IEWireTypes in IE)
    private static class IEEnergyWire extends WireType implements EnergyTransferHandler.IEnergyWire {
        private final String name, category, coil;
        private final int colour, maxLength, transferRate;
        private final double slack, renderDiameter, lossRatio;

        IEEnergyWire(String name, int colour, double slack, double renderDiameter, int maxLength, String category,
                int transferRate, double lossRatio, String coil) {
            this.name = name;
            this.colour = colour;
            this.slack = slack;
            this.renderDiameter = renderDiameter;
            this.maxLength = maxLength;
            this.category = category;
            this.transferRate = transferRate;
            this.lossRatio = lossRatio;
            this.coil = coil;
        }

        @Override
        public String getUniqueName() {
            return name;
        }

        @Override
        public int getColour(Connection connection) {
            return colour;
        }

        @Override
        public double getSlack() {
            return slack;
        }

        // the coil item registered under IE's id (empty while it is not registered)
        @Override
        public ItemStack getWireCoil(Connection connection) {
            return new ItemStack(BuiltInRegistries.f_257033_.get(new ResourceLocation("immersiveengineering", coil)));
        }

        @Override
        public double getRenderDiameter() {
            return renderDiameter;
        }

        @Override
        public int getMaxLength() {
            return maxLength;
        }

        @Override
        public String getCategory() {
            return category;
        }

        @Override
        public int getTransferRate() {
            return transferRate;
        }

        // the loss ratio spread over the wire's length: a full-length wire loses the whole ratio
        @Override
        public double getBasicLossRate(Connection c) {
            return lossRatio * c.getLength() / maxLength;
        }

        @Override
        public double getLossRate(Connection c, int transferred) {
            return 0;
        }
    }
}
