// Stand-in for Minecraft 1.20.1 BlockEntity (with Forge's IForgeBlockEntity defaults): type, position, state, level and saved data.
package net.minecraft.world.level.block.entity;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.LazyOptional;

public abstract class BlockEntity implements ICapabilityProvider {
    private final BlockEntityType<?> type;
    @Nullable
    protected Level f_58857_;
    protected final BlockPos f_58858_;
    private BlockState blockState;
    private boolean removed;

    public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        this.type = type;
        this.f_58858_ = pos;
        this.blockState = state;
    }

    public BlockEntityType<?> getType() {
        return type;
    }

    @Nullable
    public Level m_58904_() {
        return f_58857_;
    }

    public void setLevel(Level level) {
        f_58857_ = level;
    }

    public BlockPos m_58899_() {
        return f_58858_;
    }

    public BlockState m_58900_() {
        return blockState;
    }

    public void setBlockState(BlockState state) {
        blockState = state;
    }

    public boolean m_58901_() {
        return removed;
    }

    // Forge: removal also invalidates the capabilities
    public void setRemoved() {
        removed = true;
        invalidateCaps();
    }

    /**
     * Ignores the tag; Forge's version reads its ForgeData and ForgeCaps entries.
     */
    public void m_142466_(CompoundTag tag) {
    }

    protected void m_183515_(CompoundTag tag) {
    }

    public CompoundTag m_187482_() {
        CompoundTag tag = new CompoundTag();
        m_183515_(tag);
        return tag;
    }

    public CompoundTag m_187480_() {
        CompoundTag tag = m_187482_();
        ResourceLocation id = BuiltInRegistries.BLOCK_ENTITY_TYPE.m_7981_(type);
        if (id == null)
            throw new IllegalStateException(getClass() + " is missing a mapping! This is a bug!");
        tag.m_128359_("id", id.toString());
        tag.m_128405_("x", f_58858_.m_123341_());
        tag.m_128405_("y", f_58858_.m_123342_());
        tag.m_128405_("z", f_58858_.m_123343_());
        return tag;
    }

    // vanilla loadStatic: a new block entity of the type the tag's id names, loaded from the tag; null for an unknown id
    @Nullable
    public static BlockEntity loadStatic(BlockPos pos, BlockState state, CompoundTag tag) {
        BlockEntityType<?> type = BuiltInRegistries.BLOCK_ENTITY_TYPE.get(new ResourceLocation(tag.m_128461_("id")));
        if (type == null)
            return null;
        // Unlike vanilla, which logs and returns null, a failure in create or load is thrown to
        // the caller here.
        BlockEntity be = type.create(pos, state);
        be.m_142466_(tag);
        return be;
    }

    public CompoundTag m_5995_() {
        return new CompoundTag();
    }

    @Nullable
    public Packet<ClientGamePacketListener> m_58483_() {
        return null;
    }

    // marks the chunk as needing save; the stand-in has no comparators to update
    public void m_6596_() {
        if (f_58857_ != null)
            f_58857_.unsavedChunks.add(new ChunkPos(f_58858_).m_45588_());
    }

    // Forge: no capabilities are attached by default
    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, @Nullable Direction side) {
        return LazyOptional.empty();
    }

    // Forge: nothing is attached, so there is nothing to invalidate or revive
    public void invalidateCaps() {
    }

    // Forge: called once the block entity has been added to a level
    public void onLoad() {
    }

    // Forge: the client reads the data sent with the chunk
    public void handleUpdateTag(CompoundTag tag) {
        m_142466_(tag);
    }
}
