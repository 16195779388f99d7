// Stand-in for Immersive Engineering's engineer's hammer: hammers a block entity that takes it, else tries to form each multiblock whose trigger block it hit.
package blusunrize.immersiveengineering.common.items;

import blusunrize.immersiveengineering.api.multiblocks.MultiblockHandler;
import blusunrize.immersiveengineering.common.blocks.IEBlockInterfaces;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.BlockGetter;

public class HammerItem extends Item {
    public HammerItem() {
        // This hammer has no durability, unlike IE's hammer, which wears as it is used.
        super(new Item.Properties().m_41487_(1));
    }

    @Override
    public InteractionResult m_6225_(UseOnContext ctx) {
        var level = ctx.m_43725_();
        if (level.m_7702_(ctx.m_8083_()) instanceof IEBlockInterfaces.IHammerInteraction target
                && target.hammerUseSide(ctx.m_43719_(), ctx.m_43723_(), ctx.m_43724_(), ctx.m_43720_()))
            return InteractionResult.m_19078_(level.f_46443_);
        if (!level.f_46443_)
            for (MultiblockHandler.IMultiblock mb : MultiblockHandler.getMultiblocks())
                if (mb.isBlockTrigger(level.m_8055_(ctx.m_8083_()), ctx.m_43719_(), level)
                        && mb.createStructure(level, ctx.m_8083_(), ctx.m_43719_(), ctx.m_43723_()))
                    return InteractionResult.SUCCESS;
        return InteractionResult.PASS;
    }

    // as IE: sneak-clicking a block with the hammer still uses the block
    @Override
    public boolean doesSneakBypassUse(ItemStack stack, BlockGetter level, BlockPos pos, Player player) {
        return true;
    }
}
