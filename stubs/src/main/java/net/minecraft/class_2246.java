// Stand-in for Minecraft 1.21.1's block.Blocks (intermediary class_2246): the blocks of the stand-in Nether.
package net.minecraft;

public final class class_2246 {
    public static final class_2248 field_10124 = new class_2248("air", true, false, class_3610.EMPTY);
    public static final class_2248 field_10164 = new class_2248("lava", false, false, class_3610.LAVA);
    public static final class_2248 field_10515 = new class_2248("netherrack", false, true, class_3610.EMPTY);
}
