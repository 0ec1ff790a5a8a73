package com.veldavan.client.render;

/**
 * Constant data for one jointed model: a tree of named parts and the boxes attached to each part,
 * plus a small table of points. The two lists are linked only by name strings. Renaming a part
 * means editing its Part entry, every Cuboid that names it, and any Part whose parent names it;
 * nothing here checks that these names agree.
 */
public final class MagmawGeometry {
    /**
     * The private constructor blocks instances and, because the class is final, subclasses too, so
     * every member is reached statically.
     */
    private MagmawGeometry() {}

    /**
     * TEX_W and TEX_H give the size of the texture that the u and v values index into. With the
     * usual box unwrap of 2*(w+d) by d+h texels, the first body box at (0,0) covers u 0 to 73 and
     * v 0 to 33, and the next row begins at v 35. The head box at (75,35) ends at u 126, inside
     * the 128 width. The lowest boxes, at v 175 and 4x1x4, end at v 180, well inside TEX_H.
     */
    public static final int TEX_W = 128, TEX_H = 256, TEXEL = 4;

    /**
     * A joint in the part tree. px, py and pz place the pivot, and pitch, yaw and roll turn it.
     * parent holds the name of another Part, except for "root", which names no entry in PARTS. The
     * fields are plain floats with no range checks, so any value is accepted.
     */
    public record Part(String name, String parent, float px, float py, float pz, float pitch, float yaw, float roll) {}
    /**
     * One box attached to the Part whose name equals part. The origin x, y, z is a float, so it
     * can sit on half units, while the size w, h, d is whole units. u and v are the box's texture
     * offset. Boxes with the same size can reuse one offset; for example, three 4x1x4 body boxes
     * all use (26,162), so they show the same texels.
     */
    public record Cuboid(String part, float x, float y, float z, int w, int h, int d, int u, int v) {}

    /**
     * List.of makes the list immutable and rejects null entries, so a bad entry fails when the
     * class is first loaded. Each parent appears before its children: body comes first, head
     * before jaw, and every other part hangs from body. This means a single pass in list order can
     * resolve parents. Each left and right fin pair is a mirror image: the right fin negates px,
     * yaw and roll, so fin_fl (8.5, -0.59, -1.08) becomes fin_fr (-8.5, 0.59, 1.08).
     */
    public static final java.util.List<Part> PARTS = java.util.List.of(
        new Part("body", "root", 0f, 24f, 0f, 0f, 0f, 0f),
        new Part("head", "body", 0f, -9f, -6f, 0f, 0f, 0f),
        new Part("jaw", "head", 0f, 7f, 0f, 0f, 0f, 0f),
        new Part("tail1", "body", 0f, -7f, 10f, 0f, 0f, 0f),
        new Part("vs0", "body", -1.75f, -20f, -4f, 0f, 0f, 0f),
        new Part("vs1", "body", 5.25f, -20f, 0f, 0f, 0f, 0f),
        new Part("vs2", "body", 0f, -20f, 4f, 0f, 0f, 0f),
        new Part("fin_fl", "body", 8.5f, -19.5f, 5f, 0f, -0.59f, -1.08f),
        new Part("fin_fr", "body", -8.5f, -19.5f, 5f, 0f, 0.59f, 1.08f),
        new Part("fin_bl", "body", 10.5f, -8f, 6f, 0f, -0.74f, 0.43f),
        new Part("fin_br", "body", -10.5f, -8f, 6f, 0f, 0.74f, -0.43f)
    );

    /**
     * There are three rows, and row i matches part vs i to two decimals. x is px/16, y is minus
     * (py plus that part's box y) over 16, and z is -pz/16. For vs0, -1.75/16 gives -0.11, -(-20 -
     * 3.5)/16 gives 1.47, and -(-4)/16 gives 0.25. For vs2, whose box starts at y -6, the same sum
     * gives 26/16, which is 1.62. Moving a vs part or resizing its box leaves these rows stale
     * unless they are updated by hand.
     */
    public static final float[][] SPINE_TIPS = {
            {-0.110000f, 1.470000f, 0.250000f},
            {0.330000f, 1.470000f, 0.000000f},
            {0.000000f, 1.620000f, -0.250000f}
    };

