// Stand-in for Minecraft 1.20.1 BlockStateProperties: the shared vanilla properties the mod names.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.core.Direction;

/**
 * Only seven properties here; vanilla's class defines many more, such as waterlogged.
 */
public final class BlockStateProperties {
    public static final BooleanProperty f_61368_ = BooleanProperty.m_61465_("north");
    public static final BooleanProperty f_61369_ = BooleanProperty.m_61465_("east");
    public static final BooleanProperty f_61370_ = BooleanProperty.m_61465_("south");
    public static final BooleanProperty f_61371_ = BooleanProperty.m_61465_("west");
    public static final DirectionProperty f_61374_ =
            DirectionProperty.create("facing", Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST);
    public static final EnumProperty<StairsShape> f_61398_ = EnumProperty.create("shape", StairsShape.class);

    private BlockStateProperties() {}
}
