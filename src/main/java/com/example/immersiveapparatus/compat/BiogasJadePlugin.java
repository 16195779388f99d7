/*
 * Adds a Jade tooltip to fermenter multiblock parts showing how full their three tanks are. On the
 * server, appendServerData copies the tank amounts from the multiblock's BiogasState into the
 * synced tag, under a 'biogas' marker. On the client, appendTooltip reads that tag back and prints
 * each amount against a configured capacity. One enum singleton serves both sides, and the two
 * sides agree only through the tag key names.
 */
package com.example.immersiveapparatus.compat;

import blusunrize.immersiveengineering.api.multiblocks.blocks.logic.IMultiblockBE;
import blusunrize.immersiveengineering.api.multiblocks.blocks.registry.MultiblockBlockEntityDummy;
import blusunrize.immersiveengineering.api.multiblocks.blocks.registry.MultiblockBlockEntityMaster;
import blusunrize.immersiveengineering.api.multiblocks.blocks.registry.MultiblockPartBlock;

import com.example.immersiveapparatus.lib.ModConfig;
import com.example.immersiveapparatus.multiblock.BiogasState;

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

/** Jade HUD: show the fermenter's internal gas / digestate / input tank levels. */
@WailaPlugin("immersive_apparatus")
public class BiogasJadePlugin implements IWailaPlugin {
    public static final ResourceLocation UID = new ResourceLocation("immersive_apparatus", "biogas_info");

    @Override
    public void register(IWailaCommonRegistration registration) {
        // The provider is registered on every master and dummy multiblock block entity, not just
        // fermenters. appendServerData filters by the helper's state type, so other multiblocks
        // get no biogas data.
        registration.registerBlockDataProvider(Provider.INSTANCE, MultiblockBlockEntityMaster.class);
        registration.registerBlockDataProvider(Provider.INSTANCE, MultiblockBlockEntityDummy.class);
    }

    @Override
    public void registerClient(IWailaClientRegistration registration) {
        // The component is attached to every multiblock part block. The 'biogas' marker is what
        // keeps it silent on other machines.
        registration.registerBlockComponent(Provider.INSTANCE, MultiblockPartBlock.class);
    }

    public enum Provider implements IBlockComponentProvider, IServerDataProvider<BlockAccessor> {
        INSTANCE;

        @Override
        public ResourceLocation getUid() { return UID; }

        @Override
        public void appendServerData(CompoundTag tag, BlockAccessor accessor) {
            if (accessor.getBlockEntity() instanceof IMultiblockBE<?> mb
                    && mb.getHelper().getState() instanceof BiogasState state) {
                // The marker is written only when the state matches, which lets appendTooltip tell
                // fermenter data apart from a tag without it.
                tag.m_128379_("biogas", true);
                tag.m_128405_("gas", state.gasTank.getFluidAmount());
                tag.m_128405_("digest", state.digestTank.getFluidAmount());
                tag.m_128405_("input", state.inputTank.getFluidAmount());
            }
        }

        @Override
        public void appendTooltip(ITooltip tooltip, BlockAccessor accessor, IPluginConfig config) {
            CompoundTag tag = accessor.getServerData();
            if (!tag.m_128471_("biogas")) return;
            // Gas and digestate share the main tank capacity setting, and the input tank uses its
            // own. Capacities are read from ModConfig when the tooltip is drawn; they are not sent
            // in the tag.
            tooltip.add(Component.m_237110_("jade.immersive_apparatus.biogas.gas",
                    tag.m_128451_("gas"), ModConfig.biogasTankCapacity.get()));
            tooltip.add(Component.m_237110_("jade.immersive_apparatus.biogas.digest",
                    tag.m_128451_("digest"), ModConfig.biogasTankCapacity.get()));
            tooltip.add(Component.m_237110_("jade.immersive_apparatus.biogas.input",
                    tag.m_128451_("input"), ModConfig.biogasInputTankCapacity.get()));
        }
    }
}
