/*
 * Adds a Jade tooltip to incinerator multiblock parts with its heat, powder stock and burn time.
 * The server side copies values from the multiblock's IncineratorState into the synced tag under
 * an 'incinerator' marker. The client side turns that tag into tooltip lines, so key names must
 * match on both sides.
 */
package com.example.immersiveapparatus.compat;

import blusunrize.immersiveengineering.api.multiblocks.blocks.logic.IMultiblockBE;
import blusunrize.immersiveengineering.api.multiblocks.blocks.registry.MultiblockBlockEntityDummy;
import blusunrize.immersiveengineering.api.multiblocks.blocks.registry.MultiblockBlockEntityMaster;
import blusunrize.immersiveengineering.api.multiblocks.blocks.registry.MultiblockPartBlock;

import com.example.immersiveapparatus.lib.ModConfig;
import com.example.immersiveapparatus.multiblock.IncineratorState;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import snownee.jade.api.BlockAccessor;
import snownee.jade.api.IBlockComponentProvider;
import snownee.jade.api.IServerDataProvider;
import snownee.jade.api.ITooltip;
import snownee.jade.api.IWailaClientRegistration;
import snownee.jade.api.IWailaCommonRegistration;
import snownee.jade.api.IWailaPlugin;
import snownee.jade.api.WailaPlugin;
import snownee.jade.api.config.IPluginConfig;

/** Jade HUD: show the incinerator's heat + powder stock on the target block. */
@WailaPlugin("immersive_apparatus")
public class IncineratorJadePlugin implements IWailaPlugin {
    public static final ResourceLocation UID = new ResourceLocation("immersive_apparatus", "incinerator_info");

    @Override
    public void register(IWailaCommonRegistration registration) {
        // The provider is registered for all master and dummy block entities. The state check in
        // appendServerData narrows it to incinerators.
        registration.registerBlockDataProvider(Provider.INSTANCE, MultiblockBlockEntityMaster.class);
        registration.registerBlockDataProvider(Provider.INSTANCE, MultiblockBlockEntityDummy.class);
    }

    @Override
    public void registerClient(IWailaClientRegistration registration) {
        registration.registerBlockComponent(Provider.INSTANCE, MultiblockPartBlock.class);
    }

    public enum Provider implements IBlockComponentProvider, IServerDataProvider<BlockAccessor> {
        INSTANCE;

        @Override
        public ResourceLocation getUid() { return UID; }

        @Override
        public void appendServerData(CompoundTag tag, BlockAccessor accessor) {
            if (accessor.getBlockEntity() instanceof IMultiblockBE<?> mb
                    && mb.getHelper().getState() instanceof IncineratorState state) {
                // burnTicks holds maxTimer() from the state. The tooltip divides it by 20 ticks
                // per second to show seconds.
                tag.m_128379_("incinerator", true);
                tag.m_128405_("heat", state.heat);
                tag.m_128405_("powder", state.powderCount());
                tag.m_128405_("burnTicks", state.maxTimer());
            }
        }

        @Override
        public void appendTooltip(ITooltip tooltip, BlockAccessor accessor, IPluginConfig config) {
            CompoundTag tag = accessor.getServerData();
            // No marker means the target is not an incinerator, so no lines are added at all.
            if (!tag.m_128471_("incinerator")) return;
            int powder = tag.m_128451_("powder");
            int burn = tag.m_128451_("burnTicks");
            // The powder and burn lines appear only while powder is stocked. The burn value is
            // whole seconds by integer division, so 130 ticks shows as 6 and anything under 20
            // ticks shows as 0.
            if (powder > 0) {
                tooltip.add(Component.m_237110_("jade.immersive_apparatus.powder", powder));
                tooltip.add(Component.m_237110_("jade.immersive_apparatus.burn", burn / 20));
            }
            // The heat line is always shown for an incinerator. It gives current heat over the
            // configured maximum, read from ModConfig at draw time.
            tooltip.add(Component.m_237110_("jade.immersive_apparatus.heat",
                    tag.m_128451_("heat"), ModConfig.incineratorMaxHeat.get()));
        }
    }
}
