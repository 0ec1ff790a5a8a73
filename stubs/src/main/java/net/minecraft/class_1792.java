// Stand-in for Minecraft 1.21.1's item.Item (intermediary class_1792).
package net.minecraft;

public class class_1792 implements class_1935 {
    public class_1792(class_1793 settings) {
    }

    public static class class_1793 {
    }
}
