/*
 * Defines a machine block that faces one of four horizontal directions. Its block entity comes
 * from a supplied factory, and its shape switches between two boxes by facing axis. Right-clicks
 * go to the MiniMachineBlockEntity: buckets to onBucketUse when the machine accepts them, an empty
 * hand to status or output taking, and other items to insertFromHand after hasRecipeFor approves
 * them. Ticking uses IE's tickers, and when the block is replaced by a different block its entity
 * drops all contents.
 */
package com.example.immersiveapparatus.block;

import blusunrize.immersiveengineering.api.wires.IWireCoil;
import blusunrize.immersiveengineering.common.blocks.ticking.IEClientTickableBE;
import blusunrize.immersiveengineering.common.blocks.ticking.IEServerTickableBE;

import java.util.function.BiFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.items.ItemHandlerHelper;

import org.jetbrains.annotations.Nullable;

/** 迷你加工机的通用方块：水平朝向（放置时朝向玩家），碰撞箱随朝向切换。 */
public class MiniMachineBlock extends Block implements EntityBlock {

	public static final DirectionProperty FACING = BlockStateProperties.f_61374_;

	/** 「运行中」状态位。 */
	public static final BooleanProperty RUNNING = BooleanProperty.m_61465_("running");

	/**
	 * Builds the block entity in m_142194_. The two shapes are picked per facing axis in m_5940_.
	 */
	private final BiFunction<BlockPos, BlockState, ? extends BlockEntity> beFactory;
	private final VoxelShape shapeNS;
	private final VoxelShape shapeEW;

	public MiniMachineBlock(BiFunction<BlockPos, BlockState, ? extends BlockEntity> beFactory) {
		// The default north/south box is 15.4 long along X, 9.2 deep and 9.25 tall. The east/west
		// box is the same with X and Z swapped.
		this(beFactory,
				Block.m_49796_(0.3, 0.15, 3.4, 15.7, 9.4, 12.6),  // 朝南/北时（X 向长）
				Block.m_49796_(3.4, 0.15, 0.3, 12.6, 9.4, 15.7)); // 朝东/西时（Z 向长）
	}

	/**
	 * @param shapeNS 朝南/北时的碰撞/选中形状
	 * @param shapeEW 朝东/西时的碰撞/选中形状
	 */
	public MiniMachineBlock(BiFunction<BlockPos, BlockState, ? extends BlockEntity> beFactory,
	                        VoxelShape shapeNS, VoxelShape shapeEW) {
		super(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283906_).m_60913_(3.0F, 8.0F)
				.m_60918_(SoundType.f_56743_).m_278166_(PushReaction.BLOCK).m_60955_());
		this.beFactory = beFactory;
		this.shapeNS = shapeNS;
		this.shapeEW = shapeEW;
		// The default state sets RUNNING false (a boolean property's first value is true).
		m_49959_(this.f_49792_.m_61090_().m_61124_(FACING, Direction.NORTH).m_61124_(RUNNING, false));
	}

	@Override
	protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
		// Both properties must be registered here before the constructor can set them on the
		// default state.
		builder.m_61104_(FACING, RUNNING);
	}

	@Override
	public BlockState m_5573_(BlockPlaceContext ctx) {
		return m_49966_().m_61124_(FACING, ctx.m_8125_().m_122424_());
	}

	@Override
	public BlockState m_6843_(BlockState state, Rotation rot) {
		// Rotation and mirroring change only FACING and leave RUNNING as it is.
		return state.m_61124_(FACING, rot.m_55954_(state.m_61143_(FACING)));
	}

	@Override
	public BlockState m_6943_(BlockState state, Mirror mirror) {
		return state.m_60717_(mirror.m_54846_(state.m_61143_(FACING)));
	}

	/** 朝向沿 X 轴时用东西向形状，否则用南北向形状。 */
	@Override
	public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
		// Facing east lies on the X axis, so it uses shapeEW, which is long along Z.
		return state.m_61143_(FACING).m_122434_() == Direction.Axis.X ? this.shapeEW : this.shapeNS;
	}

	@Override
	@Nullable
	public BlockEntity m_142194_(BlockPos pos, BlockState state) {
		return this.beFactory.apply(pos, state);
	}

	/** 使用 IE 的方块实体 ticker，客户端/服务端分别驱动 tick。 */
	@Override
	public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
		// When f_46443_ is set the client ticker is used, otherwise the server ticker.
		if (level.f_46443_)
			return IEClientTickableBE.makeTicker();
		return IEServerTickableBE.makeTicker();
	}

	/**
	 * 右键交互：
	 * <ul>
	 *   <li>手持导线：不处理；
	 *   <li>手持桶且本机接受桶：交给 onBucketUse；
	 *   <li>空手潜行：显示状态；空手：取出产物到玩家背包；
	 *   <li>手持本机可加工的物品：塞入输入槽，否则提示拒收。
	 * </ul>
	 */
	@Override
	public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
	                                 InteractionHand hand, BlockHitResult hit) {
		ItemStack held = player.m_21120_(hand);
		// Wire coils are checked first so they never reach bucket, output or insert handling.
		if (held.m_41720_() instanceof IWireCoil)
			return InteractionResult.PASS;
		BlockEntity be = level.m_7702_(pos);
		if (!(be instanceof MiniMachineBlockEntity mini))
			return InteractionResult.PASS;
		// Any BucketItem gets here, but only machines whose acceptsBucket is true take it. The
		// fluid machine's onBucketUse then turns down everything but the empty bucket.
		if (held.m_41720_() instanceof BucketItem && mini.acceptsBucket()) {
			if (level.f_46443_)
				return InteractionResult.SUCCESS;
			return mini.onBucketUse(player, held) ? InteractionResult.CONSUME : InteractionResult.PASS;
		}
		if (held.m_41619_()) {
			if (player.m_6144_()) { // 潜行空手：显示状态
				if (level.f_46443_)
					return InteractionResult.SUCCESS;
				mini.showStatus(player);
				return InteractionResult.CONSUME;
			}
			// On the f_46443_ side, success is returned only when an output stack exists, matching
			// the other side, which hands it over and returns CONSUME.
			if (level.f_46443_)
				return mini.getOutputStack().m_41619_() ? InteractionResult.PASS : InteractionResult.SUCCESS;
			ItemStack out = mini.takeOutput();
			if (!out.m_41619_()) {
				ItemHandlerHelper.giveItemToPlayer(player, out);
				return InteractionResult.CONSUME;
			}
			return InteractionResult.PASS;
		}
		if (!mini.hasRecipeFor(held)) { // 非本机配方的料不收
			if (!level.f_46443_)
				player.m_5661_(Component.m_237115_("message.immersive_apparatus.mini.rejected"), true);
			return InteractionResult.PASS;
		}
		if (level.f_46443_)
			return InteractionResult.SUCCESS;
		// insertFromHand reports how many it took, and only that many leave the hand. Holding 64
		// with room for 10 leaves 54.
		int accepted = mini.insertFromHand(held);
		if (accepted > 0) {
			held.m_41774_(accepted); // 按实际收下数扣除
			return InteractionResult.CONSUME;
		}
		return InteractionResult.PASS;
	}

	@Override
	public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
		// Contents drop only when the block itself changes, not when FACING or RUNNING alone
		// change, and only where f_46443_ is not set.
		if (!level.f_46443_ && state.m_60734_() != newState.m_60734_()) {
			BlockEntity be = level.m_7702_(pos);
			if (be instanceof MiniMachineBlockEntity mini)
				mini.dropAllContents();
		}
		super.m_6810_(state, level, pos, newState, movedByPiston);
	}
}
