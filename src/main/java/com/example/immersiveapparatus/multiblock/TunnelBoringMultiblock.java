/*
 * Defines one shared tunnel-boring multiblock built from a template resource, with the master
 * block at offset (5,1,2) inside an 8×3×3 footprint. Forming by hand tries the template in each
 * horizontal facing and, on the first match, awards the player an advancement criterion. formAt
 * skips that search and forms the structure directly with the given rotation, mirror and facing.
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

public class TunnelBoringMultiblock extends IETemplateMultiblock implements FormableMultiblock {

    /**
     * Offsets within the template. MASTER is passed to the parent constructor in both of the
     * position arguments that follow the resource location.
     */
    public static final BlockPos MASTER      = new BlockPos(5, 1, 2);
    public static final BlockPos ENERGY_PORT = new BlockPos(7, 1, 1);
    public static final BlockPos OUTPUT_PORT = new BlockPos(6, 0, 1);

    public static final TunnelBoringMultiblock INSTANCE = new TunnelBoringMultiblock();

    private TunnelBoringMultiblock() {
        super(
            new ResourceLocation("immersive_apparatus", "multiblocks/tunnel_boring"),
            MASTER,
            MASTER,
            new BlockPos(8, 3, 3),
            ModMultiblocks.TUNNEL_BORING
        );
    }

    @Override
    public float getManualScale() { return 10f; }

    @Override
    public boolean createStructure(Level level, BlockPos pos, Direction side, Player player) {
        // try every horizontal facing, not only the clicked side
        for (Direction f : Direction.Plane.HORIZONTAL) {
            // The clicked side is never used. The loop returns on the first facing that forms, so
            // the criterion is awarded at most once per call.
            if (super.createStructure(level, pos, f, player)) {
                grantFormed(player, level);
                return true;
            }
        }
        return false;
    }

    @Override
    public void formAt(Level level, BlockPos origin, Rotation rotation, Mirror mirror, Direction facing) {
        form(level, origin, rotation, mirror, facing);
    }

    private static void grantFormed(Player player, Level level) {
        // Only a ServerPlayer is awarded, and only when level.m_7654_() is non-null. If no
        // advancement is found under that id, nothing is awarded.
        if (player instanceof ServerPlayer sp && level.m_7654_() != null) {
            Advancement adv = level.m_7654_().m_129889_()
                .m_136041_(new ResourceLocation("immersive_apparatus", "tunnel_boring"));
            if (adv != null) sp.m_8960_().m_135988_(adv, "formed");
        }
    }
}
