// Stand-in for Minecraft 1.21.1's entity.EntityData (intermediary class_1315): a marker.
package net.minecraft;

public interface class_1315 {}
