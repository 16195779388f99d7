/*
 * Defines the fixed 5×5×14 tunnel boring machine template as one shared instance, with its energy,
 * item output and six side item input ports given in template coordinates. Forming runs the parent
 * template check once per horizontal facing and stops at the first that matches. On success it
 * awards the formed criterion to a server-side player; if no facing matches, it passes the
 * structure to FormDiagnostics to log mismatched blocks.
 */
package com.example.immersiveapparatus.multiblock;

import blusunrize.immersiveengineering.common.blocks.multiblocks.IETemplateMultiblock;

import com.example.immersiveapparatus.lib.ModMultiblocks;

import net.minecraft.advancements.Advancement;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;

/**
 * 隧道掘进机 —— IE 风格固定尺寸多方块（5×5×14）。端口布局：
 *  - FE 输入：(2, 2, 13)
 *  - 物品输出：(2, 3, 13)
 *  - 物品输入：两侧壁各三个
 */
public class TbmMultiblock extends IETemplateMultiblock implements FormableMultiblock {
    /**
     * Passed to the parent constructor twice, as both offset arguments that follow the template
     * location.
     */
    public static final BlockPos MASTER = new BlockPos(2, 2, 1);

    // FE 输入口（正面外壁中心）
    public static final BlockPos ENERGY_PORT = new BlockPos(2, 2, 13);
    // 物品输出口（正面外壁，FE 输入口上方）
    public static final BlockPos OUTPUT_PORT = new BlockPos(2, 3, 13);
    // 物品输入口列表：两侧壁各三个
    public static final BlockPos[] ITEM_INPUT_PORTS = {
            new BlockPos(4, 2,  9), new BlockPos(4, 2, 10), new BlockPos(4, 2, 11),
            new BlockPos(0, 2,  9), new BlockPos(0, 2, 10), new BlockPos(0, 2, 11)
    };

    // 活塞插轨截面
    public static final BlockPos PISTON_PLANE = new BlockPos(2, 2, 5);

    public static final TbmMultiblock INSTANCE = new TbmMultiblock();

    private TbmMultiblock() {
        super(
                new ResourceLocation("immersive_apparatus", "multiblocks/tbm"),
                MASTER,
                MASTER,
                new BlockPos(5, 5, 14),
                ModMultiblocks.TBM
        );
    }

    public float getManualScale() {
        return 12.0f;
    }

    /**
     * The side argument is ignored and every horizontal facing is tried, so the first facing whose
     * check passes decides the orientation.
     */
    @Override
    public boolean createStructure(Level level, BlockPos pos, Direction side, Player player) {
        // 依次尝试 4 个水平朝向，首个成功的朝向生效；全部失败时记录不匹配的方块
        for (Direction facing : Direction.Plane.HORIZONTAL) {
            if (super.createStructure(level, pos, facing, player)) {
                grantFormed(player, level);
                return true;
            }
        }
        FormDiagnostics.logMismatches(
                this, "隧道掘进机", level, pos);
        return false;
    }

    // 公开 form(...) 供外部直接成型
    @Override
    public void formAt(Level level, BlockPos origin, Rotation rotation, Mirror mirror, Direction facing) {
        form(level, origin, rotation, mirror, facing);
    }

    /**
     * Each step returns quietly when something is missing: the player is not a ServerPlayer,
     * level.m_7654_() gives null, or the advancement immersive_apparatus:tbm is absent. In any of
     * these cases forming still succeeds, just without the reward.
     */
    private static void grantFormed(Player player, Level level) {
        if (!(player instanceof ServerPlayer sp)) return;
        if (level.m_7654_() == null) return;
        Advancement adv = level.m_7654_()
                .m_129889_().m_136041_(new ResourceLocation("immersive_apparatus", "tbm"));
        if (adv == null) return;
        sp.m_8960_().m_135988_(adv, "formed");
    }
}
