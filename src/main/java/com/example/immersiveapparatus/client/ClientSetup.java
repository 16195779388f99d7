/*
 * Client-only setup on the mod event bus that binds three menu types to their screens, attaches
 * renderers to the mini machine block entities and registers extra part models. Six machine types
 * get a fixed-spec, non-spinning renderer. The excavator wheel renderer takes its spin from
 * MiniExcavatorBlockEntity.getWheelAngle(), truncated to whole degrees, and uses 0 for any other
 * block entity. The decor renderer picks its spec per block from a map.
 */
package com.example.immersiveapparatus.client;

import com.example.immersiveapparatus.block.MiniExcavatorBlockEntity;
import com.example.immersiveapparatus.block.ModBlockEntities;
import com.example.immersiveapparatus.block.ModBlocks;
import com.example.immersiveapparatus.lib.ModMenus;

import java.util.Map;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.ModelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

/**
 * 客户端注册：菜单界面 + 微缩机器 BER。
 */
@Mod.EventBusSubscriber(modid = "immersive_apparatus", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ClientSetup {

    /**
     * Private so the class is never instantiated; only its static event handlers are used.
     */
    private ClientSetup() {
    }

    @SubscribeEvent
    public static void onClientSetup(final FMLClientSetupEvent event) {
        // enqueueWork runs the bindings on the main thread after parallel setup, not on the thread
        // that delivers the event.
        event.enqueueWork(() -> {
            // Each factory receives the menu, the player inventory and the title, in the same
            // order as the screen constructors.
            MenuScreens.m_96206_(ModMenus.INCINERATOR_INPUT.get(),
                    (m, inv, c) -> new IncineratorInputScreen(m, inv, c));
            MenuScreens.m_96206_(ModMenus.TBM.get(), (m, inv, c) -> new TbmScreen(m, inv, c));
            MenuScreens.m_96206_(ModMenus.GANTRY.get(), (m, inv, c) -> new GantryScreen(m, inv, c));
        });
    }

    /** 注册微缩 BER（共用 MiniIeModelRenderer：注册表 + IE 模型 + 局部自转）。 */
    @SubscribeEvent
    public static void onRegisterRenderers(final EntityRenderersEvent.RegisterRenderers event) {
        // 已建模的机器：固定规格渲染。
        event.registerBlockEntityRenderer(ModBlockEntities.MINI_CRUSHER.get(),
                c -> MiniIeModelRenderer.machine(MiniModelSpecs.CRUSHER_SPEC));
        event.registerBlockEntityRenderer(ModBlockEntities.MINI_METAL_PRESS.get(),
                c -> MiniIeModelRenderer.machine(MiniModelSpecs.METAL_PRESS_SPEC));
        event.registerBlockEntityRenderer(ModBlockEntities.MINI_SQUEEZER.get(),
                c -> MiniIeModelRenderer.machine(MiniModelSpecs.SQUEEZER_SPEC));
        event.registerBlockEntityRenderer(ModBlockEntities.MINI_FERMENTER.get(),
                c -> MiniIeModelRenderer.machine(MiniModelSpecs.FERMENTER_SPEC));
        event.registerBlockEntityRenderer(ModBlockEntities.MINI_MIXER.get(),
                c -> MiniIeModelRenderer.machine(MiniModelSpecs.MIXER_SPEC));
        event.registerBlockEntityRenderer(ModBlockEntities.MINI_FILLER.get(),
                c -> MiniIeModelRenderer.machine(MiniModelSpecs.FILLER_SPEC));
        // 运行/装饰类：自转角度来自 BE，静置装饰类从源方块取规格。
        event.registerBlockEntityRenderer(ModBlockEntities.MINI_BWE.get(),
                c -> new MiniIeModelRenderer(be -> MiniModelSpecs.BWE_SPEC,
                        be -> be instanceof MiniExcavatorBlockEntity ex ? (int) ex.getWheelAngle() : 0));
        // One block entity type serves several decor blocks, so the spec is looked up from the
        // block in the state: the bucket wheel and excavator blocks each map to their own decor
        // spec. The null spin function means no part of these blocks ever spins, and if the
        // resolver yields null for a block, the renderer draws nothing for it.
        event.registerBlockEntityRenderer(ModBlockEntities.MINI_DECOR.get(),
                c -> new MiniIeModelRenderer(MiniModelSpecs.blockResolver(Map.of(
                        ModBlocks.MINI_BUCKET_WHEEL.get(),
                        MiniModelSpecs.DECOR_BUCKET_WHEEL_SPEC,
                        ModBlocks.MINI_EXCAVATOR.get(),
                        MiniModelSpecs.DECOR_EXCAVATOR_SPEC)), null));
    }

    /** 注册微缩所需的 IE 零件模型，使其被额外加载烘焙。 */
    @SubscribeEvent
    public static void onRegisterAdditional(final ModelEvent.RegisterAdditional event) {
        // Each name is registered as immersive_apparatus:block/ie_ref/<name>, the kind of location
        // the mini renderer later passes to the model manager when it draws a part. A name left
        // out here is not requested by this handler.
        String[] parts = {"crusher", "metal_press", "squeezer", "fermenter", "mixer", "mixer_agitator",
                "bottling_machine", "bucket_wheel", "excavator"};
        for (String p : parts) {
            event.register(new ResourceLocation("immersive_apparatus", "block/ie_ref/" + p));
        }
    }
}
