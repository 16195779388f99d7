// Stand-in for Immersive Engineering's IEProperties: the block-state properties IE's blocks share.
package blusunrize.immersiveengineering.api;

import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;

public class IEProperties {
    // IE's "facing" property has the name and values of vanilla's horizontal facing, so it is that property
    public static final DirectionProperty FACING_HORIZONTAL = BlockStateProperties.f_61374_;
    public static final BooleanProperty MIRRORED = BooleanProperty.m_61465_("mirrored");
    // a multiblock part that is not the master
    public static final BooleanProperty MULTIBLOCKSLAVE = BooleanProperty.m_61465_("multiblockslave");
}
