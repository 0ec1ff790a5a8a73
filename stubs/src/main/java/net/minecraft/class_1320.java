// Stand-in for Minecraft 1.21.1's entity.attribute.EntityAttribute (intermediary class_1320): a named attribute.
package net.minecraft;

public record class_1320(String name) {}
