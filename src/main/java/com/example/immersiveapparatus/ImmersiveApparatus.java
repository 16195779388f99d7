/*
 * Mod entry point: the constructor hooks every deferred registry to the mod event bus, registers
 * the "any_junk" ingredient type, and adds ResidueRecipeReload's reload and server-start listeners
 * on the Forge bus. The five custom multiblocks are offered to Immersive Engineering's
 * MultiblockHandler three times: at construction, in common setup and at load complete.
 * registerMultiblocksToHandler skips any name already present, so the repeats never add a
 * duplicate. Common setup also queues the wire type registration as deferred work. Load complete
 * adds two BlockMatcher predicates that let a world block match a template of the same block on
 * more relaxed terms.
 */
package com.example.immersiveapparatus;

import blusunrize.immersiveengineering.api.multiblocks.BlockMatcher;
import blusunrize.immersiveengineering.api.multiblocks.MultiblockHandler;
import blusunrize.immersiveengineering.api.multiblocks.TemplateMultiblock;
import blusunrize.immersiveengineering.api.wires.WireApi;

import com.example.immersiveapparatus.block.ModBlockEntities;
import com.example.immersiveapparatus.block.ModBlocks;
import com.example.immersiveapparatus.crafting.ResidueRecipeReload;
import com.example.immersiveapparatus.lib.ModFluids;
import com.example.immersiveapparatus.lib.ModItems;
import com.example.immersiveapparatus.lib.ModMenus;
import com.example.immersiveapparatus.lib.ModMultiblocks;
import com.example.immersiveapparatus.lib.ModRecipes;
import com.example.immersiveapparatus.lib.ModTabs;
import com.example.immersiveapparatus.multiblock.BiogasMultiblock;
import com.example.immersiveapparatus.multiblock.GantryMultiblock;
import com.example.immersiveapparatus.multiblock.IncineratorMultiblock;
import com.example.immersiveapparatus.multiblock.TbmMultiblock;
import com.example.immersiveapparatus.multiblock.TunnelBoringMultiblock;
import com.example.immersiveapparatus.util.TrashIngredientSerializer;
import com.example.immersiveapparatus.wires.WallpiercingWireType;
import com.mojang.logging.LogUtils;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.crafting.CraftingHelper;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLLoadCompleteEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

@Mod(ImmersiveApparatus.MODID)
public class ImmersiveApparatus {
    public static final String MODID = "immersive_apparatus";
    public static final Logger LOGGER = LogUtils.getLogger();

    public ImmersiveApparatus(FMLJavaModLoadingContext context) {
        IEventBus bus = context.getModEventBus();
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, com.example.immersiveapparatus.lib.ModConfig.SPEC);

        ModItems.ITEMS.register(bus);
        ModBlocks.BLOCKS.register(bus);
        ModBlockEntities.BLOCK_ENTITIES.register(bus);
        ModFluids.FLUID_TYPES.register(bus);
        ModFluids.FLUIDS.register(bus);
        ModMultiblocks.BLOCKS.register(bus);
        ModMultiblocks.ITEMS.register(bus);
        ModMultiblocks.BE_TYPES.register(bus);
        ModTabs.TABS.register(bus);
        ModMenus.MENUS.register(bus);
        ModRecipes.SERIALIZERS.register(bus);

        // 注册 any_junk 自定义物品 Ingredient 类型
        CraftingHelper.register(
                new ResourceLocation(MODID, "any_junk"),
                TrashIngredientSerializer.INSTANCE);
        // 挂接资源重载与服务器启动监听，交给 ResidueRecipeReload 处理
        MinecraftForge.EVENT_BUS.addListener(ResidueRecipeReload::onAddReloadListeners);
        MinecraftForge.EVENT_BUS.addListener(ResidueRecipeReload::onServerStarted);

        bus.addListener(this::onLoadComplete);
        bus.addListener(this::onCommonSetup);

        MinecraftForge.EVENT_BUS.register(this);

