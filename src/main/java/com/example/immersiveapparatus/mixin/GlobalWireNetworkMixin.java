/*
 * Stops wall-piercing wires from being removed through removeAndDropConnection: for such a
 * connection the method returns at once, so the wire stays and nothing is dropped.
 */
package com.example.immersiveapparatus.mixin;

import blusunrize.immersiveengineering.api.wires.Connection;
import blusunrize.immersiveengineering.api.wires.GlobalWireNetwork;

import com.example.immersiveapparatus.wires.WallpiercingWireType;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = GlobalWireNetwork.class, remap = false)
public class GlobalWireNetworkMixin {

    @Inject(method = "removeAndDropConnection", at = @At("HEAD"), cancellable = true)
    private void ia$preventWallpiercingCut(Connection connection, BlockPos sideClicked, Level level, CallbackInfo ci) {
        // Matches the type's singleton by identity; a null connection falls through to normal
        // removal.
        if (connection != null && connection.type == WallpiercingWireType.INSTANCE) {
            ci.cancel();
        }
    }
}
