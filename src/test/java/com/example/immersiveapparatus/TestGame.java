package com.example.immersiveapparatus;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import standin.Actions;
import standin.Host;

/** Boots the mod once, as the start does (client side included), and hands each test its own patch of the world. */
public final class TestGame {
    private static int nextArea;

    private TestGame() {}

    public static Host host() {
        return Host.start(true);
    }

    /** The origin of a 64-block-wide area no other test uses, on the ground at y 64. */
    public static synchronized BlockPos area() {
        // Boots the host before any position is handed out.
        host();
        // Pre-increment, so the first area starts at x 64 and the next at 128; x 0 is never handed
        // out.
        return new BlockPos(64 * ++nextArea, 64, 0);
    }

    /** A survival player standing south of the position, facing north. */
    public static ServerPlayer player(BlockPos near) {
        return Actions.player(host(), near.m_5484_(Direction.SOUTH, 2), Direction.NORTH);
    }
}
