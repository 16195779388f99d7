/*
 * Wire coil item whose wire type is always WallpiercingWireType.INSTANCE and whose use on a block
 * is handed entirely to WirecoilUtils.doCoilUse, so linking and cutting follow that library's coil
 * rules.
 */
package com.example.immersiveapparatus.item;

import blusunrize.immersiveengineering.api.wires.IWireCoil;
import blusunrize.immersiveengineering.api.wires.WireType;
import blusunrize.immersiveengineering.api.wires.utils.WirecoilUtils;

import com.example.immersiveapparatus.wires.WallpiercingWireType;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;

/**
 * 穿墙线圈：用 IE 的 coil 框架接线/切断
 */
public class WallpiercingWireCoilItem extends Item implements IWireCoil {
	public WallpiercingWireCoilItem(Properties properties) {
		super(properties);
	}

	@Override
	public WireType getWireType(ItemStack stack) {
		// The same singleton for every stack, so no stack data can change the wire type.
		return WallpiercingWireType.INSTANCE;
	}

	/**
	 * 直接用 IE 的接线处理
	 */
	@Override
	public InteractionResult m_6225_(UseOnContext ctx) {
		// The hit location's three components are narrowed from double to float to fit the call's
		// parameters.
		return WirecoilUtils.doCoilUse(this, ctx.m_43723_(), ctx.m_43725_(), ctx.m_8083_(), ctx.m_43724_(), ctx.m_43719_(),
				(float) ctx.m_43720_().f_82479_, (float) ctx.m_43720_().f_82480_, (float) ctx.m_43720_().f_82481_);
	}
}
