// Stand-in for Immersive Engineering's block registry: the structural blocks the mod's multiblock templates use, the LV/MV capacitors, a conveyor and the LV wire connector.
package blusunrize.immersiveengineering.common.register;

import blusunrize.immersiveengineering.common.blocks.IEEntityBlock;
import blusunrize.immersiveengineering.common.blocks.metal.CapacitorBlockEntity;
import blusunrize.immersiveengineering.common.blocks.metal.EnergyConnectorBlockEntity;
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
import net.minecraft.world.level.block.entity.BlockEntityType;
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
    // IE's basic conveyor belt: machines drop their output onto it as item entities (they look for its id)
    public static final Block CONVEYOR_BASIC = register("conveyor_basic", new Block(metal().m_60955_()));
    // IE's LV and MV capacitors, each with its own block entity type
    public static final Block CAPACITOR_LV = register("capacitor_lv", new IEEntityBlock<>(() -> IEBlocks.CAPACITOR_LV_TYPE, metal()));
    public static final Block CAPACITOR_MV = register("capacitor_mv", new IEEntityBlock<>(() -> IEBlocks.CAPACITOR_MV_TYPE, metal()));
    public static final BlockEntityType<CapacitorBlockEntity> CAPACITOR_LV_TYPE = register("capacitor_lv", BlockEntityType.Builder.m_155273_(
            (pos, state) -> new CapacitorBlockEntity(IEBlocks.CAPACITOR_LV_TYPE, pos, state, 100000, 256), CAPACITOR_LV).m_58966_(null));
    public static final BlockEntityType<CapacitorBlockEntity> CAPACITOR_MV_TYPE = register("capacitor_mv", BlockEntityType.Builder.m_155273_(
            (pos, state) -> new CapacitorBlockEntity(IEBlocks.CAPACITOR_MV_TYPE, pos, state, 1000000, 1024), CAPACITOR_MV).m_58966_(null));
    // IE's LV wire connector, sitting on the block it serves
    public static final Block CONNECTOR_LV = register("connector_lv", new IEEntityBlock<>(() -> IEBlocks.CONNECTOR_LV_TYPE, metal()));
    public static final BlockEntityType<EnergyConnectorBlockEntity> CONNECTOR_LV_TYPE = register("connector_lv", BlockEntityType.Builder.m_155273_(
            (pos, state) -> new EnergyConnectorBlockEntity(IEBlocks.CONNECTOR_LV_TYPE, pos, state), CONNECTOR_LV).m_58966_(null));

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

    private static <T extends BlockEntityType<?>> T register(String name, T type) {
        BuiltInRegistries.BLOCK_ENTITY_TYPE.register(new ResourceLocation("immersiveengineering", name), type);
        return type;
    }

    // A fence as vanilla's: one boolean per horizontal side, set on placement towards the same fence or a full solid
    // block, turned and mirrored with the structure. No neighbour updates (the stand-in level sends none).
    public static class FenceBlock extends Block {
        /**
         * This fence has no waterlogged property, unlike vanilla's fence.
         */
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

        /**
         * Vanilla fences also join fence gates and other fences of their tag, and need only a
         * sturdy facing side.
         */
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
