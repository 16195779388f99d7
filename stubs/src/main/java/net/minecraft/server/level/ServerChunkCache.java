// Stand-in for Minecraft 1.20.1 ServerChunkCache: keeps the chunk tickets added and not yet removed.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.level.ChunkPos;

public class ServerChunkCache {
    public final List<Ticket<?>> tickets = new ArrayList<>();

    ServerChunkCache() {
    }

    // as vanilla, a ticket equal to one held (type, level, key) is not added twice
    public <T> void m_8387_(TicketType<T> type, ChunkPos pos, int radius, T key) {
        Ticket<T> ticket = new Ticket<>(type, pos, radius, key);
        if (!tickets.contains(ticket))
            tickets.add(ticket);
    }

    public <T> void m_8438_(TicketType<T> type, ChunkPos pos, int radius, T key) {
        tickets.remove(new Ticket<>(type, pos, radius, key));
    }

    public record Ticket<T>(TicketType<T> type, ChunkPos pos, int radius, T key) {}
}
