// Stand-in for Immersive Engineering 1.20.1 IMultiblockLogic: a multiblock's behaviour, making its state and answering clicks and capabilities.
package blusunrize.immersiveengineering.api.multiblocks.blocks.logic;

import blusunrize.immersiveengineering.api.multiblocks.blocks.env.IInitialMultiblockContext;
import blusunrize.immersiveengineering.api.multiblocks.blocks.env.IMultiblockContext;
import blusunrize.immersiveengineering.api.multiblocks.blocks.util.CapabilityPosition;
import blusunrize.immersiveengineering.api.multiblocks.blocks.util.ShapeType;
import java.util.function.Consumer;
import java.util.function.Function;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.util.LazyOptional;

public interface IMultiblockLogic<State extends IMultiblockState> {
    State createInitialState(IInitialMultiblockContext<State> capabilitySource);

    // shape of the part at a position in the multiblock
    Function<BlockPos, VoxelShape> shapeGetter(ShapeType forType);

    <T> LazyOptional<T> getCapability(IMultiblockContext<State> ctx, CapabilityPosition position, Capability<T> cap);

    // posInMultiblock is relative to the multiblock's origin; isClient is true on the client side
    InteractionResult click(IMultiblockContext<State> ctx, BlockPos posInMultiblock, Player player, InteractionHand hand,
            BlockHitResult absoluteHit, boolean isClient);

    // hands the state's stored items to drop when the multiblock is disassembled
    void dropExtraItems(State state, Consumer<ItemStack> drop);
}
