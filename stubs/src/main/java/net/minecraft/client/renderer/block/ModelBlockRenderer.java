// Stand-in for Minecraft 1.20.1 ModelBlockRenderer: records each model asked to render, with a copy of its pose.
package net.minecraft.client.renderer.block;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.block.state.BlockState;

import org.joml.Matrix4f;

public class ModelBlockRenderer {
    public final List<Rendered> rendered = new ArrayList<>();

    public void m_234401_(BlockAndTintGetter level, BakedModel model, BlockState state, BlockPos pos, PoseStack pose,
            VertexConsumer buffer, boolean checkSides, RandomSource random, long seed, int packedOverlay) {
        // The level, side culling, random and seed are ignored, and nothing is written to the
        // buffer, whereas vanilla tessellates the model's quads into it.
        rendered.add(new Rendered(model, state, pos, new Matrix4f(pose.last().pose()), buffer, packedOverlay));
    }

    public record Rendered(BakedModel model, BlockState state, BlockPos pos, Matrix4f pose, VertexConsumer buffer,
            int overlay) {
    }
}
