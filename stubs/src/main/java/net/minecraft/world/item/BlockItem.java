// Stand-in for Minecraft 1.20.1 BlockItem: the item form of a block.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Properties properties) {
        super(properties);
        this.block = block;
        BY_BLOCK.put(block, this);
    }

    public Block m_40614_() {
        return block;
    }

    // places the block where the context says, carrying the stack's BlockEntityTag into the new block entity
    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        BlockPlaceContext place = new BlockPlaceContext(context);
        Level level = place.m_43725_();
        BlockPos pos = place.m_8083_();
        BlockState state = level.m_8055_(pos).m_60734_().properties.replaceable ? block.m_5573_(place) : null;
        if (state == null || !level.m_7731_(pos, state, 11))
            return InteractionResult.FAIL;
        ItemStack stack = place.getItemInHand();
        CompoundTag tag = stack.m_41737_("BlockEntityTag");
        BlockEntity be = level.m_7702_(pos);
        // The tag is applied even to block entities that only operators may set, which Minecraft
        // refuses for non-operators, and no placement sound is played.
        if (tag != null && be != null && !level.f_46443_) {
            CompoundTag merged = be.m_187482_();
            tag.getAllKeys().forEach(k -> merged.m_128365_(k, tag.get(k).m_6426_()));
            be.m_142466_(merged);
            be.m_6596_();
        }
        if (place.m_43723_() == null || !place.m_43723_().m_150110_().f_35937_)
            stack.m_41774_(1);
        return InteractionResult.m_19078_(level.f_46443_);
    }

    @Override
    public String getDescriptionId() {
        ResourceLocation id = BuiltInRegistries.BLOCK.m_7981_(block);
        return "block." + id.m_135827_() + "." + id.m_135815_().replace('/', '.');
    }
}
