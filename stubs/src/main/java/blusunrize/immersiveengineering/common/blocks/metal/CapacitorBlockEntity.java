// Stand-in for Immersive Engineering's CapacitorBlockEntity: the LV or MV capacitor, storing energy (its side configuration and output are not stood in).
package blusunrize.immersiveengineering.common.blocks.metal;

import blusunrize.immersiveengineering.api.energy.MutableEnergyStorage;
import blusunrize.immersiveengineering.common.blocks.IEBaseBlockEntity;
import blusunrize.immersiveengineering.common.blocks.ticking.IEServerTickableBE;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.energy.IEnergyStorage;

// the mod's CapacitorBlockEntityMixin shadows energyStorage (as IEnergyStorage) and injects into
// tickServer, writeCustomNBT and readCustomNBT: keep those names and descriptors
public class CapacitorBlockEntity extends IEBaseBlockEntity implements IEServerTickableBE {
    private IEnergyStorage energyStorage;

    // a tier's capacity and input/output per tick (IE: LV 100000 and 256, MV 1000000 and 1024)
    public CapacitorBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state, int capacity, int transfer) {
        super(type, pos, state);
        energyStorage = new MutableEnergyStorage(capacity, transfer, transfer);
    }

    // IE's capacitor gives energy out on its output sides here; nothing configures sides in the stand-in
    @Override
    public void tickServer() {
    }

    @Override
    public void writeCustomNBT(CompoundTag nbt, boolean descPacket) {
        nbt.m_128405_("energy", energyStorage.getEnergyStored());
    }

    @Override
    public void readCustomNBT(CompoundTag nbt, boolean descPacket) {
        ((MutableEnergyStorage) energyStorage).setStoredEnergy(nbt.m_128451_("energy"));
    }
}
