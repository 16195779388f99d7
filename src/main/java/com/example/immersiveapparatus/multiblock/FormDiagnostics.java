/*
 * Compares a template multiblock's structure, cell by cell, with the blocks actually in the world
 * around a clicked position, and logs where they differ. It tries every horizontal facing with
 * each of two mirrors. For each combination it derives the structure origin from the clicked block
 * and the transformed trigger offset, then transforms every template position and state the same
 * way and asks BlockMatcher whether the world block is accepted. Nothing is changed; the result is
 * only log output.
 */
package com.example.immersiveapparatus.multiblock;

import blusunrize.immersiveengineering.api.multiblocks.BlockMatcher;
import blusunrize.immersiveengineering.api.multiblocks.TemplateMultiblock;
import blusunrize.immersiveengineering.api.utils.DirectionUtils;

import com.example.immersiveapparatus.ImmersiveApparatus;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;

/**
 * 成型诊断：逐格比对模板与真实世界方块，打印不一致处，便于定位哪几格没对上。
 */
public final class FormDiagnostics {
    /**
     * Caps the detail lines per facing/mirror combination, so a fully unbuilt structure prints at
     * most 4 × 2 × 6 = 48 detail lines plus one summary per combination.
     */
    private static final int MAX_LOG = 6;

    /**
     * 对全部 4 个水平朝向 × {NONE, FRONT_BACK}：先 mirror 再 rotate，
     * 逐格比对模板与真实世界方块，打印不一致格。
     */
    public static void logMismatches(TemplateMultiblock mb, String tag, Level level, BlockPos clicked) {
        // Returns without logging when level.f_46443_ is set.
        if (level.f_46443_) return;
        List<StructureTemplate.StructureBlockInfo> structure = mb.getStructure(level);
        for (Direction face : Direction.Plane.HORIZONTAL) {
            // The rotation turns NORTH into the opposite of the tried face; for example, face =
            // SOUTH gives NORTH, which needs no turn. Facings that yield no rotation are skipped.
            Rotation rot = DirectionUtils.getRotationBetweenFacings(Direction.NORTH, face.m_122424_());
            if (rot == null) continue;
            for (Mirror mirror : List.of(Mirror.NONE, Mirror.FRONT_BACK)) {
                StructurePlaceSettings settings = new StructurePlaceSettings().m_74377_(mirror).m_74379_(rot);
                // triggerOffset 先 mirror 再 rotate。
                BlockPos origin = clicked.m_121996_(StructureTemplate.m_74563_(settings, mb.getTriggerOffset()));
                // Both counters reset for each combination: logged counts printed detail lines,
                // total counts every mismatch.
                int logged = 0, total = 0;
                for (StructureTemplate.StructureBlockInfo info : structure) {
                    BlockPos wpos = origin.m_121955_(StructureTemplate.m_74563_(settings, info.f_74675_()));
                    // The state gets the same mirror-then-rotate order as the positions, so
                    // facing-dependent properties compare in world orientation.
                    BlockState templ = info.f_74676_().m_60715_(mirror).m_60717_(rot);
                    BlockState world = level.m_8055_(wpos);
                    BlockMatcher.Result result = BlockMatcher.matches(templ, world, level, wpos, List.of());
                    if (!result.isAllow()) {
                        total++;
                        // The post-increment keeps counting past MAX_LOG, but only the first six
                        // mismatches are printed.
                        if (logged++ < MAX_LOG) {
                            ImmersiveApparatus.LOGGER.info(
                                    "[IA] {} 成型诊断 face={} mirror={}：模板 {} {} ≠ 世界 {} {} @ 相对{}",
                                    tag, face, mirror, templ.m_60734_(), templ.m_61147_(),
                                    world.m_60734_(), world.m_61147_(), info.f_74675_());
                        }
                    }
                }
                // A summary appears only for combinations with at least one mismatch; a total at
                // or above MAX_LOG gets a trailing "+", e.g. 9 prints as "9+".
                if (total > 0) {
                    ImmersiveApparatus.LOGGER.info(
                            "[IA] {} 成型诊断 face={} mirror={}：共 {} 处不一致（模板 {} 格）",
                            tag, face, mirror, total >= MAX_LOG ? total + "+" : total, structure.size());
                }
            }
        }
    }

    /**
     * Static-only holder; no instances.
     */
    private FormDiagnostics() {}
}
