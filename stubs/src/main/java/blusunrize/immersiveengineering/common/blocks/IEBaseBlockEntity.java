// Stand-in for Immersive Engineering's IEBaseBlockEntity: block entity whose save, load and sync go through custom NBT.
package blusunrize.immersiveengineering.common.blocks;

import blusunrize.immersiveengineering.common.util.ResettableCapability;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public abstract class IEBaseBlockEntity extends BlockEntity {
    private final List<ResettableCapability<?>> caps = new ArrayList<>();

    public IEBaseBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    // descPacket is true for the data sent to clients
    public abstract void readCustomNBT(CompoundTag nbt, boolean descPacket);

    public abstract void writeCustomNBT(CompoundTag nbt, boolean descPacket);

    @Override
    public void m_142466_(CompoundTag nbt) {
        super.m_142466_(nbt);
        readCustomNBT(nbt, false);
    }

    @Override
    protected void m_183515_(CompoundTag nbt) {
        super.m_183515_(nbt);
        writeCustomNBT(nbt, false);
    }

    @Override
    public CompoundTag m_5995_() {
        CompoundTag nbt = super.m_5995_();
        writeCustomNBT(nbt, true);
        return nbt;
    }

    /**
     * Clients read this data through Forge's default load, so readCustomNBT gets descPacket false
     * there. IE overrides those handlers to pass true.
     */
    @Override
    public Packet<ClientGamePacketListener> m_58483_() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    // the capability is handed out until the block entity's capabilities are invalidated
    protected <T> ResettableCapability<T> registerCapability(T value) {
        ResettableCapability<T> cap = new ResettableCapability<>(value);
        caps.add(cap);
        return cap;
    }

    @Override
    public void invalidateCaps() {
        super.invalidateCaps();
        caps.forEach(ResettableCapability::reset);
    }

    public Level getLevelNonnull() {
        return Objects.requireNonNull(f_58857_);
    }

    // sends the block to clients; a null state means the current one
    public void markContainingBlockForUpdate(BlockState newState) {
        if (f_58857_ == null) return;
        BlockState state = f_58857_.m_8055_(f_58858_);
        f_58857_.m_7260_(f_58858_, state, newState == null ? state : newState, 3);
    }
}
