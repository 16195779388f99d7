/*
 * Adds two extra tooltip lines to trash block item stacks that hold contents: a yellow line that
 * fills a translation key with TrashContents.describe, then a dark gray recovery hint. Other
 * items, and trash blocks for which TrashContents.has is false, get no extra lines.
 */
package com.example.immersiveapparatus.event;

import com.example.immersiveapparatus.lib.ModItems;
import com.example.immersiveapparatus.util.TrashContents;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 垃圾方块的物品提示：存有内容时显示其内容与回收说明
 */
@Mod.EventBusSubscriber(modid = "immersive_apparatus", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class TrashBlockTooltip {
	private TrashBlockTooltip() { }

	@SubscribeEvent
	public static void onTooltip(ItemTooltipEvent event) {
		ItemStack stack = event.getItemStack();
		if (!stack.m_150930_(ModItems.TRASH_BLOCK.get()))
			return;
		// Checked before describe, so describe only ever sees stacks that hold contents.
		if (!TrashContents.has(stack))
			return;
		List<Component> tip = event.getToolTip();
		tip.add(Component.m_237110_("tooltip.immersive_apparatus.trash_block.contents",
				TrashContents.describe(stack)).m_130940_(ChatFormatting.YELLOW));
		tip.add(Component.m_237115_("tooltip.immersive_apparatus.trash_block.recover")
				.m_130940_(ChatFormatting.DARK_GRAY));
	}
}
