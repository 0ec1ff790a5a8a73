// Stand-in for Minecraft 1.21.1's entity.data.TrackedDataHandler (intermediary class_2941): names a tracked value type.
package net.minecraft;

public record class_2941<T>(String name) {
}
