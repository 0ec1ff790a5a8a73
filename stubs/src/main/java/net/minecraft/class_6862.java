// Stand-in for Minecraft 1.21.1's registry.tag.TagKey (intermediary class_6862): a tag named by an id.
package net.minecraft;

public record class_6862<T>(class_2960 id) {}
