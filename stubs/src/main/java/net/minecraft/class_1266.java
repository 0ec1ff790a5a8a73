// Stand-in for Minecraft 1.21.1's world.LocalDifficulty (intermediary class_1266): a marker.
package net.minecraft;

public class class_1266 {}
