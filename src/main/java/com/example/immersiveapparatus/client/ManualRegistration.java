/*
 * Adds this mod's manual pages to the Immersive Engineering manual's heavy machines category,
 * polling once at the end of every client tick. injectIfReady returns early while the manual or
 * the category node is missing, or when all three pages are already present. Otherwise it builds
 * each missing entry from its file and attaches it to the category node. The incinerator page is
 * chosen on each call, depending on whether Immersive Technology is loaded.
 */
package com.example.immersiveapparatus.client;

import blusunrize.immersiveengineering.api.ManualHelper;
import blusunrize.lib.manual.ManualEntry;
import blusunrize.lib.manual.ManualInstance;
import blusunrize.lib.manual.ManualUtils;
import blusunrize.lib.manual.Tree;

import com.mojang.logging.LogUtils;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;

import org.slf4j.Logger;

/**
 * 把 IA 的工程师手册页注入 IE 手册「重机械」分类。
 *
 * 在客户端 tick 中等 IE 手册的分类节点可见后再注入；整个类仅客户端加载。
 */
@Mod.EventBusSubscriber(modid = "immersive_apparatus", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public class ManualRegistration {

    private static final Logger LOGGER = LogUtils.getLogger();
    private static final ResourceLocation[] PAGES = {
            new ResourceLocation("immersive_apparatus", "tbm"),
            new ResourceLocation("immersive_apparatus", "gantry")
    };

    /** IT 联动：IT 装载时用插件版焚烧页，否则用基础版。 */
    private static final String IT_MODID = "immersivetechnology";

    private static ResourceLocation incineratorPage() {
        // If ModList.get() returns null, the base incinerator page is used.
        boolean itLoaded = ModList.get() != null && ModList.get().isLoaded(IT_MODID);
        return new ResourceLocation("immersive_apparatus", itLoaded ? "incinerator_it" : "incinerator");
    }

    /**
     * Static and never reset, so the waiting message is logged at most once for the life of the
     * class.
     */
    private static boolean loggedWaiting = false;

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Only the END phase continues, so the check runs once per tick rather than twice.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        // Any throwable is logged and swallowed here so it never escapes the tick handler, and the
        // next tick tries again.
        try {
            injectIfReady();
        } catch (Throwable t) {
            LOGGER.error("[IA] 手册注入异常", t);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void injectIfReady() {
        ManualInstance manual = ManualHelper.getManual();
        if (manual == null) {
            return; // 手册尚未初始化
        }
        ResourceLocation catKey = ManualUtils.getLocationForManual(ManualHelper.CAT_HEAVYMACHINES, manual);
        Optional<Tree.InnerNode<ResourceLocation, ManualEntry>> catNodeOpt = manual.getRoot().getSubnode(catKey);
        if (catNodeOpt.isEmpty()) {
            // 分类节点尚不可见，下一 tick 再试；诊断只打一次。
            if (!loggedWaiting) {
                loggedWaiting = true;
                LOGGER.info("[IA] 等待 IE 手册初始化（玩家尚未打开手册），将在打开后注入");
            }
            return;
        }

        // 已全部注入则无需再做
        ResourceLocation inc = incineratorPage();
        // The check covers all three pages; a single missing page is enough to run the loop below,
        // which skips the pages already present.
        boolean allPresent = manual.getEntry(inc) != null;
        for (ResourceLocation loc : PAGES) {
            if (manual.getEntry(loc) == null) {
                allPresent = false;
                break;
            }
        }
        if (allPresent) {
            return;
        }

        Tree.InnerNode<ResourceLocation, ManualEntry> catNode = catNodeOpt.get();
        ResourceLocation[] todo = new ResourceLocation[PAGES.length + 1];
        System.arraycopy(PAGES, 0, todo, 0, PAGES.length);
        todo[PAGES.length] = inc;
        for (ResourceLocation loc : todo) {
            if (manual.getEntry(loc) == null) {
                try {
                    // Each entry is read from the file for its location, created and initialised,
                    // then added to the category node with weight 100 and put into contentsByName
                    // under the same location.
                    ManualEntry.ManualEntryBuilder builder = new ManualEntry.ManualEntryBuilder(manual);
                    builder.readFromFile(loc);
                    ManualEntry entry = builder.create();
                    entry.initBasic();
                    manual.addEntry(catNode, entry, 100);
                    manual.contentsByName.put(loc, entry);
                    LOGGER.info("[IA] 已注入工程师手册页 {} -> 分类 {} (标题: {})",
                            loc, catKey, entry.getTitle());
                } catch (Throwable t) {
                    LOGGER.error("[IA] 注入手册页 {} 失败", loc, t);
                }
            }
        }
    }
}
