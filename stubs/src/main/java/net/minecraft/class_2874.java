// Stand-in for Minecraft 1.21.1's world.dimension.DimensionType (intermediary class_2874).
package net.minecraft;

public record class_2874(boolean comp_644) {}
