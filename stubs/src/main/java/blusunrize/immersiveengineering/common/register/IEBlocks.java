// Stand-in for Immersive Engineering's block registry: only the structural blocks the mod's multiblock templates use.
package blusunrize.immersiveengineering.common.register;

import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

// Registered as immersiveengineering:<name>, each with its BlockItem, when the class initialises (the host's bootstrap
// loads it; init() does the same for code that needs the blocks earlier).
public final class IEBlocks {
    public static final Block STEEL_SCAFFOLDING = register("steel_scaffolding_standard", new Block(metal().m_60955_()));
    public static final Block SHEETMETAL_STEEL = register("sheetmetal_steel", new Block(metal()));
    public static final Block LIGHT_ENGINEERING = register("light_engineering", new Block(metal()));
    public static final Block HEAVY_ENGINEERING = register("heavy_engineering", new Block(metal()));
    public static final Block RS_ENGINEERING = register("rs_engineering", new Block(metal()));
    public static final Block RADIATOR = register("radiator", new Block(metal()));
    public static final Block STEEL_FENCE = register("steel_fence", new FenceBlock(metal().m_60955_()));

    private IEBlocks() {}

    // forces the class (and so the registrations above) to initialise
    public static void init() {}

    // IE's metal blocks: strength 3, blast resistance 15, a pickaxe needed for drops
    private static Properties metal() {
        return Properties.m_284310_().m_284180_(MapColor.f_283906_).m_60918_(SoundType.f_56743_).m_60913_(3.0F, 15.0F).m_60999_();
    }

    private static Block register(String name, Block block) {
        ResourceLocation id = new ResourceLocation("immersiveengineering", name);
        BuiltInRegistries.BLOCK.register(id, block);
        BuiltInRegistries.f_257033_.register(id, new BlockItem(block, new Item.Properties()));
        return block;
    }

    // A fence as vanilla's: one boolean per horizontal side, set on placement towards the same fence or a full solid
    // block, turned and mirrored with the structure. No neighbour updates (the stand-in level sends none).
    public static class FenceBlock extends Block {
        private static final Map<Direction, BooleanProperty> SIDES = Map.of(Direction.NORTH, BlockStateProperties.f_61368_,
                Direction.EAST, BlockStateProperties.f_61369_, Direction.SOUTH, BlockStateProperties.f_61370_,
                Direction.WEST, BlockStateProperties.f_61371_);

        public FenceBlock(Properties properties) {
            super(properties);
            BlockState state = m_49966_();
            for (BooleanProperty side : SIDES.values())
                state = state.m_61124_(side, false);
            m_49959_(state);
        }

        @Override
        protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
            builder.m_61104_(BlockStateProperties.f_61368_, BlockStateProperties.f_61369_, BlockStateProperties.f_61370_,
                    BlockStateProperties.f_61371_);
        }

        @Override
        public BlockState m_5573_(BlockPlaceContext context) {
            BlockState state = m_49966_();
            for (Map.Entry<Direction, BooleanProperty> side : SIDES.entrySet()) {
                BlockPos pos = context.m_8083_().m_121945_(side.getKey());
                state = state.m_61124_(side.getValue(), connectsTo(context.m_43725_().m_8055_(pos), pos, context));
            }
            return state;
        }

        private boolean connectsTo(BlockState other, BlockPos pos, BlockPlaceContext context) {
            if (other.m_60734_() == this)
                return true;
            Properties p = other.m_60734_().properties;
            if (p.isAir || p.liquid || !p.hasCollision)
                return false;
            VoxelShape shape = other.m_60734_().m_5940_(other, context.m_43725_(), pos, new CollisionContext() {});
            return shape.minX <= 0 && shape.minY <= 0 && shape.minZ <= 0 && shape.maxX >= 1 && shape.maxY >= 1 && shape.maxZ >= 1;
        }

        @Override
        public BlockState m_6843_(BlockState state, Rotation rotation) {
            BlockState turned = state;
            for (Map.Entry<Direction, BooleanProperty> side : SIDES.entrySet())
                turned = turned.m_61124_(SIDES.get(rotation.m_55954_(side.getKey())), state.m_61143_(side.getValue()));
            return turned;
        }

        @Override
        public BlockState m_6943_(BlockState state, Mirror mirror) {
            BlockState flipped = state;
            for (Map.Entry<Direction, BooleanProperty> side : SIDES.entrySet()) {
                Direction to = mirror.m_54846_(side.getKey()).m_55954_(side.getKey());
                flipped = flipped.m_61124_(SIDES.get(to), state.m_61143_(side.getValue()));
            }
            return flipped;
        }
    }
}
