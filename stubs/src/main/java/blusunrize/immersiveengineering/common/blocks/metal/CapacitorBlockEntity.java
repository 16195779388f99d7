// Stand-in for Immersive Engineering's CapacitorBlockEntity: the LV or MV capacitor, storing energy and giving it out on its output sides.
package blusunrize.immersiveengineering.common.blocks.metal;

import blusunrize.immersiveengineering.api.IEEnums.IOSideConfig;
import blusunrize.immersiveengineering.api.energy.MutableEnergyStorage;
import blusunrize.immersiveengineering.common.blocks.IEBaseBlockEntity;
import blusunrize.immersiveengineering.common.blocks.ticking.IEServerTickableBE;

import java.util.EnumMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.energy.IEnergyStorage;

// the mod's CapacitorBlockEntityMixin shadows energyStorage (as IEnergyStorage) and injects into
// tickServer, writeCustomNBT and readCustomNBT: keep those names and descriptors
public class CapacitorBlockEntity extends IEBaseBlockEntity implements IEServerTickableBE {
    public final EnumMap<Direction, IOSideConfig> sideConfig = new EnumMap<>(Direction.class);
    private final int maxOutput;
    private IEnergyStorage energyStorage;

    // a tier's capacity and input/output per tick (IE: LV 100000 and 256, MV 1000000 and 1024)
    public CapacitorBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state, int capacity, int transfer) {
        super(type, pos, state);
        maxOutput = transfer;
        energyStorage = new MutableEnergyStorage(capacity, transfer, transfer);
        for (Direction d : Direction.values()) sideConfig.put(d, d == Direction.UP ? IOSideConfig.INPUT : IOSideConfig.NONE);
    }

    // hands energy to the energy handlers next to the output sides
    @Override
    public void tickServer() {
        for (Direction side : Direction.values()) {
            if (sideConfig.get(side) != IOSideConfig.OUTPUT) continue;
            BlockEntity be = getLevelNonnull().m_7702_(f_58858_.m_121945_(side));
            IEnergyStorage dest = be == null ? null : be.getCapability(ForgeCapabilities.ENERGY, side.m_122424_()).orElse(null);
            if (dest != null)
                energyStorage.extractEnergy(dest.receiveEnergy(energyStorage.extractEnergy(maxOutput, true), false), false);
        }
    }

    @Override
    public void writeCustomNBT(CompoundTag nbt, boolean descPacket) {
        int[] sides = new int[6];
        for (Direction d : Direction.values()) sides[d.ordinal()] = sideConfig.get(d).ordinal();
        nbt.m_128385_("sideConfig", sides);
        nbt.m_128405_("energy", energyStorage.getEnergyStored());
    }

    @Override
    public void readCustomNBT(CompoundTag nbt, boolean descPacket) {
        int[] sides = nbt.m_128465_("sideConfig");
        for (Direction d : Direction.values())
            if (d.ordinal() < sides.length) sideConfig.put(d, IOSideConfig.values()[sides[d.ordinal()]]);
        ((MutableEnergyStorage) energyStorage).setStoredEnergy(nbt.m_128451_("energy"));
    }
}
