// Stand-in for Immersive Engineering's IEBlockInterfaces: interfaces IE's block entities implement.
package blusunrize.immersiveengineering.common.blocks;

import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

public interface IEBlockInterfaces {
    interface IHammerInteraction {
        // called when IE's hammer is used on the block; true when it acted
        boolean hammerUseSide(Direction side, Player player, InteractionHand hand, Vec3 hitVec);
    }
}