    /**
     * The first two boxes give the body a 21 by 16 footprint, from x -10.5 to 10.5 and z -6 to 10.
     * Stacked, they fill y -20 to 0. The small boxes that follow sit flush against those faces.
     * The top studs at y -21 with height 1 end at -20. The side columns start at x 10.5. The back
     * row starts at z 10, which is -6 plus 16. The fin boxes on the right mirror those on the left
     * across x 0 as -(x + w): for the first fin_fl box, -(-1.5 + 4) gives -2.5, and for the next,
     * -(3 + 4) gives -7. Each mirrored pair keeps the same texture offset. Every part in PARTS has
     * at least one box here, down to the single tail1 box at the end.
     */
    public static final java.util.List<Cuboid> CUBOIDS = java.util.List.of(
        new Cuboid("body", -10.5f, -20f, -6f, 21, 18, 16, 0, 0),
        new Cuboid("body", -10.5f, -2f, -6f, 21, 2, 16, 0, 35),
        new Cuboid("head", -10.5f, -11f, -5f, 21, 11, 5, 75, 35),
        new Cuboid("jaw", -10.5f, 0f, -11f, 21, 2, 11, 0, 54),
        new Cuboid("head", -9f, 0f, -2f, 18, 7, 2, 23, 68),
        new Cuboid("head", -10.5f, 0f, -7f, 2, 7, 5, 65, 54),
        new Cuboid("head", -10.5f, 0f, -8.5f, 2, 7, 2, 64, 68),
        new Cuboid("head", 9f, 0f, -7f, 2, 7, 5, 80, 54),
        new Cuboid("head", 9f, 0f, -8.5f, 2, 7, 2, 64, 68),
        new Cuboid("head", -8.5f, -7.5f, -7f, 4, 5, 2, 51, 116),
        new Cuboid("head", 4.5f, -7.5f, -7f, 4, 5, 2, 51, 116),
        new Cuboid("jaw", -7f, -3f, -10f, 3, 3, 3, 88, 133),
        new Cuboid("jaw", -1.5f, -3f, -10f, 3, 3, 3, 101, 133),
        new Cuboid("jaw", 4f, -3f, -10f, 3, 3, 3, 114, 133),
        new Cuboid("head", -7f, 0f, -9f, 3, 3, 3, 0, 141),
        new Cuboid("head", 4f, 0f, -9f, 3, 3, 3, 13, 141),
        new Cuboid("head", -10f, 1f, -8.5f, 3, 3, 3, 26, 141),
        new Cuboid("head", 7f, 1f, -8.5f, 3, 3, 3, 26, 141),
        new Cuboid("body", -10.5f, -21f, 6f, 4, 1, 4, 26, 162),
        new Cuboid("body", -10.5f, -21f, 2f, 4, 1, 4, 43, 162),
        new Cuboid("body", -10.5f, -23f, -2f, 4, 3, 4, 64, 116),
        new Cuboid("body", -10.5f, -21f, -6f, 4, 1, 4, 60, 162),
        new Cuboid("head", -10.5f, -13f, -4f, 4, 2, 4, 39, 141),
        new Cuboid("head", -10.5f, -13.5f, -7f, 3, 2, 3, 77, 162),
        new Cuboid("body", -7f, -22.5f, 6f, 4, 2, 4, 56, 141),
        new Cuboid("body", -7f, -20.5f, 2f, 4, 1, 4, 90, 162),
        new Cuboid("body", -7f, -21f, -2f, 4, 1, 4, 107, 162),
        new Cuboid("body", -7f, -22f, -6f, 4, 2, 4, 73, 141),
        new Cuboid("head", -7f, -11.5f, -4f, 4, 1, 4, 0, 169),
        new Cuboid("head", -7f, -11.5f, -7f, 4, 1, 3, 88, 175),
        new Cuboid("body", -3.5f, -22.5f, 6f, 4, 2, 4, 90, 141),
        new Cuboid("body", -3.5f, -21f, -2f, 4, 1, 4, 26, 162),
        new Cuboid("head", -3.5f, -12.5f, -4f, 4, 2, 4, 73, 141),
        new Cuboid("head", -3.5f, -12f, -7f, 4, 1, 3, 103, 175),
        new Cuboid("body", 0f, -21f, 6f, 4, 1, 4, 17, 169),
        new Cuboid("body", 0f, -20.5f, -2f, 4, 1, 4, 34, 169),
        new Cuboid("body", 0f, -21f, -6f, 4, 1, 4, 26, 162),
        new Cuboid("head", 0f, -13f, -4f, 4, 2, 4, 56, 141),
        new Cuboid("head", 0f, -13f, -7f, 4, 2, 3, 51, 169),
        new Cuboid("body", 3.5f, -22f, 6f, 3, 2, 4, 107, 141),
        new Cuboid("body", 3.5f, -21f, 2f, 4, 1, 4, 60, 162),
        new Cuboid("body", 3.5f, -21f, -6f, 4, 1, 4, 43, 162),
        new Cuboid("head", 3.5f, -12f, -4f, 4, 1, 4, 107, 162),
        new Cuboid("head", 3.5f, -14f, -7f, 4, 3, 3, 0, 148),
        new Cuboid("body", 7f, -21f, 6f, 4, 1, 4, 60, 162),
        new Cuboid("body", 7f, -22.5f, 2f, 4, 2, 4, 15, 148),
        new Cuboid("body", 7f, -22.5f, -2f, 4, 2, 4, 39, 141),
        new Cuboid("body", 7f, -20.5f, -6f, 4, 1, 4, 66, 169),
        new Cuboid("head", 7f, -13f, -4f, 4, 2, 4, 15, 148),
        new Cuboid("head", 7f, -14f, -7f, 4, 3, 3, 0, 148),
        new Cuboid("body", 10.5f, -2f, 6f, 1, 2, 4, 32, 148),
        new Cuboid("body", 10.5f, -6f, 6f, 1, 4, 4, 0, 89),
        new Cuboid("body", 10.5f, -10f, 6f, 1, 4, 4, 11, 89),
        new Cuboid("body", 10.5f, -15f, 6f, 2, 5, 4, 73, 68),
        new Cuboid("body", 10.5f, -20f, 6f, 2, 5, 4, 86, 68),
        new Cuboid("body", 10.5f, -2f, 2f, 1, 2, 4, 43, 148),
        new Cuboid("body", 10.5f, -6f, 2f, 2, 4, 4, 22, 89),
        new Cuboid("body", 10.5f, -10f, 2f, 1, 4, 4, 35, 89),
        new Cuboid("body", 10.5f, -15f, 2f, 1, 5, 4, 99, 68),
        new Cuboid("body", 10.5f, -20f, 2f, 2, 5, 4, 73, 68),
        new Cuboid("body", 10.5f, -2f, -2f, 2, 2, 4, 54, 148),
        new Cuboid("body", 10.5f, -6f, -2f, 1, 4, 4, 46, 89),
        new Cuboid("body", 10.5f, -10f, -2f, 1, 4, 4, 57, 89),
        new Cuboid("body", 10.5f, -15f, -2f, 1, 5, 4, 110, 68),
        new Cuboid("body", 10.5f, -20f, -2f, 1, 5, 4, 99, 68),
        new Cuboid("body", 10.5f, -2f, -6f, 2, 2, 4, 54, 148),
        new Cuboid("body", 10.5f, -6f, -6f, 2, 4, 4, 22, 89),
        new Cuboid("body", 10.5f, -10f, -6f, 2, 4, 4, 68, 89),
        new Cuboid("body", 10.5f, -15f, -6f, 1, 5, 4, 0, 79),
        new Cuboid("body", 10.5f, -20f, -6f, 3, 5, 4, 11, 79),
        new Cuboid("jaw", 10.5f, 0f, -4f, 1, 2, 4, 67, 148),
        new Cuboid("head", 10.5f, 3.5f, -4f, 1, 4, 4, 81, 89),
        new Cuboid("head", 10.5f, 0f, -4f, 2, 4, 4, 92, 89),
        new Cuboid("head", 10.5f, -6f, -4f, 1, 6, 4, 95, 54),
        new Cuboid("head", 10.5f, -11f, -4f, 1, 5, 4, 110, 68),
        new Cuboid("jaw", 10.5f, 0f, -7f, 1, 2, 3, 83, 169),
        new Cuboid("head", 10.5f, 3.5f, -7f, 1, 4, 3, 81, 116),
        new Cuboid("head", 10.5f, 0f, -7f, 2, 4, 3, 90, 116),
        new Cuboid("head", 10.5f, -6f, -7f, 1, 6, 3, 26, 79),
        new Cuboid("head", 10.5f, -11f, -7f, 1, 5, 3, 105, 89),
        new Cuboid("body", -13f, -2f, 6f, 2, 2, 4, 54, 148),
        new Cuboid("body", -13f, -6f, 6f, 2, 4, 4, 22, 89),
        new Cuboid("body", -12.5f, -10f, 6f, 2, 4, 4, 114, 89),
        new Cuboid("body", -11.5f, -15f, 6f, 1, 5, 4, 110, 68),
        new Cuboid("body", -13.5f, -20f, 6f, 3, 5, 4, 35, 79),
        new Cuboid("body", -11f, -2f, 2f, 1, 2, 4, 78, 148),
        new Cuboid("body", -11.5f, -6f, 2f, 1, 4, 4, 0, 98),
        new Cuboid("body", -11f, -10f, 2f, 1, 4, 4, 11, 98),
        new Cuboid("body", -11.5f, -15f, 2f, 1, 5, 4, 50, 79),
        new Cuboid("body", -11.5f, -20f, 2f, 1, 5, 4, 50, 79),
        new Cuboid("body", -11.5f, -2f, -2f, 1, 2, 4, 89, 148),
        new Cuboid("body", -11.5f, -6f, -2f, 1, 4, 4, 22, 98),
        new Cuboid("body", -11.5f, -10f, -2f, 1, 4, 4, 57, 89),
        new Cuboid("body", -11f, -15f, -2f, 1, 5, 4, 61, 79),
        new Cuboid("body", -12.5f, -20f, -2f, 2, 5, 4, 72, 79),
        new Cuboid("body", -11.5f, -2f, -6f, 1, 2, 4, 67, 148),
        new Cuboid("body", -13f, -6f, -6f, 2, 4, 4, 33, 98),
        new Cuboid("body", -11.5f, -10f, -6f, 1, 4, 4, 46, 98),
        new Cuboid("body", -11.5f, -15f, -6f, 1, 5, 4, 99, 68),
        new Cuboid("body", -13f, -20f, -6f, 2, 5, 4, 86, 68),
        new Cuboid("jaw", -11.5f, 0f, -4f, 1, 2, 4, 67, 148),
        new Cuboid("head", -12f, 3.5f, -4f, 2, 4, 4, 57, 98),
        new Cuboid("head", -12.5f, 0f, -4f, 2, 4, 4, 70, 98),
        new Cuboid("head", -12.5f, -6f, -4f, 2, 6, 4, 106, 54),
        new Cuboid("head", -11.5f, -11f, -4f, 1, 5, 4, 50, 79),
        new Cuboid("jaw", -11.5f, 0f, -7f, 1, 2, 3, 92, 169),
        new Cuboid("head", -11f, 3.5f, -7f, 1, 4, 3, 101, 116),
        new Cuboid("head", -12.5f, 0f, -7f, 2, 4, 3, 110, 116),
        new Cuboid("head", -12f, -6f, -7f, 2, 6, 3, 85, 79),
        new Cuboid("head", -12f, -11f, -7f, 2, 5, 3, 83, 98),
        new Cuboid("body", -10.5f, -6f, 10f, 4, 4, 2, 100, 148),
        new Cuboid("body", -10.5f, -10f, 10f, 4, 4, 1, 101, 169),
        new Cuboid("body", -10.5f, -15f, 10f, 3, 5, 1, 113, 148),
        new Cuboid("body", -10.5f, -20f, 10f, 4, 5, 1, 0, 155),
        new Cuboid("body", -7f, -6f, 10f, 4, 4, 2, 11, 155),
        new Cuboid("body", -7f, -10f, 10f, 4, 4, 1, 112, 169),
        new Cuboid("body", -7f, -15f, 10f, 4, 5, 2, 0, 125),
        new Cuboid("body", -7f, -20f, 10f, 4, 5, 1, 24, 155),
        new Cuboid("body", -3.5f, -6f, 10f, 4, 4, 1, 0, 175),
        new Cuboid("body", -3.5f, -15f, 10f, 4, 5, 2, 13, 125),
        new Cuboid("body", -3.5f, -20f, 10f, 4, 5, 2, 0, 125),
        new Cuboid("body", 0f, -6f, 10f, 4, 4, 2, 35, 155),
        new Cuboid("body", 0f, -15f, 10f, 4, 5, 2, 26, 125),
        new Cuboid("body", 0f, -20f, 10f, 4, 5, 2, 0, 125),
        new Cuboid("body", 3.5f, -6f, 10f, 4, 4, 2, 48, 155),
        new Cuboid("body", 3.5f, -10f, 10f, 4, 4, 1, 11, 175),
        new Cuboid("body", 3.5f, -15f, 10f, 3, 5, 1, 61, 155),
        new Cuboid("body", 3.5f, -20f, 10f, 4, 5, 1, 70, 155),
        new Cuboid("body", 7f, -6f, 10f, 4, 4, 2, 35, 155),
        new Cuboid("body", 7f, -10f, 10f, 4, 4, 2, 81, 155),
        new Cuboid("body", 7f, -15f, 10f, 4, 5, 2, 39, 125),
        new Cuboid("body", 7f, -20f, 10f, 4, 5, 2, 52, 125),
        new Cuboid("head", -10.5f, -2.5f, -8.5f, 2, 3, 4, 65, 125),
        new Cuboid("head", -10.5f, -7.5f, -8.5f, 2, 5, 4, 96, 79),
        new Cuboid("head", -10.5f, -11f, -10.5f, 2, 3, 6, 109, 79),
        new Cuboid("head", -8.5f, -2.5f, -8f, 4, 4, 3, 78, 125),
        new Cuboid("head", -8.5f, -11f, -8f, 4, 4, 3, 93, 125),
        new Cuboid("head", -4.5f, -2.5f, -8f, 3, 3, 3, 94, 155),
        new Cuboid("head", -4.5f, -7.5f, -7.5f, 3, 5, 2, 108, 125),
        new Cuboid("head", -4.5f, -11f, -8f, 3, 3, 3, 107, 155),
        new Cuboid("head", -1.5f, -2.5f, -8f, 3, 4, 3, 0, 133),
        new Cuboid("head", -1.5f, -7.5f, -7.5f, 3, 5, 2, 108, 125),
        new Cuboid("head", -1.5f, -11f, -8f, 3, 4, 3, 13, 133),
        new Cuboid("head", 1.5f, -2.5f, -8f, 3, 4, 3, 26, 133),
        new Cuboid("head", 1.5f, -7.5f, -8f, 3, 5, 3, 94, 98),
        new Cuboid("head", 1.5f, -11f, -8f, 3, 3, 3, 0, 162),
        new Cuboid("head", 4.5f, -2.5f, -8.5f, 4, 3, 4, 39, 133),
        new Cuboid("head", 4.5f, -11f, -8f, 4, 4, 3, 56, 133),
        new Cuboid("head", 8.5f, -2.5f, -9.5f, 2, 2, 4, 13, 162),
        new Cuboid("head", 8.5f, -7.5f, -8.5f, 2, 5, 4, 72, 79),
        new Cuboid("head", 8.5f, -11f, -9.5f, 2, 4, 4, 68, 89),
        new Cuboid("body", -7f, 0f, 6f, 4, 1, 4, 22, 175),
        new Cuboid("body", -7f, 0f, -2f, 3, 1, 4, 39, 175),
        new Cuboid("body", -3.5f, 0f, 6f, 4, 1, 4, 22, 175),
        new Cuboid("body", -3.5f, 0f, -2f, 4, 1, 4, 54, 175),
        new Cuboid("body", 0f, 0f, 6f, 4, 1, 4, 22, 175),
        new Cuboid("body", 0f, 0f, -2f, 4, 1, 4, 54, 175),
        new Cuboid("body", 3.5f, 0f, 6f, 4, 1, 4, 71, 175),
        new Cuboid("body", 3.5f, 0f, -2f, 3, 1, 4, 39, 175),
        new Cuboid("vs0", -2f, -3.5f, -2f, 4, 4, 4, 107, 98),
        new Cuboid("vs1", -2f, -3.5f, -2f, 4, 4, 4, 0, 107),
        new Cuboid("vs2", -3.5f, -6f, -2f, 7, 6, 4, 0, 68),
        new Cuboid("fin_fl", -1.5f, -2f, -2f, 4, 4, 4, 17, 107),
        new Cuboid("fin_fl", 3f, -2f, -2f, 4, 4, 4, 34, 107),
        new Cuboid("fin_fl", 7.5f, -2f, -2f, 4, 4, 4, 51, 107),
        new Cuboid("fin_fl", 12f, -2f, -2f, 4, 4, 4, 68, 107),
        new Cuboid("fin_fl", 16.5f, -2f, -2f, 4, 4, 4, 85, 107),
        new Cuboid("fin_fr", -2.5f, -2f, -2f, 4, 4, 4, 17, 107),
        new Cuboid("fin_fr", -7f, -2f, -2f, 4, 4, 4, 34, 107),
        new Cuboid("fin_fr", -11.5f, -2f, -2f, 4, 4, 4, 51, 107),
        new Cuboid("fin_fr", -16f, -2f, -2f, 4, 4, 4, 68, 107),
        new Cuboid("fin_fr", -20.5f, -2f, -2f, 4, 4, 4, 85, 107),
        new Cuboid("fin_bl", -1.5f, -2f, -2f, 4, 4, 4, 102, 107),
        new Cuboid("fin_bl", 3f, -2f, -2f, 4, 4, 4, 0, 116),
        new Cuboid("fin_bl", 7.5f, -2f, -2f, 4, 4, 4, 17, 116),
        new Cuboid("fin_bl", 12f, -2f, -2f, 4, 4, 4, 34, 116),
        new Cuboid("fin_br", -2.5f, -2f, -2f, 4, 4, 4, 102, 107),
        new Cuboid("fin_br", -7f, -2f, -2f, 4, 4, 4, 0, 116),
        new Cuboid("fin_br", -11.5f, -2f, -2f, 4, 4, 4, 17, 116),
        new Cuboid("fin_br", -16f, -2f, -2f, 4, 4, 4, 34, 116),
        new Cuboid("tail1", -2.5f, -2f, 0f, 5, 4, 3, 71, 133)
    );
}
