// Stand-in for Minecraft 1.20.1 PreparableReloadListener: something re-run on every data reload (run synchronously here).
package net.minecraft.server.packs.resources;

public interface PreparableReloadListener {
    void reload(ResourceManager manager);
}
