// Stand-in for Immersive Engineering 1.20.1 MultiblockHandler: the list of known multiblocks.
package blusunrize.immersiveengineering.api.multiblocks;

import java.util.ArrayList;
import java.util.List;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class MultiblockHandler {
    private static final List<IMultiblock> MULTIBLOCKS = new ArrayList<>();

    public static void registerMultiblock(IMultiblock multiblock) {
        MULTIBLOCKS.add(multiblock);
    }

    public static List<IMultiblock> getMultiblocks() {
        return MULTIBLOCKS;
    }

    @Nullable
    public static IMultiblock getByUniqueName(ResourceLocation name) {
        for (IMultiblock mb : MULTIBLOCKS)
            if (mb.getUniqueName().equals(name))
                return mb;
        return null;
    }

    public interface IMultiblock {
        ResourceLocation getUniqueName();

        // whether the hammer may try to form this multiblock at a block in this state
        boolean isBlockTrigger(BlockState state, Direction side, @Nullable Level level);

        // forms the structure when the player hits pos on the given side; true if it formed
        boolean createStructure(Level level, BlockPos pos, Direction side, Player player);

        float getManualScale();
    }
}
