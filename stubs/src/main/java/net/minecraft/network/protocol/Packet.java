// Stand-in for Minecraft 1.20.1 Packet: a message for a listener of its side (no network here: nothing sends it).
package net.minecraft.network.protocol;

public interface Packet<T> {
}
