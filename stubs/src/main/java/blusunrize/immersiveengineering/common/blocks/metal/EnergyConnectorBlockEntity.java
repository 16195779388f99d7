// Stand-in for Immersive Engineering's EnergyConnectorBlockEntity, the LV connector: what the block it sits on gives it goes out over its wires, what they bring goes into that block.
package blusunrize.immersiveengineering.common.blocks.metal;

import blusunrize.immersiveengineering.api.energy.MutableEnergyStorage;
import blusunrize.immersiveengineering.api.wires.Connection;
import blusunrize.immersiveengineering.api.wires.ConnectionPoint;
import blusunrize.immersiveengineering.api.wires.IImmersiveConnectable;
import blusunrize.immersiveengineering.api.wires.WireType;
import blusunrize.immersiveengineering.api.wires.localhandlers.EnergyTransferHandler.EnergyConnector;
import blusunrize.immersiveengineering.common.blocks.generic.ImmersiveConnectableBlockEntity;
import blusunrize.immersiveengineering.common.blocks.ticking.IEServerTickableBE;
import blusunrize.immersiveengineering.common.util.ResettableCapability;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Vec3i;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.energy.IEnergyStorage;

// IE's connectors attach to any side; this one is attached to the block below it. 256 FE a tick each way, as IE's LV one.
public class EnergyConnectorBlockEntity extends ImmersiveConnectableBlockEntity implements EnergyConnector, IEServerTickableBE {
    private final MutableEnergyStorage toNet = new MutableEnergyStorage(256, 256, 0), toMachine = new MutableEnergyStorage(256, 0, 0);
    private final ResettableCapability<IEnergyStorage> energyCap = registerCapability(toNet);

    public EnergyConnectorBlockEntity(BlockEntityType<EnergyConnectorBlockEntity> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public void tickServer() {
        BlockEntity below = getLevelNonnull().m_7702_(f_58858_.m_121945_(Direction.DOWN));
        IEnergyStorage dest = below == null ? null : below.getCapability(ForgeCapabilities.ENERGY, Direction.UP).orElse(null);
        if (dest != null)
            toMachine.setStoredEnergy(toMachine.getEnergyStored() - dest.receiveEnergy(toMachine.getEnergyStored(), false));
    }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
        return cap == ForgeCapabilities.ENERGY && side == Direction.DOWN ? energyCap.cast() : super.getCapability(cap, side);
    }

    @Override
    public boolean canConnectCable(WireType cableType, ConnectionPoint target, Vec3i offset) {
        return "LV".equals(cableType.getCategory());
    }

    @Override
    public void connectCable(WireType cableType, ConnectionPoint target, IImmersiveConnectable other, ConnectionPoint otherTarget) {
        markContainingBlockForUpdate(null);
    }

    @Override
    public void removeCable(Connection connection, ConnectionPoint attachedPoint) {
        markContainingBlockForUpdate(null);
    }

    @Override
    public Vec3 getConnectionOffset(ConnectionPoint here, ConnectionPoint other, WireType type) {
        // Every wire meets the block's centre here, whereas IE moves the wire end out to the
        // connector's tip along the side it faces.
        return new Vec3(.5, .5, .5);
    }

    @Override
    public boolean isSource(ConnectionPoint cp) {
        return true;
    }

    @Override
    public boolean isSink(ConnectionPoint cp) {
        return true;
    }

    @Override
    public int getAvailableEnergy() {
        return toNet.getEnergyStored();
    }

    @Override
    public void extractEnergy(int amount) {
        toNet.setStoredEnergy(toNet.getEnergyStored() - amount);
    }

    @Override
    public int getRequestedEnergy() {
        return toMachine.getMaxEnergyStored() - toMachine.getEnergyStored();
    }

    @Override
    public void insertEnergy(int amount) {
        toMachine.setStoredEnergy(toMachine.getEnergyStored() + amount);
    }

    @Override
    public void writeCustomNBT(CompoundTag nbt, boolean descPacket) {
        nbt.m_128405_("toNet", toNet.getEnergyStored());
        nbt.m_128405_("toMachine", toMachine.getEnergyStored());
    }

    @Override
    public void readCustomNBT(CompoundTag nbt, boolean descPacket) {
        toNet.setStoredEnergy(nbt.m_128451_("toNet"));
        toMachine.setStoredEnergy(nbt.m_128451_("toMachine"));
    }
}
