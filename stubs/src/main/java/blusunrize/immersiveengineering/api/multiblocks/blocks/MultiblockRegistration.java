// Stand-in for Immersive Engineering 1.20.1 MultiblockRegistration: everything registered for one multiblock.
package blusunrize.immersiveengineering.api.multiblocks.blocks;

import blusunrize.immersiveengineering.api.multiblocks.TemplateMultiblock;
import blusunrize.immersiveengineering.api.multiblocks.blocks.logic.IMultiblockLogic;
import blusunrize.immersiveengineering.api.multiblocks.blocks.logic.IMultiblockState;
import blusunrize.immersiveengineering.api.multiblocks.blocks.registry.MultiblockBlockEntityDummy;
import blusunrize.immersiveengineering.api.multiblocks.blocks.registry.MultiblockBlockEntityMaster;
import blusunrize.immersiveengineering.api.multiblocks.blocks.registry.MultiblockPartBlock;
import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.entity.BlockEntityType;

public record MultiblockRegistration<State extends IMultiblockState>(
        IMultiblockLogic<State> logic,
        ResourceLocation id,
        Supplier<? extends MultiblockPartBlock<State>> block,
        Supplier<BlockEntityType<MultiblockBlockEntityMaster<State>>> masterBE,
        Supplier<BlockEntityType<MultiblockBlockEntityDummy<State>>> dummyBE,
        Supplier<? extends TemplateMultiblock> structure,
        boolean mirrorable) {

    public static <State extends IMultiblockState> MultiblockRegistrationBuilder<State> builder(IMultiblockLogic<State> logic,
            ResourceLocation name) {
        return new MultiblockRegistrationBuilder<>(logic, name);
    }
}
