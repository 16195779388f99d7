/*
 * Defines the gantry template multiblock: its resource path, master and trigger cells, 5 × 5 × 7
 * size, and the port cells GantryLogic reads. Forming ignores the clicked face and tries each
 * horizontal facing in turn; the first success awards the "formed" criterion of the gantry
 * advancement, and if none succeeds FormDiagnostics logs the cells that differ. formAt forwards
 * directly to the inherited form for callers that already know the placement.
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
 * 龙门座多方块。尺寸 5X × 5Y × 7Z。
 *
 * 行为由 {@link GantryLogic} 实现：tick 维护红石 active + 检查绑定伙伴失联、
 * 右键打开 GUI、潜行持锤右键绑定、端口能力注册。
 */
public class GantryMultiblock extends IETemplateMultiblock implements FormableMultiblock {
    /** 主方块位置（模板内坐标）。 */
    public static final BlockPos MASTER = new BlockPos(2, 2, 0);
    /** 触发成型的方块位置。 */
    public static final BlockPos TRIGGER = new BlockPos(1, 2, 4);
    /** 供电口坐标，共 2 个。 */
    public static final BlockPos[] ENERGY_PORTS = { new BlockPos(2, 2, 5), new BlockPos(2, 3, 5) };
    /** 物品输入口（可接漏斗/管道）。 */
    public static final BlockPos ITEM_INPUT = new BlockPos(2, 3, 2);
    /** 红石输入口。 */
    public static final BlockPos REDSTONE_PORT = new BlockPos(1, 2, 4);

    /**
     * Single shared instance; the constructor is private.
     */
    public static final GantryMultiblock INSTANCE = new GantryMultiblock();

    private GantryMultiblock() {
        super(new ResourceLocation("immersive_apparatus", "multiblocks/gantry"), MASTER, TRIGGER,
                new BlockPos(5, 5, 7),
                ModMultiblocks.GANTRY);
    }

    public float getManualScale() { return 10.0f; }

    /**
     * 依次按 4 个水平朝向尝试成型，首个成功即授予进度；全部失败时打印诊断。
     */
    @Override
    public boolean createStructure(Level level, BlockPos pos, Direction face, Player player) {
        // The face argument is never used; facings are tried in Direction.Plane.HORIZONTAL order,
        // and the first one that forms wins.
        for (Direction tryFace : Direction.Plane.HORIZONTAL) {
            if (super.createStructure(level, pos, tryFace, player)) {
                grantFormed(player, level);
                return true;
            }
        }
        // 调试日志：打印模板与世界不一致的位置。
        FormDiagnostics.logMismatches(this, "台车", level, pos);
        return false;
    }

    /** 转调 IE 的 form。 */
    @Override
    public void formAt(Level level, BlockPos origin, Rotation rotation, Mirror mirror, Direction facing) {
        // Places the structure directly at origin, with the given rotation, mirror and facing,
        // without trying facings.
        this.form(level, origin, rotation, mirror, facing);
    }

    private static void grantFormed(Player player, Level level) {
        // Nothing is granted for a non-server player or when level.m_7654_() returns null.
        if (!(player instanceof ServerPlayer sp) || level.m_7654_() == null) return;
        Advancement adv = level.m_7654_().m_129889_()
                .m_136041_(new ResourceLocation("immersive_apparatus", "gantry"));
        // A missing advancement is skipped rather than treated as an error.
        if (adv != null) sp.m_8960_().m_135988_(adv, "formed");
    }
}
