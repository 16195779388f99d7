package com.example.immersiveapparatus.client;

import java.util.List;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

/**
 * Data for the miniModel renderer: for each machine a normalized {@link Fit} plus the
 * sub-models ({@link Part}) that compose it.
 */
public final class MiniModelSpecs {

    /**
     * Holds only constants and static factories, so it is never instantiated.
     */
    private MiniModelSpecs() {}

    // --------------------------------------------------------------------------------------------
    // Fit: the normalized frame for one miniModel. `s` is the scale, `cx,by0,cz` are the hull center x,
    // hull bottom y and hull center z; `ax,ay,az` are the alignment anchors.
    // --------------------------------------------------------------------------------------------
    public record Fit(float s, float cx, float by0, float cz, float ax, float ay, float az) {}

    // --------------------------------------------------------------------------------------------
    // Part: one sub-model. `preDx/Dy/Dz` is a translation (0,0,0 = identity). If `shaped`, the part is
    // instead positioned/rotated/scaled about an explicit pivot and moved to a target.
    // --------------------------------------------------------------------------------------------
    public static final class Part {
        public final ResourceLocation model;
        public final float preDx, preDy, preDz;
        public final boolean shaped;
        public final float pivotX, pivotY, pivotZ;
        public final float rotYDeg;
        public final float scaleX, scaleY, scaleZ;
        public final float targetX, targetY, targetZ;
        public final boolean spinning;

        /**
         * The constructor is private so every part comes from a factory; non-shaped factories
         * leave pivot, yaw and target at 0 and scale at 1, so those fields only matter when shaped
         * is set.
         */
        private Part(ResourceLocation model, float preDx, float preDy, float preDz, boolean shaped,
                     float pivotX, float pivotY, float pivotZ, float rotYDeg, float scaleX, float scaleY,
                     float scaleZ, float targetX, float targetY, float targetZ, boolean spinning) {
            this.model = model; this.preDx = preDx; this.preDy = preDy; this.preDz = preDz;
            this.shaped = shaped; this.pivotX = pivotX; this.pivotY = pivotY; this.pivotZ = pivotZ;
            this.rotYDeg = rotYDeg; this.scaleX = scaleX; this.scaleY = scaleY; this.scaleZ = scaleZ;
            this.targetX = targetX; this.targetY = targetY; this.targetZ = targetZ;
            this.spinning = spinning;
        }
        /**
         * A plain part has no offset, no shaping and no spin, so it is drawn as the model itself
         * inside the spec's Fit.
         */
        public static Part plain(String modelPath) {
            return new Part(rl(modelPath), 0, 0, 0, false, 0, 0, 0, 0, 1, 1, 1, 0, 0, 0, false);
        }
        /**
         * Only the pre-translation is set; shaping fields stay at identity.
         */
        public static Part translated(String modelPath, float dx, float dy, float dz) {
            return new Part(rl(modelPath), dx, dy, dz, false, 0, 0, 0, 0, 1, 1, 1, 0, 0, 0, false);
        }
        /** Shaped part: pivot + yaw + scale + target. */
        public static Part shaped(String modelPath, float px, float py, float pz, float rotYDeg,
                                  float sx, float sy, float sz, float tx, float ty, float tz) {
            // The pre-translation stays zero here, so a shaped part is placed only through pivot,
            // yaw, scale and target.
            return new Part(rl(modelPath), 0, 0, 0, true, px, py, pz, rotYDeg, sx, sy, sz, tx, ty, tz, false);
        }
        /** Spinning wheel part: translated like {@link #translated} and flagged to spin at render time
         *  about the spec's spin pivot. */
        public static Part spinningWheel(String modelPath, float dx, float dy, float dz) {
            // Same fields as translated, differing only in the spinning flag.
            return new Part(rl(modelPath), dx, dy, dz, false, 0, 0, 0, 0, 1, 1, 1, 0, 0, 0, true);
        }
        /**
         * Every model path resolves under the immersive_apparatus namespace, so paths must not
         * carry their own namespace.
         */
        private static ResourceLocation rl(String path) {
            return new ResourceLocation("immersive_apparatus", path);
        }
    }

    // --------------------------------------------------------------------------------------------
    // Spec: Fit + the parts that compose one machine, a global facing shift, and the pivot that
    // spinning parts rotate about.
    // --------------------------------------------------------------------------------------------
    public record Spec(Fit fit, List<Part> parts, float facingShift,
                       float spinPivotX, float spinPivotY, float spinPivotZ) {}

