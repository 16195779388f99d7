// Stand-in for Minecraft 1.20.1 ClientGamePacketListener: the client side game packets are for.
package net.minecraft.network.protocol.game;

public interface ClientGamePacketListener {
}
