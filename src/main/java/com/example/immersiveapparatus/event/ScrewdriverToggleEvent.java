/*
 * Flips an IABattery's auto-balance flag when a player right-clicks it while holding the item
 * registered under the screwdriver id, then shows an on or off message. After the flip it sets a
 * SUCCESS result and cancels the event. Every early return, such as no registered screwdriver,
 * another item, or a block entity that is not an IABattery, leaves the event untouched.
 */
package com.example.immersiveapparatus.event;

import com.example.immersiveapparatus.wires.IABattery;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * 用 IE 螺丝刀右键 {@link IABattery} 切换其自动均衡开关<br/>
 * 徒手或手持其他物品右键电池不触发
 */
@Mod.EventBusSubscriber(modid = "immersive_apparatus")
public class ScrewdriverToggleEvent {
	/**
	 * Resolved through the item registry on each click, so a missing item gives null and the
	 * handler returns.
	 */
	private static final ResourceLocation SCREWDRIVER_ID =
			new ResourceLocation("immersiveengineering", "screwdriver");

	@SubscribeEvent
	public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
		Level level = event.getLevel();
		if (level.m_5776_())
			return;

		ItemStack held = event.getItemStack();
		Item screwdriver = ForgeRegistries.ITEMS.getValue(SCREWDRIVER_ID);
		if (screwdriver == null || !held.m_150930_(screwdriver))
			return;

		BlockEntity be = level.m_7702_(event.getPos());
		if (!(be instanceof IABattery battery))
			return;

		// Read then write on the same battery, so two clicks in a row restore the original state.
		boolean newState = !battery.ia$isAutoBalance();
		battery.ia$setAutoBalance(newState);

		Player player = event.getEntity();
		player.m_5661_(Component.m_237115_(newState
				? "immersive_apparatus.msg.auto_balance_on"
				: "immersive_apparatus.msg.auto_balance_off"), true);
		// Cancelling stops further handling of this click, and the result reports the interaction
		// as successful.
		event.setCancellationResult(InteractionResult.SUCCESS);
		event.setCanceled(true);
	}
}
