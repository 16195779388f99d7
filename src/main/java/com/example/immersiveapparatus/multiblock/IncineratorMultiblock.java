/*
 * Defines the incinerator's 5×6×5 template structure and the relative block positions of its
 * master and ports, which IncineratorLogic uses for capabilities, clicks, slag output and fluid
 * output. Forming tries every horizontal facing and grants the formed advancement on success.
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

public class IncineratorMultiblock extends IETemplateMultiblock implements FormableMultiblock
{
	public static final BlockPos MASTER = new BlockPos(2, 2, 4);
	/**
	 * The energy port is the master block itself.
	 */
	public static final BlockPos ENERGY_PORT = MASTER;
	public static final BlockPos INPUT_PORT = new BlockPos(2, 4, 0);
	public static final BlockPos OUTPUT_SLAG = new BlockPos(2, 0, 0);
	public static final BlockPos FLUID_PORT = new BlockPos(2, 5, 2);

	public static final IncineratorMultiblock INSTANCE = new IncineratorMultiblock();

	private IncineratorMultiblock()
	{
		super(new ResourceLocation("immersive_apparatus", "multiblocks/incinerator"),
				MASTER, MASTER, new BlockPos(5, 6, 5), ModMultiblocks.INCINERATOR);
	}

	@Override
	public float getManualScale()
	{
		return 14;
	}

	@Override
	public boolean createStructure(Level level, BlockPos pos, Direction face, Player player)
	{
		// The clicked face is ignored; each horizontal facing is tried in turn and the first that
		// matches forms the structure.
		for(Direction tryFace : Direction.Plane.HORIZONTAL)
			if(super.createStructure(level, pos, tryFace, player))
			{
				grantFormed(player, level);
				return true;
			}
		return false;
	}

	@Override
	public void formAt(Level level, BlockPos origin, Rotation rotation, Mirror mirror, Direction facing)
	{
		form(level, origin, rotation, mirror, facing);
	}

	private static void grantFormed(Player player, Level level)
	{
		// Only a server player on a level with a server gets the criterion, and nothing happens if
		// the advancement is not registered.
		if(player instanceof ServerPlayer sp && level.m_7654_() != null)
		{
			Advancement adv = level.m_7654_().m_129889_()
					.m_136041_(new ResourceLocation("immersive_apparatus", "incinerator_formed"));
			if(adv != null)
				sp.m_8960_().m_135988_(adv, "formed");
		}
	}
}
