// Stand-in for Minecraft 1.20.1 ClientGamePacketListener: the client side that applies game packets.
package net.minecraft.network.protocol.game;

public interface ClientGamePacketListener {
    void handleBlockEntityData(ClientboundBlockEntityDataPacket packet);
}
