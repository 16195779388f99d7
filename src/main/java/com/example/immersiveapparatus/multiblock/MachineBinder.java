/*
 * Pairs a TBM multiblock with a GANTRY multiblock over two clicks. The first click is remembered
 * in the player's persistent data as a pending compound holding the kind, the packed master
 * position and the dimension id. A later click on the other kind in the same dimension resolves
 * both master block entities. If both belong to the expected registrations, each master's position
 * is written into the other's state. The lookups return null for unloaded or mismatched positions,
 * and partnerStillLinked lets one side check the back-reference.
 */
package com.example.immersiveapparatus.multiblock;

import blusunrize.immersiveengineering.api.IEProperties;
import blusunrize.immersiveengineering.api.multiblocks.blocks.MultiblockRegistration;
import blusunrize.immersiveengineering.api.multiblocks.blocks.env.IMultiblockBEHelperMaster;
import blusunrize.immersiveengineering.api.multiblocks.blocks.logic.IMultiblockState;
import blusunrize.immersiveengineering.api.multiblocks.blocks.registry.MultiblockBlockEntityMaster;

import com.example.immersiveapparatus.lib.ModMultiblocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;

public final class MachineBinder
{
	private static final String PENDING_KEY = "immersive_apparatus_bind_pending";
	private static final String KEY_TYPE = "type";
	private static final String KEY_POS = "pos";
	private static final String KEY_DIM = "dim";

	private MachineBinder()
	{
	}

	public enum MachineKind
	{
		TBM,
		GANTRY
	}

	/**
	 * The item is matched by its registry id string. Empty stacks and items with no registry key
	 * both give false.
	 */
	public static boolean isHammer(ItemStack stack)
	{
		if(stack.m_41619_())
			return false;
		ResourceLocation id = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
		return id != null && "immersiveengineering:hammer".equals(id.toString());
	}

	/**
	 * Right-click handler for a TBM or gantry master block.
	 * First click selects a machine, second click binds the other machine.
	 */
	public static void handleBindClick(Player player, Level level, MachineKind kind, BlockPos masterAbs)
	{
		// A pending selection is recognised only by the presence of the position key, so the type
		// and dimension are read only after that check passes.
		CompoundTag pending = player.getPersistentData().m_128469_(PENDING_KEY);
		boolean hasPending = pending.m_128441_(KEY_POS);
		String dim = level.m_46472_().m_135782_().toString();

		if(!hasPending)
		{
			savePending(player, kind, masterAbs, dim);
			msg(player, kind == MachineKind.TBM
					? "已选中隧道掘进机，再蹲下右键一台后配套台车完成绑定"
					: "已选中后配套台车，再蹲下右键一台隧道掘进机完成绑定");
			return;
		}

		// valueOf expects the exact enum name, which savePending always writes with name().
		MachineKind pendingKind = MachineKind.valueOf(pending.m_128461_(KEY_TYPE));
		BlockPos pendingPos = BlockPos.m_122022_(pending.m_128454_(KEY_POS));
		String pendingDim = pending.m_128461_(KEY_DIM);

		// A rejected second click does not clear the pending selection; it replaces it with the
		// machine just clicked, so the next click pairs against this one.
		if(pendingKind == kind)
		{
			savePending(player, kind, masterAbs, dim);
			msg(player, "不能绑定两台同类型机器，已重新选中" + display(kind));
			return;
		}
		if(!pendingDim.equals(dim))
		{
			savePending(player, kind, masterAbs, dim);
			msg(player, "两台机器必须在同一维度，已重新选中" + display(kind));
			return;
		}

		BlockPos myMaster = masterAbs;
		BlockPos otherMaster = pendingPos;
		boolean ok;
		// link takes the TBM position first. For example, with a pending TBM at A and a click on a
		// gantry at B, the call is link(level, A, B); with a pending gantry and a TBM click, the
		// arguments swap.
		if(kind == MachineKind.GANTRY)
			ok = link(level, otherMaster, myMaster);
		else
			ok = link(level, myMaster, otherMaster);

		if(ok)
		{
			player.getPersistentData().m_128473_(PENDING_KEY);
			msg(player, "绑定成功：隧道掘进机 ⇄ 后配套台车");
		}
		else
		{
			// link fails when either master no longer resolves to its expected state. The clicked
			// machine then becomes the new pending selection.
			savePending(player, kind, masterAbs, dim);
			msg(player, "之前选中的机器已不存在，已重新选中" + display(kind));
		}
	}

