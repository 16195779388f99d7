/*
 * Part block for the mod's multiblocks, in a plain form and a mirror-state form that share one set
 * of static helpers. isRunningMachineBlock reads the multiblock state from the block entity at a
 * position and is true only for a TbmState or GantryState whose active flag is set. That flag
 * drives both the raised explosion resistance and the player-only break rule. On server-side
 * removal, unless the static suppressInternalDrops switch is on, appendMultiblockItems has the
 * multiblock logic drop the extra items held in the master state. Loot is replaced by
 * originalDrops, which yields the block originally placed at that spot, or defers to the inherited
 * loot when none is known.
 */
package com.example.immersiveapparatus.block;

import blusunrize.immersiveengineering.api.multiblocks.blocks.MultiblockRegistration;
import blusunrize.immersiveengineering.api.multiblocks.blocks.env.IMultiblockBEHelper;
import blusunrize.immersiveengineering.api.multiblocks.blocks.env.IMultiblockBEHelperMaster;
import blusunrize.immersiveengineering.api.multiblocks.blocks.logic.IMultiblockBE;
import blusunrize.immersiveengineering.api.multiblocks.blocks.logic.IMultiblockLogic;
import blusunrize.immersiveengineering.api.multiblocks.blocks.logic.IMultiblockState;
import blusunrize.immersiveengineering.api.multiblocks.blocks.registry.MultiblockPartBlock;
import blusunrize.immersiveengineering.common.blocks.multiblocks.blockimpl.MultiblockBEHelperCommon;

import com.example.immersiveapparatus.multiblock.GantryState;
import com.example.immersiveapparatus.multiblock.TbmState;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;

/**
 * 自定义多方块的部件方块。
 *
 * <p>机器（TBM/龙门）运行中时，部件抗爆提升到 {@code 3.6e7F}，且只允许玩家破坏；
 * 移除方块时掉落多方块的额外物品，战利品改为掉落原方块。
 */
public class ApparatusPartBlock<S extends IMultiblockState> extends MultiblockPartBlock<S> {

        public ApparatusPartBlock(BlockBehaviour.Properties props, MultiblockRegistration<S> reg) {
                super(props, reg);
        }

        @Override
        public float getExplosionResistance(BlockState state, BlockGetter level, BlockPos pos, Explosion explosion) {
                // 3.6e7F makes a running part effectively blast-proof; idle machines and other
                // multiblock types keep the inherited resistance.
                return isRunningMachineBlock(level, pos) ? 3.6e7F
                                : super.getExplosionResistance(state, level, pos, explosion);
        }

        /** 运行中机器的部件只有玩家能破坏，其他实体一律不行。 */
        @Override
        public boolean canEntityDestroy(BlockState state, BlockGetter level, BlockPos pos, Entity entity) {
                if (isRunningMachineBlock(level, pos)) {
                        // Any non-player entity is refused while the machine runs; once it stops,
                        // the inherited rule decides again.
                        return entity instanceof Player;
                }
                return super.canEntityDestroy(state, level, pos, entity);
        }

        /**
         * False when the getter is not a full Level, when the block entity is not a multiblock
         * one, or when its state belongs to another machine type.
         */
        static boolean isRunningMachineBlock(BlockGetter level, BlockPos pos) {
                if (!(level instanceof Level lvl)) return false;
                BlockEntity be = lvl.m_7702_(pos);
                if (!(be instanceof IMultiblockBE<?> mbBE)) return false;
                // The state comes from the helper of this part's block entity, so every part of
                // one machine reports the same active flag.
                IMultiblockState st = mbBE.getHelper().getState();
                if (st instanceof TbmState ts) return ts.active;
                if (st instanceof GantryState gs) return gs.active;
                return false;
            }

        /** 服务端移除方块（非同方块替换）且未禁止时，把多方块的额外物品掉在原地。 */
        @Override
        public void m_6810_(BlockState oldState, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
                // Skipped on the client so items spawn once, and skipped when the new state is the
                // same block, so a state-only change drops nothing.
                if (!level.f_46443_ && !oldState.m_60713_(newState.m_60734_()) && !suppressInternalDrops) {
                        BlockEntity be = level.m_7702_(pos);
                        if (be instanceof IMultiblockBE<?> mbBE) {
                                // The extra items are dropped before super is called; empty stacks
                                // are filtered out so no empty item entities are spawned.
                                appendMultiblockItems(mbBE, stack -> {
                                        if (!stack.m_41619_())
                                                Block.m_49840_(level, pos, stack);
                                });
                        }
                }
                super.m_6810_(oldState, level, pos, newState, movedByPiston);
        }

        /** 置 true 时移除方块不掉额外物品。 */
        public static boolean suppressInternalDrops = false;

