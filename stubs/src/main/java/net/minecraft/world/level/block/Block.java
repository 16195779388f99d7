// Stand-in for Minecraft 1.20.1 Block (with the Forge IForgeBlock hooks the mod overrides): states, properties, default hooks, drops.
package net.minecraft.world.level.block;

import java.util.List;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class Block extends BlockBehaviour implements ItemLike {
    protected final StateDefinition<Block, BlockState> f_49792_;
    private BlockState defaultState;

    public Block(BlockBehaviour.Properties properties) {
        super(properties);
        StateDefinition.Builder<Block, BlockState> builder = new StateDefinition.Builder<>(this);
        m_7926_(builder);
        f_49792_ = builder.create(BlockState::new);
        m_49959_(f_49792_.m_61090_());
    }

    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
    }

    protected final void m_49959_(BlockState state) {
        defaultState = state;
    }

    public BlockState m_49966_() {
        return defaultState;
    }

    public BlockState m_5573_(BlockPlaceContext context) {
        return m_49966_();
    }

    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return Shapes.m_83144_();
    }

    public BlockState m_6843_(BlockState state, Rotation rotation) {
        return state;
    }

    public BlockState m_6943_(BlockState state, Mirror mirror) {
        return state;
    }

    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    // a block with a block entity loses it when the block itself (not only its state) changes
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        if (this instanceof EntityBlock && !state.m_60713_(newState.m_60734_()))
            level.removeBlockEntity(pos);
    }

    public void m_6240_(Level level, Player player, BlockPos pos, BlockState state, @Nullable BlockEntity blockEntity, ItemStack tool) {
        player.m_36246_(Stats.f_12949_.m_12902_(this));
        player.m_36399_(0.005F);
        // Vanilla's dropResources also calls spawnAfterBreak, which can drop experience; this stub
        // skips that call.
        if (level instanceof ServerLevel server)
            m_49874_(state, server, pos, blockEntity, player, tool).forEach(stack -> m_49840_(level, pos, stack));
    }

    public ItemStack m_7397_(BlockGetter level, BlockPos pos, BlockState state) {
        return new ItemStack(this);
    }

    public List<ItemStack> m_49635_(BlockState state, LootParams.Builder params) {
        ResourceLocation id = BuiltInRegistries.BLOCK.m_7981_(this);
        LootTable table = properties.noLootTable ? null : LootTable.TABLES.get(new ResourceLocation(id.m_135827_(), "blocks/" + id.m_135815_()));
        return table == null ? List.of() : table.getRandomItems(params);
    }

    // Forge IForgeBlock hooks
    public float getExplosionResistance(BlockState state, BlockGetter level, BlockPos pos, Explosion explosion) {
        return properties.explosionResistance;
    }

    // null: the state's Properties push reaction applies
    @Nullable
    public PushReaction getPistonPushReaction(BlockState state) {
        return null;
    }

    // Forge refuses only the ender dragon and the wither, which the stand-in world does not have
    public boolean canEntityDestroy(BlockState state, BlockGetter level, BlockPos pos, Entity entity) {
        return true;
    }

    // the BlockItem made for this block, AIR if none
    @Override
    public Item asItem() {
        return Item.byBlock(this);
    }

    public static VoxelShape m_49796_(double x1, double y1, double z1, double x2, double y2, double z2) {
        return new VoxelShape(x1 / 16, y1 / 16, z1 / 16, x2 / 16, y2 / 16, z2 / 16);
    }

    public static Block m_49814_(Item item) {
        return item instanceof BlockItem bi ? bi.m_40614_() : Blocks.f_50016_;
    }

    // spawns the stack near the block centre (server side, non-empty, doTileDrops on)
    public static void m_49840_(Level level, BlockPos pos, ItemStack stack) {
        // Forge also skips drops while a level restores block snapshots; this stub has no such
        // check.
        if (level.f_46443_ || stack.m_41619_() || !level.doTileDrops)
            return;
        double halfItemHeight = 0.125;
        ItemEntity entity = new ItemEntity(level, pos.m_123341_() + 0.5 + spread(level),
                pos.m_123342_() + 0.5 + spread(level) - halfItemHeight, pos.m_123343_() + 0.5 + spread(level), stack);
        entity.m_32060_();
        level.m_7967_(entity);
    }

    private static double spread(Level level) {
        return level.f_46441_.m_188500_() * 0.5 - 0.25;
    }

    public static List<ItemStack> m_49874_(BlockState state, ServerLevel level, BlockPos pos, @Nullable BlockEntity blockEntity,
                                           @Nullable Entity entity, ItemStack tool) {
        LootParams.Builder params = new LootParams.Builder(level)
                .withParameter(LootContextParams.ORIGIN, Vec3.m_82512_(pos))
                .withParameter(LootContextParams.f_81463_, tool)
                .withParameter(LootContextParams.BLOCK_STATE, state)
                .withOptionalParameter(LootContextParams.THIS_ENTITY, entity)
                .withOptionalParameter(LootContextParams.f_81462_, blockEntity);
        return state.m_60734_().m_49635_(state, params);
    }

    @Override
    public String toString() {
        return "Block{" + BuiltInRegistries.BLOCK.m_7981_(this) + "}";
    }
}
