// Stand-in for Immersive Engineering 1.20.1 TemplateMultiblock: a structure read from its template, matched around the trigger and formed.
package blusunrize.immersiveengineering.api.multiblocks;

import blusunrize.immersiveengineering.api.utils.DirectionUtils;
import java.util.List;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;

public abstract class TemplateMultiblock implements MultiblockHandler.IMultiblock {
    private final ResourceLocation loc;
    private final BlockPos masterFromOrigin;
    private final BlockPos triggerFromOrigin;

    // the size is the template's own; nothing here reads it
    public TemplateMultiblock(ResourceLocation loc, BlockPos masterFromOrigin, BlockPos triggerFromOrigin, BlockPos size) {
        this.loc = loc;
        this.masterFromOrigin = masterFromOrigin;
        this.triggerFromOrigin = triggerFromOrigin;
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

    // the template's blocks, read from data/<ns>/structures/<path>.nbt by the data reload
    public List<StructureTemplate.StructureBlockInfo> getStructure(Level level) {
        StructureTemplate template = StructureTemplate.TEMPLATES.get(loc);
        if (template == null)
            throw new IllegalStateException("multiblock template " + loc + " was not loaded");
        return template.blocks;
    }

    // the trigger is the template's block at the trigger offset
    @Override
    public boolean isBlockTrigger(BlockState state, Direction side, @Nullable Level level) {
        return getStructure(level).stream().anyMatch(info -> info.f_74675_().equals(triggerFromOrigin)
                && info.f_74676_().m_60734_() == state.m_60734_());
    }

    protected boolean canBeMirrored() {
        return true;
    }

    // The player hit `side` of the trigger: the template is turned so that its NORTH points away from that side (the
    // way the player looks), then tried unmirrored and mirrored; every template block must match the world.
    @Override
    public boolean createStructure(Level level, BlockPos pos, Direction side, Player player) {
        Rotation rot = DirectionUtils.getRotationBetweenFacings(Direction.NORTH, side.m_122424_());
        if (rot == null)
            return false;
        for (Mirror mirror : canBeMirrored() ? List.of(Mirror.NONE, Mirror.FRONT_BACK) : List.of(Mirror.NONE)) {
            StructurePlaceSettings settings = new StructurePlaceSettings().m_74377_(mirror).m_74379_(rot);
            BlockPos origin = pos.m_121996_(StructureTemplate.m_74563_(settings, triggerFromOrigin));
            if (getStructure(level).stream().allMatch(info -> {
                BlockPos here = origin.m_121955_(StructureTemplate.m_74563_(settings, info.f_74675_()));
                return BlockMatcher.matches(info.f_74676_().m_60715_(mirror).m_60717_(rot), level.m_8055_(here), level, here, List.of()).isAllow();
            })) {
                form(level, origin, rot, mirror, side);
                return true;
            }
        }
        return false;
    }

    // replaces the template's blocks at origin pos (transformed by mirror, then rotation) with the formed parts
    protected void form(Level level, BlockPos pos, Rotation rot, Mirror mirror, Direction sideHit) {
        StructurePlaceSettings settings = new StructurePlaceSettings().m_74377_(mirror).m_74379_(rot);
        BlockPos master = pos.m_121955_(StructureTemplate.m_74563_(settings, masterFromOrigin));
        for (StructureTemplate.StructureBlockInfo info : getStructure(level)) {
            BlockPos actual = pos.m_121955_(StructureTemplate.m_74563_(settings, info.f_74675_()));
            replaceStructureBlock(info, level, actual, mirror != Mirror.NONE, sideHit, actual.m_121996_(master));
        }
    }

    protected abstract void replaceStructureBlock(StructureTemplate.StructureBlockInfo info, Level level, BlockPos actualPos,
            boolean mirrored, Direction clickDirection, BlockPos offsetFromMaster);
}
