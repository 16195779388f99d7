// Stand-in for Immersive Engineering 1.20.1 IMultiblockBEHelper: what every part block entity of a multiblock offers.
package blusunrize.immersiveengineering.api.multiblocks.blocks.env;

import blusunrize.immersiveengineering.api.multiblocks.blocks.MultiblockRegistration;
import blusunrize.immersiveengineering.api.multiblocks.blocks.logic.IMultiblockState;
import javax.annotation.Nullable;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public interface IMultiblockBEHelper<State extends IMultiblockState> {
    // the master's state; null when the master cannot be reached
    @Nullable
    State getState();

    MultiblockRegistration<State> getMultiblock();

    // the template block this part replaced, turned by the multiblock's orientation
    BlockState getOriginalBlock(Level level);

    // the part is being removed as part of a disassembly, not broken on its own
    void markDisassembling();
}
