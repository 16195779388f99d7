// Stand-in for Minecraft 1.20.1 ServerLevel: the server's level; particles sent are recorded.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final ServerChunkCache chunkSource = new ServerChunkCache();
    public final List<SentParticles> sentParticles = new ArrayList<>();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, false);
        this.server = server;
    }

    @Override
    public MinecraftServer m_7654_() {
        return server;
    }

    @Override
    public RecipeManager m_7465_() {
        return server.m_129894_();
    }

    public ServerChunkCache m_7726_() {
        return chunkSource;
    }

    // returns how many players of this level are within 32 blocks (those the particles are sent to)
    public <T extends ParticleOptions> int m_8767_(T particle, double x, double y, double z, int count,
                                                   double dx, double dy, double dz, double speed) {
        // Particles are only recorded in sentParticles here and reach no player, whereas the game
        // sends a packet to each player of the level in range.
        sentParticles.add(new SentParticles(particle, x, y, z, count, dx, dy, dz, speed));
        return (int) entities.stream().filter(e -> e instanceof ServerPlayer p && p.m_20275_(x, y, z) < 32 * 32).count();
    }

    public record SentParticles(ParticleOptions particle, double x, double y, double z, int count,
                                double dx, double dy, double dz, double speed) {}
}
