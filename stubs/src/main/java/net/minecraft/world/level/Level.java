// Stand-in for Minecraft 1.20.1 Level: blocks, block entities and entities kept in plain maps and lists; calls the blocks' own hooks.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public abstract class Level implements BlockAndTintGetter {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, new ResourceLocation("overworld"));
    /**
     * Fixed for every dimension here; vanilla takes the height range from the dimension type.
     */
    private static final int MIN_Y = -64, MAX_Y = 320;

    public final RandomSource f_46441_ = RandomSource.m_216327_();
    public final boolean f_46443_;
    private final ResourceKey<Level> dimension;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    public final List<Entity> entities = new ArrayList<>();
    // redstone power each position gives its neighbours (set by the host)
    public final Map<BlockPos, Integer> signals = new HashMap<>();
    // the plain world is loaded everywhere except the chunks (ChunkPos longs) the host unloads
    public final Set<Long> unloadedChunks = new HashSet<>();
    public final Set<Long> unsavedChunks = new HashSet<>();
    public final List<BreakProgress> breakProgress = new ArrayList<>();
    public final List<PlayedSound> sounds = new ArrayList<>();
    // positions whose block was sent to clients (m_7260_)
    public final List<BlockPos> sentBlockUpdates = new ArrayList<>();
    // ticks this level has run; the host's server tick advances it
    public long gameTime;
    // the doTileDrops game rule
    public boolean doTileDrops = true;

    protected Level(ResourceKey<Level> dimension, boolean isClientSide) {
        this.dimension = dimension;
        this.f_46443_ = isClientSide;
    }

    public ResourceKey<Level> m_46472_() {
        return dimension;
    }

    public long getGameTime() {
        return gameTime;
    }

    public boolean m_5776_() {
        return f_46443_;
    }

    public abstract RecipeManager m_7465_();

    @Nullable
    public MinecraftServer m_7654_() {
        return null;
    }

    private static boolean outsideBuildHeight(BlockPos pos) {
        return pos.m_123342_() < MIN_Y || pos.m_123342_() >= MAX_Y;
    }

    public boolean m_46749_(BlockPos pos) {
        return !outsideBuildHeight(pos) && !unloadedChunks.contains(new ChunkPos(pos).m_45588_());
    }

    @Override
    public BlockState m_8055_(BlockPos pos) {
        BlockState state = blocks.get(pos);
        // Outside build height this stub gives plain air; vanilla gives void air.
        return state != null ? state : Blocks.f_50016_.m_49966_();
    }

    @Override
    @Nullable
    public BlockEntity m_7702_(BlockPos pos) {
        return blockEntities.get(pos);
    }

    public Collection<BlockEntity> blockEntities() {
        return Collections.unmodifiableCollection(blockEntities.values());
    }

    public void removeBlockEntity(BlockPos pos) {
        BlockEntity be = blockEntities.remove(pos);
        if (be != null)
            be.setRemoved();
    }

    // vanilla setBlockEntity: replaces the one at its position (as a chunk load does)
    public void setBlockEntity(BlockEntity be) {
        removeBlockEntity(be.m_58899_());
        be.setLevel(this);
        blockEntities.put(be.m_58899_(), be);
        be.onLoad();
    }

    // flag 64 = moved by a piston; flag 2 sends the change to clients; neighbour updates (flag 1) have nothing to reach here
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        BlockState old = m_8055_(pos);
        if (outsideBuildHeight(pos) || old == state)
            return false;
        if (state.m_60795_())
            blocks.remove(pos);
        else
            blocks.put(pos, state);
        if ((flags & 2) != 0 && !f_46443_)
            m_7260_(pos, old, state, flags); // flag 2: the change is sent to clients
        Block oldBlock = old.m_60734_();
        if (!f_46443_)
            oldBlock.m_6810_(old, this, pos, state, (flags & 64) != 0);
        else if (oldBlock instanceof EntityBlock && !state.m_60713_(oldBlock))
            removeBlockEntity(pos);
        if (state.m_60734_() instanceof EntityBlock entityBlock) {
            BlockEntity be = blockEntities.get(pos);
            if (be != null) {
                be.setBlockState(state);
            } else if ((be = entityBlock.m_142194_(pos, state)) != null) {
                be.setLevel(this);
                blockEntities.put(pos, be);
                be.onLoad();
            }
        }
        return true;
    }

    // what a removed block leaves: the fluid it held (a liquid block keeps its fluid), else air
    private static BlockState leftBehind(BlockState old) {
        // A waterlogged block leaves air here; vanilla leaves its water.
        return old.m_60734_() instanceof LiquidBlock ? old : Blocks.f_50016_.m_49966_();
    }

    public boolean m_7471_(BlockPos pos, boolean isMoving) {
        return m_7731_(pos, leftBehind(m_8055_(pos)), 3 | (isMoving ? 64 : 0));
    }

    // break effects are client drawing and are not recorded
    public boolean m_46961_(BlockPos pos, boolean dropBlock) {
        BlockState state = m_8055_(pos);
        if (state.m_60795_())
            return false;
        // Unlike vanilla's dropResources, spawnAfterBreak is not called, so no experience drops.
        if (dropBlock && this instanceof ServerLevel server)
            Block.m_49874_(state, server, pos, m_7702_(pos), null, ItemStack.f_41583_).forEach(s -> Block.m_49840_(this, pos, s));
        return m_7731_(pos, leftBehind(state), 3);
    }

    public boolean m_7967_(Entity entity) {
        entities.add(entity);
        return true;
    }

    public boolean m_276867_(BlockPos pos) {
        for (Direction d : Direction.values())
            if (signals.getOrDefault(pos.m_121945_(d), 0) > 0)
                return true;
        return false;
    }

    public void m_5594_(@Nullable Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        sounds.add(new PlayedSound(except, pos, sound, source, volume, pitch));
    }

    public void m_7260_(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        sentBlockUpdates.add(pos);
    }

    public void m_6801_(int breakerId, BlockPos pos, int progress) {
        breakProgress.add(new BreakProgress(breakerId, pos, progress));
    }

    // client-side particles; the server level shows none (ClientLevel records them)
    public void m_7106_(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
    }

    public record BreakProgress(int breakerId, BlockPos pos, int progress) {}

    public record PlayedSound(@Nullable Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {}
}
