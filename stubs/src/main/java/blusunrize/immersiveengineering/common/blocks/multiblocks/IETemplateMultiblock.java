// Stand-in for Immersive Engineering 1.20.1 IETemplateMultiblock: a template multiblock whose formed parts come from a MultiblockRegistration.
package blusunrize.immersiveengineering.common.blocks.multiblocks;

import blusunrize.immersiveengineering.api.multiblocks.TemplateMultiblock;
import blusunrize.immersiveengineering.api.multiblocks.blocks.MultiblockRegistration;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;

public abstract class IETemplateMultiblock extends TemplateMultiblock {
    // the part blocks and block entities forming places
    protected final MultiblockRegistration<?> logic;

    public IETemplateMultiblock(ResourceLocation loc, BlockPos masterFromOrigin, BlockPos triggerFromOrigin, BlockPos size,
            MultiblockRegistration<?> logic) {
        super(loc, masterFromOrigin, triggerFromOrigin, size);
        this.logic = logic;
    }
}
