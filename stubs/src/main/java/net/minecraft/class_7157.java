// Stand-in for Minecraft 1.21.1's command.CommandRegistryAccess (intermediary class_7157): a marker.
package net.minecraft;

public interface class_7157 {}
