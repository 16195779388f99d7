// Stand-in for Immersive Engineering 1.20.1 IMultiblockState: the master's state, saved with the master block entity and synced to clients.
package blusunrize.immersiveengineering.api.multiblocks.blocks.logic;

import net.minecraft.nbt.CompoundTag;

public interface IMultiblockState {
    void writeSaveNBT(CompoundTag nbt);

    void readSaveNBT(CompoundTag nbt);

    default void writeSyncNBT(CompoundTag nbt) {
    }

    default void readSyncNBT(CompoundTag nbt) {
    }
}
