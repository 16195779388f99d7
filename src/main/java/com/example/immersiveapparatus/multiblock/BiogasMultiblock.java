/*
 * Defines the 7×9×7 biogas structure from its template, plus the port offsets that BiogasLogic
 * uses. Forming ignores the clicked face and tries each horizontal facing in turn. On success, a
 * server player is granted the formed criterion of the mod's biogas advancement.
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

public class BiogasMultiblock extends IETemplateMultiblock implements FormableMultiblock {
    // 7×9×7 structure.
    public static final BlockPos MASTER = new BlockPos(3, 0, 6);
    public static final BlockPos GAS_PORT = new BlockPos(3, 8, 3);
    /**
     * The master block doubles as the digestate outlet.
     */
    public static final BlockPos DIGEST_PORT = MASTER;
    public static final BlockPos INPUT_PORT = new BlockPos(3, 6, 6);

    public static final BiogasMultiblock INSTANCE = new BiogasMultiblock();

    private BiogasMultiblock() {
        super(new ResourceLocation("immersive_apparatus", "multiblocks/biogas"),
                MASTER, MASTER, new BlockPos(7, 9, 7), ModMultiblocks.BIOGAS);
    }

    public float getManualScale() {
        return 8;
    }

    private static void grantFormed(Player player, Level level) {
        if (!(player instanceof ServerPlayer sp)) {
            return;
        }
        // Without a server there is no advancement to look up, so nothing is granted.
        if (level.m_7654_() == null) {
            return;
        }
        Advancement adv = level.m_7654_()
                .m_129889_()
                .m_136041_(new ResourceLocation("immersive_apparatus", "biogas"));
        // If the advancement is missing, the grant is skipped without error.
        if (adv != null) {
            sp.m_8960_().m_135988_(adv, "formed");
        }
    }

    @Override
    public boolean createStructure(Level level, BlockPos pos, Direction clickedFace, Player player) {
        // The first of the four horizontal facings that forms wins, so the structure forms
        // whatever face was clicked.
        for (Direction tryFace : Direction.Plane.HORIZONTAL) {
            if (super.createStructure(level, pos, tryFace, player)) {
                grantFormed(player, level);
                return true;
            }
        }
        return false;
    }

    @Override
    public void formAt(Level level, BlockPos pos, Rotation rotation, Mirror mirror, Direction clickedFace) {
        // Forms directly with the given rotation and mirror, without createStructure's facing
        // retries or the advancement grant.
        this.form(level, pos, rotation, mirror, clickedFace);
    }
}
