// Stand-in for Minecraft 1.20.1 StructureTemplate: a template's blocks read from the game's structure NBT, the position transform.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public class StructureTemplate {
    // the templates the data reload read from data/<ns>/structures/<path>.nbt, by <ns>:<path>
    public static final Map<ResourceLocation, StructureTemplate> TEMPLATES = new HashMap<>();
    public final List<StructureBlockInfo> blocks = new ArrayList<>();

    // the game's structure NBT: palette [{Name, Properties}], blocks [{pos [x, y, z], state (palette index), nbt?}]
    public static StructureTemplate load(CompoundTag nbt) {
        // Only the single "palette" list and the "blocks" list are read here; vanilla also reads
        // "size", "entities" and the "palettes" list of alternative palettes, which this stub
        // ignores.
        StructureTemplate template = new StructureTemplate();
        ListTag palette = nbt.m_128437_("palette", Tag.TAG_COMPOUND);
        for (Tag t : nbt.m_128437_("blocks", Tag.TAG_COMPOUND)) {
            CompoundTag b = (CompoundTag) t;
            ListTag pos = b.m_128437_("pos", Tag.TAG_INT);
            template.blocks.add(new StructureBlockInfo(new BlockPos(pos.getInt(0), pos.getInt(1), pos.getInt(2)),
                    readState(palette.m_128728_(b.m_128451_("state"))), b.m_128441_("nbt") ? b.m_128469_("nbt") : null));
        }
        return template;
    }

    private static BlockState readState(CompoundTag tag) {
        BlockState state = BuiltInRegistries.BLOCK.get(new ResourceLocation(tag.m_128461_("Name"))).m_49966_();
        CompoundTag props = tag.m_128469_("Properties");
        for (Property<?> p : state.m_61147_().keySet())
            if (props.m_128441_(p.getName()))
                state = withValue(state, p, props.m_128461_(p.getName()));
        return state;
    }

    private static <T extends Comparable<T>> BlockState withValue(BlockState state, Property<T> p, String name) {
        for (T v : p.getPossibleValues())
            if (p.getName(v).equals(name))
                return state.m_61124_(p, v);
        return state;
    }
    // mirror first (LEFT_RIGHT negates z, FRONT_BACK negates x), then rotate about the pivot seen from above
    public static BlockPos m_74563_(StructurePlaceSettings settings, BlockPos pos) {
        int x = pos.m_123341_(), y = pos.m_123342_(), z = pos.m_123343_();
        if (settings.mirror == Mirror.LEFT_RIGHT)
            z = -z;
        else if (settings.mirror == Mirror.FRONT_BACK)
            x = -x;
        int px = settings.rotationPivot.m_123341_(), pz = settings.rotationPivot.m_123343_();
        return switch (settings.rotation) {
            case NONE -> new BlockPos(x, y, z);
            case CLOCKWISE_90 -> new BlockPos(px + pz - z, y, pz - px + x);
            case CLOCKWISE_180 -> new BlockPos(2 * px - x, y, 2 * pz - z);
            case COUNTERCLOCKWISE_90 -> new BlockPos(px - pz + z, y, px + pz - x);
        };
    }

    public record StructureBlockInfo(BlockPos f_74675_, BlockState f_74676_, @Nullable CompoundTag f_74677_) {}
}
