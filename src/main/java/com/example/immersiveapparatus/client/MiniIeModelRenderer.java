/*
 * Renders a block entity as one or more part models fitted into the block, with the spec chosen
 * from the block by a resolver and an optional spin angle taken from the block entity. Each frame,
 * m_6922_ applies a whole-block shift and facing rotation. Then, for each part, it applies a spin
 * about the spec's pivot, the shared fit and the part's own offsets, and draws the part's model
 * with the block's state and position. Every push is paired with a pop in a finally block, so the
 * pose stack stays balanced even if drawing throws.
 */
package com.example.immersiveapparatus.client;

import com.example.immersiveapparatus.block.MiniMachineBlock;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import java.util.function.Function;
import java.util.function.ToIntFunction;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.ModelBlockRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * 微缩方块 BER：按方块取 spec，把其中每个原 IE 零件模型通过统一 fit 缩放平移进方块内渲染，
 * 可选按 FACING 绕 Y 旋转，并对 spinning 零件做局部自转。
 */
public class MiniIeModelRenderer implements BlockEntityRenderer<BlockEntity> {

    /**
     * Maps the rendered block to its spec; a null result makes m_6922_ return without drawing.
     */
    private final Function<Block, MiniModelSpecs.Spec> resolver;
    /** 取自转角度(度)；null = 不自转。 */
    private final ToIntFunction<BlockEntity> spinAngle;

    /**
     * A null spinAngle turns off spinning for every part.
     */
    public MiniIeModelRenderer(Function<Block, MiniModelSpecs.Spec> resolver, ToIntFunction<BlockEntity> spinAngle) {
        this.resolver = resolver;
        this.spinAngle = spinAngle;
    }

    /** 固定 spec、不自转的工厂。 */
    public static MiniIeModelRenderer machine(MiniModelSpecs.Spec spec) {
        // The lambda ignores the block and always returns the same spec.
        return new MiniIeModelRenderer(b -> spec, null);
    }

    /** 方块 FACING → 绕 Y 旋转角度（度）。 */
    private static float facingRotationDeg(Direction f) {
        // Any direction other than EAST, WEST or SOUTH, including NORTH, gives 0°.
        return switch (f) {
            case EAST -> -90f;
            case WEST -> 90f;
            case SOUTH -> 180f;
            default -> 0f;
        };
    }

    @Override
    public void m_6922_(BlockEntity be, float pt, PoseStack pose, MultiBufferSource buffers, int light, int overlay) {
        BlockState state = be.m_58900_();
        MiniModelSpecs.Spec spec = resolver.apply(state.m_60734_());
        if (spec == null) return;
        // A state without FACING is drawn unrotated and, below, unshifted.
        float rot = state.m_61138_(MiniMachineBlock.FACING)
                ? facingRotationDeg(state.m_61143_(MiniMachineBlock.FACING)) : 0f;
        // The int angle becomes a float; a zero angle skips the spin transform for every part.
        float spinDeg = spinAngle != null ? spinAngle.applyAsInt(be) : 0f; // 自转角度（度）

        ModelBlockRenderer mbr = Minecraft.m_91087_().m_91289_().m_110937_();
        VertexConsumer buffer = buffers.m_6299_(RenderType.m_110451_());
        // The same seed, 42L, is passed to every part draw below.
        RandomSource rand = RandomSource.m_216327_();

        pose.m_85836_();
        try {
            // 整体沿朝向水平偏移 facingShift。
            if (spec.facingShift() != 0f && state.m_61138_(MiniMachineBlock.FACING)) {
                Direction fd = state.m_61143_(MiniMachineBlock.FACING);
                // The shift is scaled by the facing's two values from m_122429_ and m_122431_,
                // which are applied to X and Z; Y is never shifted.
                pose.m_252880_(fd.m_122429_() * spec.facingShift(), 0f, fd.m_122431_() * spec.facingShift());
            }
            // 整体绕方块中心按 FACING 绕 Y 旋转。
            if (rot != 0f) {
                // Offsetting to (0.5, 0, 0.5) and back makes the rotation pivot on the block's
                // horizontal centre instead of its corner.
                pose.m_85837_(0.5, 0.0, 0.5);
                pose.m_252781_(Axis.f_252436_.m_252977_(rot));
                pose.m_85837_(-0.5, 0.0, -0.5);
            }
            for (MiniModelSpecs.Part part : spec.parts()) {
                // Each part gets its own push, so its spin and shape transforms do not carry over
                // into the next part.
                pose.m_85836_();
                try {
                    // 局部自转（仅 spinning 零件）绕 spec 的自转轴心、沿 X 轴。
                    if (part.spinning && spinDeg != 0f) {
                        pose.m_252880_(spec.spinPivotX(), spec.spinPivotY(), spec.spinPivotZ());
                        pose.m_252781_(Axis.f_252529_.m_252977_(-spinDeg));
                        pose.m_252880_(-spec.spinPivotX(), -spec.spinPivotY(), -spec.spinPivotZ());
                    }
                    // 把零件从原 IE 模型空间映射到槽位盒里（统一 fit，零件间结构保持）。
                    MiniModelSpecs.Fit fit = spec.fit();
                    // Every part shares one fit: the model point (cx, by0, cz) is scaled by s and
                    // placed at (ax, ay, az). For example, with s = 0.25, a point 4 units from
                    // (cx, by0, cz) ends up 1 unit from the anchor, which keeps the parts in their
                    // relative positions.
                    pose.m_252880_(fit.ax(), fit.ay(), fit.az());
                    pose.m_85841_(fit.s(), fit.s(), fit.s());
                    pose.m_252880_(-fit.cx(), -fit.by0(), -fit.cz());
                    // 零件级微调平移。
                    if (part.preDx != 0f || part.preDy != 0f || part.preDz != 0f) {
                        pose.m_252880_(part.preDx, part.preDy, part.preDz);
                    }
                    // 形状化零件：平移到目标位置、缩放，再绕 pivot 做 Y 旋转。
                    if (part.shaped) {
                        pose.m_252880_(part.targetX, part.targetY, part.targetZ);
                        pose.m_85841_(part.scaleX, part.scaleY, part.scaleZ);
                        pose.m_252880_(part.pivotX, part.pivotY, part.pivotZ);
                        if (part.rotYDeg != 0f) pose.m_252781_(Axis.f_252436_.m_252977_(part.rotYDeg));
                        pose.m_252880_(-part.pivotX, -part.pivotY, -part.pivotZ);
                    }
                    BakedModel model = Minecraft.m_91087_().m_91304_().getModel(part.model);
                    // Each part is drawn with the block's own level, state and position into the
                    // single buffer fetched above.
                    mbr.m_234401_(be.m_58904_(), model, state, be.m_58899_(), pose, buffer, false, rand, 42L,
                            OverlayTexture.f_118083_);
                } finally {
                    pose.m_85849_();
                }
            }
        } finally {
            pose.m_85849_();
        }
    }

}