        // First of three registration attempts, so the multiblocks are known as early as
        // construction; the later calls only log "skip" for these.
        registerMultiblocksToHandler();
    }

    /** common setup 阶段注册走线线型，并确保多方块已注册。 */
    private void onCommonSetup(FMLCommonSetupEvent event) {
        // Repeated here in case the handler was not ready or was cleared; names already present
        // are skipped, so this never duplicates.
        registerMultiblocksToHandler();
        // enqueueWork runs the wire type registration on the main thread after parallel setup,
        // rather than on the setup worker thread.
        event.enqueueWork(() -> {
            WireApi.registerWireType(WallpiercingWireType.INSTANCE);
            LOGGER.info("[IA] 注册线型 immersive_apparatus_wallpiercing_lv（穿墙低压线）");
        });
    }

    /**
     * Runs after all mods have loaded, so the two predicates are added on top of whatever other
     * mods registered, followed by a final registration attempt.
     */
    private void onLoadComplete(FMLLoadCompleteEvent event) {
        // 同一方块且模板带这四个属性时，以 allow(5) 放行匹配
        BlockMatcher.addPredicate((template, world, level, pos) -> {
            // Only the template state is checked for the four properties, so the world state's
            // values for them are ignored once the block is the same; any other case returns
            // DEFAULT and leaves the decision to other predicates.
            if (template.m_60734_() == world.m_60734_()
                    && template.m_61138_(BlockStateProperties.f_61368_)
                    && template.m_61138_(BlockStateProperties.f_61370_)
                    && template.m_61138_(BlockStateProperties.f_61369_)
                    && template.m_61138_(BlockStateProperties.f_61371_)) {
                return BlockMatcher.Result.allow(5);
            }
            return BlockMatcher.Result.DEFAULT;
        });
        // 同一方块且模板与世界方块都带该属性时，以 allow(4) 放行匹配
        BlockMatcher.addPredicate((template, world, level, pos) -> {
            // Unlike the first predicate, this one needs the property on both states, so a
            // same-block world state without it falls through to DEFAULT.
            if (template.m_60734_() == world.m_60734_()
                    && template.m_61138_(BlockStateProperties.f_61398_)
                    && world.m_61138_(BlockStateProperties.f_61398_)) {
                return BlockMatcher.Result.allow(4);
            }
            return BlockMatcher.Result.DEFAULT;
        });
        registerMultiblocksToHandler();
    }

    /** 把自定义多方块逐个注册到 MultiblockHandler（已存在则跳过）。 */
    private static void registerMultiblocksToHandler() {
        // before is taken first so the final log shows what this call added: from N to N+5 when
        // none of the five were present, and unchanged on later calls.
        int before = MultiblockHandler.getMultiblocks().size();
        for (MultiblockHandler.IMultiblock mb : new MultiblockHandler.IMultiblock[] {
                IncineratorMultiblock.INSTANCE, BiogasMultiblock.INSTANCE,
                TunnelBoringMultiblock.INSTANCE, TbmMultiblock.INSTANCE,
                GantryMultiblock.INSTANCE }) {
            // Presence is judged by unique name, not by object identity, so any multiblock already
            // registered under the same name blocks this one.
            if (MultiblockHandler.getByUniqueName(mb.getUniqueName()) == null) {
                MultiblockHandler.registerMultiblock(mb);
                // The log also records whether the instance is a TemplateMultiblock.
                LOGGER.info("[IA] 注册多方块 {} 到 MultiblockHandler (TemplateMultiblock={})",
                        mb.getUniqueName(), mb instanceof TemplateMultiblock);
            } else {
                LOGGER.info("[IA] 多方块 {} 已存在于 MultiblockHandler，跳过", mb.getUniqueName());
            }
        }
        LOGGER.info("[IA] MultiblockHandler 多方块数量 {} -> {}", before, MultiblockHandler.getMultiblocks().size());
    }

}
