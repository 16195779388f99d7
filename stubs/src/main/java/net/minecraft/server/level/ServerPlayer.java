// Stand-in for Minecraft 1.20.1 ServerPlayer: a player on the server side, with its advancement progress.
package net.minecraft.server.level;

import net.minecraft.server.PlayerAdvancements;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    private final PlayerAdvancements advancements;

    public ServerPlayer(ServerLevel level) {
        super(level);
        this.advancements = new PlayerAdvancements();
    }

    public PlayerAdvancements m_8960_() {
        return advancements;
    }
}