    private static final String CRUSHER = "block/ie_ref/crusher";
    private static final String METAL_PRESS = "block/ie_ref/metal_press";
    private static final String SQUEEZER = "block/ie_ref/squeezer";
    private static final String FERMENTER = "block/ie_ref/fermenter";
    private static final String MIXER = "block/ie_ref/mixer";
    private static final String BOTTLING = "block/ie_ref/bottling_machine";
    private static final String BUCKET_WHEEL = "block/ie_ref/bucket_wheel";
    private static final String EXCAVATOR = "block/ie_ref/excavator";

    /**
     * The crusher uses scale 0.192 against 0.32 for the press-sized machines, so it renders at 0.6
     * of their size.
     */
    public static final Spec CRUSHER_SPEC = new Spec(
            new Fit(0.192f, 0.5f, -1.0f, 0.5f, 0.5f, 0.01f, 0.5f),
            List.of(Part.plain(CRUSHER)), 0f, 0f, 0f, 0f);

    public static final Spec METAL_PRESS_SPEC = new Spec(
            new Fit(0.32f, 0.5f, -1.0f, 0.5f, 0.5f, 0.01f, 0.5f),
            List.of(Part.plain(METAL_PRESS)), 0f, 0f, 0f, 0f);
    /**
     * These hull values differ from 0.5 and -1.0 by only a few millionths, so this frame matches
     * the metal press in practice.
     */
    public static final Spec SQUEEZER_SPEC = new Spec(
            new Fit(0.32f, 0.499999f, -1.000004f, 0.500001f, 0.5f, 0.01f, 0.5f),
            List.of(Part.plain(SQUEEZER)), 0f, 0f, 0f, 0f);
    public static final Spec FERMENTER_SPEC = new Spec(
            new Fit(0.319999f, 0.499999f, -1.000004f, 0.500001f, 0.5f, 0.01f, 0.5f),
            List.of(Part.plain(FERMENTER)), 0f, 0f, 0f, 0f);
    public static final Spec MIXER_SPEC = new Spec(
            new Fit(0.32f, 0.499999f, -1.000004f, 0.500002f, 0.5f, 0.01f, 0.5f),
            List.of(Part.plain(MIXER)), 0f, 0f, 0f, 0f);
    /**
     * The hull z center is 1.0 rather than 0.5, so this model is recentred half a block further
     * along z than the others.
     */
    public static final Spec FILLER_SPEC = new Spec(
            new Fit(0.319999f, 0.499999f, -1.000004f, 1.0f, 0.5f, 0.01f, 0.5f),
            List.of(Part.plain(BOTTLING)), 0f, 0f, 0f, 0f);

    // --- Decorative machines ---
    public static final Spec DECOR_BUCKET_WHEEL_SPEC = new Spec(
            new Fit(0.147692f, 0.531249f, -2.750000f, 0.5f, 0.5f, 0.01f, 0.5f),
            List.of(Part.plain(BUCKET_WHEEL)), 0f, 0f, 0f, 0f);
    public static final Spec DECOR_EXCAVATOR_SPEC = new Spec(
            new Fit(0.16f, 0.5f, -0.999999f, -2.0f, 0.5f, 0.01f, 0.5f),
            List.of(Part.plain(EXCAVATOR)), 0f, 0f, 0f, 0f);

    // --- Bucket wheel excavator: static excavator body plus a spinning bucket wheel that rotates
    // about the BWE pivot. ---
    public static final float BWE_PIVOT_X = 0.503032f, BWE_PIVOT_Y = 0.338422f, BWE_PIVOT_Z = 0.348420f;
    /**
     * The wheel is pre-shifted -5.75 along z onto the excavator body, and only this spec sets a
     * non-zero spin pivot, because it is the only one with a spinning part.
     */
    public static final Spec BWE_SPEC = new Spec(
            new Fit(0.101053f, 0.500000f, -2.750000f, -3.75f, 0.5f, 0.01f, 0.5f),
            List.of(Part.plain(EXCAVATOR),
                    Part.spinningWheel(BUCKET_WHEEL, 0.0f, 0.0f, -5.75f)),
            0f, BWE_PIVOT_X, BWE_PIVOT_Y, BWE_PIVOT_Z);

    /** Returns a block→Spec lookup backed by the given map. */
    public static Function<Block, Spec> blockResolver(Map<Block, Spec> map) {
        // Blocks missing from the map resolve to null, and the lookup reads the live map, so later
        // changes to it are seen.
        return map::get;
    }
}
