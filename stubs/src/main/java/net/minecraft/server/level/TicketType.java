// Stand-in for Minecraft 1.20.1 TicketType: a named kind of chunk ticket that never expires.
package net.minecraft.server.level;

import java.util.Comparator;

public class TicketType<T> {
    private final String name;

    private TicketType(String name) {
        this.name = name;
    }

    // the comparator orders tickets of equal level in vanilla; the stand-in keeps tickets unordered
    public static <T> TicketType<T> m_9462_(String name, Comparator<T> comparator) {
        return new TicketType<>(name);
    }

    @Override
    public String toString() {
        return name;
    }
}
