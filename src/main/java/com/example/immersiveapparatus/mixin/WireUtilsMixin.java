/*
 * Makes obstruction checks ignore blocks for wall-piercing wires. findObstructingBlocks returns an
 * empty set for them before its own scan runs, so no block ever counts as in the way of such a
 * wire.
 */
package com.example.immersiveapparatus.mixin;

import blusunrize.immersiveengineering.api.wires.Connection;
import blusunrize.immersiveengineering.api.wires.utils.WireUtils;

import com.example.immersiveapparatus.wires.WallpiercingWireType;

import java.util.Collections;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = WireUtils.class, remap = false)
public class WireUtilsMixin {

    @Inject(method = "findObstructingBlocks", at = @At("HEAD"), cancellable = true)
    private static void ia$skipObstructionForWallpiercing(Level world, Connection c, Set<BlockPos> ignored, CallbackInfoReturnable<Set<BlockPos>> cir) {
        if (c != null && c.type == WallpiercingWireType.INSTANCE) {
            // Setting the return value on a cancellable HEAD inject skips the whole original
            // method body.
            cir.setReturnValue(Collections.emptySet());
        }
    }
}
