// Stand-in for Minecraft 1.20.1 ResourceManager: the data packs a reload reads (reading them: later issue: loader).
package net.minecraft.server.packs.resources;

public interface ResourceManager {
}
