// Stand-in for Immersive Engineering 1.20.1 TemplateMultiblock: template location, master/trigger offsets and size; forming comes later.
package blusunrize.immersiveengineering.api.multiblocks;

import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;

public abstract class TemplateMultiblock implements MultiblockHandler.IMultiblock {
    private final ResourceLocation loc;
    private final BlockPos masterFromOrigin;
    private final BlockPos triggerFromOrigin;
    private final BlockPos size;

    public TemplateMultiblock(ResourceLocation loc, BlockPos masterFromOrigin, BlockPos triggerFromOrigin, BlockPos size) {
        this.loc = loc;
        this.masterFromOrigin = masterFromOrigin;
        this.triggerFromOrigin = triggerFromOrigin;
        this.size = size;
    }

    @Override
    public ResourceLocation getUniqueName() {
        return loc;
    }

    public BlockPos getTriggerOffset() {
        return triggerFromOrigin;
    }

    public BlockPos getMasterFromOriginOffset() {
        return masterFromOrigin;
    }

    public BlockPos getSize(Level level) {
        return size;
    }

    // the template's blocks, read from data/<ns>/structures/<path>.nbt
    public List<StructureTemplate.StructureBlockInfo> getStructure(Level level) {
        throw new UnsupportedOperationException("reading multiblock template " + loc + " (later issue: multiblock forming)");
    }

    @Override
    public boolean createStructure(Level level, BlockPos pos, Direction side, Player player) {
        throw new UnsupportedOperationException("matching and forming " + loc + " (later issue: multiblock forming)");
    }

    // replaces the template's blocks at origin pos (transformed by mirror, then rotation) with the formed parts
    protected void form(Level level, BlockPos pos, Rotation rot, Mirror mirror, Direction sideHit) {
        throw new UnsupportedOperationException("forming " + loc + " (later issue: multiblock forming)");
    }
}
