// Stand-in for Minecraft 1.20.1 ResourceManager: the data packs a reload reads (the stand-in host reads them itself and hands none).
package net.minecraft.server.packs.resources;

public interface ResourceManager {
}
