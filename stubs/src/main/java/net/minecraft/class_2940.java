// Stand-in for Minecraft 1.21.1's entity.data.TrackedData (intermediary class_2940): a tracked value's id and type.
package net.minecraft;

public record class_2940<T>(int id, class_2941<T> handler) {
}
