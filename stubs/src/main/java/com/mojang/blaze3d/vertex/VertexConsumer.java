// Stand-in for Minecraft 1.20.1 VertexConsumer: a vertex sink; no vertices are written here.
package com.mojang.blaze3d.vertex;

public interface VertexConsumer {
}
