/*
 * Adds a Jade tooltip to mini machine blocks. On the server, appendServerData snapshots the block
 * entity into the synced tag under a 'mini' marker: energy, optional input text, the output stack,
 * optional progress and, for the two fluid machine kinds, tank contents and capacity. On the
 * client, appendTooltip rebuilds lines in a fixed order (energy, progress, input, output, fluid)
 * and shows each optional line only when its key is present.
 */
package com.example.immersiveapparatus.compat;

import com.example.immersiveapparatus.block.MiniFluidInputMachineBlockEntity;
import com.example.immersiveapparatus.block.MiniFluidMachineBlockEntity;
import com.example.immersiveapparatus.block.MiniMachineBlock;
import com.example.immersiveapparatus.block.MiniMachineBlockEntity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fluids.FluidStack;

import snownee.jade.api.BlockAccessor;
import snownee.jade.api.IBlockComponentProvider;
import snownee.jade.api.IServerDataProvider;
import snownee.jade.api.ITooltip;
import snownee.jade.api.IWailaClientRegistration;
import snownee.jade.api.IWailaCommonRegistration;
import snownee.jade.api.IWailaPlugin;
import snownee.jade.api.WailaPlugin;
import snownee.jade.api.config.IPluginConfig;

/**
 * Jade HUD integration for mini machines: shows a mini-machine's buffered
 * energy, its progress, input and output, and any fluid buffered in its tank.
 */
@WailaPlugin("immersive_apparatus")
public class MiniMachineJadePlugin implements IWailaPlugin {
    public static final ResourceLocation UID = new ResourceLocation("immersive_apparatus", "mini_machine_info");

    @Override
    public void register(IWailaCommonRegistration registration) {
        // The provider is scoped to the mini machine block entity class. appendServerData still
        // checks the type before writing anything.
        registration.registerBlockDataProvider(Provider.INSTANCE, MiniMachineBlockEntity.class);
    }

    @Override
    public void registerClient(IWailaClientRegistration registration) {
        registration.registerBlockComponent(Provider.INSTANCE, MiniMachineBlock.class);
    }

    public enum Provider implements IBlockComponentProvider, IServerDataProvider<BlockAccessor> {
        INSTANCE;

        @Override
        public ResourceLocation getUid() {
            return UID;
        }

        @Override
        public void appendServerData(CompoundTag tag, BlockAccessor accessor) {
            if (!(accessor.getBlockEntity() instanceof MiniMachineBlockEntity mini)) return;
            tag.m_128379_("mini", true);
            tag.m_128405_("energy", mini.getEnergyStored());
            tag.m_128405_("maxEnergy", mini.getMaxEnergyStored());
            // Input text is sent only when hasItemInput() is true; otherwise the tooltip omits the
            // input line.
            if (mini.hasItemInput()) {
                tag.m_128359_("inputText", mini.getInputText());
            }
            // The output stack is always written, even when empty. describe() then shows the
            // 'none' message instead of a name.
            tag.m_128365_("output", mini.getOutputStack().m_41739_(new CompoundTag()));
            float prog = mini.getProgressFraction();
            // A negative fraction means there is no progress to report, so the key is left out and
            // the tooltip skips the progress line.
            if (prog >= 0) tag.m_128350_("progress", prog);
            // The plain fluid machine is checked first. A block entity matching neither fluid type
            // writes no fluid or capacity keys.
            if (mini instanceof MiniFluidMachineBlockEntity fluid) {
                putFluid(tag, fluid.getTank().getFluid(), fluid.getTankCapacity());
            } else if (mini instanceof MiniFluidInputMachineBlockEntity fluidInput) {
                putFluid(tag, fluidInput.getTank().getFluid(), fluidInput.getTankCapacity());
            }
        }

        private static void putFluid(CompoundTag tag, FluidStack f, int cap) {
            // An empty tank still sends its capacity but no 'fluid' key. The tooltip shows the
            // fluid line only when that key exists, so an empty tank produces no line.
            if (!f.isEmpty()) tag.m_128365_("fluid", f.writeToNBT(new CompoundTag()));
            tag.m_128405_("tankCap", cap);
        }

        @Override
        public void appendTooltip(ITooltip tooltip, BlockAccessor accessor, IPluginConfig config) {
            CompoundTag tag = accessor.getServerData();
            if (!tag.m_128471_("mini")) return;
            tooltip.add(Component.m_237110_("message.immersive_apparatus.mini.status.energy",
                    tag.m_128451_("energy"), tag.m_128451_("maxEnergy")));
            if (tag.m_128441_("progress")) {
                // The fraction becomes a whole percent by truncation, e.g. 0.457 gives 45 and
                // 0.999 gives 99.
                tooltip.add(Component.m_237110_("message.immersive_apparatus.mini.status.progress",
                        (int) (tag.m_128457_("progress") * 100)));
            }
            if (tag.m_128441_("inputText")) {
                tooltip.add(Component.m_237110_("message.immersive_apparatus.mini.status.input",
                        tag.m_128461_("inputText")));
            }
            tooltip.add(Component.m_237110_("message.immersive_apparatus.mini.status.output",
                    describe(ItemStack.m_41712_(tag.m_128469_("output")))));
            if (tag.m_128441_("fluid")) {
                FluidStack f = FluidStack.loadFluidStackFromNBT(tag.m_128469_("fluid"));
                tooltip.add(Component.m_237110_("message.immersive_apparatus.mini.status.fluid",
                        f.getDisplayName(), f.getAmount(), tag.m_128451_("tankCap")));
            }
        }

        /**
         * Builds the output label: the 'none' message for an empty stack, otherwise the stack's
         * name followed by ' ×' and its count, e.g. 'Iron Ingot ×3'.
         */
        private static Component describe(ItemStack st) {
            if (st.m_41619_()) return Component.m_237115_("message.immersive_apparatus.mini.status_none");
            return st.m_41786_().m_6881_().m_130946_(" ×").m_130946_(String.valueOf(st.m_41613_()));
        }
    }
}
