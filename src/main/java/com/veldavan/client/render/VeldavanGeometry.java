/*
 * Holds the model's geometry as static data and computes nothing. PARTS gives each part its parent
 * by name, its pivot and its rest rotation, and every parent other than root appears earlier in
 * the list. CUBOIDS attaches boxes to those parts by the same name string, and every part in PARTS
 * has at least one cuboid. Names are the only link to VeldavanAnimations, whose track names must
 * match entries here. Left and right counterparts are mirrored: the x pivot is negated, y, z and
 * pitch stay, and yaw and roll change sign, as with flipper_right at x -48, yaw 0.61, roll -0.35
 * against flipper_left at 48, -0.61, 0.35.
 */
package com.veldavan.client.render;

import java.util.List;

/**
 * The Veldavan's model geometry: the part hierarchy, the cuboids of each part
 * and the spine tip positions. The texture is 1024×1024.
 */
public final class VeldavanGeometry {
    /**
     * Private, so the class stays a holder of static data. PARTS and CUBOIDS come from List.of, so
     * they are unmodifiable and hold no nulls; adding or removing entries at run time throws
     * UnsupportedOperationException.
     */
    private VeldavanGeometry() {}

    /**
     * Horizontal size of the sheet that the u offsets index into. The offsets are packed as if
     * each cuboid covers 2·(w+d) texels across and d+h down from (u, v). For example, body at
     * 96×77×147 from (0, 0) spans u 0–485 and v 0–223, and the first head cuboid starts at u 487.
     * The top row ends with pupil_l at u 1011, whose 12-texel strip stops at 1022, just inside
     * 1024. A new cuboid needs free space under the same rule.
     */
    public static final int TEX_W = 1024;
    /**
     * Vertical size of the sheet. The second row starts at v 225, one past body's depth plus
     * height of 224. The lowest footprint, spike_front_left's thinner cuboid at v 665 with d and h
     * of 18, ends at v 700, well inside 1024.
     */
    public static final int TEX_H = 1024;

    /** One part of the rig: pivot and rest rotation relative to its parent. */
    public record Part(String name, String parent, float px, float py, float pz,
                       float pitch, float yaw, float roll) {}

    /**
     * One cuboid in a part's local space. {@code u}/{@code v} are its texture
     * offset.
     */
    public record Cuboid(String part, float x, float y, float z,
                         int w, int h, int d, int u, int v) {}

    /** Spine tip positions, as mirrored left/right pairs. */
    public static final float[][] SPINE_TIPS = {
            { -1.66f, 5.38f, 9.19f },
            { 1.66f, 5.38f, 9.19f },
            { -9.85f, 11.74f, 2.24f },
            { 9.85f, 11.74f, 2.24f },
            { -9.97f, 8.74f, -0.25f },
            { 9.97f, 8.74f, -0.25f },
            { -6.71f, 7.44f, -4.11f },
            { 6.71f, 7.44f, -4.11f },
            { -9.41f, 12.06f, 2.57f },
            { 9.41f, 12.06f, 2.57f },
            { -9.64f, 9.08f, 0.02f },
            { 9.64f, 9.08f, 0.02f },
            { -6.46f, 7.64f, -3.93f },
            { 6.46f, 7.64f, -3.93f }
    };

    /**
     * Full rig in dependency order: {@code part.parent()} names a part
     * earlier in the list (the first entry, {@code body}, parents to
     * {@code root}).
     */
    public static final List<Part> PARTS = List.of(
            new Part("body", "root", 0f, 24f, 0f, 0f, 0f, 0f),
            new Part("head", "body", 0f, -74f, -130f, 0f, 0f, 0f),
            new Part("jaw", "head", 0f, 48f, -2f, 0f, 0f, 0f),

            new Part("teeth_upper_right", "head", -42f, 41f, -53f, 0f, 0f, 0.09f),
            new Part("teeth_lower_right", "jaw", -39f, -6f, -57f, 0f, 0f, -0.09f),
            new Part("teeth_upper_left", "head", 42f, 41f, -53f, 0f, 0f, -0.09f),
            new Part("teeth_lower_left", "jaw", 39f, -6f, -57f, 0f, 0f, 0.09f),
            new Part("teeth_upper_front", "head", 0f, 41f, -102f, -0.09f, 0f, 0f),
            new Part("teeth_lower_front", "jaw", 0f, -6f, -96f, 0.09f, 0f, 0f),

            new Part("eye_r", "head", -43.25f, 25f, -20f, 0f, 0f, 0f),
            new Part("pupil_r", "eye_r", -0.25f, -1f, 0f, 0f, 0f, 0f),
            new Part("eye_l", "head", 43.25f, 25f, -20f, 0f, 0f, 0f),
            new Part("pupil_l", "eye_l", 0.25f, -1f, 0f, 0f, 0f, 0f),

            new Part("flipper_right", "body", -48f, 4f, -110f, 0f, 0.61f, -0.35f),
            new Part("flipper_left", "body", 48f, 4f, -110f, 0f, -0.61f, 0.35f),

            // Tail segments are chained, so each rotation carries the segments behind it.
            new Part("tail_1", "body", 0f, -28f, 17f, 0f, 0f, 0f),
            new Part("tail_2", "tail_1", 0f, 0f, 87f, 0f, 0f, 0f),
            new Part("tail_3", "tail_2", 0f, 1f, 68f, 0f, 0f, 0f),
            new Part("tail_fin", "tail_3", 0f, -20f, 0f, 0f, 0f, -1.61f),

            new Part("spike_front_right", "body", -48f, -64f, -19f, 0f, 0.35f, 0.84f),
            new Part("spike_front_left", "body", 48f, -64f, -19f, 0f, -0.35f, -0.84f),
            new Part("spike_mid_right", "body", -48f, -52f, 21f, 0.58f, 0.48f, 0.58f),
            new Part("spike_mid_left", "body", 48f, -52f, 21f, 0.58f, -0.48f, -0.58f),
            new Part("spike_rear_right", "body", -48f, -44f, 61f, 1.02f, 0.89f, 0.73f),
            new Part("spike_rear_left", "body", 48f, -44f, 61f, 1.02f, -0.89f, -0.73f));

