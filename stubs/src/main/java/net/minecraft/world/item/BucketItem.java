// Stand-in for Minecraft 1.20.1 BucketItem (Forge's supplier form): a bucket holding one fluid.
package net.minecraft.world.item;

import java.util.function.Supplier;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.Fluid;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.fluids.capability.wrappers.FluidBucketWrapper;

public class BucketItem extends Item {
    private final Supplier<? extends Fluid> fluidSupplier;

    public BucketItem(Supplier<? extends Fluid> fluidSupplier, Properties properties) {
        super(properties);
        this.fluidSupplier = fluidSupplier;
    }

    public Fluid getFluid() {
        return fluidSupplier.get();
    }

    // vanilla emptyContents, from use() along the player's ray (here the clicked face): the fluid's block goes in front of the face
    // where air or a replaceable block is; the player keeps an empty bucket. Picking fluid up with an empty bucket is not done here.
    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        if (!(getFluid() instanceof FlowingFluid fluid))
            return InteractionResult.PASS;
        Level level = context.m_43725_();
        BlockPos pos = context.m_8083_().m_121945_(context.m_43719_());
        BlockState there = level.m_8055_(pos);
        if (!there.m_60795_() && !there.m_60734_().properties.replaceable)
            return InteractionResult.FAIL;
        // Unlike vanilla, ultrawarm dimensions and waterloggable blocks get no special case, and
        // no empty sound plays.
        if (!level.f_46443_ && !there.m_60795_() && !there.m_60734_().properties.liquid)
            level.m_46961_(pos, true);
        if (!level.m_7731_(pos, fluid.createLegacyBlock(), 11))
            return InteractionResult.FAIL;
        Player player = context.m_43723_();
        if (player != null && !player.m_150110_().f_35937_)
            player.setItemInHand(context.m_43724_(), new ItemStack(Items.f_42446_));
        return InteractionResult.m_19078_(level.f_46443_);
    }

    // Forge: plain buckets expose their fluid through FluidBucketWrapper, subclasses decide for themselves
    @Override
    @Nullable
    public ICapabilityProvider initCapabilities(ItemStack stack, @Nullable CompoundTag nbt) {
        return getClass() == BucketItem.class ? new FluidBucketWrapper(stack) : super.initCapabilities(stack, nbt);
    }
}
