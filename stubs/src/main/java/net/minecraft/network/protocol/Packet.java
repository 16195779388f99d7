// Stand-in for Minecraft 1.20.1 Packet: a message applied to a listener of its side (no network here).
package net.minecraft.network.protocol;

public interface Packet<T> {
    void handle(T listener);
}