    /** Cuboids in their parts' local space. */
    public static final List<Cuboid> CUBOIDS = List.of(
            new Cuboid("body", -48f, -80f, -130f, 96, 77, 147, 0, 0),

            new Cuboid("head", -43f, -2f, -108f, 86, 50, 109, 487, 0),
            new Cuboid("head", -37f, -12f, -28f, 21, 14, 22, 878, 0),
            new Cuboid("head", 16f, -12f, -28f, 21, 14, 22, 889, 225),
            new Cuboid("jaw", -39f, -6f, -96f, 78, 26, 96, 313, 225),

            new Cuboid("teeth_upper_right", 0f, 0f, -49f, 0, 12, 98, 0, 371),
            new Cuboid("teeth_lower_right", 0f, -14f, -39f, 0, 14, 78, 621, 371),
            new Cuboid("teeth_upper_left", 0f, 0f, -49f, 0, 12, 98, 197, 371),
            new Cuboid("teeth_lower_left", 0f, -14f, -39f, 0, 14, 78, 778, 371),
            new Cuboid("teeth_upper_front", -37f, 0f, 0f, 74, 12, 0, 857, 665),
            new Cuboid("teeth_lower_front", -39f, -14f, 0f, 78, 14, 0, 700, 665),

            new Cuboid("eye_r", 0f, -7f, -8f, 0, 14, 16, 965, 0),
            new Cuboid("pupil_r", 0f, -3f, -3f, 0, 6, 6, 998, 0),
            new Cuboid("eye_l", 0f, -7f, -8f, 0, 14, 16, 976, 225),
            new Cuboid("pupil_l", 0f, -3f, -3f, 0, 6, 6, 1011, 0),

            new Cuboid("flipper_right", -88f, -51f, -8f, 110, 8, 36, 651, 567),
            new Cuboid("flipper_left", -22f, -51f, -8f, 110, 8, 36, 0, 620),

            new Cuboid("tail_1", -34f, -45f, -1f, 68, 57, 88, 0, 225),
            new Cuboid("tail_2", -22f, -39f, -1f, 44, 48, 69, 662, 225),
            new Cuboid("tail_2", -22f, -31f, 56f, 44, 24, 69, 394, 371),
            new Cuboid("tail_3", -72f, -23f, -6f, 144, 6, 78, 0, 482),
            new Cuboid("tail_fin", -10f, -3f, 10f, 59, 6, 45, 442, 567),

            new Cuboid("spike_front_right", -68f, -25f, -92f, 96, 30, 30, 445, 482),
            new Cuboid("spike_front_right", -147f, -19f, -86f, 80, 18, 18, 671, 620),
            new Cuboid("spike_front_left", -28f, -25f, -92f, 96, 30, 30, 698, 482),
            new Cuboid("spike_front_left", 67f, -19f, -86f, 80, 18, 18, 0, 665),
            new Cuboid("spike_mid_right", -43f, -76f, -72f, 84, 26, 26, 0, 567),
            new Cuboid("spike_mid_right", -114f, -71f, -67f, 72, 16, 16, 197, 665),
            new Cuboid("spike_mid_left", -41f, -76f, -72f, 84, 26, 26, 221, 567),
            new Cuboid("spike_mid_left", 42f, -71f, -67f, 72, 16, 16, 374, 665),
            new Cuboid("spike_rear_right", -1f, -83f, -31f, 72, 22, 22, 293, 620),
            new Cuboid("spike_rear_right", -60f, -79f, -27f, 60, 14, 14, 868, 620),
            new Cuboid("spike_rear_left", -71f, -83f, -31f, 72, 22, 22, 482, 620),
            new Cuboid("spike_rear_left", 0f, -79f, -27f, 60, 14, 14, 551, 665));
}