	/** Mutually binds a TBM and a gantry. */
	public static boolean link(Level level, BlockPos tbmMaster, BlockPos gantryMaster)
	{
		TbmState tbm = getTbmState(level, tbmMaster);
		GantryState gantry = getGantryState(level, gantryMaster);
		if(tbm == null || gantry == null)
			return false;
		// Both fields are assigned only after both states resolve, so a failed link changes
		// neither machine.
		tbm.boundGantry = gantryMaster;
		gantry.boundTbm = tbmMaster;
		return true;
	}

	public static TbmState getTbmState(Level level, BlockPos master)
	{
		IMultiblockState st = getRawState(level, master, ModMultiblocks.TBM);
		return st instanceof TbmState ts ? ts : null;
	}

	public static GantryState getGantryState(Level level, BlockPos master)
	{
		IMultiblockState st = getRawState(level, master, ModMultiblocks.GANTRY);
		return st instanceof GantryState gs ? gs : null;
	}

	private static IMultiblockState getRawState(Level level, BlockPos master,
			MultiblockRegistration<?> expected)
	{
		// An unloaded position returns null without reading the block entity. The registration
		// identity check rejects a different multiblock's master standing at that position.
		if(!level.m_46749_(master))
			return null;
		BlockEntity be = level.m_7702_(master);
		if(be instanceof MultiblockBlockEntityMaster<?> m)
		{
			if(m.getHelper().getMultiblock() != expected)
				return null;
			return m.getHelper().getState();
		}
		return null;
	}

	/** True if the partner is unloaded or is still bound back to this machine. */
	public static boolean partnerStillLinked(Level level, MachineKind selfKind,
			BlockPos selfMaster, BlockPos partner)
	{
		// Any loaded position that is not a master of the opposite registration, or whose state is
		// of another class, returns false.
		if(!level.m_46749_(partner))
			return true; // unloaded partners count as linked
		BlockEntity be = level.m_7702_(partner);
		if(be instanceof MultiblockBlockEntityMaster<?> m)
		{
			IMultiblockBEHelperMaster<?> helper = m.getHelper();
			if(selfKind == MachineKind.GANTRY)
			{
				if(helper.getMultiblock() != ModMultiblocks.TBM)
					return false;
				if(helper.getState() instanceof TbmState ts)
					return selfMaster.equals(ts.boundGantry);
			}
			else
			{
				if(helper.getMultiblock() != ModMultiblocks.GANTRY)
					return false;
				if(helper.getState() instanceof GantryState gs)
					return selfMaster.equals(gs.boundTbm);
			}
		}
		return false;
	}

	private static void savePending(Player player, MachineKind kind, BlockPos master, String dim)
	{
		CompoundTag tag = new CompoundTag();
		tag.m_128359_(KEY_TYPE, kind.name());
		// The position is stored as a packed long and unpacked with BlockPos's matching conversion
		// when it is read back.
		tag.m_128356_(KEY_POS, master.m_121878_());
		tag.m_128359_(KEY_DIM, dim);
		player.getPersistentData().m_128365_(PENDING_KEY, tag);
	}

	private static void msg(Player player, String text)
	{
		player.m_5661_(Component.m_237113_(text), false);
	}

	private static String display(MachineKind kind)
	{
		return kind == MachineKind.TBM ? "隧道掘进机" : "后配套台车";
	}

	/** Position six blocks behind the gantry master, opposite its facing (north if unknown). */
	public static BlockPos gantryTailPos(Level level, BlockPos gantryMaster)
	{
		Direction front = Direction.NORTH;
		BlockEntity be = level.m_7702_(gantryMaster);
		if(be instanceof MultiblockBlockEntityMaster<?> m)
		{
			BlockState bs = m.m_58900_();
			if(bs.m_61138_(IEProperties.FACING_HORIZONTAL))
				front = bs.m_61143_(IEProperties.FACING_HORIZONTAL);
		}
		// The result is six blocks along the opposite of the facing. For example, a master at
		// (10,64,0) facing east gives (4,64,0). Unlike getRawState, this method does not check
		// whether the chunk is loaded.
		return gantryMaster.m_5484_(front.m_122424_(), 6);
	}
}
