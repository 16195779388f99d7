// Stand-in for Minecraft 1.20.1 BlockPlaceContext: where a block item places its block (clicked block if replaceable, else its neighbour).
package net.minecraft.world.item.context;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

public class BlockPlaceContext extends UseOnContext {
    private final BlockPos relativePos;
    private final boolean replaceClicked;

    public BlockPlaceContext(UseOnContext context) {
        this(context.m_43725_(), context.m_43723_(), context.m_43724_(), context.getItemInHand(), context.getHitResult());
    }

    public BlockPlaceContext(Level level, @Nullable Player player, InteractionHand hand, ItemStack itemStack, BlockHitResult hitResult) {
        super(level, player, hand, itemStack, hitResult);
        BlockPos clicked = hitResult.getBlockPos();
        this.relativePos = clicked.m_121945_(hitResult.getDirection());
        // Vanilla asks the clicked state's canBeReplaced with this context, which can depend on
        // the held item; here only the block's replaceable property decides.
        this.replaceClicked = level.m_8055_(clicked).m_60734_().properties.replaceable;
    }

    @Override
    public BlockPos m_8083_() {
        return replaceClicked ? super.m_8083_() : relativePos;
    }
}
