// Stand-in for Minecraft 1.20.1 BakedModel: a baked model; no quads here.
package net.minecraft.client.resources.model;

public interface BakedModel {
}