        @Override
        public List<ItemStack> m_49635_(BlockState state, LootParams.Builder builder) {
                List<ItemStack> custom = originalDrops(state, builder);
                // A null result means no original block was found, and only then does the
                // inherited loot table apply; an empty list means "drop nothing" and is returned
                // as is.
                return custom != null ? custom : super.m_49635_(state, builder);
        }

        /** 掉落部件的原方块物品；工具不适用于该方块时不掉；取不到 BE/原方块返回 null（调用方走 super）。 */
        static List<ItemStack> originalDrops(BlockState state, LootParams.Builder builder) {
                // The block entity comes from the loot parameters; without a multiblock one, null
                // sends the caller to the inherited loot.
                BlockEntity be = builder.m_287159_(LootContextParams.f_81462_);
                if (!(be instanceof IMultiblockBE<?> mbBE)) return null;
                BlockState original = mbBE.getHelper().getOriginalBlock(builder.m_287258_());
                // A missing or air original block also yields null, so the inherited loot applies
                // instead of an empty drop.
                if (original == null || original.m_60795_())
                        return null;
                ItemStack tool = builder.m_287159_(LootContextParams.f_81463_);
                // 无工具（含空手）时照常掉原方块；有工具但不适用则不掉
                if (tool != null && !tool.m_41619_() && !tool.m_41735_(state))
                        return List.of();
                // A single item built from the original block alone, so properties of the original
                // state are not carried into the drop.
                return List.of(new ItemStack(original.m_60734_()));
            }

        /** 拆解期间由多方块逻辑把主控状态里的额外物品交给消费者。 */
        static void appendMultiblockItems(IMultiblockBE<?> mbBE, Consumer<ItemStack> drop){
                IMultiblockBEHelper<?> helper = mbBE.getHelper();
                // Only a MultiblockBEHelperCommon exposes a master during disassembly; with any
                // other helper nothing is dropped.
                if (helper instanceof MultiblockBEHelperCommon<?> common) {
                        IMultiblockBEHelperMaster<?> master = common.getMasterHelperDuringDisassembly();
                        // No master means there is no disassembly in progress to take items from,
                        // so nothing is dropped.
                        if (master == null) return;
                        @SuppressWarnings("unchecked")
                        IMultiblockLogic<IMultiblockState> logic = (IMultiblockLogic<IMultiblockState>) common.getMultiblock().logic();
                        logic.dropExtraItems(master.getState(), drop);
                }
        }

        /**
         * 对应 {@link MultiblockPartBlock.WithMirrorState} 的带镜像状态变体，抗爆/掉落行为与外层类一致。
         */
        public static class Mirrorable<S extends IMultiblockState> extends MultiblockPartBlock.WithMirrorState<S> {

                public Mirrorable(BlockBehaviour.Properties props, MultiblockRegistration<S> reg) {
                        super(props, reg);
                }

                @Override
                public float getExplosionResistance(BlockState state, BlockGetter level, BlockPos pos, Explosion explosion) {
                        // Same rule as the outer class: 3.6e7F only while the TBM or gantry this
                        // part belongs to is active.
                        return isRunningMachineBlock(level, pos) ? 3.6e7F
                                        : super.getExplosionResistance(state, level, pos, explosion);
                }

                /** 同 {@link ApparatusPartBlock#canEntityDestroy}：运行中机器的部件只有玩家能破坏。 */
                @Override
                public boolean canEntityDestroy(BlockState state, BlockGetter level, BlockPos pos, Entity entity) {
                        if (ApparatusPartBlock.isRunningMachineBlock(level, pos)) {
                                return entity instanceof Player;
                        }
                        return super.canEntityDestroy(state, level, pos, entity);
                }

                @Override
                public void m_6810_(BlockState oldState, Level level, BlockPos pos, BlockState newState,
                                boolean movedByPiston) {
                    // Same guards as the outer class: server side only, no same-block state
                    // change, and not while the static switch is on.
                    if (!level.f_46443_ && !oldState.m_60713_(newState.m_60734_()) && !suppressInternalDrops) {
                                BlockEntity be = level.m_7702_(pos);
                                if (be instanceof IMultiblockBE<?> mbBE) {
                                        appendMultiblockItems(mbBE, stack -> {
                                                if (!stack.m_41619_())
                                                        Block.m_49840_(level, pos, stack);
                                        });
                                }
                        }
                        super.m_6810_(oldState, level, pos, newState, movedByPiston);
                    }

                @Override
                public List<ItemStack> m_49635_(BlockState state, LootParams.Builder builder) {
                        // Delegates to the outer class's originalDrops, so both variants drop the
                        // original block under the same tool rule.
                        List<ItemStack> custom = ApparatusPartBlock.originalDrops(state, builder);
                        return custom != null ? custom : super.m_49635_(state, builder);
                    }
            }

}
